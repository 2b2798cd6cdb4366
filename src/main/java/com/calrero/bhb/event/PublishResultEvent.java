/*
 * Holds one PublishResult.Data object in data, stored as given by the caller.
 */
package com.calrero.bhb.event;

import com.calrero.bhb.net.result.publish.PublishResult;

public class PublishResultEvent {
    public PublishResult.Data data;
    public PublishResultEvent(PublishResult.Data data){
        this.data = data;
    }
}

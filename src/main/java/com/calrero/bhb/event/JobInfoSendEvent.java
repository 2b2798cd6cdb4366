/*
 * JobListFragment posts this with the tapped JobInfo when opened as TYPE_SELECT_JOB.
 */
package com.calrero.bhb.event;

import com.calrero.bhb.net.result.JobInfo;

public class JobInfoSendEvent {
    public JobInfo info;
    public JobInfoSendEvent(JobInfo info){
        this.info = info;
    }
}

/*
 * JobListFragment posts this with the tapped JobInfo when opened as TYPE_SELECT_JOB2.
 */
package com.calrero.bhb.event;

import com.calrero.bhb.net.result.JobInfo;

public class JobInfoSearchEvent {
    public JobInfo info;
    public JobInfoSearchEvent(JobInfo info){
        this.info = info;
    }
}

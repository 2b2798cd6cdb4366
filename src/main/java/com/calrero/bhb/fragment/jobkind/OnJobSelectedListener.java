/*
 * Callback for the job list: first load succeeded, first load failed, or a job was selected.
 */
package com.calrero.bhb.fragment.jobkind;

import com.calrero.bhb.net.result.JobKindResult;

import java.util.List;

public interface OnJobSelectedListener {
    void onJobListInited(List<JobKindResult.JobKindInfo> list);
    void onJobListInitedError();
    void onJobSelected(JobKindResult.JobKindInfo curJobInfo);
}

/*
 * Contract the job presenter uses to read the mode and job id and to return a form or alert.
 */
package com.calrero.bhb.fragment.publish.b;

import com.calrero.bhb.inter.view.IBHBaseView;
import com.calrero.bhb.net.result.publish.BJobForm;

public interface PublishOrEditView extends IBHBaseView {
    int getFromType();

    long getJobId();

    void setInfo(BJobForm form);

    void showAlert(String msg);
}

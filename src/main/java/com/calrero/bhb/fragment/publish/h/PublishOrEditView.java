/*
 * Contract the publish-or-edit presenter uses to read its mode and job id and return results.
 */
package com.calrero.bhb.fragment.publish.h;

import com.calrero.bhb.inter.view.IBHBaseView;
import com.calrero.bhb.net.result.publish.HJobForm;

public interface PublishOrEditView extends IBHBaseView {
    int getFromType();

    void showAlert(String msg);

    void setInfo(HJobForm hJobForm);

    long getJobId();
}

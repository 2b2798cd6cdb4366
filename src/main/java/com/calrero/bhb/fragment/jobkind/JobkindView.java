/*
 * View contract for the job-kind list: recycler access, selection listener, adapter setter and
 * page type.
 */
package com.calrero.bhb.fragment.jobkind;

import android.support.v7.widget.RecyclerView;

import com.calrero.bhb.inter.view.IBHBaseView;
import com.calrero.swift.widget.xrecyclerview.XRecyclerView;

public interface JobkindView extends IBHBaseView {

    XRecyclerView getRecyclerView();

    OnJobSelectedListener getOnJobSelectedListener();

    void setAdapter(RecyclerView.Adapter adapter);

    int getPageType();
}

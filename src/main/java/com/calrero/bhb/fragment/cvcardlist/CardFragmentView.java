/*
 * What a card list page exposes: its recycler and its filters (job type, page type and job kind).
 * It also accepts an adapter and an error state.
 */
package com.calrero.bhb.fragment.cvcardlist;

import android.support.v7.widget.RecyclerView;

import com.calrero.bhb.inter.view.IBHBaseView;
import com.calrero.bhb.widget.ptr.view.PullRefreshRecyclerView;

public interface CardFragmentView extends IBHBaseView {
    PullRefreshRecyclerView getRecyclerView();

    void setAdapter(RecyclerView.Adapter adapter);


    void showCardError();


    int getJobType();

    int getPageType();

    long getJobKind();
}

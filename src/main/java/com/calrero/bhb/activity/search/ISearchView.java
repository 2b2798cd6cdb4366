/*
 * Contract the search presenter uses to swap the list adapter, read the current keyword and show
 * or hide the input delete control.
 */
package com.calrero.bhb.activity.search;

import android.support.v7.widget.RecyclerView;

import com.calrero.bhb.inter.view.IBHBaseView;

public interface ISearchView extends IBHBaseView {
    void setTipsAdapter(RecyclerView.Adapter baseAdapter);
    String getCurrentKeyWord();
    void setInputDeleteShow(boolean isShow);
}

/*
 * Lets the presenter hand the chat screen the adapter it should display.
 */
package com.calrero.bhb.activity.chat;

import android.support.v7.widget.RecyclerView;

import com.calrero.bhb.inter.view.IBHBaseView;

public interface ChatView extends IBHBaseView {
    void setAdapter(RecyclerView.Adapter adapter);
}

/*
 * Presenter for the chat screen: onCreate resolves the hosting Activity from the view, then
 * onStart builds a ChatAdapter with it and hands it to the view, so onCreate must run first.
 */
package com.calrero.bhb.activity.chat;

import android.app.Activity;

import com.calrero.bhb.inter.presenter.ICommonPresenter;

public class ChatActivityPresenter extends ICommonPresenter {
    private Activity activity;
    private ChatAdapter adapter;
    private ChatView mView;

    public ChatActivityPresenter(ChatView view) {
        this.mView = view;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        activity = getActivity(mView);
    }

    @Override
    public void onStart() {
        super.onStart();
        setAdapter();
    }

    private void setAdapter() {
        // The null check keeps repeated onStart calls from replacing the adapter already attached.
        if (adapter == null) {
            adapter = new ChatAdapter(activity);
            mView.setAdapter(adapter);
        }
    }
}

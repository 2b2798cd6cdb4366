/*
 * Base presenter that receives its screen's lifecycle calls. Every hook does nothing except
 * onDestroy, which calls destroy(). The Activity and the Context are read by casting the view to
 * IBHBaseView, so a view of another type throws ClassCastException. Starting goes straight to the
 * given Context, and finishing acts only when that Context is an Activity.
 */
package com.calrero.bhb.inter.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrero.bhb.inter.view.IBHBaseView;
import com.calrero.swift.inter.presenter.ICommonBasePresenter;
import com.calrero.swift.inter.view.common.IBaseView;

/**
 * A presenter with its screen's lifecycle: the screen forwards each step to it.
 */
public abstract class ICommonPresenter extends ICommonBasePresenter {

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onCreateView() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
        // Subclasses that override onDestroy must call super, or destroy() never runs.
        destroy();
    }

    @Override
    protected Activity getActivity(IBaseView baseView) {
        return ((IBHBaseView) baseView).getActivity();
    }

    @Override
    protected Context getContext(IBaseView baseView) {
        return ((IBHBaseView) baseView).getContext();
    }

    @Override
    public void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    public void finishActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}

package com.calrero.bhb.inter.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.calrero.swift.inter.view.common.IBaseView;

/**
 * A screen as its presenter sees it: where it lives, and its loading and status views.
 */
public interface IBHBaseView extends IBaseView {

    Activity getActivity();

    Context getContext();

    void showLoadingView();

    void hideLoadingView();

    void hideView();

    /**
     * Returns the shown dialog, so the caller can later dismiss it.
     */
    Dialog showLoadingDialog();
}

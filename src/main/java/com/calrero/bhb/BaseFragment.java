/*
 * Wraps the subclass's initUI view in a StatusViewController root so that loading, empty and error
 * states show over the page. It relays each lifecycle step to the presenter in order: onCreate,
 * onCreateView, onStart, onDestroyView, onDestroy. Until onCreateView has made the controller,
 * every status method does nothing and each showLoadingDialog returns null.
 */
package com.calrero.bhb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrero.bhb.inter.ITraceCode;
import com.calrero.bhb.inter.presenter.ICommonPresenter;
import com.calrero.bhb.inter.view.IBHBaseView;
import com.calrero.bhb.util.statusview.StatusViewController;

/**
 * Base of the app's fragments: the view from initUI() under a status layer, the presenter's
 * lifecycle, and the back key offered first to the fragment.
 */
public abstract class BaseFragment extends Fragment implements IBHBaseView, ITraceCode {

    protected Activity activity;
    protected Context context;
    protected ICommonPresenter mPresenter;
    private StatusViewController statusController;

    protected abstract View initUI(LayoutInflater inflater, ViewGroup container);

    /**
     * Must be called before onCreate for the presenter to receive every lifecycle call; if it is
     * set later, the presenter misses the steps already passed.
     */
    public void initPresenter(ICommonPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept in both fields, so subclasses can use activity or context from attachment on.
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new controller for each view, since a view rebuilt after onDestroyView needs a fresh
        // root.
        statusController = new StatusViewController(getActivity(), null);
        View content = initUI(inflater, container);
        ViewGroup root = (ViewGroup) statusController.getRootView();
        if (content != null) {
            // A view can have only one parent, so addView would throw if initUI returned a view
            // that is already attached.
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // Inserted at index 0, ahead of the root's existing children, and sized to fill the
            // root.
            root.addView(content, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mPresenter != null) {
            // Called after the root is built, so the presenter can reach the views.
            mPresenter.onCreateView();
        }
        // The view returned is the controller's root, not the one initUI returned.
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // The presenter is told before the controller and its views are destroyed.
            mPresenter.onDestroyView();
        }
        if (statusController != null) {
            statusController.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /** The back key: true when the fragment took it. */
    public boolean onBackPress() {
        // Subclasses override this to consume the key; the default leaves back handling to the
        // host.
        return false;
    }

    @Override
    public String getTraceCode() {
        return "";
    }

    public FragmentManager getSupportFragmentManager() {
        // Returns the host's manager, not the child manager; the fragment must be attached, since
        // getActivity is null otherwise.
        return getActivity().getSupportFragmentManager();
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showLoadingView() {
        if (statusController != null) {
            statusController.showLoadingView();
        }
    }

    public void showLoadingView(int strRes) {
        if (statusController != null) {
            statusController.showLoadingView(strRes);
        }
    }

    @Override
    public void hideLoadingView() {
        if (statusController != null) {
            statusController.hideLoadingView();
        }
    }

    @Override
    public void hideView() {
        if (statusController != null) {
            statusController.hideView();
        }
    }

    public void showError() {
        if (statusController != null) {
            statusController.showError();
        }
    }

    public void showEmptyView() {
        if (statusController != null) {
            statusController.showEmptyView();
        }
    }

    public void showEmptyView(int strRes) {
        if (statusController != null) {
            statusController.showEmptyView(strRes);
        }
    }

    public void showEmptyView(int drawableId, String content, String buttonText) {
        if (statusController != null) {
            statusController.showEmptyView(drawableId, content, buttonText);
        }
    }

    public void marginStatusView(int left, int top, int right, int bottom) {
        if (statusController != null) {
            statusController.marginStatusView(left, top, right, bottom);
        }
    }

    public void setOnRetryListener(StatusViewController.RetryListener listener) {
        if (statusController != null) {
            statusController.setOnRetryListener(listener);
        }
    }

    @Override
    public Dialog showLoadingDialog() {
        return statusController == null ? null : statusController.showLoadingDialog();
    }

    public Dialog showLoadingDialog(int iconId, String text) {
        return statusController == null ? null : statusController.showLoadingDialog(iconId, text);
    }
}

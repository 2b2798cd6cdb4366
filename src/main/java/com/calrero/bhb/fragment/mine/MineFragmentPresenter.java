/*
 * Loads the logged-in user's info for a MineFragmentView, once when the view is created and again
 * on every refreshUser call. Each successful result is handed to setUserInfo.
 */
package com.calrero.bhb.fragment.mine;

import android.app.Activity;

import com.calrero.bhb.inter.presenter.ICommonPresenter;
import com.calrero.bhb.listener.ModelCallback;
import com.calrero.bhb.model.LoginUserInfoModel;
import com.calrero.bhb.net.result.UserInfoResult;

public class MineFragmentPresenter extends ICommonPresenter {

    private MineFragmentView mView;

    public MineFragmentPresenter(MineFragmentView fragment) {
        this.mView = fragment;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        getUserInfo();
    }

    public void refreshUser() {
        getUserInfo();
    }

    private void getUserInfo() {
        // No request is made when the view has no activity, for example after it has been
        // detached.
        Activity activity = getActivity(mView);
        if (activity != null) {
            LoginUserInfoModel model = new LoginUserInfoModel(activity);
            model.getUserInfo(new ModelCallback<UserInfoResult.UserInfo>() {
                @Override
                public void success(UserInfoResult.UserInfo result) {
                    // The result may be null; setUserInfo ignores a null.
                    mView.setUserInfo(result);
                }

                @Override
                public void failed() {
                }
            });
        }
    }
}

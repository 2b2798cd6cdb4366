/*
 * Callback contract that the profile presenter uses to deliver loaded user info.
 */
package com.calrero.bhb.fragment.mine;

import com.calrero.bhb.inter.view.IBHBaseView;
import com.calrero.bhb.net.result.UserInfoResult;

public interface MineFragmentView extends IBHBaseView {
    void setUserInfo(UserInfoResult.UserInfo userInfo);
}

/*
 * Contract for a view that covers a screen's content with error, no-network or loading states. The
 * show methods take optional icon, message and button text plus a flag for whether content stays
 * visible, taps reach StatusViewController.RetryListener, and loading methods return the Dialog
 * they show.
 */
package com.calrero.bhb.util.statusview;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 *
 * 状态View接口
 */
public interface IStatusView {

	// 显示View有网络时是否需要遮盖
	void showError(boolean isShowContent);

	// 显示View 无网络时是否需要遮盖View
	void showNoNetwork(boolean isShowContent);

	// 设置点击监听
	void setOnRetryListener(StatusViewController.RetryListener retryListener);

	// 设置Loading时是否点击事件
	void setOnDialogKeyBackListener(DialogInterface.OnKeyListener listener);

	// 隐藏View
	void hideView();

	// 隐藏进度View
	void hideLoadingView();

	// 设置Margin值
	void marginStatusView(int left, int top, int right, int bottom);

	// 显示有网络状态
	void showError();

	// 显示有网络状态
	void showError(int drawableId, String content, String buttonText);

	// 显示有网络状态
	void showError(int drawableId, String content, String buttonText, boolean isShowDrawable);

	// 显示无网络状态
	void showNoNetwork();

	// 显示无网络状态
	void showNoNetwork(int drawableId, String content, String buttonText);

	// 显示无网络状态
	void showNoNetwork(int drawableId, String content, String buttonText, boolean isShowDrawable);

	void destroy();

	// 显示Loading
	Dialog showLoadingDialog();

	// 显示Loading
	Dialog showLoadingDialog(int iconId, String loadingString);

	// 显示Loading
	Dialog showLoadingDialog(int iconId, String loadingString, int gravity, int marginBottom, int textWidth,
			int textHeight);



}

/*
 * Singleton entry point for sharing: it shows a bottom-sheet board of platform icons, routes a
 * tapped cell either to SocialApi or to a caller's listener, and also offers direct per-platform
 * calls and a system chooser. init must be called first, because every other path uses the stored
 * instance and its SocialApi. shareDirect and showShareBoard store the activity, media and
 * listeners in instance fields that the board's click handler reads later, so only the latest
 * board's state is live; destroy clears that state and restores the default four-platform board.
 */
package com.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.share.listener.ShareItemClickListener;
import com.share.listener.ShareListener;
import com.share.share.ShareAdapter;
import com.share.share_media.IShareMedia;
import com.share.widget.BottomSheetDialog;

import java.io.File;

public class Share {

	private static final String TAG = Share.class.getSimpleName();

	/**
	 * In showSystemShare, 1 sends plain text with no attachment; 2 to 5 attach the file and set
	 * image, text, audio or video MIME types, while any other value attaches the file but sets no
	 * type.
	 */
	public static final int SHARE_TYPE_TEXT = 1;
	public static final int SHARE_TYPE_IMG = 2;
	public static final int SHARE_TYPE_FILE = 3;
	public static final int SHARE_TYPE_AUDIO = 4;
	public static final int SHARE_TYPE_VIDEO = 5;
	private static Share mInstance;

	/**
	 * init passes the application context here, so the long-lived instance never holds an activity
	 * through this call.
	 */
	private Share(Context context) {
		socialApi = SocialApi.get(context);
	}
	
	private SocialApi socialApi;

	/**
	 * 获取分享模块实例
	 */
	public static final synchronized Share init(Context context) {
		// The first call creates the instance and later calls reuse it; if socialApi is null it is
		// fetched again, this time with the context as passed.
		if (mInstance == null) {
			mInstance = new Share(context.getApplicationContext());
		}
		if(mInstance.socialApi==null){
			mInstance.socialApi = SocialApi.get(context);
		}
		return mInstance;
	}

	/**
	 * 销毁分享模块
	 */
	public static final void destroy() {
		// Resets the per-use state and board contents to the defaults but keeps the instance; the
		// board is closed and let go with its activity. If init was never called, the exception
		// is swallowed and nothing happens.
		try {
			if (mInstance.dialog != null) {
				mInstance.dialog.dismiss();
				mInstance.dialog = null;
			}
			mInstance.listener = null;
			mInstance.mActivity = null;
			mInstance.shareMedia = null;
			mInstance.shareListener = null;
			mInstance.shareIcons = dfShareIcons;
			mInstance.shareNames = dfShareNames;
			mInstance.platformTypes = dfPlatformTypes;
		} catch (Exception e) {
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results carrying data reach SocialApi; cancelled or empty results are
		// dropped here.
		if (resultCode == Activity.RESULT_OK && data != null) {
			socialApi.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 默认分享面板图标
	 */
	private static final int[] dfShareIcons = { R.drawable.logo_wechat, R.drawable.logo_wechatmoments, R.drawable.logo_qq, R.drawable.logo_qzone };
	/**
	 * 默认分享面板对应名称
	 */
	private static final String[] dfShareNames = { "微信好友", "朋友圈", "QQ", "QQ空间" };
	/**
	 * 默认平台类型
	 */
	private static final PlatformType[] dfPlatformTypes = { PlatformType.WEIXIN, PlatformType.WEIXIN_CIRCLE, PlatformType.QQ, PlatformType.QZONE };
	
	/**
	 * Receives taps only in board mode, set by showShareBoard.
	 */
	private ShareItemClickListener listener;

	/**
	 * Values for shareType, which onShareItemClick reads to decide where a tapped cell goes.
	 */
	private int TYPE_DIRECT = 1;
	private int TYPE_BOARD = 2;
	/**
	 * Zero, the default, means setShareView picks the column count itself.
	 */
	private int boardCols;

	/**
	 * 自定义分享面板图标
	 */
	private int[] shareIcons = dfShareIcons;

	/**
	 * 自定义分享面板对应名称
	 */
	private String[] shareNames = dfShareNames;

	/**
	 * 自定义平台类型
	 */
	private PlatformType[] platformTypes = dfPlatformTypes;

    /**
     * 设置面板列数
     * @param boardCols 列数
     * @return Share
     */
    public Share customShareBoardCols(int boardCols){
        // Only a positive value is used; zero or a negative value falls back to the automatic
        // count.
        this.boardCols = boardCols;
        return this;
    }

	/**
	 * 自定义面板
	 * @param shareIcons 面板图标 请与shareNames \ platformTypes size保持一致
	 * @param shareNames 对应图标名称
	 * @param platformTypes 对应平台类型
	 * @return Share
	 */
	public Share customShareBoard(int[] shareIcons, String[] shareNames, PlatformType[] platformTypes) {
		// The three arrays are read in parallel by position: ShareAdapter shows icons and names,
		// and onShareItemClick reads platformTypes[position]. Cells past the end of platformTypes
		// do nothing when tapped.
		this.shareIcons = shareIcons;
		this.shareNames = shareNames;
		this.platformTypes = platformTypes;
		return this;
	}

	/**
	 * 设置默认点击事件后，是否关闭面板
	 * @param closeSelf 是否关闭
	 * @return Share
	 */
	public Share setBoardCloseSelf(boolean closeSelf) {
		this.boardCloseSelf = closeSelf;
		return this;
	}

	/**
	 * By default the board stays open after a platform tap; the cancel button always closes it.
	 */
	private boolean boardCloseSelf = false;

	private Activity mActivity;
	private IShareMedia shareMedia;
	private ShareListener shareListener;

	/**
	 * 打开面板 用来监听分享回调
	 * 
	 * @param shareMedia
	 *            分享对象
	 * @param listener
	 *            回调
	 */
	public void shareDirect(Activity mActivity, IShareMedia shareMedia, ShareListener listener) {
		// In direct mode, a tapped cell shares this media to that platform through SocialApi and
		// reports to this listener.
		this.shareMedia = shareMedia;
		this.mActivity = mActivity;
		this.shareListener = listener;
		shareType = TYPE_DIRECT;
		openShareBoard();
	}

	private void openShareBoard() {
		// Each open creates a new dialog. hideShareBoard only dismisses the latest one.
		dialog = new BottomSheetDialog(mActivity);
		// The layout must contain the share_gride grid and the cancel view that setShareView looks
		// up.
		View view = mActivity.getLayoutInflater().inflate(R.layout.__share_layout, null);
		setShareView(view);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void hideShareBoard(){
		if(dialog!=null)
			dialog.dismiss();
	}

	private void setShareView(View view) {
		GridView mGridView = (GridView)view.findViewById(R.id.share_gride);
		mGridView.setCacheColorHint(Color.TRANSPARENT);
		// Column rule: a custom count of 3 gives 3; otherwise 2 icons give 2 columns, 6 icons are
		// capped at 4, and null icons give 4.
		if(boardCols>0){
			mGridView.setNumColumns(boardCols);
		}else if(shareIcons!=null){
			int cols = Math.min(shareIcons.length, 4);
			mGridView.setNumColumns(cols);
		}else{
			mGridView .setNumColumns(4);
		}
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Dismisses whichever dialog the field holds when clicked.
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}

		});
		mGridView.setSelector( new ColorDrawable(Color.TRANSPARENT));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// The share or listener call runs before the optional dismiss.
				onShareItemClick(position);
				if(boardCloseSelf){
					dialog.dismiss();
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		} );
		mGridView.setAdapter(new ShareAdapter(mActivity, shareIcons, shareNames));
	}

	private int shareType;
	private BottomSheetDialog dialog;

	/****
	 * 打开面板
	 */
	public void showShareBoard(Activity mActivity,ShareItemClickListener listener) {
		// In board mode, taps go to the listener with the platform and position; no media is
		// stored.
		this.mActivity = mActivity;
		this.listener = listener;
		shareType = TYPE_BOARD;
		openShareBoard();
	}

	/*********
	 * 使用系统分享
	 * @param activityTitle 标题
	 * @param msgTitle 主题
	 * @param msgText 正文
	 * @param imgPath 文件路径
	 */
	public void showSystemShare(Activity mActivity , String activityTitle, String msgTitle, String msgText,
			String imgPath ,int shareMediaType) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if(shareMediaType == SHARE_TYPE_TEXT) {
			intent.setType("text/plain");
		
		}else {
			// For non-text types imgPath must be non-null, since new File(null) throws. If the
			// path is not an existing file, a toast shows but the chooser still opens with only
			// the subject and text.
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}else{
				Toast.makeText(mActivity, mActivity.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
			}
			if(shareMediaType == SHARE_TYPE_IMG) {
				intent.setType("image/*");
			} else if(shareMediaType == SHARE_TYPE_FILE) {
				intent.setType("text/*");
			} else if(shareMediaType == SHARE_TYPE_AUDIO) {
				intent.setType("audio/*");
			} else if(shareMediaType == SHARE_TYPE_VIDEO) {
				intent.setType("video/*");
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		// The chooser is started from the given activity with the subject, text and chosen title.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(Intent.createChooser(intent, activityTitle));
	}

	/**
	 * 使用微信分享
	 */
	public void weixin(Activity activity, IShareMedia iShareMedia,final ShareListener shareListener) {
		// These per-platform calls skip the board and its stored fields and pass their arguments
		// straight to SocialApi.
		socialApi.doShare(activity, PlatformType.WEIXIN,iShareMedia, shareListener);
	}
	

	/**
	 * 使用微信朋友圈分享
	 */
	public void weixinCircle(Activity activity, IShareMedia iShareMedia, final ShareListener shareListener) {
		socialApi.doShare(activity, PlatformType.WEIXIN_CIRCLE,iShareMedia, shareListener);
	}

	/**
	 * 使用QQ分享
	 */
	public void qq(Activity activity, IShareMedia iShareMedia, final ShareListener shareListener) {
		socialApi.doShare(activity, PlatformType.QQ,iShareMedia, shareListener);
	}


	public void qzone(Activity activity, IShareMedia iShareMedia, final ShareListener shareListener) {
		socialApi.doShare(activity, PlatformType.QZONE,iShareMedia, shareListener);
	}

	public boolean isInstall(PlatformType platformType) {
		return socialApi.isInstall(platformType);
	}

	protected void onShareItemClick(int position) {
		// Only platformTypes bounds the position, so icons and names may be longer without causing
		// an error.
		if (platformTypes != null && position < platformTypes.length) {
			PlatformType platformType = platformTypes[position];
			// Direct mode shares the stored media; board mode calls the listener, and with no
			// listener the tap is ignored.
			if (shareType == TYPE_DIRECT) {
				socialApi.doShare(mActivity, platformType, shareMedia, shareListener);
			} else if (listener != null) {
				listener.onShareItemClick(platformType, position);
			}
		}
	}

}

/*
 * Base for per-platform handlers: setup, authorize, share and activity-result hooks do nothing by
 * default, and isInstall reports true, so a subclass overrides only what its platform supports.
 */
package com.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.share.listener.AuthListener;
import com.share.listener.ShareListener;
import com.share.share_media.IShareMedia;

public abstract class SSOHandler {
	public void onCreate(Context context,PlatformConfig.Platform config){}
	
	public void authorize(Activity activity, final AuthListener authListener){}
	public void share(Activity activity, IShareMedia iShareMedia,final ShareListener shareListener){}
	public void onActivityResult(int requestCode, int resultCode, Intent data){}
	public boolean isInstall(Context context){
		return true;
	}
}

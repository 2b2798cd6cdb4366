package com.calrero.bhb.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calrero.bhb.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Dialog whose layout is inflated in the constructor, so the view setters below can be chained as
 * soon as it is built. Every view click routed through this class reaches mListener, when one was
 * given, and then, by default, dismisses the dialog.
 */
public class DialogWidget extends Dialog implements android.view.View.OnClickListener {
	/**
	 * 布局编号
	 */
	int layoutResID;
	/**
	 * 上下文环境
	 */
	Context activityContext;
	/**
	 * 对话框点击事件监听器
	 */
	OnDialogClickListener mListener;
	/**
	 * Nothing in this class sets this to true. While it stays false, setTitle, setContent,
	 * setLeftBtnText and setRightBtnText change nothing.
	 */
	boolean flag = false;
	
	/**
	 * When false, a click is still passed to mListener, but the dialog stays open.
	 */
	boolean dismissflag=true;
	
	public boolean isDismissflag() {
		return dismissflag;
	}


	public void setDismissflag(boolean dismissflag) {
		this.dismissflag = dismissflag;
	}


	public interface OnDialogClickListener {
		void onClick(View v);
	}
	
	/**
	 * 构造方法
	 * @param context	上下文环境
	 * @param theme	主题
	 * @param resLayout	布局编号
	 * @param listener	监听器
	 */
	public DialogWidget(Context context, int theme, int resLayout, OnDialogClickListener listener) {
		super(context, theme);
		activityContext = context;
		layoutResID = resLayout;
		mListener = listener;
		setContentView(layoutResID);
	}

	/**
	 * This constructor leaves mListener unset: clicks only dismiss the dialog.
	 */
	public DialogWidget(Context context, int theme, int resLayout) {
		super(context, theme);
		activityContext = context;
		layoutResID = resLayout;
		setContentView(layoutResID);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	public DialogWidget setTitle(String str){
		if(flag){
			TextView view = (TextView) findViewById(R.id.mydia_title);
			view.setText(str);
		}
		return this;
	}
	
	public DialogWidget setContent(String str){
		if(flag){
			TextView view = (TextView) findViewById(R.id.contenta);
			view.setText(str);
		}
		return this;
	}
	
	/**
	 * Unlike setContent, this runs whatever flag is, so R.id.contenta must exist in the layout.
	 */
	public DialogWidget setContentGravity(int gravity){
		TextView view = (TextView) findViewById(R.id.contenta);
		view.setGravity(gravity);
		return this;
	}
	
	public DialogWidget setLeftBtnText(String str){
		if(flag){
			Button left = (Button) findViewById(R.id.left);
			left.setText(str);
			left.setOnClickListener(this);
		}
		return this;
	}
	
	public DialogWidget setRightBtnText(String str){
		if(flag){
			Button right = (Button) findViewById(R.id.right);
			right.setText(str);
			right.setOnClickListener(this);
		}
		return this;
	}
	
	/**
	 * Will set text for a TextView.
	 */
	public DialogWidget setText(int viewId, String value) {
		TextView view = (TextView) findViewById(viewId);
		view.setText(value);
		return this;
	}

	/**
	 * Will set the image of an ImageView from a resource id.
	 */
	public DialogWidget setImageResource(int viewId, int imageResId) {
		ImageView view = (ImageView) findViewById(viewId);
		view.setImageResource(imageResId);
		return this;
	}

	/**
	 * Will set background color of a view.
	 */
	public DialogWidget setBackgroundColor(int viewId, int color) {
		View view = findViewById(viewId);
		view.setBackgroundColor(color);
		return this;
	}

	/**
	 * Will set background of a view.
	 */
	public DialogWidget setBackgroundRes(int viewId, int backgroundRes) {
		View view = findViewById(viewId);
		view.setBackgroundResource(backgroundRes);
		return this;
	}

	/**
	 * Will set text color of a TextView.
	 */
	public DialogWidget setTextColor(int viewId, int textColor) {
		TextView view = (TextView) findViewById(viewId);
		view.setTextColor(textColor);
		return this;
	}

	/**
	 * Takes a color resource id and resolves it through the context passed to the constructor, not
	 * a color value.
	 */
	public DialogWidget setTextColorRes(int viewId, int textColorRes) {
		TextView view = (TextView) findViewById(viewId);
		view.setTextColor(activityContext.getResources().getColor(textColorRes));
		return this;
	}

	/**
	 * Will set the image of an ImageView from a drawable.
	 */
	public DialogWidget setImageDrawable(int viewId, Drawable drawable) {
		ImageView view = (ImageView) findViewById(viewId);
		view.setImageDrawable(drawable);
		return this;
	}

	/**
	 * Add an action to set the image of an image view. Can be called multiple
	 * times.
	 */
	public DialogWidget setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView view = (ImageView) findViewById(viewId);
		view.setImageBitmap(bitmap);
		return this;
	}

	/**
	 * Add an action to set the alpha of a view. Can be called multiple times.
	 * Alpha between 0-1.
	 */
	@SuppressLint("NewApi")
	public DialogWidget setAlpha(int viewId, float value) {
		// View.setAlpha exists only from API 11. Below that, a zero-length animation that fills
		// after holds the view at the given alpha.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			findViewById(viewId).setAlpha(value);
		} else {
			// Pre-honeycomb hack to set Alpha value
			AlphaAnimation alpha = new AlphaAnimation(value, value);
			alpha.setDuration(0);
			alpha.setFillAfter(true);
			findViewById(viewId).startAnimation(alpha);
		}
		return this;
	}

	/**
	 * Set a view visibility to VISIBLE (true) or GONE (false).
	 */
	public DialogWidget setVisible(int viewId, boolean visible) {
		View view = findViewById(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * Add links into a TextView.
	 */
	public DialogWidget linkify(int viewId) {
		Linkify.addLinks((TextView) findViewById(viewId), Linkify.ALL);
		return this;
	}

	/**
	 * Apply the typeface to the given viewId and enable
	 * Paint.SUBPIXEL_TEXT_FLAG on the given view
	 */
	public DialogWidget setTypeface(int viewId, Typeface typeface) {
		TextView view = (TextView) findViewById(viewId);
		view.setTypeface(typeface);
		// The flag is OR-ed in, so paint flags already set on the view are kept.
		view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		return this;
	}

	public DialogWidget setTypeface(Typeface typeface, int... viewIds) {
		for (int viewId : viewIds) {
			TextView view = (TextView) findViewById(viewId);
			view.setTypeface(typeface);
			view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
		return this;
	}

	/**
	 * Sets the progress of a ProgressBar.
	 */
	public DialogWidget setProgress(int viewId, int progress) {
		ProgressBar view = (ProgressBar) findViewById(viewId);
		view.setProgress(progress);
		return this;
	}

	/**
	 * Sets the progress and max of a ProgressBar.
	 */
	public DialogWidget setProgress(int viewId, int progress, int max) {
		ProgressBar view = (ProgressBar) findViewById(viewId);
		// Max is set before progress so the new value is checked against the new max, not the old
		// one.
		view.setMax(max);
		view.setProgress(progress);
		return this;
	}
	
	/**
	 * Sets the range of a ProgressBar to 0...max.
	 */
	public DialogWidget setMax(int viewId, int max) {
		ProgressBar view = (ProgressBar) findViewById(viewId);
		view.setMax(max);
		return this;
	}
	
	/**
	 * Sets the rating (the number of stars filled) of a RatingBar.
	 */
	public DialogWidget setRating(int viewId, float rating) {
		RatingBar view = (RatingBar) findViewById(viewId);
		view.setRating(rating);
		return this;
	}
	
	/**
	 * Sets the rating (the number of stars filled) and max of a RatingBar.
	 */
	public DialogWidget setRating(int viewId, float rating, int max) {
		RatingBar view = (RatingBar) findViewById(viewId);
		// Max is set before the rating for the same reason as in setProgress.
		view.setMax(max);
		view.setRating(rating);
		return this;
	}
	
	/**
	 * Add an action to set the tag of a view. Can be called multiple times.
	 */
	public DialogWidget setTag(int viewId,Object tag) {
		View view = findViewById(viewId);
        view.setTag(tag);
        return this;
    }
	
	/**
	 * Add an action to set the tag of a view. Can be called multiple times.
	 */
	public DialogWidget setTag(int viewId, int key, Object tag) {
	    View view = findViewById(viewId);
	    view.setTag(key, tag);
	    return this;
	}
	
	/**
	 * Add an action to set the checked state of a checkable. Can be called
	 * multiple times.
	 */
	public DialogWidget setChecked(int viewId, boolean checked) {
		Checkable view = (Checkable) findViewById(viewId);
		view.setChecked(checked);
		return this;
	}
	/**
	 * Sets the on click listener of the view.
	 */
	public  DialogWidget setOnClickListener( int viewId) {
		// The view's clicks go to this dialog's onClick, so they also reach mListener and are
		// followed by a dismiss.
		View view = findViewById(viewId);
		view.setOnClickListener(this);
		return this;
	}


	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The listener, if one was given, runs before the dismiss, so it still sees the dialog showing.
		if (mListener != null) {
			mListener.onClick(v);
		}
		if (dismissflag) {
			dismiss();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	@Override
	public void dismiss() {
		// Dismisses only when the context is an Activity that is not finishing. With any other
		// kind of context, this call never closes the dialog.
		if (activityContext instanceof Activity && !((Activity) activityContext).isFinishing()) {
			super.dismiss();
		}
	}
}

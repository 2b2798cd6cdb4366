/*
 * Shows the app's dialogs and toasts through static helpers. Each dialog helper first checks that
 * the context is not an Activity that is finishing, then builds an AlertDialog, DialogWidget or
 * MyDialog, shows it and returns it; if the check fails it shows nothing and returns null. All
 * toast methods share one static Toast, reusing it by replacing its text and duration, so a new
 * message replaces the current one instead of queuing. Toast placement depends on whether the soft
 * keyboard is showing, and the bottom offset is computed once from screen density and cached.
 */
package com.calrero.bhb.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrero.bhb.MainApplication;
import com.calrero.bhb.R;
import com.calrero.bhb.adapter.DialogListAdapter;
import com.calrero.bhb.listener.OnDialogListener;
import com.calrero.bhb.widget.DialogWidget;
import com.calrero.bhb.widget.DialogWidget.OnDialogClickListener;
import com.calrero.bhb.widget.MyDialog;

public final class LPAlert
{
	/**
	 * Holds the latest re-login dialog between calls, so showReLoginAlert can dismiss it before
	 * showing a new one.
	 */
	private static MyDialog			dialog;

	/**
	 * The single Toast reused by every toast method; it is created on first use with the
	 * application context.
	 */
	private static Toast			mToast;

	/**
	 * Toast bottom offset in pixels; zero means it has not been computed yet.
	 */
	private static int BOTTOM_MARGIN;
	private LPAlert()
	{
	}

	/**
	 * Shows a two-button message dialog. The context check stops a dialog from being attached to a
	 * window that is going away, and the caller gets null in that case.
	 */
	public static AlertDialog showAlert(Context mContext, String msg, String titleStr, String positiveText, String negativeText,
			OnClickListener positiveOnclick, OnClickListener negativeOnclick)
	{
		AlertDialog alertDialog = null;
	    boolean validContext = !(mContext instanceof Activity ) || !((Activity)mContext).isFinishing();//not activity or not finishing
	    if (validContext) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				mContext);
		alertBuilder.setTitle(titleStr);
		alertBuilder.setMessage(msg);
		alertBuilder.setPositiveButton(positiveText, positiveOnclick);
		alertBuilder.setNegativeButton(negativeText, negativeOnclick);
		alertDialog = alertBuilder.create();
		alertDialog.show();
	    }
		return alertDialog;
	}

	/**
	 * Same as the message variant, but the body is a custom view; leftText goes on the positive
	 * button and rightText on the negative one.
	 */
	public static AlertDialog showAlert(Context mContext, String titleStr, View contentView, String leftText,
			String rightText, OnClickListener leftBtn, 
			OnClickListener rightBtn)
	{
		AlertDialog alertDialog = null;
		boolean validContext = !(mContext instanceof Activity )||//not activity 
	    		!((Activity)mContext).isFinishing();//activity not finishing
	    if (validContext) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				mContext);
		alertBuilder.setTitle(titleStr);
		alertBuilder.setView(contentView);
		alertBuilder.setPositiveButton(leftText, leftBtn);
		alertBuilder.setNegativeButton(rightText, rightBtn);
		alertDialog = alertBuilder.create();
		alertDialog.show();
	    }
		return alertDialog;
	}
	/**
	 * Shows a DialogWidget with a title, an input field and two buttons whose clicks go to
	 * onDialogClickListener. A gravity of -1 keeps the layout's own gravity. Touching outside
	 * always dismisses it, while cancelling with the back key follows needCancelBtnListener.
	 */
	public static Dialog showInputTwoBtn(Context ctx , String titleStr, String leftText, String rightText, OnDialogClickListener onDialogClickListener, boolean needCancelBtnListener, int gravity,int limitNum) {
		DialogWidget dialog = null;
        boolean validContext = !(ctx instanceof Activity )||//not activity 
	    		!((Activity)ctx).isFinishing();//activity not finishing
	    if (validContext) {
		dialog = new DialogWidget(ctx, R.style.MyDialog,
				R.layout.dialog_widget_two_btn, onDialogClickListener);
		dialog.setText(R.id.title, titleStr);
		EditText edittext=(EditText) dialog.findViewById(R.id.content);
		
		// setFilters replaces any filters already on the field; for example, a limitNum of 20
		// stops input at 20 characters.
		edittext.setFilters(new InputFilter[] {new InputFilter.LengthFilter(limitNum)});
		dialog.setText(R.id.btn_cancel, leftText);
		dialog.setText(R.id.btn_ok, rightText);
		dialog.setOnClickListener(R.id.btn_cancel);
		dialog.setOnClickListener(R.id.btn_ok);
		dialog.setCanceledOnTouchOutside(true);
		if (needCancelBtnListener) {
			dialog.setCancelable(true);
		} else {
			dialog.setCancelable(false);
		}
		if (gravity != -1) {
			dialog.setContentGravity(gravity);
		}
		dialog.show();
	    }
		return dialog;
	}
	/**
	 * 功能描述：单选列表dialog<br>
	 * 输入参数<br>
     *		@param ctx : 上下文<br>
     *		@param titleStr : 标题<br>
     *		@param dataStr : 选择条目<br>
     *		@param itemSelect : 初始需要选择的条目<br>
     *		@param alertDo : 选择条目，返回任务<br>
	 *@return
	 * Dialog    返回类型<br>
	 */
	public static Dialog showAlert(Context ctx, String titleStr, String[] dataStr,
			int itemSelect, DialogInterface.OnClickListener alertDo) {
		AlertDialog alertDialog = null;
	    boolean validContext = !(ctx instanceof Activity )||//not activity 
	    		!((Activity)ctx).isFinishing();//activity not finishing
	    if (validContext) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
		alertBuilder.setTitle(titleStr);
		// itemSelect is the index that starts checked, and -1 checks none; alertDo receives the
		// index of each clicked item.
		alertBuilder.setSingleChoiceItems(dataStr, itemSelect, alertDo);
		alertDialog = alertBuilder.create();
		alertDialog.show();
	    }
		return alertDialog;
	}

	/**
	 * 功能描述：普通列表选择<br>
	 * 输入参数<br>
     *		@param ctx : 上下文<br>
     *		@param dataStr : 选择条目<br>
     *		@param alertDo : 选择条目，返回任务<br>
	 *@return
	 * Dialog    返回类型<br>
	 */
	public static Dialog showListAlert(Context ctx,
			String[] dataStr, DialogInterface.OnClickListener alertDo) {
		AlertDialog alertDialog = null;
		boolean validContext = !(ctx instanceof Activity )||//not activity 
	    		!((Activity)ctx).isFinishing();//activity not finishing
	    if (validContext) {
		// Items are drawn by DialogListAdapter, and alertDo receives the clicked position.
		DialogListAdapter listAdapter = new DialogListAdapter(ctx, dataStr);
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.cus_title, null);
		TextView titleView = (TextView) view.findViewById(R.id.tv_title);

		alertBuilder.setAdapter(listAdapter, alertDo);
		// show() creates and displays the dialog in one step, so touch-outside cancel is set on
		// the dialog that is already showing.
		alertDialog = alertBuilder.show();
		alertDialog.setCanceledOnTouchOutside(true);
	    }

		return alertDialog;
	}

	/**
	 * function ： 没有标题的dialog  <br>
	 * @param cancelable 是否可取消<br>
	 * 
	 */
	public static Dialog showBaseAlert(Context ctx,String msgStr,String leftText,String rightText,OnDialogListener leftBtn,OnDialogListener rightBtn,
			boolean cancelable) {
		MyDialog dialog = null;
		// Unlike most variants, this one also rejects a null context and returns null.
		boolean validContext = ctx != null && (!(ctx instanceof Activity )||//not activity 
	    		!((Activity)ctx).isFinishing());//activity not finishing
	    if (validContext) {
		dialog = new MyDialog(ctx, R.style.MyDialog);
		dialog.setContentView(R.layout.mydialog);
		dialog.setContent(msgStr);
		dialog.setRightButton(rightText, rightBtn);
		dialog.setLeftButton(leftText, leftBtn);
		// Touch outside never closes it. Only cancelable lets the back key cancel.
		dialog.setCanceledOnTouchOutside(false);
		if (cancelable) {
			dialog.setCancelable(true);
		} else {
			dialog.setCancelable(false);
		}
		dialog.show();
	    }
		return dialog;
	}
	/**
	 * function ： dialog  <br>
	 * @param needCancelBtnListener 是否可取消<br>
	 * 
	 */
	public static Dialog showBaseAlert(Context ctx,String titleStr,String msgStr,String leftText,String rightText,OnDialogListener leftBtn,OnDialogListener rightBtn,
			boolean needCancelBtnListener) {
		// Variant with a title. Touching outside never closes it, and the back key cancels it only
		// when needCancelBtnListener is true.
		MyDialog dialog = null;
		
		boolean validContext = !(ctx instanceof Activity )||//not activity 
	    		!((Activity)ctx).isFinishing();//activity not finishing
	    if (validContext) {
			dialog = new MyDialog(ctx, R.style.MyDialog);
			dialog.setContentView(R.layout.mydialog);
			dialog.setContent(msgStr);
			dialog.setRightButton(rightText, rightBtn);
			dialog.setLeftButton(leftText, leftBtn);
			dialog.setMyTitle(titleStr);
			dialog.setCanceledOnTouchOutside(false);
			if (needCancelBtnListener) {
				dialog.setCancelable(true);
			} else {
			dialog.setCancelable(false);
		}
		dialog.show();
	    }
		return dialog;
	}
	
	/**
	 * Defaults to not cancelable, so the user must press the button.
	 */
	public static Dialog showSingleAlert(Context ctx,String titleStr,String msgStr,String leftText,OnDialogListener leftBtn) {
		return showSingleAlert(ctx, titleStr, msgStr, leftText, leftBtn,false);
	}
	/**
	 * Uses the one-button layout; leftBtn receives the only click.
	 */
	public static Dialog showSingleAlert(Context ctx,String titleStr,String msgStr,String leftText,OnDialogListener leftBtn,boolean cancelable) {
		MyDialog dialog = null;
		boolean validContext = ctx != null && (!(ctx instanceof Activity )||//not activity 
	    		!((Activity)ctx).isFinishing());//activity not finishing
	    if (validContext) {
			dialog = new MyDialog(ctx, R.style.MyDialog);
			dialog.setContentView(R.layout.mysingledialog);
			dialog.setContent(msgStr);
			dialog.setLeftButton(leftText, leftBtn);
			dialog.setMyTitle(titleStr);
			// Only the back key can cancel it. Touch outside is always off.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(cancelable);
			dialog.show();
	    }
		return dialog;
	}

	/**
	 * Shows a two-button dialog that can be closed neither by touching outside nor by the back
	 * key. It is kept in the static field, so at most one instance from this method is open at a
	 * time.
	 */
	public static Dialog showReLoginAlert(Context ctx,String titleStr,String msgStr,String leftText,String rightText,OnDialogListener leftBtn,OnDialogListener rightBtn) {
		MyDialog dialog = null;
		boolean validContext = !(ctx instanceof Activity )||//not activity 
	    		!((Activity)ctx).isFinishing();//activity not finishing
	    if (validContext) {
			// The earlier dialog is dismissed and dropped first, so repeated calls do not stack
			// dialogs.
			if (LPAlert.dialog != null) {
				LPAlert.dialog.dismiss();
				LPAlert.dialog = null;
			}
			if (LPAlert.dialog == null) {
				LPAlert.dialog = new MyDialog(ctx, R.style.MyDialog);
				LPAlert.dialog.setContentView(R.layout.mydialog);
				LPAlert.dialog.setContent(msgStr);
				LPAlert.dialog.setRightButton(rightText, rightBtn);
				LPAlert.dialog.setLeftButton(leftText, leftBtn);
				LPAlert.dialog.setMyTitle(titleStr);
				LPAlert.dialog.setCanceledOnTouchOutside(false);
				LPAlert.dialog.setCancelable(false);
				LPAlert.dialog.show();
			} else {
				if( ! LPAlert.dialog.isShowing() ){
					LPAlert.dialog.show();					
				}
			}
			// Returns the same instance that is stored in the static field.
			dialog = LPAlert.dialog;
	    }
		
		return dialog;
	}
	/**
	 * 功能描述：Toast显示<br>
	 * 输入参数<br>
     *		@param context : 上下文<br>
     *		@param msg : 显示字符串<br>
	 */
	public static void showToast(Context context, String msg) {
		// A null or empty message returns early and leaves any current toast untouched.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		if(mToast == null){
			// Uses the application context so the long-lived static Toast holds no reference to
			// the caller's Activity.
			mToast = Toast.makeText(MainApplication.getApplication(), msg, Toast.LENGTH_SHORT);
		}else{
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		// With the keyboard up the toast is centred; otherwise it sits bottomMargin pixels above
		// the bottom edge.
		if (Utils.isSoftKeyboardShow(context)) {
			mToast.setGravity(Gravity.CENTER, 0, 0);//显示相对软键盘，大概居中的位置  后两个参数为偏移量
		} else {
			mToast.setGravity(Gravity.BOTTOM, 0,bottomMargin(context));//显示相对底部，某位置       后两个参数为偏移量
		}
		mToast.show();
	}

	/**
	 * Converts 100 dp to pixels once and caches the result; for example, a density of 2.625 gives
	 * 262.5, which the int cast truncates to 262.
	 */
	private static final int bottomMargin(Context context){
		//底部 margin
		if (BOTTOM_MARGIN == 0){
			float density = context.getResources().getDisplayMetrics().density;
			BOTTOM_MARGIN = (int)((float)100*density) ;
		}
		return BOTTOM_MARGIN;
	}
	/**
	 * Same as the Context overload, but it uses the application context both for the keyboard
	 * check and for the margin. If the application is not available and no toast exists yet,
	 * nothing is shown.
	 */
	public static void showToast(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		Context context=MainApplication.getApplication();
		if(mToast == null){
			if (context != null) {
				mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
			} else {
				return;
			}
		}else{
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		if (Utils.isSoftKeyboardShow(context)) {
			mToast.setGravity(Gravity.CENTER, 0, 0);//显示相对软键盘，大概居中的位置  后两个参数为偏移量
		} else {
			mToast.setGravity(Gravity.BOTTOM, 0,bottomMargin(context));//显示相对底部100，某位置       后两个参数为偏移量
		}
		mToast.show();
	}
	/**
	 * Cancels the showing toast before reusing it, so the new text appears at once. Gravity is not
	 * set here, so the toast keeps the position from the last call.
	 */
	public static void showNoRepeatToast(String msg){
		if(TextUtils.isEmpty(msg)){
			return;
		}
		if(mToast == null){
			mToast = Toast.makeText(MainApplication.getApplication(), msg, Toast.LENGTH_SHORT);
		}else{
			mToast.cancel();
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	/**
	 * Resource-id overload; it has no empty check. With the keyboard up the toast is centred and
	 * moved 500 pixels down.
	 */
	public static void showToast(Context context, int msgId) {
		Context ctx = MainApplication.getApplication();
		if(mToast == null){
			mToast = Toast.makeText(ctx, msgId, Toast.LENGTH_SHORT);
		}else{
			mToast.setText(msgId);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		if (Utils.isSoftKeyboardShow(context)) {
			mToast.setGravity(Gravity.CENTER, 0, 500);//显示相对软键盘，大概居中的位置   后两个参数为偏移量
		} else {
			mToast.setGravity(Gravity.BOTTOM, 0, bottomMargin(context));//显示相对底部100，某位置       后两个参数为偏移量
		}
		mToast.show();
	}
	
	/**
	 * Hides the current toast but keeps the instance, so the next call reuses it.
	 */
	public static void hideToast(){
		if(mToast != null){
			mToast.cancel();
		}
	}
}

/*
 * Dialog with a title, a message and two optional buttons, each button running its own
 * OnDialogListener before the dialog dismisses. setContentView must be called with a layout
 * holding btn_cancel, btn_ok, contenta and mydia_title before any setter, because the setters use
 * the views it looks up.
 */
package com.calrero.bhb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrero.bhb.R;
import com.calrero.bhb.listener.OnDialogListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MyDialog extends Dialog implements android.view.View.OnClickListener{
	/**标题文本框*/
	private TextView titleText;
	/**内容文本框*/
	private TextView content;
	/**确定点击按钮*/
	private Button right;
	/**取消点击按钮*/
	private Button left;
	
	/**确定事件监听*/
	private OnDialogListener rightListener;
	/**取消事件监听*/
	private OnDialogListener leftListener;
	
	Context context;
	
	/**
	 * 构造方法
	 * @param context
	 */
	public MyDialog(Context context) {		
		super(context);	
		this.context =  context;	
	}

	/**
	 * 构造方法
	 * @param context
	 * @param theme
	 */
	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context =  context;	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The looked-up views are cached here; every setter below relies on them being non-null.
		left = (Button) findViewById(R.id.btn_cancel);
		right = (Button) findViewById(R.id.btn_ok);
		content = (TextView) findViewById(R.id.contenta);
		titleText = (TextView) findViewById(R.id.mydia_title);		
	}
	
	/**
	 * 设置内容文本
	 * @param text
	 */
	public void setContent(String text) {
		content.setText(text);
	}
	
	/**确定*/
	public void setRightButton(String text, OnDialogListener l) {
		// Null or empty text hides the button and keeps any listener set earlier; otherwise the
		// button shows, routes its clicks here and stores the listener.
		if(TextUtils.isEmpty(text))
		{
			right.setVisibility(View.GONE);
		}else
		{
			right.setVisibility(View.VISIBLE);
			right.setText(text);
			right.setOnClickListener(this);
			rightListener = l;
		}
	}
	
	/**取消*/
	public void setLeftButton(String text, OnDialogListener l) {
		// Same rule as the right button, applied to btn_cancel and leftListener.
		if(TextUtils.isEmpty(text))
		{
			left.setVisibility(View.GONE);
		}else
		{
			left.setVisibility(View.VISIBLE);
			left.setText(text);
			left.setOnClickListener(this);
			leftListener = l;
		}
	}
	
	/**
	 * 设置标题文本
	 * @param title
	 */
	public void setMyTitle(String title) {
		titleText.setText(title);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Clicks are told apart by view id; a click on either button runs its listener, if any,
		// and the dialog then dismisses whatever the id was.
		switch (v.getId()) {
		case R.id.btn_cancel: {
			if(leftListener != null)
				leftListener.execute();
			break;
		}
		case R.id.btn_ok: {
			if(rightListener != null)
				rightListener.execute();
			break;
		}
		}
		dismiss();
		NBSEventTraceEngine.onClickEventExit();
	}

}

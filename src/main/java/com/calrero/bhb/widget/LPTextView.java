/*
 * TextView that stands between clicks and the caller's listener, so each click is wrapped in
 * NBSEventTraceEngine enter and exit calls around that listener.
 */
package com.calrero.bhb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LPTextView extends TextView implements View.OnClickListener {
	private OnClickListener mOnClickListener;
	
	public LPTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LPTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LPTextView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// A non-null listener is kept and this view registers itself; null removes the
		// registration, so onClick is no longer reached by clicks.
		if (l != null) {
			mOnClickListener = l;
			super.setOnClickListener(this);
		} else {
			super.setOnClickListener(null);
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private void send(String tag) {
	}
}

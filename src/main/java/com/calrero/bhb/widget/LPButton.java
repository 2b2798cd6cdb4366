/*
 * Button that puts its own click handler in front of the listener the caller sets, so each click
 * is wrapped in NBSEventTraceEngine enter and exit calls.
 */
package com.calrero.bhb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LPButton extends Button implements View.OnClickListener {
	private OnClickListener mOnClickListener;

	public LPButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LPButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LPButton(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// A null listener detaches the click handler but leaves the last stored listener in the
		// field.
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
			// Only after the stored listener has run is the tag's string form, when a tag is set,
			// passed to send.
			Object tag = getTag();
			if (tag != null)
				send(String.valueOf(tag));
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private void send(String tag) {
	}
}

/*
 * Compound error view that inflates ptr_status_layout into itself and keeps references to its
 * image, message text and bottom button. Styled attributes are read into fields during
 * construction. The setters change the message, its colour, the image and the button directly. A
 * click on the bottom button is passed to the OnReloadListener, if one is set, inside the tracing
 * enter and exit calls.
 */
package com.calrero.swift.ptr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.swift.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 异常页面
 */
public class ErrorView extends LinearLayout implements View.OnClickListener {
    private ImageView mErrorIV;
    private TextView mErrorMessageTV;

    private int mErrorMessageColor;
    private String mErrorMessage;
    private int mErrorResId;

    private OnReloadListener listener;
    private TextView mBottomBT;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used; obtainStyledAttributes then
        // yields only the defaults given to the getters below.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ErrorLayout, 0, 0);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as root with attachToRoot true adds the layout's children to this
        // LinearLayout, so the findViewById calls below can find them.
        inflater.inflate(R.layout.ptr_status_layout, this, true);
        mErrorIV = (ImageView) findViewById(R.id.iv_title_image);
        mErrorMessageTV = (TextView) findViewById(R.id.tv_message);
        mBottomBT= (TextView) findViewById(R.id.iv_setting);

        mErrorMessageColor = typedArray.getColor(R.styleable.ErrorLayout_tv_error_msg_color, 0);
        mErrorMessage = typedArray.getString(R.styleable.ErrorLayout_tv_error_msg);
        // -1 marks "no image attribute given", and a missing colour reads as 0.
        mErrorResId = typedArray.getResourceId(R.styleable.ErrorLayout_iv_error_image, -1);

        // Recycled only after the last read, because a TypedArray cannot be used once it has been
        // recycled.
        typedArray.recycle();
        mBottomBT.setOnClickListener(this);
    }

    /**
     * 异常显示提示信息
     *
     * @param msg
     */
    public void setErrorMessage(String msg) {
        // A null or empty message keeps the text already on screen instead of blanking it.
        if (!TextUtils.isEmpty(msg)) {
            mErrorMessageTV.setText(msg);
        }
    }

    /**
     * 异常信息颜色
     *
     * @param color
     */
    public void setErrorTextColor(int color) {
        mErrorMessageTV.setTextColor(color);
    }

    /**
     * 异常显示图片
     *
     * @param resId
     */
    public void setImageResource(int resId) {
        mErrorIV.setImageResource(resId);
    }

    /**
     * 重新加载
     */
    public void setOnReloadListener(OnReloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handler; the exit call has to stay reachable on
        // every path through it.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (mBottomBT.getId() == id) {
            // Without a listener, a click on the button does nothing.
            if (listener != null)
                listener.onRetry();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void showBottomBT(int type){
        // type is a View visibility constant such as View.VISIBLE or View.GONE.
        mBottomBT.setVisibility(type);
    }
    public void setBottomBTText(String text){
        mBottomBT.setText(text);
    }


    /**
     * 重新加载
     */
    public interface OnReloadListener {
        void onRetry();
    }

}

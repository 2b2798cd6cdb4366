/*
 * A popup panel drawn inside this FrameLayout, made of an inflated layout with a title and a
 * RecyclerView, which starts hidden and is shown at a given point. showAtLocation stores the
 * point, applies an optional fixed size and reveals the panel and title. onLayout then places the
 * panel's top-left corner at that point using its measured size. While the panel is shown, a touch
 * that reaches this view dismisses it if cancelable. Title and size setters only take effect on
 * the next showAtLocation call.
 */
package com.calrero.bhb.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrero.bhb.R;

public class PopupListView extends FrameLayout {
    private RecyclerView recyclerView;

    private TextView titleView;
    private String title;
    /**
     * Top-left corner of the panel in this view's coordinates, read by onLayout.
     */
    private int x, y;

    private View viewRootView;
    private boolean cancelable = true;
    /**
     * Fixed panel size, applied only when both values are positive.
     */
    private int width, height;


    public PopupListView(Context context) {
        super(context);
        init();
    }

    public PopupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public void setCancelableTouchOutside(boolean cancelable) {
        this.cancelable = cancelable;
    }

    private void init() {
        inflate(getContext(), R.layout.popup_list_view_layout, this);
        viewRootView = findViewById(R.id.view_root);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        titleView = (TextView) findViewById(R.id.title);
        // The panel starts hidden, so isShow is false until showAtLocation runs.
        viewRootView.setVisibility(View.GONE);
    }

    public void setAdapter(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only stored; the title view is updated on the next showAtLocation.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleTextColor(int titleColor) {
        titleView.setTextColor(titleColor);
    }

    public void setTitleTextSize(float titleSize) {
        titleView.setTextSize(titleSize);
    }

    public void setTitleTextSize(float titleSize, int unit) {
        titleView.setTextSize(unit, titleSize);
    }

    public void setTitleBgRes(int titleBg) {
        titleView.setBackgroundResource(titleBg);
    }

    public void setBgRes(int bg) {
        viewRootView.setBackgroundResource(bg);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isShow() {
        return viewRootView.getVisibility() == View.VISIBLE;
    }

    public void showAtLocation(int x, int y) {
        this.x = x;
        this.y = y;
        ViewGroup.LayoutParams params = viewRootView.getLayoutParams();
        // With width 300 and height 0, the inflated layout params keep their own size.
        if (width > 0 && height > 0) {
            params.width = width;
            params.height = height;
        }
        // Setting the params requests a new layout, so onLayout moves the panel to the new x and
        // y.
        viewRootView.setLayoutParams(params);
        viewRootView.setVisibility(View.VISIBLE);
        // A null or empty title hides the title bar.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
        }
        titleView.setText(title);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // Any touch that no child handled, including a down event, closes the panel and is
        // consumed here.
        if (cancelable && isShow()) {
            dismiss();
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    public void dismiss() {
        viewRootView.setVisibility(View.GONE);
    }

    /**
     * These measured sizes are zero until a measure pass has run after the panel is shown.
     */
    public int getPopupListWidth() {
        return viewRootView.getMeasuredWidth();
    }

    public int getPopupListHeight() {
        return viewRootView.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(viewRootView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // With x 40, y 100 and a 200 by 300 panel, the bounds are 40, 100, 240, 400, replacing the
        // position super.onLayout gave.
        int right = x + viewRootView.getMeasuredWidth();
        int bottom = y + viewRootView.getMeasuredHeight();
        viewRootView.layout(x, y, right, bottom);
    }
}

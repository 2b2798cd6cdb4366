/*
 * Shows a full-screen popup with a dimmed backdrop that holds one or two RecyclerViews side by
 * side, and slides a content panel in and out. Callers set adapters, style and animations, then
 * call a show method. Each show method runs prepareShow to size the left list and build any
 * missing animations, then starts the enter animations. The isShowing and isDismissing flags guard
 * the animation phases: show is ignored while an exit runs, dismiss is ignored while the enter
 * fade runs, and the window is closed only when the exit fade ends.
 */
package com.calrero.bhb.widget.popupWindow;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calrero.bhb.R;

public class MultiPopupWindow {
    /**
     * prepareShow treats any style value other than STYLE_NORMAL as two columns.
     */
    public static final int STYLE_TWO_COLS = 1;
    public static final int STYLE_NORMAL = 2;
    private PopupWindow popupWindow;
    private Context context;
    private RecyclerView leftRecycler;
    private RecyclerView rightRecycler;

    private int style = STYLE_NORMAL;
    private boolean outsideTouchable = true;
    /**
     * Set by each show call and cleared only when the enter fade ends, so it marks the enter
     * animation rather than visibility; the public isShowing() reads the PopupWindow instead.
     */
    private boolean isShowing;//正在显示
    /**
     * Set by dismiss and cleared after the exit fade closes the window; while it is set, every
     * show call returns at once.
     */
    private boolean isDismissing;//正在隐藏
    private LinearLayout contentView;
    private View view;

    public MultiPopupWindow(Context context) {
        this.context = context;
        initPopupWindow();
        initView();
    }

    private void initPopupWindow() {
        // The window is full-screen and transparent, and its own animation style is 0, so only the
        // view animations started by runEnterAnim and runExitAnim are seen.
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        final ColorDrawable transparent = new ColorDrawable();
        transparent.setColor(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(transparent);
        popupWindow.setAnimationStyle(0);
    }

    private void initView() {
        // 获取弹出内容视图
        view = LayoutInflater.from(context).inflate(R.layout.popup_window_two_recycler, null);
        leftRecycler = (RecyclerView) view.findViewById(R.id.left_recycler);
        rightRecycler = (RecyclerView) view.findViewById(R.id.right_recycler);
        popupWindow.setContentView(view);
        popupWindow.setTouchable(true);
        view.setBackgroundColor(Color.parseColor("#55000000"));
        contentView = (LinearLayout) view.findViewById(R.id.content_container);
        // A tap on the backdrop root starts the animated dismiss unless setOutsideTouchable(false)
        // was called.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (outsideTouchable) {
                    dismiss();
                }
            }
        });

    }

    public void setLeftBackgroundRes(int res) {
        leftRecycler.setBackgroundResource(res);
    }

    public void setRightBackgroundRes(int res) {
        rightRecycler.setBackgroundResource(res);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    private Animation translateInAnim;
    private Animation translateOutAnim;
    private Animation alphaInAnim;
    private Animation alphaOutAnim;

    /**
     * A custom animation replaces the default one; prepareShow builds whichever is still missing.
     */
    public void setInAnim(Animation inAnim) {
        translateInAnim = inAnim;
    }

    /**
     * runExitAnim uses this on the content panel; unlike the default animation, a custom one set
     * here is not given fill-after by prepareShow.
     */
    public void setOutAnim(Animation outAnim) {
        translateOutAnim = outAnim;
    }

    /**
     * The listener fires when the PopupWindow really closes: after the exit fade ends, or on
     * dismissImmediately.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
    }

    public void showAsDropDown(View anchor) {
        if (isDismissing) {
            return;
        }
        // prepareShow runs before the already-showing check, so a repeated call while the popup is
        // open still re-applies the column layout.
        prepareShow();
        // Both the window and the flag are checked, so a second call during the enter animation
        // does not restart it.
        if (popupWindow.isShowing() || isShowing) {
            return;
        }
        isShowing = true;
        popupWindow.showAsDropDown(anchor);
        runEnterAnim();
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (isDismissing) {
            return;
        }
        prepareShow();
        if (popupWindow.isShowing() || isShowing) {
            return;
        }
        isShowing = true;
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        runEnterAnim();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (isDismissing) {
            return;
        }
        prepareShow();
        if (popupWindow.isShowing() || isShowing) {
            return;
        }
        isShowing = true;
        popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
        runEnterAnim();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isDismissing) {
            return;
        }
        prepareShow();
        if (popupWindow.isShowing() || isShowing) {
            return;
        }
        isShowing = true;
        popupWindow.showAtLocation(parent, gravity, x, y);
        runEnterAnim();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setLeftAdapter(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        leftRecycler.setLayoutManager(layoutManager);
        leftRecycler.setAdapter(adapter);
    }

    public void setRightAdapter(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        rightRecycler.setLayoutManager(layoutManager);
        rightRecycler.setAdapter(adapter);
    }

    private void prepareShow() {
        // Example: on a 1080-pixel-wide screen, STYLE_NORMAL hides the right list and gives the
        // left one 1080 px, while any other style shows the right list and gives the left 540 px.
        // The cast expects LinearLayout params; if the list has none yet, new
        // match-parent/wrap-content params are used.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftRecycler.getLayoutParams();
        if (null == params) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int screenW = context.getResources().getDisplayMetrics().widthPixels;
        if (style == STYLE_NORMAL) {
            rightRecycler.setVisibility(View.GONE);
            params.width = screenW;
        } else {
            rightRecycler.setVisibility(View.VISIBLE);
            params.width = screenW / 2;
        }
        leftRecycler.setLayoutParams(params);
        // Defaults and the alpha animations are built once, on the first show, each unless a
        // custom one was set.
        if (null == translateInAnim) {
            translateInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_self_top);
            translateInAnim.setFillAfter(true);
        }
        if (null == translateOutAnim) {
            translateOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_self_top);
            translateOutAnim.setFillAfter(true);
        }
        // Only alphaInAnim is checked because initAlphaAnim builds both fades together, the in
        // fade from 0 to 1 and the out fade from 1 to 0.
        if (null == alphaInAnim) {
            initAlphaAnim(0, 1);
        }
    }

    /**
     * Builds the 200 ms backdrop fades, whose end callbacks drive the state: the in fade clears
     * isShowing so dismiss works again, and the out fade closes the window and clears isDismissing
     * so show works again.
     */
    private void initAlphaAnim(float start, float end) {
        alphaInAnim = new AlphaAnimation(start, end);
        alphaInAnim.setDuration(200);
        alphaInAnim.setFillAfter(true);
        alphaInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShowing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        alphaOutAnim = new AlphaAnimation(end, start);
        alphaOutAnim.setDuration(200);
        alphaOutAnim.setFillAfter(true);
        alphaOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window is closed only here, so it stays visible for the whole exit
                // animation.
                popupWindow.dismiss();
                isDismissing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The panel and the backdrop animate at the same time; the flags wait for the end of the
     * backdrop's alpha animation, not the panel's.
     */
    private void runEnterAnim() {
        contentView.startAnimation(translateInAnim);
        view.startAnimation(alphaInAnim);
    }

    private void runExitAnim() {
        contentView.startAnimation(translateOutAnim);
        view.startAnimation(alphaOutAnim);
    }

    public void dismiss() {
        // A dismiss request during the enter fade is dropped, not deferred, so a tap right after
        // showing has no effect.
        if (isShowing) {
            return;
        }
        if (!popupWindow.isShowing() || isDismissing) {
            return;
        }
        isDismissing = true;
        runExitAnim();
    }

    public void dismissImmediately() {
        // Closes the window with no exit animation, without reading or changing isShowing or
        // isDismissing.
        popupWindow.dismiss();
    }
}

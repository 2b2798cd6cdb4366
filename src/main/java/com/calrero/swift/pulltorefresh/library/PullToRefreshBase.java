/*
 * Stacks a header loading layout, the subclass's refreshable view and a footer loading layout in a
 * vertical LinearLayout. onInterceptTouchEvent takes over a vertical drag once the subclass
 * reports it is at the matching edge and the mode allows that side; onTouchEvent then sizes the
 * chosen layout to half the finger's travel and swaps its label. Both layouts start at height 0
 * and the refreshable view takes the remaining space by weight.
 */
package com.calrero.swift.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A refreshable view between a header and a footer loading layout: pulled from its start (or end)
 * the layout shows the pull label, past its height the release label, and on release the
 * refreshing label.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {PULL_FROM_START, PULL_FROM_END, BOTH}

    public enum AnimationStyle {ROTATE, FLIP}

    public enum Orientation {VERTICAL, HORIZONTAL}

    public interface ILoadingLayout {
        void setPullLabel(CharSequence label);

        void setRefreshingLabel(CharSequence label);

        void setReleaseLabel(CharSequence label);

        void setLoadingDrawable(Drawable drawable);
    }

    protected T mRefreshableView;
    /**
     * PULL_FROM_START allows only the header, PULL_FROM_END only the footer, BOTH either.
     */
    private final Mode mode;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private float lastY;
    private int pulled;
    /**
     * Chosen on intercept; null when no pull is under way, which makes onTouchEvent defer to
     * LinearLayout.
     */
    private LoadingLayout pulling;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, null, mode);
    }

    /**
     * createRefreshableView is called inside this constructor, before a subclass's own field
     * initializers have run, so it must not rely on them.
     */
    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        this.mode = mode;
        setOrientation(VERTICAL);
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 keeps it hidden until a pull sets its height.
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Weight 1 gives the refreshable view all height left by the two layouts.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullEnd();

    protected abstract boolean isReadyForPullStart();

    /**
     * The header's loading layout, or else the footer's.
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return includeStart ? headerLayout : footerLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            // DOWN is never intercepted, so the child gets the gesture unless a later move
            // qualifies; lastY stays the down point for the whole pull.
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - lastY;
            // dy is measured from the down point, not the previous move; downward travel pulls the
            // header and upward travel the footer.
            if (dy > 0 && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
                pulling = headerLayout;
                return true;
            }
            if (dy < 0 && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
                pulling = footerLayout;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Travel from the down point, truncated to whole pixels and halved: 150.7 px of
                // finger gives 75 px of height.
                pulled = (int) Math.abs(ev.getY() - lastY) / 2;
                pulling.getLayoutParams().height = pulled;
                // The label flips to the release text once the height reaches threshold().
                pulling.label.setText(pulled >= pulling.threshold() ? pulling.releaseLabel : pulling.pullLabel);
                pulling.requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean refresh = pulled >= pulling.threshold();
                pulling.label.setText(refresh ? pulling.refreshingLabel : pulling.pullLabel);
                // A release past the threshold leaves the layout open at exactly threshold height
                // with the refreshing label; otherwise it closes to 0.
                pulling.getLayoutParams().height = refresh ? pulling.threshold() : 0;
                pulling.requestLayout();
                // Clearing these hands later events back to LinearLayout's handling.
                pulling = null;
                pulled = 0;
                return true;
        }
        // Any other action is consumed while a pull is under way.
        return true;
    }

    private static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        final TextView label;
        final ImageView image;
        /**
         * Labels start empty; setPullLabel also shows its text at once, while the others appear
         * only during a pull.
         */
        CharSequence pullLabel = "";
        CharSequence refreshingLabel = "";
        CharSequence releaseLabel = "";

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            image = new ImageView(context);
            label = new TextView(context);
            addView(image);
            addView(label);
        }

        /**
         * 56 dp in pixels, e.g. 112 px at density 2, reached after 224 px of finger travel.
         */
        int threshold() {
            return (int) (56 * getResources().getDisplayMetrics().density);
        }

        @Override
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
            this.label.setText(label);
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            image.setImageDrawable(drawable);
        }
    }
}

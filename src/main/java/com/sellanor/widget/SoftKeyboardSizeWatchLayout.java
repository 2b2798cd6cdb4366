package com.sellanor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A root layout that tells when the soft keyboard opens or closes, from its own height: a window
 * that shrinks by more than a fifth means the keyboard popped up, growing back means it closed.
 */
public class SoftKeyboardSizeWatchLayout extends FrameLayout {

    /**
     * OnResizeListener.
     */
    private final List<OnResizeListener> listeners = new ArrayList<>();
    private int fullHeight;
    private boolean softShown;

    public SoftKeyboardSizeWatchLayout(Context context) {
        super(context);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnResizeListener(OnResizeListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The tallest height seen so far is taken as the height with the keyboard closed.
        fullHeight = Math.max(fullHeight, h);
        int keyboard = fullHeight - h;
        // Integer fifth of the full height. Full 1000 and h 700 give a keyboard of 300, above 200,
        // so a pop of 300 is reported. A pop is reported on every resize past the threshold, even
        // while already shown.
        if (keyboard > fullHeight / 5) {
            softShown = true;
            for (OnResizeListener l : listeners) {
                l.OnSoftPop(keyboard);
            }
        } else if (softShown) {
            softShown = false;
            for (OnResizeListener l : listeners) {
                l.OnSoftClose();
            }
        }
    }

    public interface OnResizeListener {
        void OnSoftPop(int height);

        void OnSoftClose();
    }
}

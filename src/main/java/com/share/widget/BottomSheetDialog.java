/*
 * Shows a dialog with no title bar, pinned to the bottom edge of the screen, as wide as the screen
 * and as tall as its content.
 */
package com.share.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog along the bottom of the screen, the screen's width.
 */
public class BottomSheetDialog extends Dialog {

    public BottomSheetDialog(Activity activity) {
        super(activity);
        // A window feature must be requested before any content is set, which is why this runs in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        // Gravity and size are set after super.show(), and again on every call, replacing the
        // window's default centred placement.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

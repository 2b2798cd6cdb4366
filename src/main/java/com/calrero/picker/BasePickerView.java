package com.calrero.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * A picker along the bottom of the screen, with its title, a cancel and a confirm button.
 */
abstract class BasePickerView {

    /**
     * Package-visible so subclasses can find their own views in picker_options.
     */
    final Dialog dialog;
    private final TextView titleView;

    BasePickerView(Context context) {
        dialog = new Dialog(context);
        // Must come before setContentView; Android refuses window features once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.picker_options);
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchored to the bottom, full width and as tall as its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleView = (TextView) dialog.findViewById(R.id.picker_title);
        dialog.findViewById(R.id.picker_cancel).setOnClickListener(v -> dismiss());
        dialog.findViewById(R.id.picker_confirm).setOnClickListener(v -> confirm());
    }

    /** Hands the choice on; the picker closes unless its listener refuses it. */
    abstract void confirm();

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

package com.calrero.bhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.animation.AnimationUtils;

import com.calrero.bhb.activity.LoginActivity;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.bhb.util.Utils;
import com.calrero.bhb.widget.DialogWidget;
import com.calrero.bhb.widget.popupWindow.MultiPopupWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The dialogs, popups and value helpers that the screens share. */
public class SharedHelpersTest extends AppTestBase {

    @Test
    public void dialogsAndPopupsOpenCloseAndTakeClicksAsCalled() throws Exception {
        LoginActivity screen = launch(LoginActivity.class, new Intent());
        // The single-choice list: the dialog returned is the one shown.
        Dialog choice = LPAlert.showAlert(screen, "性别", new String[]{"男", "女"}, 0, null);
        assertTrue(choice.isShowing());
        choice.dismiss();
        // The latest dialog is the one just dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A dialog made without a listener: a registered view's click closes it.
        DialogWidget widget = new DialogWidget(screen, R.style.MyDialog, R.layout.dialog_widget_two_btn);
        // Registers btn_ok with no listener; its click must still close the dialog.
        widget.setOnClickListener(R.id.btn_ok);
        widget.show();
        widget.findViewById(R.id.btn_ok).performClick();
        assertFalse(widget.isShowing());
        // A popup given its own enter animation opens.
        MultiPopupWindow popup = new MultiPopupWindow(screen);
        popup.setInAnim(AnimationUtils.loadAnimation(screen, R.anim.slide_in_from_bottom));
        popup.showAsDropDown(screen.findViewById(R.id.login_button));
        assertTrue(shadowOf(screen.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void dayAndNumberHelpersTakeTheirWholeRange() {
        // 2024 is a leap year, so 29 February exists; with these flags the list holds only "29日".
        assertEquals(Arrays.asList("29日"), Utils.getMonthDays(2024, 2, 29, false, true));
        // 3000000000 is over the int limit of 2147483647, so it must be read as a long.
        assertEquals(3000000000L, Utiles.getLong("3000000000"));
    }
}

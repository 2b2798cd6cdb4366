/*
 * Builds one label and one edit box for each EJobEmailForm from the intent, keeping edits
 * index-aligned with forms. confirm parses each box, and only when every location has at least one
 * valid address does it post the updated forms on the EventBus and close.
 */
package com.calrero.bhb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.event.EmailEvent;
import com.calrero.bhb.net.result.publish.EJobEmailForm;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utils;
import com.calrero.swift.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses that receive resumes, per work location: several per location, separated by
 * commas; each must be an email address.
 */
public class AddEmailActivity extends BaseActivity {

    public static final String EXTRA_EMAILS = "emails";

    private final List<EditText> edits = new ArrayList<>();
    private List<EJobEmailForm> forms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_email);
        setTitleBar(getString(R.string.email_title));
        forms = getIntent().getParcelableArrayListExtra(EXTRA_EMAILS);
        if (forms == null) {
            // No forms means an empty screen, and confirm then posts an empty list.
            forms = new ArrayList<>();
        }
        ViewGroup container = (ViewGroup) findViewById(R.id.email_container);
        for (EJobEmailForm form : forms) {
            TextView dq = new TextView(this);
            dq.setText(form.dq);
            dq.setTextColor(getResources().getColor(R.color.text_666));
            container.addView(dq);
            EditText edit = new EditText(this);
            edit.setHint(R.string.email_receiver_hint);
            // A null address list shows an empty box; otherwise the addresses are joined with
            // commas.
            edit.setText(form.emails == null ? "" : TextUtils.join(",", form.emails));
            container.addView(edit);
            edits.add(edit);
        }
        findViewById(R.id.choice_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        ArrayList<EJobEmailForm> result = new ArrayList<>();
        for (int i = 0; i < forms.size(); i++) {
            ArrayList<String> emails = new ArrayList<>();
            for (String email : edits.get(i).getText().toString().split("[,;，；\\s]+")) {
                if (email.isEmpty()) {
                    continue;
                }
                if (!Utils.isContainsEmail(email)) {
                    LPAlert.showToast(getString(R.string.email_invalid, email));
                    // The first bad address stops confirm at once; nothing is posted and the
                    // screen stays open.
                    return;
                }
                emails.add(email);
            }
            if (emails.isEmpty()) {
                LPAlert.showToast(getString(R.string.email_need_one));
                return;
            }
            EJobEmailForm form = forms.get(i);
            // The parsed list replaces the form's addresses in place.
            form.emails = emails;
            result.add(form);
        }
        EventBus.getDefault().post(new EmailEvent(result));
        finish();
    }
}

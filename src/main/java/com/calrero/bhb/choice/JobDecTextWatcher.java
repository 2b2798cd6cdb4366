/*
 * Keeps a description field within the activity's maxInput length and updates the character
 * counter beside it. onTextChanged stores the new length in the activity and grays the counter
 * when the field is empty. afterTextChanged truncates overlong text and rewrites the counter.
 */
package com.calrero.bhb.choice;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.calrero.bhb.R;

class JobDecTextWatcher implements TextWatcher {
    final JobDecActivity activity;

    JobDecTextWatcher(JobDecActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.mInputLength = activity.feedback_content.getText().length();
        if (activity.mInputLength > 0) {
            activity.textcount.setTextColor(activity.getResources().getColor(R.color.color_333333));
        } else {
            activity.textcount.setTextColor(activity.getResources().getColor(R.color.color_999999));
        }
        if (activity.mInputLength <= 0) {
            activity.mInputLength = 0;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before the change, so at this point the counter shows the previous length;
        // afterTextChanged writes the new one.
        activity.textcount.setText(activity.getString(R.string.job_dec_count, activity.mInputLength) + activity.maxInput);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        if (s.length() > activity.maxInput) {
            // setText re-enters this watcher, and the nested pass sees exactly maxInput characters
            // and does not truncate again. For example, with maxInput 500, a paste reaching 510
            // keeps the first 500 and shows the toast once.
            activity.feedback_content.setText(str.substring(0, activity.maxInput));
            activity.feedback_content.setSelection(str.substring(0, activity.maxInput).length());
            Toast.makeText(activity, activity.getString(R.string.atmost5000, activity.maxInput), Toast.LENGTH_SHORT).show();
        }
        activity.textcount.setText(activity.getString(R.string.job_dec_count, activity.mInputLength) + activity.maxInput);
    }
}

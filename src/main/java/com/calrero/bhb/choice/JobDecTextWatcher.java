package com.calrero.bhb.choice;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.calrero.bhb.R;

/**
 * Keeps a counter of typed characters and trims input to the activity's maxInput.
 */
class JobDecTextWatcher implements TextWatcher {
    final JobDecActivity activity;

    JobDecTextWatcher(JobDecActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Despite its name, mRestLengh holds the current length, not what remains.
        activity.mRestLengh = activity.feedback_content.getText().length();
        if (activity.mRestLengh > 0) {
            activity.textcount.setTextColor(activity.getResources().getColor(R.color.color_333333));
        } else {
            activity.textcount.setTextColor(activity.getResources().getColor(R.color.color_999999));
        }
        if (activity.mRestLengh <= 0) {
            activity.mRestLengh = 0;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // The label is formatted text plus the max appended, e.g. the count text followed by 5000.
        activity.textcount.setText(activity.getString(R.string.job_dec_count, activity.mRestLengh) + activity.maxInput);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        // Trimming calls setText, which runs this watcher again; the second pass is within the
        // limit, so it stops.
        if (s.length() > activity.maxInput) {
            activity.feedback_content.setText(str.substring(0, activity.maxInput));
            activity.feedback_content.setSelection(str.substring(0, activity.maxInput).length());
            Toast.makeText(activity, activity.getString(R.string.atmost5000, activity.maxInput), Toast.LENGTH_SHORT).show();
        }
        activity.textcount.setText(activity.getString(R.string.job_dec_count, activity.mRestLengh) + activity.maxInput);
    }
}

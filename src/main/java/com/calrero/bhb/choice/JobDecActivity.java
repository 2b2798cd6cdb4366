/*
 * Edits a free text passed in the FLAG_CONTENT extra, taking the title, hint and length limits
 * from the intent as well. JobDecTextWatcher is attached before the initial text is set, and the
 * counter label is also written once in onCreate. On confirm, the trimmed text goes out in a
 * JobDecEvent and the screen closes, unless the text is shorter than the minimum.
 */
package com.calrero.bhb.choice;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.event.JobDecEvent;
import com.calrero.bhb.util.LPAlert;
import com.calrero.swift.event.EventBus;

/**
 * A text editor for the job's description or memo, with a count of its characters; a text
 * shorter than min_input is refused.
 */
public class JobDecActivity extends BaseActivity {

    /**
     * Upper limit used when the intent has no _MAX_INPUT extra.
     */
    private static final int DEFAULT_MAX = 5000;

    EditText feedback_content;
    TextView textcount;
    int mInputLength;
    int maxInput;
    private int minInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_dec);
        String title = getIntent().getStringExtra(ChoiceConstant.TITLE_DATA);
        setTitleBar(TextUtils.isEmpty(title) ? getString(R.string.job_description) : title);
        // Defaults to 0, which accepts any text, including an empty one.
        minInput = getIntent().getIntExtra(ChoiceConstant._MIN_INPUT, 0);
        maxInput = getIntent().getIntExtra(ChoiceConstant._MAX_INPUT, DEFAULT_MAX);
        feedback_content = (EditText) findViewById(R.id.feedback_content);
        textcount = (TextView) findViewById(R.id.textcount);
        feedback_content.setHint(getIntent().getStringExtra(ChoiceConstant.INPUT_HINT));
        // Attached before setText, so the watcher also sees the initial content.
        feedback_content.addTextChangedListener(new JobDecTextWatcher(this));
        String content = getIntent().getStringExtra(ChoiceConstant.FLAG_CONTENT);
        feedback_content.setText(content == null ? "" : content);
        // The label is the job_dec_count string for the current length with maxInput appended as a
        // plain number; with 12 characters and no limit extra, "5000" follows the formatted count.
        textcount.setText(getString(R.string.job_dec_count, feedback_content.length()) + maxInput);
        findViewById(R.id.choice_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        String text = feedback_content.getText().toString().trim();
        // The length is measured after trimming, so surrounding spaces do not count; with minInput
        // 10, "  short  " is refused.
        if (text.length() < minInput) {
            LPAlert.showToast(getString(R.string.text_too_short, minInput));
            return;
        }
        EventBus.getDefault().post(new JobDecEvent(text));
        finish();
    }
}

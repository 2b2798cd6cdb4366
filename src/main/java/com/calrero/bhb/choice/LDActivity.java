/*
 * Shows each offered item as a round tag that the user can toggle on and off, and returns the
 * chosen tags through the event bus. onCreate copies the offered items from the intent and marks
 * the ones that were picked before, then showTags draws them. onClick flips one tag and redraws
 * all of them, refusing a new selection once maxCount tags are on. confirm posts the selected tags
 * in their offered order as an LDEvent and closes the screen.
 */
package com.calrero.bhb.choice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.event.LDEvent;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The job's advantages as tags, up to flag_maxselect of them.
 */
public class LDActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this screen's own copy of every offered item, with its selected flag. It is the only
     * state that showTags draws, selectedCount counts and confirm posts.
     */
    private final List<NameCodeForm> tags = new ArrayList<>();
    private ViewGroup container;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_list);
        setTitleBar(getString(R.string.advantage_title));
        // Falls back to 16 when the caller sets no limit.
        maxCount = getIntent().getIntExtra(ChoiceConstant.FLAG_MAXSELECT, 16);
        List<NameCodeForm> resource = getIntent().getParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA);
        List<NameCodeForm> selected = getIntent().getParcelableArrayListExtra(ChoiceConstant.SELECT_DATA);
        if (resource != null) {
            for (NameCodeForm form : resource) {
                // Builds a new object from the name and code, so toggling a tag never changes the
                // caller's items. The earlier picks are matched with contains, which depends on
                // NameCodeForm's equals.
                NameCodeForm tag = new NameCodeForm(form.getName(), form.getCode());
                tag.setSelected(selected != null && selected.contains(tag));
                tags.add(tag);
            }
        }
        // The shared layout's list is hidden and the tag container is shown in its place.
        findViewById(R.id.choice_list).setVisibility(View.GONE);
        container = (ViewGroup) findViewById(R.id.choice_selected);
        container.setVisibility(View.VISIBLE);
        showTags();
        findViewById(R.id.choice_confirm).setOnClickListener(v -> confirm());
    }

    /**
     * Clears the container and builds one view per tag, so each change is shown by redrawing every
     * tag. This activity is passed as the click listener of each view.
     */
    private void showTags() {
        container.removeAllViews();
        for (NameCodeForm tag : tags) {
            container.addView(Utiles.createRoundTextView(this, tag, this, false));
        }
    }

    @Override
    public void onClick(View v) {
        // The cast expects the clicked view's tag to be the NameCodeForm that the view was built
        // from.
        NameCodeForm tag = (NameCodeForm) v.getTag();
        // Only adding a selection is capped; removing one always works. For example, with maxCount
        // 3 and three tags on, tapping a fourth shows the toast and changes nothing, while tapping
        // a tag that is on turns it off.
        if (!tag.isSelected() && selectedCount() >= maxCount) {
            LPAlert.showToast(getString(R.string.choose_max, maxCount));
            return;
        }
        tag.setSelected(!tag.isSelected());
        showTags();
    }

    private int selectedCount() {
        int count = 0;
        for (NameCodeForm tag : tags) {
            count += tag.isSelected() ? 1 : 0;
        }
        return count;
    }

    private void confirm() {
        ArrayList<NameCodeForm> picks = new ArrayList<>();
        for (NameCodeForm tag : tags) {
            if (tag.isSelected()) {
                picks.add(tag);
            }
        }
        // The result goes out as an event and not through setResult, and it is posted before the
        // screen finishes.
        EventBus.getDefault().post(new LDEvent(picks));
        finish();
    }
}

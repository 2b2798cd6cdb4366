/*
 * Flattens the welfare groups from the intent into one row list for FuliDataAdapter. Each group
 * becomes a header row, then a copy of each of its children, then an extra "other" row coded
 * LGTAGINPUT with an empty name. Each row carries its group's code and single flag. A row starts
 * selected when SELECT_DATA has a child with the same code under the same group. Taps reach choose
 * through the adapter's CheckCallback and change the rows' flags in place, and confirm rebuilds
 * one output group per input group from the selected rows and posts it as a WelfareEvent.
 */
package com.calrero.bhb.choice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.event.WelfareEvent;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.swift.event.EventBus;
import com.calrero.swift.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The welfare groups, each with its choices and an "other" row; in a single-choice group a pick
 * clears the group's other picks.
 */
public class FuliActivity extends BaseActivity {

    /**
     * Groups as received; confirm walks them so the output keeps the same group order.
     */
    private final List<NameCodeForm> groups = new ArrayList<>();
    /**
     * Flat adapter data built from new NameCodeForm copies, so selection changes do not alter the
     * forms read from the intent.
     */
    private final List<NameCodeForm> rows = new ArrayList<>();
    private FuliDataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_list);
        setTitleBar(getString(R.string.welfare_title));
        List<NameCodeForm> resource = getIntent().getParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA);
        List<NameCodeForm> selected = getIntent().getParcelableArrayListExtra(ChoiceConstant.SELECT_DATA);
        if (resource != null) {
            groups.addAll(resource);
        }
        for (NameCodeForm group : groups) {
            NameCodeForm title = new NameCodeForm(group.getName(), group.getCode());
            // The header is flagged as parent, and confirm skips parent rows.
            title.setParent(true);
            rows.add(title);
            List<NameCodeForm> children = new ArrayList<>();
            if (group.getChildren() != null) {
                children.addAll(group.getChildren());
            }
            // The "other" row starts with an empty name, which the user's typing or a saved pick
            // fills in.
            children.add(new NameCodeForm("", ChoiceConstant.LGTAGINPUT));
            for (NameCodeForm child : children) {
                NameCodeForm row = new NameCodeForm(child.getName(), child.getCode());
                row.setPcode(group.getCode());
                row.setSingle(group.isSingle());
                // For group "A" and row code "3", a pick is found only if SELECT_DATA holds a
                // group coded "A" whose children include code "3"; the same code under another
                // group does not match.
                NameCodeForm pick = picked(selected, group.getCode(), row.getCode());
                if (pick != null) {
                    row.setSelected(true);
                    if (ChoiceConstant.LGTAGINPUT.equals(row.getCode())) {
                        // The "other" row gets its saved text back as its name, since its fixed
                        // code alone does not hold what was typed.
                        row.setName(pick.getName());
                    }
                }
                rows.add(row);
            }
        }
        adapter = new FuliDataAdapter(this);
        adapter.setCheckedCallback(new CheckCallback<NameCodeForm>() {
            @Override
            public void onClick(NameCodeForm form) {
                choose(form);
            }
        });
        adapter.setData(rows);
        RecyclerView list = (RecyclerView) findViewById(R.id.choice_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.choice_confirm).setOnClickListener(v -> confirm());
    }

    /**
     * Returns the first matching child, or null when selected is null or nothing matches; null
     * groups and children are skipped.
     */
    private static NameCodeForm picked(List<NameCodeForm> selected, String groupCode, String code) {
        if (selected != null) {
            for (NameCodeForm group : selected) {
                if (group != null && groupCode.equals(group.getCode()) && group.getChildren() != null) {
                    for (NameCodeForm child : group.getChildren()) {
                        if (child != null && code.equals(child.getCode())) {
                            return child;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** A single-choice group keeps only this pick; others toggle it (the "other" row selects by typing). */
    private void choose(NameCodeForm form) {
        // Rows of the same group are found through getPcode. Clearing an "other" row here also
        // empties its text, so stale text cannot come back. Tapping the already selected row of a
        // single-choice group leaves it selected, so a pick there is changed only by choosing
        // another row.
        if (form.isSingle()) {
            for (NameCodeForm row : rows) {
                if (row != form && form.getPcode().equals(row.getPcode()) && row.isSelected()) {
                    row.setSelected(false);
                    if (ChoiceConstant.LGTAGINPUT.equals(row.getCode())) {
                        row.setName("");
                    }
                }
            }
            form.setSelected(true);
        } else if (!ChoiceConstant.LGTAGINPUT.equals(form.getCode())) {
            form.setSelected(!form.isSelected());
        }
        // The whole list is redrawn, since one pick in a single-choice group can change several
        // rows.
        adapter.notifyDataSetChanged();
    }

    private void confirm() {
        ArrayList<NameCodeForm> result = new ArrayList<>();
        for (NameCodeForm group : groups) {
            NameCodeForm out = new NameCodeForm(group.getName(), group.getCode());
            out.setSingle(group.isSingle());
            List<NameCodeForm> picks = new ArrayList<>();
            for (NameCodeForm row : rows) {
                boolean other = ChoiceConstant.LGTAGINPUT.equals(row.getCode());
                // An "other" row counts only if it is selected and its text is not blank; for
                // example, a selected "other" row whose name is "  " is dropped.
                if (!row.isParent() && group.getCode().equals(row.getPcode()) && row.isSelected()
                        && (!other || !StringUtils.isBlank(row.getName()))) {
                    picks.add(row);
                }
            }
            // Every group is emitted even when it has no picks, so the receiver gets an empty
            // children list rather than a missing group.
            out.setChildren(picks);
            result.add(out);
        }
        EventBus.getDefault().post(new WelfareEvent(result));
        finish();
    }
}

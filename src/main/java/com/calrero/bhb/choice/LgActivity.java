/*
 * Shows every offered row as a checkable item in a list and returns the checked rows, with no
 * limit on their count. onCreate copies the offered rows and keeps one free-text row whose code is
 * LGTAGINPUT. If none was offered, that row is added at the end. onCreate then restores the
 * earlier picks and hands the rows to LgDataAdapter. A tap toggles an ordinary row. The free-text
 * row is never toggled: confirm includes it whenever its name, the typed text, is not blank. Then
 * confirm posts an LgEvent and closes the screen.
 */
package com.calrero.bhb.choice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.event.LgEvent;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.swift.event.EventBus;
import com.calrero.swift.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Languages (or the H form's salary structure): any number of rows, and an "other" row ("99")
 * whose typed text is its name.
 */
public class LgActivity extends BaseActivity {

    /**
     * The same list object is given to the adapter, so the flags changed here are the ones it
     * draws.
     */
    private final List<NameCodeForm> rows = new ArrayList<>();
    private LgDataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_list);
        String title = getIntent().getStringExtra(ChoiceConstant.TITLE_DATA);
        // A title passed in the intent replaces the default title.
        setTitleBar(TextUtils.isEmpty(title) ? getString(R.string.choice_lg) : title);
        List<NameCodeForm> resource = getIntent().getParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA);
        List<NameCodeForm> selected = getIntent().getParcelableArrayListExtra(ChoiceConstant.SELECT_DATA);
        // If several offered rows carry the free-text code, all of them are listed, but only the
        // last one becomes the free-text row that later steps read and fill.
        NameCodeForm other = null;
        if (resource != null) {
            for (NameCodeForm form : resource) {
                NameCodeForm row = new NameCodeForm(form.getName(), form.getCode());
                if (ChoiceConstant.LGTAGINPUT.equals(row.getCode())) {
                    // The free-text row's text comes only from the earlier pick, not from the offer.
                    row.setName("");
                    other = row;
                }
                rows.add(row);
            }
        }
        // Makes sure a free-text row exists even when the offer has none, so the code that follows
        // can use other without a null check.
        if (other == null) {
            other = new NameCodeForm("", ChoiceConstant.LGTAGINPUT);
            rows.add(other);
        }
        if (selected != null) {
            for (NameCodeForm pick : selected) {
                if (pick == null) {
                    continue;
                }
                // The earlier free text is restored into the free-text row, which counts as
                // selected only when that text is not blank.
                if (ChoiceConstant.LGTAGINPUT.equals(pick.getCode())) {
                    other.setName(pick.getName());
                    other.setSelected(!StringUtils.isBlank(pick.getName()));
                } else if (rows.contains(pick)) {
                    rows.get(rows.indexOf(pick)).setSelected(true);
                }
            }
        }
        // The intent's maximum input length goes to the adapter, or 0 when none is given.
        adapter = new LgDataAdapter(this, getIntent().getIntExtra(ChoiceConstant.MAX_INPUT_LEN, 0));
        adapter.setCheckedCallback(new CheckCallback<NameCodeForm>() {
            @Override
            public void onClick(NameCodeForm form) {
                // Taps on the free-text row are ignored here, because its state comes from its
                // text. notifyDataSetChanged redraws the whole list after each toggle.
                if (form != null && !ChoiceConstant.LGTAGINPUT.equals(form.getCode())) {
                    form.setSelected(!form.isSelected());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapter.setData(rows);
        RecyclerView list = (RecyclerView) findViewById(R.id.choice_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.choice_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        ArrayList<NameCodeForm> picks = new ArrayList<>();
        for (NameCodeForm row : rows) {
            boolean other = ChoiceConstant.LGTAGINPUT.equals(row.getCode());
            // The free-text row is judged by its text and not by its flag. For example, a
            // free-text row whose name is "  " is left out even if its flag is set, while an
            // ordinary row is kept only when its flag is set.
            if (other ? !StringUtils.isBlank(row.getName()) : row.isSelected()) {
                picks.add(row);
            }
        }
        EventBus.getDefault().post(new LgEvent(picks));
        finish();
    }
}

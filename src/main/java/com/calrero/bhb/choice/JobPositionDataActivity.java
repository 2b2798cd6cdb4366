/*
 * Gathers the children of every category in the intent into one list, sorts it with
 * PinyinComparator, and inserts a header row wherever the letter changes; RowAdapter draws the
 * result. Selection is kept in a separate list seeded from SELECT_DATA. In single mode a tap
 * replaces the selection and posts it at once, and the confirm button is hidden. Otherwise taps
 * toggle rows up to the maximum and confirm posts. Either way a copy of the selection is sent as a
 * JobEvent and the screen closes.
 */
package com.calrero.bhb.choice;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.event.JobEvent;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.util.LPAlert;
import com.calrero.swift.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The job functions, sorted by their pinyin letter under letter headers; one is picked at once in
 * single mode (flag_type 4097 or a maximum of 1), else up to flag_maxselect are checked.
 */
public class JobPositionDataActivity extends BaseActivity {

    /**
     * Display rows: letter headers flagged as parent, and the job forms themselves.
     */
    private final List<NameCodeForm> rows = new ArrayList<>();
    /**
     * Membership is tested with contains and remove, so passed-in picks mark rows only when
     * NameCodeForm.equals matches them to the row forms.
     */
    private final ArrayList<NameCodeForm> selected = new ArrayList<>();
    private boolean single;
    private int maxCount;
    private RecyclerView.Adapter<RowHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_list);
        setTitleBar(getString(R.string.job_position_title));
        maxCount = getIntent().getIntExtra(ChoiceConstant.FLAG_MAXSELECT, 1);
        // Single mode applies if the type is TYPE_SINGLE or the maximum is 1 or less; for example,
        // TYPE_MULTIPLE with maxCount 1 still picks at once.
        single = getIntent().getIntExtra(ChoiceConstant.FLAG_TYPE, ChoiceConstant.TYPE_MULTIPLE) == ChoiceConstant.TYPE_SINGLE || maxCount <= 1;
        List<NameCodeForm> resource = getIntent().getParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA);
        List<NameCodeForm> picks = getIntent().getParcelableArrayListExtra(ChoiceConstant.SELECT_DATA);
        if (picks != null) {
            for (NameCodeForm pick : picks) {
                if (pick != null) {
                    selected.add(pick);
                }
            }
        }
        List<NameCodeForm> titles = new ArrayList<>();
        if (resource != null) {
            for (NameCodeForm category : resource) {
                if (category.getChildren() != null) {
                    titles.addAll(category.getChildren());
                }
            }
        }
        // After sorting, the header pass below compares each title only with the letter of the
        // previous header.
        Collections.sort(titles, new PinyinComparator());
        String letter = null;
        for (NameCodeForm title : titles) {
            // A title with a null letter gets no header and falls under whatever header came
            // before it; letters A, A, B give headers A and B.
            if (title.getLetter() != null && !title.getLetter().equals(letter)) {
                letter = title.getLetter();
                // Headers carry an empty code and get no click listener in the adapter.
                NameCodeForm header = new NameCodeForm(letter, "");
                header.setParent(true);
                rows.add(header);
            }
            rows.add(title);
        }
        adapter = new RowAdapter();
        RecyclerView list = (RecyclerView) findViewById(R.id.choice_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        View confirm = findViewById(R.id.choice_confirm);
        confirm.setVisibility(single ? View.GONE : View.VISIBLE);
        confirm.setOnClickListener(v -> post());
    }

    private void pick(NameCodeForm form) {
        if (single) {
            selected.clear();
            selected.add(form);
            post();
            return;
        }
        // A second tap removes the form. At the limit a new form is refused with a toast, and
        // nothing is redrawn.
        if (selected.contains(form)) {
            selected.remove(form);
        } else if (selected.size() >= maxCount) {
            LPAlert.showToast(getString(R.string.choose_max, maxCount));
            return;
        } else {
            selected.add(form);
        }
        // The whole list is redrawn so every row's check icon matches the selection.
        adapter.notifyDataSetChanged();
    }

    private void post() {
        EventBus.getDefault().post(new JobEvent(new ArrayList<>(selected)));
        finish();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon;

        RowHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(getLayoutInflater().inflate(R.layout.item_choice_row, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            NameCodeForm form = rows.get(position);
            holder.name.setText(form.getName());
            if (form.isParent()) {
                // Both branches set the background, text colour, icon and listener, because a
                // recycled holder may have shown the other kind of row.
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.color_ebebeb));
                holder.name.setTextColor(getResources().getColor(R.color.text_999));
                holder.icon.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            } else {
                holder.itemView.setBackgroundColor(Color.WHITE);
                holder.name.setTextColor(getResources().getColor(R.color.text_333));
                // The check icon follows equals-based membership in selected.
                holder.icon.setVisibility(selected.contains(form) ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(v -> pick(form));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}

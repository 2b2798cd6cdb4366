/*
 * Three ListViews show, from left to right, the top-level regions (China's provinces, then foreign
 * continents), the children of selectL and the children of selectM. Clicking a left or middle item
 * changes that column's selection and refills the columns to its right. Clicking a right item
 * toggles it in checkData, whose size is capped at maxCount. Every form is first resolved by its
 * code through getFormByCodeInTotal, so names, checks and the paths behind the left column's tip
 * marks come from the dictionary's forms where it has them. Confirm posts a copy of checkData as a
 * DqEvent and closes the screen.
 */
package com.calrero.bhb.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.event.DqEvent;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.util.CommonDataManager;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utils;
import com.calrero.swift.adapter.BaseAdapterHelper;
import com.calrero.swift.adapter.QuickAdapter;
import com.calrero.swift.event.EventBus;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The work-location chooser: provinces, their cities and the cities' districts side by side (then
 * foreign continents, countries and cities); up to
 * max_selected_count districts are checked, and confirming posts them, with their paths, as a
 * DqEvent.
 */
public class ThreeLevelSelectorActivity extends BaseActivity {

    /**
     * Intent key for the caller's already-checked forms; only their codes are used.
     */
    public static final String SELECTED_DATA = "selected_data";
    public static final String MAX_SELECTED_COUNT = "max_selected_count";
    /**
     * Used when the max extra is absent, zero or negative.
     */
    private static final int DEFAULT_MAX = 30;

    /**
     * The current item of each column; selectL and selectM decide what the middle and right
     * columns list and which entry is highlighted.
     */
    NameCodeForm selectL;
    NameCodeForm selectM;
    NameCodeForm selectR;
    QuickAdapter<NameCodeForm> lAdapter;
    QuickAdapter<NameCodeForm> mAdapter;
    QuickAdapter<NameCodeForm> rAdapter;
    List<NameCodeForm> lData = new ArrayList<>();
    /**
     * The checked districts in the order they were checked, each stored as its resolved form.
     */
    List<NameCodeForm> checkData = new ArrayList<>();
    private int maxCount;
    private TextView selectedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_level_selector);
        setTitleBar(getString(R.string.region_title));
        maxCount = getIntent().getIntExtra(MAX_SELECTED_COUNT, DEFAULT_MAX);
        if (maxCount <= 0) {
            maxCount = DEFAULT_MAX;
        }
        List<NameCodeForm> selected = getIntent().getParcelableArrayListExtra(SELECTED_DATA);
        if (selected != null) {
            for (NameCodeForm form : selected) {
                if (form != null) {
                    // Each preselected form is replaced by its resolved form, so the path used for
                    // the tip marks comes from the dictionary when the code is found.
                    checkData.add(getFormByCodeInTotal(form.getCode()));
                }
            }
        }
        List<NameCodeForm> provinces = CommonDataManager.getInstance().getDqChinaList();
        if (provinces != null) {
            lData.addAll(provinces);
        }
        // Foreign regions follow China's provinces: continents, their countries, the countries' cities.
        lData.addAll(CommonDataManager.getInstance().getDqForeignList());
        if (!lData.isEmpty()) {
            selectL = lData.get(0);
            List<NameCodeForm> cities = selectL.getChildren();
            // The initial selection is the first top-level region and its first child; the right
            // column starts with that child's children.
            selectM = cities == null || cities.isEmpty() ? null : cities.get(0);
        }
        lAdapter = new LeftColumnAdapter(this, R.layout.item_three_level_left, lData);
        mAdapter = new MiddleColumnAdapter(this, R.layout.item_three_level,
                selectL == null ? new ArrayList<NameCodeForm>() : selectL.getChildren());
        rAdapter = new RightColumnAdapter(this, R.layout.item_three_level,
                selectM == null ? new ArrayList<NameCodeForm>() : selectM.getChildren());
        ((ListView) findViewById(R.id.list_l)).setAdapter(lAdapter);
        ((ListView) findViewById(R.id.list_m)).setAdapter(mAdapter);
        ((ListView) findViewById(R.id.list_r)).setAdapter(rAdapter);
        selectedText = (TextView) findViewById(R.id.selected_text);
        showCount();
        findViewById(R.id.choice_confirm).setOnClickListener(v -> {
            // A copy is posted, so the receiver holds a list apart from this activity's checkData.
            EventBus.getDefault().post(new DqEvent(new ArrayList<>(checkData)));
            finish();
        });
    }

    /** The dictionary's own form for a code (it carries the path); never null. */
    NameCodeForm getFormByCodeInTotal(String code) {
        NameCodeForm form = Utils.isForeignDq(code) ? CommonDataManager.getInstance().getForeignDqInfoByCode(code)
                : CommonDataManager.getInstance().getChinaDqInfoByCode(code);
        // An unknown code yields a new form with an empty name and the given code.
        return form != null ? form : NameCodeForm.createNameCodeForm("", code);
    }

    /** Whether a checked district lies in that province. */
    boolean isInProvince(String provinceCode) {
        for (NameCodeForm form : checkData) {
            String[] path = form.getPath();
            if (path != null) {
                for (String p : path) {
                    // For province code 12, a path entry "/12/34/" matches while "/123/" does not,
                    // because the closing slash ends the code.
                    if (p.startsWith("/" + provinceCode + "/")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Checks or unchecks a district; past the maximum a new one is refused. */
    void refreshData(NameCodeForm form) {
        NameCodeForm item = getFormByCodeInTotal(form.getCode());
        // contains compares against resolved forms, the same kind that checkData stores.
        if (checkData.contains(item)) {
            checkData.remove(item);
        } else if (checkData.size() >= maxCount) {
            LPAlert.showToast(getString(R.string.choose_max, maxCount));
            return;
        } else {
            checkData.add(item);
        }
        // The right column is redrawn for its highlights, and the left column for its tip marks.
        rAdapter.replaceAll(selectM == null ? new ArrayList<NameCodeForm>() : selectM.getChildren());
        lAdapter.replaceAll(lData);
        showCount();
    }

    private void showCount() {
        selectedText.setText(getString(R.string.selected_count, checkData.size(), maxCount));
    }

    private class LeftColumnAdapter extends QuickAdapter<NameCodeForm> {

        LeftColumnAdapter(Context context, int layoutResId, List<NameCodeForm> data) {
            super(context, layoutResId, data);
        }

        protected void convert(BaseAdapterHelper helper, NameCodeForm form) {
            if (form != null) {
                NameCodeForm item = getFormByCodeInTotal(form.getCode());
                helper.setText(R.id.tv_name, item.getName());
                helper.setVisible(R.id.tip, isInProvince(item.getCode()));
                // Each row is reset to the default color first because rows are reused; only the
                // current item then gets the primary color.
                helper.setTextColor(R.id.tv_name, Color.parseColor("#333333"));
                if (selectL != null) {
                    NameCodeForm f = getFormByCodeInTotal(selectL.getCode());
                    if (item.getCode().equals(f.getCode())) {
                        helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    }
                }
                // The listener keeps the row's own form, not the resolved one, so its children
                // come from the list that was shown.
                helper.setOnClickListener(R.id.tv_name, new LeftItemClickListener(form));
            }
        }
    }

    private class LeftItemClickListener implements View.OnClickListener {
        final NameCodeForm form;

        LeftItemClickListener(NameCodeForm form) {
            this.form = form;
        }

        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (this.form.getChildren() != null) {
                // The old districts are cleared first; they are refilled below only when the new
                // item has children.
                rAdapter.replaceAll(new ArrayList<NameCodeForm>());
                mAdapter.replaceAll(this.form.getChildren());
            }
            selectL = this.form;
            // With null or empty children nothing below the new item is selected.
            selectM = null;
            selectR = null;
            if (!(selectL.getChildren() == null || selectL.getChildren().isEmpty())) {
                selectM = selectL.getChildren().get(0);
                // selectR is only set when the first middle item has children.
                if (!(selectM == null || selectM.getChildren() == null || selectM.getChildren().isEmpty())) {
                    selectR = selectM.getChildren().get(0);
                }
                rAdapter.replaceAll(selectM.getChildren());
            }
            // The left column is redrawn so the highlight moves to the new item.
            lAdapter.replaceAll(lData);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    private class MiddleColumnAdapter extends QuickAdapter<NameCodeForm> {

        MiddleColumnAdapter(Context context, int layoutResId, List<NameCodeForm> data) {
            super(context, layoutResId, data);
        }

        protected void convert(BaseAdapterHelper helper, NameCodeForm form) {
            if (form != null) {
                NameCodeForm item = getFormByCodeInTotal(form.getCode());
                helper.setText(R.id.tv_name, item.getName());
                helper.setTextColor(R.id.tv_name, Color.parseColor("#333333"));
                if (selectM != null) {
                    NameCodeForm f = getFormByCodeInTotal(selectM.getCode());
                    if (item.getCode().equals(f.getCode())) {
                        helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    }
                }
                helper.setOnClickListener(R.id.tv_name, new MiddleItemClickListener(form));
            }
        }
    }

    private class MiddleItemClickListener implements View.OnClickListener {
        final NameCodeForm form;

        MiddleItemClickListener(NameCodeForm form) {
            this.form = form;
        }

        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // A middle item with no children leaves the right column as it was.
            if (this.form.getChildren() != null) {
                rAdapter.replaceAll(this.form.getChildren());
            }
            selectM = this.form;
            if (!(selectM.getChildren() == null || selectM.getChildren().isEmpty())) {
                selectR = selectM.getChildren().get(0);
            }
            // The middle column is redrawn from selectL's children so the highlight moves to this
            // item.
            mAdapter.replaceAll(selectL.getChildren());
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    private class RightColumnAdapter extends QuickAdapter<NameCodeForm> {

        RightColumnAdapter(Context context, int layoutResId, List<NameCodeForm> data) {
            super(context, layoutResId, data);
        }

        protected void convert(BaseAdapterHelper helper, NameCodeForm form) {
            if (form != null) {
                NameCodeForm item = getFormByCodeInTotal(form.getCode());
                helper.setText(R.id.tv_name, item.getName());
                helper.setTextColor(R.id.tv_name, Color.parseColor("#333333"));
                // Checked districts are highlighted, so the column shows what refreshData toggled.
                if (checkData.contains(item)) {
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                }
                helper.setOnClickListener(R.id.tv_name, new RightItemClickListener(form));
            }
        }
    }

    private class RightItemClickListener implements View.OnClickListener {
        final NameCodeForm form;

        RightItemClickListener(NameCodeForm form) {
            this.form = form;
        }

        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            selectR = this.form;
            // refreshData does the toggle, the cap check and the redraw of the columns and the
            // count.
            refreshData(this.form);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}

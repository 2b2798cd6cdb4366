package com.calrero.bhb.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.event.DqEvent;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.util.CommonDataManager;
import com.calrero.bhb.util.LPAlert;
import com.calrero.bhb.util.Utils;
import com.calrero.swift.adapter.QuickAdapter;
import com.calrero.swift.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The work-location chooser: provinces, their cities and the cities' districts side by side (then
 * foreign continents, countries and cities); up to
 * max_selected_count districts are checked, and confirming posts them, with their paths, as a
 * DqEvent.
 */
public class ThreeLevelSelectorActivity extends BaseActivity {

    public static final String SELECTED_DATA = "selected_data";
    public static final String MAX_SELECTED_COUNT = "max_selected_count";
    private static final int DEFAULT_MAX = 30;

    NameCodeForm selectL;
    NameCodeForm selectM;
    NameCodeForm selectR;
    QuickAdapter<NameCodeForm> lAdapter;
    QuickAdapter<NameCodeForm> mAdapter;
    QuickAdapter<NameCodeForm> rAdapter;
    List<NameCodeForm> lData = new ArrayList<>();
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
            selectM = cities == null || cities.isEmpty() ? null : cities.get(0);
        }
        lAdapter = new ThreeLevelSelectorActivity$1(this, this, R.layout.item_three_level_left, lData);
        mAdapter = new ThreeLevelSelectorActivity$2(this, this, R.layout.item_three_level,
                selectL == null ? new ArrayList<NameCodeForm>() : selectL.getChildren());
        rAdapter = new ThreeLevelSelectorActivity$3(this, this, R.layout.item_three_level,
                selectM == null ? new ArrayList<NameCodeForm>() : selectM.getChildren());
        ((ListView) findViewById(R.id.list_l)).setAdapter(lAdapter);
        ((ListView) findViewById(R.id.list_m)).setAdapter(mAdapter);
        ((ListView) findViewById(R.id.list_r)).setAdapter(rAdapter);
        selectedText = (TextView) findViewById(R.id.selected_text);
        showCount();
        findViewById(R.id.choice_confirm).setOnClickListener(v -> {
            EventBus.getDefault().post(new DqEvent(new ArrayList<>(checkData)));
            finish();
        });
    }

    /** The dictionary's own form for a code (it carries the path); never null. */
    NameCodeForm getFormByCodeInTotal(String code) {
        NameCodeForm form = Utils.isForeignDq(code) ? CommonDataManager.getInstance().getForeignDqInfoByCode(code)
                : CommonDataManager.getInstance().getChinaDqInfoByCode(code);
        return form != null ? form : NameCodeForm.createNameCodeForm("", code);
    }

    /** Whether a checked district lies in that province. */
    boolean isInProvince(String provinceCode) {
        for (NameCodeForm form : checkData) {
            String[] path = form.getPath();
            if (path != null) {
                for (String p : path) {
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
        if (checkData.contains(item)) {
            checkData.remove(item);
        } else if (checkData.size() >= maxCount) {
            LPAlert.showToast(getString(R.string.choose_max, maxCount));
            return;
        } else {
            checkData.add(item);
        }
        rAdapter.replaceAll(selectM == null ? new ArrayList<NameCodeForm>() : selectM.getChildren());
        lAdapter.replaceAll(lData);
        showCount();
    }

    private void showCount() {
        selectedText.setText(getString(R.string.selected_count, checkData.size(), maxCount));
    }
}

/*
 * Shows the resumes found for a keyword and type in SearchResultFragment, under a filter bar of
 * four tabs. Each tab opens a drop-down popup. A pick stores that filter's code in one of four
 * fields, relabels the tab and calls search, which hands all four current codes to the fragment,
 * so the filters combine. Every code starts as the empty string, which is also the no-limit
 * entry's code.
 */
package com.calrero.bhb.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.adapter.CommonRecyclerAdapter;
import com.calrero.bhb.event.KeyWordEvent;
import com.calrero.bhb.fragment.search.SearchResultFragment;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.util.CommonDataManager;
import com.calrero.bhb.widget.popupWindow.LeftAdapter;
import com.calrero.bhb.widget.popupWindow.MultiPopupWindow;
import com.calrero.bhb.widget.popupWindow.NormalAdapter;
import com.calrero.bhb.widget.popupWindow.RightAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The resumes a keyword finds, narrowed by region, work years, education and update date.
 */
public class SearchResultActivity extends BaseActivity {

    private static final String EXTRA_KEY_WORD = "key_word";
    private static final String EXTRA_TYPE = "type";

    private SearchResultFragment fragment;
    /**
     * Each filter code starts empty, meaning no restriction, until a popup pick sets it.
     */
    private String dq = "";
    private String workYear = "";
    private String eduLevel = "";
    private String updateDate = "";

    public static void openSearchResult(Context context, String keyWord, String type) {
        context.startActivity(new Intent(context, SearchResultActivity.class).putExtra(EXTRA_KEY_WORD, keyWord).putExtra(EXTRA_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        String keyWord = getIntent().getStringExtra(EXTRA_KEY_WORD);
        setTitleBar(keyWord);
        fragment = SearchResultFragment.getInstance(new KeyWordEvent(keyWord, getIntent().getStringExtra(EXTRA_TYPE)));
        getSupportFragmentManager().beginTransaction().add(R.id.search_result_root, fragment).commit();
        findViewById(R.id.filter_dq).setOnClickListener(v -> showDqFilter((TextView) v));
        findViewById(R.id.filter_work_year).setOnClickListener(v ->
                showFilter((TextView) v, CommonDataManager.getInstance().getSearchWorkYear(), workYear, form -> workYear = form.getCode()));
        findViewById(R.id.filter_edu_level).setOnClickListener(v ->
                showFilter((TextView) v, CommonDataManager.getInstance().getSearchEduLevel(), eduLevel, form -> eduLevel = form.getCode()));
        findViewById(R.id.filter_update).setOnClickListener(v ->
                showFilter((TextView) v, CommonDataManager.getInstance().getSearchUpdate(), updateDate, form -> updateDate = form.getCode()));
    }

    /**
     * Lets the shared showFilter write whichever of the three fields its tab owns.
     */
    private interface Pick {
        void onPick(NameCodeForm form);
    }

    /** "不限" first, then the dictionary's entries; a pick narrows the results. */
    private List<NameCodeForm> withNoLimit(List<NameCodeForm> forms) {
        List<NameCodeForm> list = new ArrayList<>();
        // The no-limit entry has an empty code, which showFilter uses to restore the tab's
        // original label.
        list.add(NameCodeForm.createNameCodeForm(getString(R.string.no_limit), ""));
        if (forms != null) {
            list.addAll(forms);
        }
        return list;
    }

    private void showFilter(TextView tab, List<NameCodeForm> forms, String selected, Pick pick) {
        MultiPopupWindow popup = new MultiPopupWindow(this);
        popup.setStyle(MultiPopupWindow.STYLE_NORMAL);
        popup.setOutsideTouchable(true);
        NormalAdapter adapter = new NormalAdapter(this);
        adapter.setItems(withNoLimit(forms));
        adapter.setConsiderSelected(true);
        // Highlights the current code; for example, reopening the education tab after a pick marks
        // that entry.
        adapter.setSelected(selected);
        adapter.setOnItemClickListener((view, position, layoutPosition, viewType, itemId) -> {
            NameCodeForm form = adapter.getItem(position);
            pick.onPick(form);
            // An empty code shows the hint, which holds the tab's original label. Example: picking
            // an education level sets the tab to that level's name, and picking no-limit
            // afterwards puts the original label back.
            tab.setText(form.getCode().isEmpty() ? tab.getHint() : form.getName());
            popup.dismissImmediately();
            search();
        });
        // The original label is saved as the hint only on the first open, before any pick changes
        // the tab's text.
        if (tab.getHint() == null) {
            tab.setHint(tab.getText());
        }
        popup.setLeftAdapter(adapter, new LinearLayoutManager(this));
        popup.showAsDropDown(findViewById(R.id.filter_bar));
    }

    private void showDqFilter(TextView tab) {
        MultiPopupWindow popup = new MultiPopupWindow(this);
        popup.setStyle(MultiPopupWindow.STYLE_TWO_COLS);
        popup.setOutsideTouchable(true);
        LeftAdapter left = new LeftAdapter(this);
        RightAdapter right = new RightAdapter(this);
        List<NameCodeForm> provinces = CommonDataManager.getInstance().getSearchDq();
        // A missing region dictionary gives an empty province column.
        left.setItems(provinces == null ? new ArrayList<NameCodeForm>() : provinces);
        left.setConsiderSelected(true);
        right.setConsiderSelected(true);
        right.setHasLocation(true);
        if (tab.getHint() == null) {
            tab.setHint(tab.getText());
        }
        // One listener, attached to the right column after each province pick. Choosing a city
        // stores its code in dq, shows its name on the tab and searches.
        CommonRecyclerAdapter.OnItemClickListener pickRight = (view, position, layoutPosition, viewType, itemId) -> {
            NameCodeForm form = right.getItem(position);
            dq = form.getCode();
            tab.setText(form.getName());
            popup.dismissImmediately();
            search();
        };
        left.setOnItemClickListener((view, position, layoutPosition, viewType, itemId) -> {
            NameCodeForm province = left.getItem(position);
            // Highlights the chosen province and refills the right column with its children, or
            // with an empty list when it has none.
            left.setSelected(province.getCode());
            right.setLocationForm(province);
            right.setItems(province.getChildren() == null ? new ArrayList<NameCodeForm>() : province.getChildren());
            right.setOnItemClickListener(pickRight);
        });
        popup.setLeftAdapter(left, new LinearLayoutManager(this));
        popup.setRightAdapter(right, new LinearLayoutManager(this));
        popup.showAsDropDown(findViewById(R.id.filter_bar));
    }

    private void search() {
        // Sends all four current codes on every pick, so earlier choices stay in force.
        fragment.updateSearchConditional(dq, workYear, eduLevel, updateDate);
    }
}

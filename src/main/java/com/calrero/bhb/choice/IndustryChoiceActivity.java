/*
 * Acts as the view for IndustryChoicePresenter. onCreate hands the presenter the intent's
 * industries and prior picks. The presenter reaches the list through getRecyclerView, reads the
 * limit from getMaxCount, and calls back updateChoiceData or showEmpty. The strip of chosen tags
 * is rebuilt from presenter.getSelected on every update, and tapping a tag asks the presenter to
 * drop it. Confirm posts a copy of the selection as an IndustryEvent and closes the screen.
 */
package com.calrero.bhb.choice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.R;
import com.calrero.bhb.event.IndustryEvent;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.util.Utiles;
import com.calrero.swift.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Industries by group, up to flag_maxselect of them ("000" stands alone); the picks show on top
 * and a tap there drops one.
 */
public class IndustryChoiceActivity extends BaseActivity implements IIndustryChoiceView {

    private RecyclerView recyclerView;
    private ViewGroup selectedView;
    private IndustryChoicePresenter presenter;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_list);
        setTitleBar(getString(R.string.industry_title));
        // Without the extra, only one industry may be chosen.
        maxCount = getIntent().getIntExtra(ChoiceConstant.FLAG_MAXSELECT, 1);
        recyclerView = (RecyclerView) findViewById(R.id.choice_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectedView = (ViewGroup) findViewById(R.id.choice_selected);
        List<NameCodeForm> resource = getIntent().getParcelableArrayListExtra(ChoiceConstant.RESOURCE_DATA);
        List<NameCodeForm> selected = getIntent().getParcelableArrayListExtra(ChoiceConstant.SELECT_DATA);
        presenter = new IndustryChoicePresenter(this);
        // A missing selection becomes an empty list, so the presenter never receives null here.
        presenter.init(resource, selected == null ? new ArrayList<NameCodeForm>() : selected);
        // Called once here so previously chosen industries appear in the strip before any tap.
        updateChoiceData();
        findViewById(R.id.choice_confirm).setOnClickListener(v -> {
            // A copy is posted, so the event does not share the presenter's own list.
            EventBus.getDefault().post(new IndustryEvent(new ArrayList<>(presenter.getSelected())));
            finish();
        });
    }

    @Override
    public void updateChoiceData() {
        // The strip is cleared and rebuilt rather than patched, so it follows the presenter's list
        // after each update.
        selectedView.removeAllViews();
        for (NameCodeForm form : presenter.getSelected()) {
            // The flag is set on the presenter's own form objects, not on copies.
            form.setSelected(true);
            selectedView.addView(Utiles.createRoundTextView(this, form, v -> presenter.unSelected((NameCodeForm) v.getTag()),
                    true, NameCodeType.IndustryType));
        }
        // The strip is hidden while nothing is selected.
        selectedView.setVisibility(presenter.getSelected().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        findViewById(R.id.choice_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}

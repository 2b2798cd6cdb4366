/*
 * Keeps the list of chosen industries and applies the selection rules when the adapter reports a
 * click. It then pushes the list back to the adapter and asks the view to refresh. init must run
 * first: it creates the adapter, attaches it to the view's RecyclerView, and takes the caller's
 * selected list as its own, so later changes land in that same list. The view's getMaxCount sets
 * the mode: 1 means single choice, and any other value means multiple choice capped at that count.
 */
package com.calrero.bhb.choice;

import android.content.Context;

import com.calrero.bhb.R;
import com.calrero.bhb.inter.presenter.ICommonPresenter;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.util.LPAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * Industry choice presenter.
 */

public class IndustryChoicePresenter extends ICommonPresenter {
    private final IIndustryChoiceView mView;
    private Context mContext;
    private IndustryDataAdapter mAdapter;

    private List<NameCodeForm> mData;
    private List<NameCodeForm> selectedData;

    private CheckCallback<NameCodeForm> mCheckCallback = new CheckCallback<NameCodeForm>() {
        @Override
        public void onClick(NameCodeForm child) {
            if(child != null) {
                // Single choice replaces whatever was chosen, so no count check is needed.
                if(isSingleChoice()) {
                    selectedData.clear();
                    selectedData.add(child);
                } else {
                    if(selectedData.contains(child)) {
                        selectedData.remove(child);
                    } else {
                        // Code "000" is exclusive: choosing it drops every other selection, and
                        // choosing anything else first drops a selected "000".
                        if("000".equals(child.getCode())) {
                            selectedData.clear();
                            selectedData.add(child);
                        } else {
                            // The probe has only its code set, so contains and remove match it
                            // only as far as NameCodeForm equality compares codes.
                            NameCodeForm generalForm = new NameCodeForm();
                            generalForm.setCode("000");
                            if(selectedData.contains(generalForm)) {
                                selectedData.remove(generalForm);
                            }
                            // This check runs after "000" is removed, so that removal frees a
                            // slot. With a max of 3 and 3 chosen, the click shows the tip and
                            // returns before updateData, leaving the list and the screen
                            // unchanged.
                            if(checkCount()) {
                                selectedData.add(child);
                            } else {
                                String tip = mContext.getResources().getString(R.string.tip_choice_max_industry, mView.getMaxCount());
                                LPAlert.showToast(tip);
                                return;
                            }
                        }

                    }
                }
                updateData();
            }
        }
    };

    public IndustryChoicePresenter(IIndustryChoiceView view) {
        mView = view;
        mContext = getActivity(mView);
        selectedData = new ArrayList<>();
    }

    /**
     * Until this runs mAdapter is null, so updateData and the click callback depend on it.
     */
    public void init(List<NameCodeForm> redata, List<NameCodeForm> data) {
        mAdapter = new IndustryDataAdapter(mContext);
        mAdapter.setCheckedCallback(mCheckCallback);
        mView.getRecyclerView().setAdapter(mAdapter);

        mData = redata;
        selectedData = data;
        if(redata == null || redata.size() == 0) {
            mView.showEmpty();
        } else {
            mAdapter.setData(mData, selectedData);
        }
    }

    private boolean isSingleChoice() {
        return mView.getMaxCount() == 1;
    }

    private boolean checkCount() {
        return selectedData.size() < mView.getMaxCount();
    }

    /**
     * Returns the live list, not a copy; callers that change it must call updateData to refresh
     * the adapter.
     */
    public List<NameCodeForm> getSelected() {
        return selectedData;
    }

    public void updateData() {
        mAdapter.update(selectedData);
        mView.updateChoiceData();
    }

    public void unSelected(NameCodeForm form) {
        selectedData.remove(form);
        updateData();
    }
}

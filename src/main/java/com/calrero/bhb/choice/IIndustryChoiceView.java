package com.calrero.bhb.choice;

import android.support.v7.widget.RecyclerView;

import com.calrero.bhb.inter.view.IBHBaseView;

/**
 * Abstract IndustryChoice View
 */
public interface IIndustryChoiceView extends IBHBaseView {

    /**
     * Update the choice data
     */
    void updateChoiceData();

    /**
     * Show empty data view
     */
    void showEmpty();

    /**
     * Highest number of picks; 1 means single choice.
     */
    int getMaxCount();

    RecyclerView getRecyclerView();

}

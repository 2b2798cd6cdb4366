/*
 * Lists industry categories; each row shows the category name above a flow of round text views,
 * one per child form. Selection lives in the adapter's own copy of the chosen list. Every bind
 * recomputes each child's selected flag from that copy, so callers change selection by passing a
 * new list to update or setData rather than by setting flags. A click on a child view reaches
 * onClick, which hands the view's tag to the CheckCallback.
 */
package com.calrero.bhb.choice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrero.bhb.R;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.util.Utiles;
import com.calrero.bhb.widget.FlowLayout2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Industry Data Adapter
 */

public class IndustryDataAdapter extends RecyclerView.Adapter<IndustryDataAdapter.IndustryHolder> implements View.OnClickListener {

    private Context mContext;
    private List<NameCodeForm> mData;
    private CheckCallback mCheckCallback;

    /**
     * Private copy of the chosen forms; filled only by setData and update.
     */
    private List<NameCodeForm> selectedData;

    public IndustryDataAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        selectedData = new ArrayList<>();
    }

    @Override
    public IndustryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_industry_layout, parent, false);
        return new IndustryHolder(view);
    }

    @Override
    public void onBindViewHolder(IndustryHolder holder, int position) {
        if(position < mData.size()) {
            NameCodeForm industry = mData.get(position);
            holder.tv_industry_name.setText(industry.getName(NameCodeType.IndustryType));

            // Child views are rebuilt on every bind; without this removal a recycled row would
            // keep the previous category's children.
            holder.fl_industry_container.removeAllViews();
            List<NameCodeForm> children = industry.getChildren();
            if(children != null && children.size() > 0) {
                for(NameCodeForm child : children) {
                    // Uses contains, so a child counts as chosen when it equals an entry of the
                    // copied list under NameCodeForm equality.
                    child.setSelected(selectedData.contains(child));
                    // This adapter is passed as the click listener, so taps on a child land in
                    // onClick below.
                    TextView tv = Utiles.createRoundTextView(mContext, child, this, false, NameCodeType.IndustryType);
                    holder.fl_industry_container.addView(tv);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(mCheckCallback != null)
            mCheckCallback.onClick(view.getTag());
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * A null argument keeps the current list for that part. Both lists are copied, so later
     * changes to the caller's lists show only after another update call.
     */
    public void setData(List<NameCodeForm> data, List<NameCodeForm> selectedData) {
        if(selectedData != null) {
            this.selectedData.clear();
            this.selectedData.addAll(selectedData);
        }
        if(data != null) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces only the selection copy and redraws every row, since any row's children may change
     * state.
     */
    public void update(List<NameCodeForm> selectedData) {
        if(selectedData != null) {
            this.selectedData.clear();
            this.selectedData.addAll(selectedData);
        }

        notifyDataSetChanged();
    }

    /**
     * Empties the categories only; the copied selection stays for the next setData.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setCheckedCallback(CheckCallback callback) {
        mCheckCallback = callback;
    }

    static class IndustryHolder extends RecyclerView.ViewHolder {
        public TextView tv_industry_name;
        public FlowLayout2 fl_industry_container;
        public IndustryHolder(View itemView) {
            super(itemView);
            tv_industry_name = (TextView)itemView.findViewById(R.id.tv_industry_name);
            fl_industry_container = (FlowLayout2)itemView.findViewById(R.id.fl_industry_container);
        }
    }
}

package com.calrero.bhb.choice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.bhb.R;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.swift.util.ListUtils;
import com.calrero.swift.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat list of options with an optional free-text "other" row whose length limit is set by
 * maxInputLen.
 */
public class LgDataAdapter extends RecyclerView.Adapter<LgDataAdapter.IndustryHolder> implements View.OnClickListener {

    private List<NameCodeForm> mData;
    private CheckCallback mCheckCallback;
    private int maxInputLen;
    private Context mContext;
    public LgDataAdapter(Context context,int maxInputLen) {
        mContext = context;
        mData = new ArrayList<>();
        this.maxInputLen = maxInputLen;
    }

    @Override
    public IndustryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lg_layout, parent, false);
        IndustryHolder vh = new IndustryHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(IndustryHolder holder, int position) {
        if(position < mData.size()) {
            NameCodeForm industry = mData.get(position);
            holder.setForm(industry);
            if (industry != null) {
                if (ChoiceConstant.LGTAGINPUT.equals(industry.getCode())) {
                    holder.edit.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                    holder.name.setText(mContext.getString(R.string.other));
                    holder.edit.setText(industry.getName() == null ? "" : industry.getName());
                    holder.edit.setSelection(industry.getName() == null ? 0 : industry.getName().length());
                    // A limit of 0 or less adds no filter, so a recycled edit box keeps the
                    // filters it had before.
                    if(maxInputLen > 0){
                        holder.edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxInputLen) });
                    }

                    // A non-blank "other" name counts as selected each time it is bound.
                    if (!StringUtils.isBlank(industry.getName())) {
                        industry.setSelected(true);
                    }
                } else {
                    if (industry.isSelected()) {
                        holder.icon.setVisibility(View.VISIBLE);
                    } else {
                        holder.icon.setVisibility(View.GONE);
                    }
                    holder.edit.setVisibility(View.GONE);
                    holder.name.setText(industry.getName());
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
     * Empty or null input is ignored; call clear() to empty the list.
     */
    public void setData(List<NameCodeForm> data) {
        if (!ListUtils.isEmpty(data)) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setCheckedCallback(CheckCallback callback) {
        mCheckCallback = callback;
    }

    /**
     * Reads only the children of each entry, so for a flat list with no children it returns empty.
     */
    public List<NameCodeForm> getSelected() {
        List<NameCodeForm> data = new ArrayList<>();
        for(NameCodeForm generalData : mData) {
            List<NameCodeForm> childrenData = generalData.getChildren();
            if(childrenData != null) {
                for(NameCodeForm t : childrenData) {
                    if(t.isSelected())
                        data.add(t);
                }
            }
        }
        return data;
    }

    class IndustryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public ImageView icon;
        public EditText edit;
        public NameCodeForm form;
        public void setForm(NameCodeForm form){this.form =  form;}
        public IndustryHolder(View itemView) {
            super(itemView);
            // Unlike FuliDataAdapter, tapping the "other" row here also calls the callback.
            itemView.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.name);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            edit = (EditText) itemView.findViewById(R.id.edit);

            edit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                // Typing selects the row and blank text unselects it; the callback is not called
                // here.
                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString();
                    if (!StringUtils.isBlank(str)) {
                            form.setName(str);
                        form.setSelected(true);
                    } else {
                        form.setName("");
                        form.setSelected(false);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            if(mCheckCallback != null)
                mCheckCallback.onClick(form);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}

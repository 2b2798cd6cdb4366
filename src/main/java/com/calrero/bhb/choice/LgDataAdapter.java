/*
 * Shows a flat list of option rows with a check icon, plus a free-input row whose code equals
 * ChoiceConstant.LGTAGINPUT and whose text becomes the form's name. Non-blank text in that row
 * selects its form and blank text deselects it, both without calling the callback. A click on any
 * row, including the input row, passes that row's form to the CheckCallback, whose owner must
 * change selection and rebind. A positive maxInputLen caps the free text.
 */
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

public class LgDataAdapter extends RecyclerView.Adapter<LgDataAdapter.LgHolder> implements View.OnClickListener {

    private List<NameCodeForm> mData;
    private CheckCallback mCheckCallback;
    /**
     * Zero or negative means this adapter sets no length filter.
     */
    private int maxInputLen;
    private Context mContext;
    public LgDataAdapter(Context context,int maxInputLen) {
        mContext = context;
        mData = new ArrayList<>();
        this.maxInputLen = maxInputLen;
    }

    @Override
    public LgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lg_layout, parent, false);
        return new LgHolder(view);
    }

    @Override
    public void onBindViewHolder(LgHolder holder, int position) {
        if(position < mData.size()) {
            NameCodeForm form = mData.get(position);
            // Attached before setText, which fires the watcher that writes into holder.form;
            // otherwise a recycled holder would rename the previous row's form.
            holder.setForm(form);
            if (form != null) {
                if (ChoiceConstant.LGTAGINPUT.equals(form.getCode())) {
                    holder.edit.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                    holder.name.setText(mContext.getString(R.string.other));
                    // Writing the stored name back into the field also runs the watcher, which
                    // marks the form selected when the name is non-blank.
                    holder.edit.setText(form.getName() == null ? "" : form.getName());
                    holder.edit.setSelection(form.getName() == null ? 0 : form.getName().length());
                    if(maxInputLen > 0){
                        holder.edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxInputLen) });
                    }

                    // Keeps the input row selected whenever it holds a non-blank name, matching
                    // what the watcher does while typing.
                    if (!StringUtils.isBlank(form.getName())) {
                        form.setSelected(true);
                    }
                } else {
                    // The icon only mirrors the form's flag; clicks never change the flag in this
                    // adapter.
                    if (form.isSelected()) {
                        holder.icon.setVisibility(View.VISIBLE);
                    } else {
                        holder.icon.setVisibility(View.GONE);
                    }
                    holder.edit.setVisibility(View.GONE);
                    holder.name.setText(form.getName());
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
        // Forwards the clicked view's tag as is; the row holders themselves pass their form
        // instead.
        if(mCheckCallback != null)
            mCheckCallback.onClick(view.getTag());
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setData(List<NameCodeForm> data) {
        // A null or empty list is ignored and the old rows remain; use clear() to empty the list.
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
     * Reads only each row's children, so rows [A(children x selected, y unselected), B(no
     * children)] yield [x]; selected top-level rows are never included.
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

    class LgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public ImageView icon;
        public EditText edit;
        public NameCodeForm form;
        public void setForm(NameCodeForm form){this.form =  form;}
        public LgHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.name);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            edit = (EditText) itemView.findViewById(R.id.edit);

            // Added once per holder; it reads holder.form at call time, so it always acts on the
            // form bound last.
            edit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString();
                    // Blank means empty or whitespace as judged by StringUtils.isBlank; it clears
                    // the name and the flag together.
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
            // Unlike FuliDataAdapter, this does not skip the input row, so the callback also
            // receives that row's form.
            if(mCheckCallback != null)
                mCheckCallback.onClick(form);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}

/*
 * Shows a RecyclerView list in which a form whose isParent() is true renders as a group title and
 * any other form renders as a selectable option row. A row whose code equals
 * ChoiceConstant.LGTAGINPUT shows an editable field instead, and its text becomes the form's name.
 * The text watcher sets that row's selected flag and, in single mode, tells the callback. Other
 * rows only forward clicks to the CheckCallback, whose owner must change the flag and rebind
 * before the check icon changes. getSelected gathers selected forms from each item's children
 * list.
 */
package com.calrero.bhb.choice;

import android.content.Context;
import android.os.Handler;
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

public class FuliDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Flat row list with titles and options interleaved in display order; setData replaces it as a
     * whole.
     */
    private List<NameCodeForm> mData;
    private CheckCallback mCheckCallback;

    Handler handler = new Handler();

    private Context mContext;

    public FuliDataAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two handled, so getItemViewType must return
        // only TYPE_TITLE or TYPE_ITEM.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case TYPE_TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuli_title_layout, parent, false);
                viewHolder = new FuliTitleHolder(view);
                break;
            case TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuli_layout, parent, false);
                viewHolder = new FuliHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        // A position past the end of the list leaves the holder's old content in place.
        if (position < mData.size()) {
            switch (mholder.getItemViewType()) {
                case TYPE_TITLE:
                    {
                        NameCodeForm data = mData.get(position);
                        // 大类
                        if (mholder instanceof FuliTitleHolder) {
                            FuliTitleHolder holder = (FuliTitleHolder) mholder;
                            if (data != null) {
                                holder.name.setText(data.getName());
                            }
                        }
                        break;
                    }
                case TYPE_ITEM:
                    {
                        NameCodeForm form = mData.get(position);
                        if (mholder instanceof FuliHolder) {
                            FuliHolder holder = (FuliHolder) mholder;
                            // The form must be attached before setText below, because setText
                            // fires the holder's text watcher, which writes into holder.form; a
                            // recycled holder would otherwise change the previous row's form.
                            holder.setForm(form);
                            if (form != null) {
                                if (ChoiceConstant.LGTAGINPUT.equals(form.getCode())) {
                                    holder.edit.setVisibility(View.VISIBLE);
                                    holder.icon.setVisibility(View.GONE);
                                    holder.name.setText(mContext.getString(R.string.other));
                                    // The input limit depends on the parent code, e.g. "-4" allows
                                    // 32 characters. Set before the text, so a recycled view's
                                    // limit doesn't cut this row's name.
                                    setFilter(holder.edit, form.getPcode());
                                    // An unselected row in single mode gets no text, so binding
                                    // doesn't select it through the text watcher.
                                    holder.edit.setText(form.getName() == null
                                            || form.isSingle() && !form.isSelected() ? "" : form.getName());
                                    holder.edit.setSelection(form.getName() == null ? 0
                                            : form.getName().length());

                                    // Through the text watcher, empty text clears the form's
                                    // stored name and selected flag, so an unselected single-mode
                                    // row loses any earlier typed text each time it is bound.
                                    if (form.isSingle()) {
                                        if (!form.isSelected()) {
                                            holder.edit.setText("");
                                        }
                                    } else {
                                        // In multiple mode a non-blank typed name counts as a
                                        // selection, so the row stays selected after rebinding
                                        // without any click.
                                        if (!StringUtils.isBlank(form.getName())) {
                                            form.setSelected(true);
                                        }
                                    }

                                } else {
                                    // Option rows show the check icon only while the form is
                                    // selected; the adapter does not flip the flag on a click, the
                                    // callback owner does.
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
                        break;
                    }
            }
        }
    }

    /**
     * Picks the input length from the parent code: "-1" gives 12, "-2" and "-3" give 16, "-4"
     * gives 32. Any other code, including null, leaves the field's current filters untouched, so a
     * recycled field keeps the last limit set on it.
     */
    private void setFilter(EditText editText, String pCode) {
        if ("-1".equals(pCode)) {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
        } else if ("-2".equals(pCode)) {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        } else if ("-3".equals(pCode)) {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        } else if ("-4".equals(pCode)) {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (mCheckCallback != null)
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
     * children)] yield [x]; a selected top-level row is never returned itself.
     */
    public List<NameCodeForm> getSelected() {
        List<NameCodeForm> data = new ArrayList<>();
        for (NameCodeForm generalData : mData) {
            List<NameCodeForm> childrenData = generalData.getChildren();
            if (childrenData != null) {
                for (NameCodeForm t : childrenData) {
                    if (t.isSelected())
                        data.add(t);
                }
            }
        }
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the form at this position, so that entry must be non-null; parents become titles
        // and every other form becomes an option row.
        int itemViewType = TYPE_ITEM;
        if (mData.get(position).isParent()) {
            itemViewType = TYPE_TITLE;
        }
        return itemViewType;
    }

    class FuliTitleHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public NameCodeForm form;

        public void setForm(NameCodeForm form) {
            this.form = form;
        }

        public FuliTitleHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    class FuliHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public ImageView icon;
        public EditText edit;
        public NameCodeForm form;

        public void setForm(NameCodeForm form) {
            this.form = form;
        }

        public FuliHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = (TextView) itemView.findViewById(R.id.name);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            edit = (EditText) itemView.findViewById(R.id.edit);

            // The watcher is added once per holder and reads holder.form when it runs, so it
            // follows whichever form the holder is currently bound to.
            edit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString();
                    // Non-blank text stores the name. Blank text, as judged by
                    // StringUtils.isBlank, clears the name and deselects the form without calling
                    // the callback.
                    if (!StringUtils.isBlank(str)) {
                        form.setName(str);
                        if (!form.isSingle()) {
                            form.setSelected(true);
                        } else {
                            // In single mode the callback fires only when the row goes from
                            // unselected to selected, so later keystrokes do not report the choice
                            // again; multiple mode selects without notifying.
                            if (!form.isSelected()) {
                                form.setSelected(true);
                                if (mCheckCallback != null) {
                                    mCheckCallback.onClick(form);
                                }
                            }
                        }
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
            // The free-input row is skipped because its selection comes from the text watcher;
            // clicking it only lets the user type.
            if (mCheckCallback != null && form != null && !ChoiceConstant.LGTAGINPUT.equals(form.getCode()))
                mCheckCallback.onClick(form);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

}

/*
 * Binds NameCodeForm rows for the right list, with an optional location entry placed ahead of the
 * adapter's own items. getItemCount and getItem shift positions by one while hasLocation is set.
 * convert looks up each item's code through CommonDataManager to choose the shown name and the
 * code used for selection marking.
 */
package com.calrero.bhb.widget.popupWindow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrero.bhb.R;
import com.calrero.bhb.adapter.CommonRecyclerAdapter;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.util.CommonDataManager;

public class RightAdapter extends CommonRecyclerAdapter<NameCodeForm> {
    private String selectedCode = "";
    // when set, locationForm is shown as the first item
    private boolean hasLocation;
    private NameCodeForm locationForm;
    private boolean consider;

    public RightAdapter(Context mContext) {
        super(mContext, R.layout.popup_window_item);
    }

    @Override
    public RecyclerView.ViewHolder getHolder(View view, int viewType) {
        return new MyViewHolder(view);
    }

    public void setSelected(String code) {
        this.selectedCode = code;
        notifyDataSetChanged();
    }

    public void setConsiderSelected(boolean consider) {
        this.consider = consider;
    }

    /**
     * Neither this setter nor setLocationForm notifies the adapter, so the list must be refreshed
     * after changing them; locationForm must be non-null while the flag is set, because convert
     * reads its code.
     */
    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    public void setLocationForm(NameCodeForm locationForm) {
        this.locationForm = locationForm;
    }

    @Override
    public int getItemCount() {
        return hasLocation ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public NameCodeForm getItem(int position) {
        // Example: three stored items with hasLocation set give a count of four; position 0
        // returns locationForm and position 2 maps to stored item 1.
        if (hasLocation && position == 0) {
            return locationForm;
        } else if (hasLocation && position > 0) {
            return super.getItem(position - 1);
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        final NameCodeForm nameCodeForm = getItem(position);
        NameCodeForm useForm = CommonDataManager.getInstance().getSearchDqByCode(nameCodeForm.getCode());
        // The looked-up form's name is shown only when that form exists and has a different code;
        // otherwise the item's own name is used.
        if (null != useForm && !nameCodeForm.getCode().equals(useForm.getCode())) {
            viewHolder.textView.setText(useForm.getName());
        } else {
            viewHolder.textView.setText(nameCodeForm.getName());
        }
        // Every row gets the same grey background, so selection shows only through text colour.
        viewHolder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.color_ebebeb));
        if (consider)
            if (selectedCode.equals(null != useForm ? useForm.getCode() : nameCodeForm.getCode())) {
                viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.title_color));
            } else {
                viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.text_333));
            }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text_tv);
        }
    }
}

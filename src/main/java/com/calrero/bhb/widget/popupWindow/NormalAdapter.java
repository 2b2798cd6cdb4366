/*
 * Binds NameCodeForm rows using the second item layout and shows each item's own name. When
 * selection marking is on, the row whose code equals the selected code gets the title text colour
 * and the others get the regular text colour; setSelected rebinds every row to move the mark.
 */
package com.calrero.bhb.widget.popupWindow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrero.bhb.R;
import com.calrero.bhb.adapter.CommonRecyclerAdapter;
import com.calrero.bhb.model.NameCodeForm;

public class NormalAdapter extends CommonRecyclerAdapter<NameCodeForm> {

    private String selectedCode = "";
    private boolean consider;

    public NormalAdapter(Context mContext) {
        super(mContext, R.layout.popup_window_item2);
    }

    @Override
    public RecyclerView.ViewHolder getHolder(View view, int viewType) {
        return new MyViewHolder(view);
    }

    public void setSelected(String code) {
        this.selectedCode = code;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag without rebinding, so it takes effect on the next bind, for example the
     * next setSelected call.
     */
    public void setConsiderSelected(boolean consider) {
        this.consider = consider;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        final NameCodeForm nameCodeForm = getItem(position);
        viewHolder.textView.setText(nameCodeForm.getName());
        // With marking off the text colour is never set, so recycled rows keep their previous
        // colour.
        if (consider)
            if (selectedCode.equals(nameCodeForm.getCode())) {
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

/*
 * Binds NameCodeForm rows for the left list of the popup, showing for each item the name of the
 * form CommonDataManager returns for that item's code rather than the item's own name. When
 * selection marking is on, the row whose code equals the selected code gets a grey background and
 * every other row gets white; setSelected rebinds all rows so the mark moves at once.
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

public class LeftAdapter extends CommonRecyclerAdapter<NameCodeForm> {
    private String selectedCode = "";
    private boolean consider;

    public LeftAdapter(Context mContext) {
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

    /**
     * Only stores the flag and rebinds nothing, so it takes effect on the next bind, for example
     * the next setSelected call.
     */
    public void setConsiderSelected(boolean consider) {
        this.consider = consider;
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        final NameCodeForm nameCodeForm = getItem(position);
        NameCodeForm useForm = CommonDataManager.getInstance().getSearchDqByCode(nameCodeForm.getCode());
        viewHolder.textView.setText(useForm.getName());
        // With marking off the background is never set, so a recycled row keeps whatever colour it
        // last had.
        if (consider)
            if (selectedCode.equals(nameCodeForm.getCode())) {
                viewHolder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.color_ebebeb));
            } else {
                viewHolder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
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

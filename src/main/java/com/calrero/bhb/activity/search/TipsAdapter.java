/*
 * Shows search history between two fixed rows: a publishing entry at position 0 and a clear row at
 * the end, with stored words in between. Item count, view type and getItem all offset positions
 * for the leading row, so they must change together. Each history row's delete control removes its
 * word both from the adapter data and from SearchHistoryManager. With no history, only the
 * publishing row appears.
 */
package com.calrero.bhb.activity.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrero.bhb.R;
import com.calrero.bhb.adapter.MultiItemTypeSupport;
import com.calrero.bhb.adapter.MultiTypeRecyclerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class TipsAdapter extends MultiTypeRecyclerAdapter<String> implements MultiItemTypeSupport<String> {
    public static final int TYPE_PUBLISHING = 1;
    public static final int TYPE_HISTORY = 2;
    public static final int TYPE_CLEAR = 3;

    public TipsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Any type other than TYPE_PUBLISHING and TYPE_CLEAR uses the history layout.
        return TYPE_PUBLISHING == viewType ? R.layout.item_search_tip1 : (TYPE_CLEAR == viewType ? R.layout.item_search_tip3 : R.layout.item_search_tip2);
    }

    @Override
    public int getMultiItemViewType(int position) {
        if (position == 0) {
            return TYPE_PUBLISHING;
        }
        // With empty data the count is 1, so position 0 is caught above as the publishing row and
        // no clear row appears.
        if (position == getItemCount() - 1) {
            return TYPE_CLEAR;
        }
        return TYPE_HISTORY;
    }

    @Override
    public int getItemCount() {
        // Empty history shows only the publishing row. Otherwise n words give n + 2 rows, so 3
        // words give 5 rows.
        if (mDatas.size() == 0) {
            return 1;
        }
        return super.getItemCount() + 2;
    }

    @Override
    public void addFirstItem(String item) {
        // Moves a repeated word to the front instead of listing it twice, mirroring how
        // saveHistory moves it to the newest end of storage.
        if (mDatas.contains(item)) {
            mDatas.remove(item);
        }
        mDatas.addFirst(item);
        notifyDataSetChanged();
    }

    @Override
    public String getItem(int position) {
        if (position == 0) {
            return mContext.getString(R.string.search_by_publishing);
        }
        if (position == getItemCount() - 1) {
            // The clear row carries no word text.
            return "";
        }
        // Shifts back past the publishing row, so position 1 maps to data index 0.
        return super.getItem(position - 1);
    }

    @Override
    public MultiItemTypeSupport<String> getMultiItemTypeSupport() {
        return this;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(View view, int viewType) {
        return new MyHolder(view);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position) {
        final String word = getItem(position);
        MyHolder myHolder = (MyHolder) holder;

        int viewType = getMultiItemViewType(position);
        // The publishing row only gets its text, and the clear row gets nothing bound here.
        if (TYPE_PUBLISHING == viewType) {
            myHolder.wordTv.setText(word);
        } else if (TYPE_CLEAR != viewType) {
            myHolder.wordTv.setText(word);
            myHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Removes by value using the word captured when the row was bound, not by
                    // position.
                    mDatas.remove(word);
                    notifyDataSetChanged();
                    SearchHistoryManager.getInstance(mContext).delete(word);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public TextView wordTv;
        public View deleteView;

        public MyHolder(View itemView) {
            super(itemView);
            wordTv = (TextView) itemView.findViewById(R.id.history_word);
            deleteView = itemView.findViewById(R.id.delete_iv);
        }
    }
}

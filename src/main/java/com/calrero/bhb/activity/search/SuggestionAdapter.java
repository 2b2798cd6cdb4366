/*
 * Binds suggestion strings to a single-text row layout, giving the first two rows a different text
 * colour from the rest. SearchPresenter fills those first two rows with the search-job and
 * search-company entries.
 */
package com.calrero.bhb.activity.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrero.bhb.R;
import com.calrero.bhb.adapter.CommonRecyclerAdapter;

public class SuggestionAdapter extends CommonRecyclerAdapter<String> {
    public SuggestionAdapter(Context mContext) {
        super(mContext, R.layout.item_search_suggestion);
    }

    @Override
    public RecyclerView.ViewHolder getHolder(View view, int viewType) {
        return new MyHolder(view);
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Positions 0 and 1 get text_666 and later rows get text_999. This split relies on the
        // presenter always placing its two entry rows first.
        if (position < 2) {
            myHolder.textView.setTextColor(mContext.getResources().getColor(R.color.text_666));
        } else {
            myHolder.textView.setTextColor(mContext.getResources().getColor(R.color.text_999));
        }
        myHolder.textView.setText(getItem(position));
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public MyHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text_suggestion);
        }
    }
}

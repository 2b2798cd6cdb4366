package com.sellanor.common.widget;

import android.content.Context;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sellanor.common.adapter.AppsAdapter;

/**
 * One page of the "+" panel: its items in a grid; a tap tells the item's index on the page.
 */
public class SimpleAppsGridView extends LinearLayout {

    private final GridView grid;

    public SimpleAppsGridView(Context context) {
        super(context);
        grid = new GridView(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(AppsAdapter adapter, int columns, OnItemClickListener listener) {
        // Columns per row on this page.
        grid.setNumColumns(columns);
        grid.setAdapter(adapter);
        // position is the index within this page's adapter, not across pages.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

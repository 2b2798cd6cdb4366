/*
 * Adapts a string array to a ListView, inflating item_dialog_list for each new row and treating
 * its root as a TextView. A row's id is its position.
 */
package com.calrero.bhb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrero.bhb.R;

/**
 * The rows of a list dialog: one text each.
 */
public class DialogListAdapter extends BaseAdapter {

    private final Context context;
    private final String[] items;

    public DialogListAdapter(Context context, String[] items) {
        this.context = context;
        // A null array is replaced by an empty one, so getCount returns 0 instead of throwing.
        this.items = items == null ? new String[0] : items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and only its text is rebound, so the item layout's
        // root must be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_dialog_list, parent, false));
        view.setText(items[position]);
        return view;
    }
}

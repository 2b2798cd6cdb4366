/*
 * Backs the share board's grid or list with one cell per platform. Each cell reuses the recycled
 * view when one is offered, otherwise inflates the item layout, and fills its logo and label from
 * the two parallel arrays at the same position.
 */
package com.share.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.R;

/**
 * The share board's platforms: a logo over a name each.
 */
public class ShareAdapter extends BaseAdapter {

    private final Activity activity;
    private final int[] icons;
    private final String[] names;

    public ShareAdapter(Activity activity, int[] icons, String[] names) {
        this.activity = activity;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The count comes from names alone, so a null names array gives an empty board. icons must
        // be at least as long as names, or getView throws at the first position icons lacks.
        return names == null ? 0 : names.length;
    }

    @Override
    public String getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with parent but attachToRoot false keeps the layout's own sizing, and leaves
        // adding the view to the adapter view.
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.__share_item, parent, false);
        ((ImageView) view.findViewById(R.id.share_icon)).setImageResource(icons[position]);
        ((TextView) view.findViewById(R.id.share_name)).setText(names[position]);
        return view;
    }
}

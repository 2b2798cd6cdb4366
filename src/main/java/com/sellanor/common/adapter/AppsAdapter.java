/*
 * Supplies the cells of one "+" page from a list of AppBean items. When the listener is set it
 * builds every cell itself; otherwise each cell is made in code as a vertical icon-over-label
 * column, styled by textColor and textSizeSp. The styling setters take effect on the next getView
 * call.
 */
package com.sellanor.common.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanor.common.data.AppBean;
import com.sellanor.utils.FuncViewBuilder;

import java.util.ArrayList;

/**
 * The items of one page of the "+" panel: an icon over its label, or the view the caller's
 * converter gives.
 */
public class AppsAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<AppBean> items;
    /**
     * Starts at 0, which is fully transparent, so labels cannot be seen until setTextColor is
     * called.
     */
    private int textColor;
    private int textSizeSp = 12;
    private FuncViewBuilder.OnFuncItemConvertListener listener;

    public AppsAdapter(Context context, ArrayList<AppBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(int sizeSp) {
        textSizeSp = sizeSp;
    }

    public void setListener(FuncViewBuilder.OnFuncItemConvertListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AppBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppBean bean = items.get(position);
        // The converter receives the recycled view and decides whether to reuse it; the default
        // path below ignores convertView and builds a new cell every time.
        if (listener != null) {
            return listener.onItemConvert(bean, convertView, parent);
        }
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        item.setPadding(0, pad, 0, pad);
        ImageView icon = new ImageView(context);
        // A zero icon id leaves the image empty instead of loading resource 0.
        if (bean.icon != 0) {
            icon.setImageResource(bean.icon);
        }
        item.addView(icon);
        TextView label = new TextView(context);
        label.setText(bean.label);
        label.setTextColor(textColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        item.addView(label);
        return item;
    }
}

/*
 * Inflates one row layout and stores itself as the row view's tag, so a recycled row hands back
 * the same helper. Child views are looked up by id once and kept in a SparseArray. The setters
 * return the helper so calls can be chained.
 */
package com.calrero.swift.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one row of a QuickAdapter and sets its child views by id.
 */
public class BaseAdapterHelper {

    /**
     * Found child views by id, for this row's view only.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() finds this helper again when the row view is recycled.
        convertView.setTag(this);
    }

    /**
     * A non-null convertView must be one made here, whose tag is its helper; otherwise the cast
     * fails.
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new BaseAdapterHelper(context, parent, layoutId);
        }
        return (BaseAdapterHelper) convertView.getTag();
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails where the caller uses the
     * result. An id not in the row caches null and is looked up again next time.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getView() {
        return convertView;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence text) {
        // The id must name a TextView or a subclass.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseAdapterHelper setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        // False gives GONE, which frees the space, not INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}

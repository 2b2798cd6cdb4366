/*
 * Shows header views, then the wrapped adapter's rows, then footer views, as one list. Positions
 * are split by the header count and the inner count; inner positions are offset by the header
 * count on the way in. Each header and footer gets its own view type built from its index, and
 * onCreateViewHolder turns that type back into the stored view. Adding a header or footer redraws
 * the whole list.
 */
package com.calrero.bhb.widget.familiarrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's adapter with header views before its rows and footer views after them.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types run from MIN_VALUE upward, one per header index. Footer types start 1000
     * higher, so the two ranges stay apart while there are fewer than 1000 headers. The inner
     * adapter's types must avoid both ranges.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> inner) {
        this.inner = inner;
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < headers.size();
    }

    public boolean isFooter(int position) {
        // Footers occupy the positions after all headers and inner rows, up to the total count.
        return position >= headers.size() + inner.getItemCount() && position < getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Example: with 2 headers, position 1 gets type MIN_VALUE + 1, which
            // onCreateViewHolder maps back to headers.get(1).
            return TYPE_HEADER + position;
        }
        if (isFooter(position)) {
            // Example: 2 headers, 5 inner rows, position 8 is footer index 1, type MIN_VALUE +
            // 1001.
            return TYPE_FOOTER + position - headers.size() - inner.getItemCount();
        }
        // Inner adapter sees its own positions: with 2 headers, list position 2 is its row 0.
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header's view goes into a holder as is; a header view can only be in one holder at a
        // time.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            return new FixedHolder(headers.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            return new FixedHolder(footers.get(viewType - TYPE_FOOTER));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as given and never bound; only inner rows reach the
        // inner adapter, shifted by the header count.
        if (!isHeader(position) && !isFooter(position)) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * A GridLayoutManager span lookup that asks the header and footer adapter whether each position is
 * a header or footer.
 */
package com.calrero.bhb.widget.familiarrecyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * 让 header 和 footer 占满 mSpanSize 列，其余条目占 1 列
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private HeaderAndFooterRecyclerViewAdapter adapter;
    private int mSpanSize = 1;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int mSpanSize) {
        this.adapter = adapter;
        this.mSpanSize = mSpanSize;
    }

    @Override
    public int getSpanSize(int position) {
        // A null adapter passed to the constructor only fails here, on the first lookup.
        if (adapter == null) {
            throw new RuntimeException("please set adapter first!");
        }
        boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);
        // With mSpanSize 3, a header at position 0 fills a whole row of 3, while an ordinary item
        // takes 1.
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}

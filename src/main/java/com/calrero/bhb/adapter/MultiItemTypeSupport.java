/*
 * Lets an adapter choose a view type per position and a layout per type.
 */
package com.calrero.bhb.adapter;

public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType);

    int getMultiItemViewType(int position);
}

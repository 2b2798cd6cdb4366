/*
 * Base RecyclerView adapter that keeps its rows in a LinkedList and pairs every list edit with the
 * matching RecyclerView notification. Subclasses supply getHolder and convert. onCreateViewHolder
 * builds the row view from onCreateView or by inflating layoutId, and onBindViewHolder runs
 * convert and then attaches the optional click and long-click listeners. Those listeners record
 * the bind-time position, so edits that shift rows also mark the shifted rows changed to make them
 * rebind.
 */
package com.calrero.bhb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.LinkedList;
import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected LayoutInflater inflater;
    protected Context mContext;
    /**
     * getItem walks this list from its nearer end, so lookup cost grows with distance from either
     * end.
     */
    protected LinkedList<T> mDatas = new LinkedList<>();
    protected OnItemClickListener clickListener;
    protected OnItemLongClickListener longClickListener;
    /**
     * Not final: multi-type subclasses overwrite it before each view is created.
     */
    protected int layoutId;

    public CommonRecyclerAdapter(Context mContext, int layoutId) {
        this.layoutId = layoutId;
        this.mContext = mContext;
    }

    public void setItems(List<T> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addItems(List<T> datas) {
        mDatas.addAll(datas);
        // Appended rows start at the old size, e.g. 5 rows plus 3 new notifies positions 5 to 7.
        notifyItemRangeInserted(mDatas.size() - datas.size(), datas.size());
    }

    public void addItems(int position, List<T> datas) {
        mDatas.addAll(position, datas);
        notifyItemRangeInserted(position, datas.size());
        // Rows after the inserted block have shifted, so they are rebound to refresh the positions
        // captured by their listeners.
        notifyItemRangeChanged(datas.size() + position, mDatas.size() - datas.size());
    }

    public void addItem(T t) {
        mDatas.add(t);
        notifyItemInserted(mDatas.size() - 1);
    }

    public void addFirstItem(T t) {
        mDatas.addFirst(t);
        notifyItemInserted(0);
        // Every row moved down one, so all are rebound.
        notifyItemRangeChanged(0, mDatas.size());
    }

    public void addLastItem(T t) {
        mDatas.addLast(t);
        notifyItemInserted(mDatas.size() - 1);
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void removeItem(T t) {
        // The index is read before removal, and remove(Object) drops the first equal element, the
        // same one indexOf finds.
        int pos = mDatas.indexOf(t);
        mDatas.remove(t);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(0, mDatas.size());
    }

    public void removeItem(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
        // E.g. removing index 2 of 6 leaves 5 rows and rebinds positions 2 to 4.
        notifyItemRangeChanged(position, mDatas.size() - position);
    }

    public void removeFirstItem() {
        mDatas.removeFirst();
        notifyItemRemoved(0);
        notifyItemRangeChanged(0, mDatas.size());
    }

    public void removeLastItem() {
        mDatas.removeLast();
        // After removal the size equals the old last index, e.g. 4 rows become 3 and position 3 is
        // reported removed.
        notifyItemRemoved(mDatas.size());
    }

    public boolean isEmpty() {
        return mDatas.isEmpty();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        // Listeners are attached only while binding, so all rows are rebound to pick this one up.
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Hook for subclasses that build views in code. Returning null falls back to inflating
        // layoutId.
        View view = onCreateView(parent, viewType);
        if (view == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(mContext);
            }
            // Inflated against the list, so the row's root keeps its size and margins.
            view = inflater.inflate(layoutId, parent, false);
        }
        if (view.getLayoutParams() == null) {
            // Rows take the list's width, not the layout manager's default WRAP_CONTENT.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return getHolder(view, viewType);
    }

    public View onCreateView(ViewGroup parent, int viewType) {
        return null;
    }

    public abstract RecyclerView.ViewHolder getHolder(View view, int viewType);

    public abstract void convert(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        convert(holder, position);
        setListener(holder, position);
    }

    protected void setListener(final RecyclerView.ViewHolder holder, final int position) {
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // Position at bind time. getLayoutPosition below gives the row's current place,
                // which can differ until the row is rebound.
                int pos = position;

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    clickListener.onItemClick(holder.itemView, pos, holder.getLayoutPosition(),
                            holder.getItemViewType(), holder.getItemId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        if (longClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                int pos = position;

                @Override
                public boolean onLongClick(View v) {
                    // Returning true from the listener consumes the long press.
                    return longClickListener.onItemLongClick(holder.itemView, pos, holder.getLayoutPosition(),
                            holder.getItemViewType(), holder.getItemId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, int layoutPosition, int viewType, long itemId);

    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View itemView, int position, int layoutPosition, int viewType, long itemId);

    }

}

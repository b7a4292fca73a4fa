/*
 * Generic BaseAdapter base that holds a List and reports its size and items; subclasses supply
 * getItemId and getView. Callers can swap the whole list or append to it, and each change is
 * followed by a redraw notification.
 */
package com.zalrezo.elfin.adpter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器
 */
public abstract class CYJHAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;

    public CYJHAdapter(Context context, List<T> data) {
        mContext = context;
        // A null list becomes an empty ArrayList, so getCount returns 0 instead of throwing.
        mData = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    public void notifyDataSetChanged(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void addBatchDataNotifyDataSetChanged(List<T> data) {
        // Appends to whatever list is held, which may be the caller's own list from the
        // constructor or from notifyDataSetChanged.
        mData.addAll(data);
        notifyDataSetChanged();
    }
}

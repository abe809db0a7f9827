/*
 * Supplies the shared list plumbing for the app's BaseAdapter subclasses. It holds the context, a
 * LayoutInflater built from that context and the backing list, and answers count, item and id from
 * that list. Subclasses add getView. Each mutator changes the list in place and then calls
 * notifyDataSetChanged so attached views redraw.
 */
package com.yk.daguan.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract  class AbstracAdapter<T> extends BaseAdapter {
    protected Context context;//上下文
    protected LayoutInflater inflater;
    protected List<T> datas;//数据集合

    /**
     * Leaves the list contents as they are and only asks attached views to redraw. It does nothing
     * when no list has been set.
     */
    public void clearData(){
        if (this.datas != null) {
            notifyDataSetChanged();
        }
    }
    public List<T> getList(){
        return this.datas;
    }

    public void clear() {
        this.datas.clear();
        notifyDataSetChanged();
    }

    /**
     * 直接设置数据集合
     *
     * @param datas
     */
    public void setDataList(List<T> datas) {
        if (datas != null) {
            // The caller's list is kept by reference, so later changes the caller makes to it
            // appear after the next refresh. A null argument is ignored and the old list stays.
            this.datas = datas;
            notifyDataSetChanged();
        }
    }


    /**
     * 添加数据集合
     *
     * @param datas
     */
    public void addDataList(List<T> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据集合并且指定存放位置
     *
     * @param datas
     * @param index
     */
    public void addDataList(List<T> datas, int index) {
        if (datas != null) {
            this.datas.addAll(index, datas);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据实体对象
     *
     * @param data
     */
    public void addItem(T data) {
        if (data != null) {
            this.datas.add(data);
            notifyDataSetChanged();
        }
    }

    public boolean containsEdit(){
        return this.datas.contains("edits");
    }

    /**
     * 添加数据实体并且指定存放位置
     *
     * @param data
     * @param index
     */
    public void addItem(T data, int index) {
        if (data != null) {
            this.datas.add(index, data);
            notifyDataSetChanged();
        }
    }

    /**
     * 创建适配器
     *
     * @param context 上下文
     * @param datas   数据集合
     */
    public AbstracAdapter(Context context, List<T> datas) {
        this.datas = datas;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // A missing list or an out-of-range position is caught and returned as null, so a null
        // result means the position had no entry.
        try {
            return datas.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    protected View inflate(int layout) {
        return inflater.inflate(layout, null);
    }

}

/*
 * Holds a list of items for a RecyclerView and routes every item click to one listener, while
 * subclasses supply the layout, the holder and the binding. Each change to mItemDataList is
 * followed by notifyDataSetChanged. onCreateViewHolder gets the view from createView, which also
 * stores the parent's Activity, and attaches one click handler. onBindViewHolder calls showData
 * and then tags the view with its item and position, which that handler reads back on a click.
 */
package com.obtavio.basic.tools.recycleview.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtavio.basic.R;
import com.obtavio.basic.tools.recycleview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装RecycleView.Adapter,统一管理点击事件，免去在每个adapter中绑定点击事件的麻烦，简化代码书写
 * ItemDataType---数据实体类型
 */

public abstract class BaryAdapter<ItemDataType> extends
        RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * Set in createView, so it already holds the Activity when onBindViewHolder passes it to
     * showData.
     */
    private Activity mContext;

    /**
     * 提供给Activity或Fragment的接口，用以点击事件的回调
     */
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * 设置Item数据的集合
     */
    public ArrayList<ItemDataType> mItemDataList = new ArrayList<ItemDataType>();

    public void append(ItemDataType data) {

        // A null item is skipped, with no refresh.
        if (data != null) {
            this.mItemDataList.add(data);
            notifyDataSetChanged();
        }
    }

    public void append(int index, ItemDataType data) {

        if (data != null) {
            // index must lie between 0 and the current size, or ArrayList throws
            // IndexOutOfBoundsException.
            this.mItemDataList.add(index, data);
            notifyDataSetChanged();
        }
    }

    public void append(List<ItemDataType> list) {
        // list must not be null; an empty list adds nothing and triggers no refresh.
        if (list.size() > 0) {
            for (ItemDataType item : list) {
                this.mItemDataList.add(item);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list itself, so edits made through it are not followed by
     * notifyDataSetChanged.
     */
    public List<ItemDataType> getDataList() {
        return mItemDataList;

    }

    public void replace(List<ItemDataType> list) {

        this.mItemDataList.clear();

        // The refresh below still runs for an empty list, so replacing with nothing clears the
        // view.
        if (list.size() > 0) {

            this.mItemDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void replace(int index, ItemDataType data) {
        this.mItemDataList.remove(index);
        // A null data leaves the slot removed, so replace(1, null) on [a, b, c] gives [a, c].
        if (data != null) {
            this.mItemDataList.add(index, data);
        }
        notifyDataSetChanged();
    }

    public void remove(int index) {

        this.mItemDataList.remove(index);
        notifyDataSetChanged();

    }

    public void remove(ItemDataType data) {

        // Drops the first equal element, if there is one; the refresh runs either way.
        this.mItemDataList.remove(data);
        notifyDataSetChanged();
    }

    public void removeAll() {

        this.mItemDataList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mItemDataList.size();
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder holder, final int position) {

        showData(mContext, holder, position, mItemDataList.get(position));
        ItemDataType item = mItemDataList.get(position);
        //要将整个View的点击事件接管过来，所以不在此处添加OnClickListener
        holder.itemView.setTag(R.id.basic_recycle_item, item);
        // The position is stored as a boxed Integer and is the position at bind time; the click
        // handler unboxes it.
        holder.itemView.setTag(R.id.basic_recycle_pos, position);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = createView(parent, viewType);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击事件处理分发给外部监听者，统一集中管理adapter中复杂的点击事件逻辑
                if (mOnItemClickListener != null) {
                    Object obj = view.getTag(R.id.basic_recycle_item);
                    int pos = (int) view.getTag(R.id.basic_recycle_pos);
                    mOnItemClickListener.onItemClick(pos, view, obj);
                }
            }
        });
        return createViewHolder(v);
    }


    /**
     * 创建View，可以是Integer基本类型，数据类型，xml的布局文件对应的资源ID。也可以是view实例
     */
    public View createView(ViewGroup parent, int viewType) {
        // The parent's context must be an Activity, or this cast throws ClassCastException.
        this.mContext = (Activity) parent.getContext();
        // An Integer is inflated as a layout resource without attaching it to parent; any other
        // value must be a View.
        if (getItemLayout() instanceof Integer) {
            int resourceID = (int) getItemLayout();
            return LayoutInflater.from(mContext).inflate(resourceID, parent, false);
        } else {
            return (View) getItemLayout();
        }
    }

    public abstract Object getItemLayout();

    public abstract void showData(Activity activity, BaseRecyclerViewHolder holder, int position, ItemDataType itemData);

    public abstract BaseRecyclerViewHolder createViewHolder(View itemView);


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


}

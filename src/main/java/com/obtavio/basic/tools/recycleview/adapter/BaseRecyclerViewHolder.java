/*
 * Common holder type for BaryAdapter that only passes the item view to RecyclerView.ViewHolder.
 */
package com.obtavio.basic.tools.recycleview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/*
    RecyclerView.ViewHolder的封装类
 */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }


}

package com.obtavio.basic.tools.recycleview;

import android.view.View;

/**
 * Position and view belong to the clicked item; the object comes from the caller.
 */
public interface OnItemClickListener
{
    /**
     * callback method to be invoked when an item has
     * been clicked
     * @param position position of the item
     * @param view the view of the item
     */
    public void onItemClick(int position, View view, Object o);
}

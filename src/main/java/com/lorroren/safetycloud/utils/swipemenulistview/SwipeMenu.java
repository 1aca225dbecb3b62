package com.lorroren.safetycloud.utils.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one list row, filled by a SwipeMenuCreator. Rows of the same adapter view type share
 * the same kind of menu; getViewType tells the creator and the click listener which type it is.
 */
public class SwipeMenu {
    private List<SwipeMenuItem> mItems = new ArrayList<>();
    private int mViewType;

    public SwipeMenu(int viewType) {
        mViewType = viewType;
    }

    /**
     * Items show from left to right in the order they are added; the index given to the click
     * listener is this order.
     */
    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    /**
     * The adapter's view type (getItemViewType) of the row this menu belongs to.
     */
    public int getViewType() {
        return mViewType;
    }
}

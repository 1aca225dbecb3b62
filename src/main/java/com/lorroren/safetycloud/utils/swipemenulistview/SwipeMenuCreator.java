/*
 * Single-method callback that is handed a SwipeMenu to fill in.
 */
package com.lorroren.safetycloud.utils.swipemenulistview;

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);

}

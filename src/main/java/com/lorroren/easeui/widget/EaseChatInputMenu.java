package com.lorroren.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Input bar at the bottom of the chat screen.
 */
public class EaseChatInputMenu extends LinearLayout {

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

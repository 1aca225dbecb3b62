package com.lorroren.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;
import com.lorroren.safetycloud.R;

/**
 * One message row of a chat. A subclass inflates its layout and finds its views (both done while
 * the row is made), fills them in onSetUpView and handles a click on the bubble (the view with id
 * bubble, when its layout has one).
 */
public abstract class EaseChatRow extends LinearLayout {

    protected Context context;
    protected Activity activity;
    protected LayoutInflater inflater;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;

    /**
     * @param context the chat screen
     */
    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = (Activity) context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflatView();
        onFindViewById();
        View bubble = findViewById(R.id.bubble);
        if (bubble != null) {
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBubbleClick();
                }
            });
        }
    }

    /**
     * Fills the row in for the message at this position; called by the adapter after making the
     * row (a subclass's constructor has finished by then).
     */
    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        onSetUpView();
    }

    /**
     * inflate the row's layout into this view
     */
    protected abstract void onInflatView();

    /**
     * find the row's views
     */
    protected abstract void onFindViewById();

    /**
     * refresh the row when its message has changed
     */
    protected abstract void onUpdateView();

    /**
     * fill the views in from the message
     */
    protected abstract void onSetUpView();

    /**
     * the message bubble was clicked
     */
    protected abstract void onBubbleClick();
}

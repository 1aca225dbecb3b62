package com.lorroren.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorroren.safetycloud.R;

/**
 * Input bar at the bottom of the chat screen.
 */
public class EaseChatInputMenu extends LinearLayout {

    private EditText editText;
    private Button buttonSend;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input_menu, this);
        editText = (EditText) findViewById(R.id.et_sendmessage);
        buttonSend = (Button) findViewById(R.id.btn_send);
        buttonSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // blank input sends nothing and is kept as typed
                if (listener != null && !TextUtils.isEmpty(content.trim())) {
                    editText.setText("");
                    listener.onSendMessage(content);
                }
            }
        });
    }

    /**
     * set the listener told when the user sends what was typed
     */
    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public interface ChatInputMenuListener {
        /**
         * the send button was pressed with this text
         */
        void onSendMessage(String content);
    }
}

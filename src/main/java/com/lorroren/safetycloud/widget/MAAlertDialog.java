/*
 * Custom confirm dialog with a title, a message, a confirm button and an optional cancel button.
 * Every constructor funnels into the six-argument one, which uses the prompt string as the default
 * title. The chained setters store options that onCreate reads when the dialog is first shown.
 * Both buttons dismiss the dialog and then report true or false to an optional listener. The back
 * key can be made to do nothing.
 */
package com.lorroren.safetycloud.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.utils.StringUtils;

public class MAAlertDialog extends Dialog {

    private String title;

    private String msg;


    /**
     * May be null; the buttons then only dismiss.
     */
    private AlertDialogListener listener;

    /**
     * Drives both the cancel button and the split line between the buttons.
     */
    private boolean showCancel = false;

    /**
     * When false, back-key releases are swallowed so the dialog stays open.
     */
    private boolean usableBackKey = true;

    /**
     * Blank or null keeps the button texts from the layout.
     */
    private String okText;
    private String cancelText;


    public MAAlertDialog(Context context, int msgId) {
        this(context, context.getString(msgId));
    }

    public MAAlertDialog(Context context, String msg) {
        this(context, context.getString(R.string.prompt), msg);
    }

    public MAAlertDialog(Context context, int titleId, int msgId) {
        this(context, context.getString(titleId), context.getString(msgId));
    }
    public MAAlertDialog(Context context, String title, String msg) {
        // No cancel button, no listener, and, through the five-argument constructor, closable by
        // touching outside.
        this(context, title, msg, false, null);
    }

    public MAAlertDialog(Context context, int msgId, boolean showCancel, AlertDialogListener listener) {
        this(context, context.getString(R.string.prompt), context.getString(msgId), showCancel, listener);

    }
    public MAAlertDialog(Context context, String msg, boolean showCancel, AlertDialogListener listener) {
        this(context, context.getString(R.string.prompt), msg, showCancel, listener);
    }
    public MAAlertDialog(Context context, String msg, boolean showCancel, boolean canceledOnTouchOutside, AlertDialogListener listener) {
        this(context, context.getString(R.string.prompt), msg, showCancel,canceledOnTouchOutside, listener);
    }

    public MAAlertDialog(Context context, int titleId, int msgId, boolean showCancel, AlertDialogListener listener) {
        this(context, context.getString(titleId), context.getString( msgId), showCancel, listener);
    }

    public MAAlertDialog(Context context, String title, String msg, boolean showCancel, AlertDialogListener listener) {


        // Defaults canceledOnTouchOutside to true.
        this(context, title, msg, showCancel, true, listener);
    }

    public MAAlertDialog(Context context, int title, int msg, boolean showCancel, boolean canceledOnTouchOutside, AlertDialogListener listener) {

        this(context, context.getString(title), context.getString(msg), showCancel, canceledOnTouchOutside, listener);
    }




    public MAAlertDialog(Context context, String title, String msg, boolean showCancel, boolean canceledOnTouchOutside, AlertDialogListener listener) {
        super(context, R.style.ma_alert_dialog);

        this.title = title;
        this.msg = msg;
        this.listener = listener;
        this.showCancel = showCancel;
        // Takes effect immediately, before the dialog is created.
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public MAAlertDialog usableBackKey(boolean status) {
        this.usableBackKey = status;
        return this;
    }


    /**
     * onCreate reads this, so it must be called before the dialog is first shown.
     */
    public MAAlertDialog resetOkText(String okText) {
        this.okText = okText;
        return this;
    }

    public MAAlertDialog  resetCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ma_alert_dialog);

        TextView tvOk = (TextView) findViewById(R.id.bt_confirm);
        View splitView = findViewById(R.id.v_yes_split_no);
        if(StringUtils.isNotBlank(okText)) {
            tvOk.setText(okText);
        }

        if(showCancel) {
            splitView.setVisibility(View.VISIBLE);
        }else {
            splitView.setVisibility(View.GONE);
        }

        TextView tvCancel = (TextView) findViewById(R.id.bt_cancel);
        if(StringUtils.isNotBlank(cancelText)) {
            tvCancel.setText(cancelText);
        }

        TextView tvTitle = (TextView) findViewById(R.id.dialog_title);
        TextView tvMsg = (TextView) findViewById(R.id.dialog_body);


        // Sets the window title; the heading the user sees is the dialog_title view filled below.
        setTitle(title);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_confirm:
                        ok(v);
                        break;
                    case R.id.bt_cancel:
                        // Calls the private cancel(View), not Dialog.cancel(), so no
                        // OnCancelListener fires.
                        cancel(v);
                        break;

                    default:
                        break;
                }
            }
        };

        tvOk.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
        // A blank title or message keeps the layout's default text.
        if (StringUtils.isNotBlank(title)) {
            tvTitle.setText(title);
        }
        tvCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        if (StringUtils.isNotBlank(msg)) {
            tvMsg.setText(msg);
        }
    }

    private void ok(View v) {
        // Dismisses before notifying, so the listener may open another dialog freely.
        dismiss();
        if (listener != null) {
            listener.onResult(true);
        }
    }

    private void cancel(View v) {
        dismiss();
        if (listener != null) {
            listener.onResult(false);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:


                // Dialog closes on the back key's release; returning true here consumes it first.
                if(!usableBackKey) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Called only from the two buttons; closing by back key or outside touch reports nothing.
     */
    public interface AlertDialogListener {
        public void onResult(boolean isOk);
    }
}

/*
 * Shows a full-screen dimmed popup with a single text field whose hint comes from the caller. Each
 * button reports to the listener through result and then closes the popup. Cancel always reports
 * the current text with false. Confirm reports with true only when the text is not blank;
 * otherwise it shows the hint as a toast and keeps the popup open. Callers normally show it with
 * showAtLocation(parent), which centres it.
 */
package com.lorroren.safetycloud.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;

/**
 * 输入一行文字的弹框（如给围栏改名）。确定时把去掉首尾空白的输入交给 listener，取消时 isContinue 为 false。
 */
public class InputEditTextPopup extends PopupWindow {

    public interface PopupClickListener {
        /**
         * isContinue is true for confirm and false for cancel; data is the trimmed input.
         */
        void result(boolean isContinue, String data);
    }

    private View mMenuView;
    private PopupClickListener listener;
    /**
     * Kept because onClickConfirm reuses it as the toast message for blank input.
     */
    private String hint;

    @Bind(R.id.et_input)
    EditText etInput;

    public InputEditTextPopup(Context context, String hint, PopupClickListener listener) {
        super(context);
        this.listener = listener;
        this.hint = hint;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_input_edit_text, null);
        ButterKnife.bind(this, mMenuView);
        etInput.setHint(hint);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽、高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width and height, so the translucent background covers the whole window behind the
        // input panel.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击，输入框才能获得输入法
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //解决window被输入法遮盖
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Centres the popup in the parent's window with no offset.
     */
    public void showAtLocation(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Only forwards to PopupWindow, so both overloads behave the same.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @OnClick(R.id.tv_pop_cancel)
    protected void onClickCancel() {
        // Cancel still passes the field's current value, even when it is blank, so the listener
        // must decide by isContinue alone.
        listener.result(false, ToolUtils.getEditTextValue(etInput));
        dismiss();
    }

    /**
     * Blank input is refused with the hint as a toast, and the popup stays open.
     */
    @OnClick(R.id.tv_pop_confirm)
    protected void onClickConfirm() {
        String value = ToolUtils.getEditTextValue(etInput);
        if (StringUtils.isBlank(value)) {
            SCApplication.toast(hint);
            return;
        }
        // The listener runs before dismiss, so the popup is still showing while the result is
        // handled.
        listener.result(true, value);
        dismiss();
    }
}

/*
 * Shows a full-screen time picker popup anchored at the bottom over a translucent backdrop,
 * starting at the hour and minute of a given Date or of the current moment. The wheel's selection
 * callback keeps a text copy of the chosen time, and setCurrentTime overwrites both the wheel and
 * that text. Cancel notifies the listener and closes the popup. Confirm hands the listener a pair
 * of the fixed string "-1" and the kept text, then closes. A touch released above the inner
 * layout's top edge closes the popup without notifying the listener.
 */
package com.lorroren.safetycloud.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelTimePicker;
import com.lorroren.safetycloud.R;

import java.util.Calendar;
import java.util.Date;

public class WheelSelectTimePopup extends PopupWindow implements View.OnClickListener {

    /**
     * 基本属性
     */
    private WheelSelectListener listener;
    //控件
    private View mMenuView;
    /**
     * Assigned once in the constructor from the inflated layout and later driven by
     * setCurrentTime.
     */
    private WheelTimePicker wheelTimePicker;
    //页面控件值
    private String selectedTimeStr = "";

    /**
     * 构造函数
     */
    public WheelSelectTimePopup(Context context, Date date, WheelSelectListener listener) {
        super(context);
        //参数初始化
        this.listener = listener;
        // A null date means the popup opens at the current hour and minute.
        if(date == null) {
            date = new Date();
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        //视图
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_wheel_select_time, null);

        //首先初始化
        setContentView(mMenuView);

        //控件初始化
        TextView tvCancel = ButterKnife.findById(mMenuView, R.id.tv_pop_cancel);
        TextView tvConfirm = ButterKnife.findById(mMenuView, R.id.tv_pop_confirm);
        wheelTimePicker = ButterKnife.findById(mMenuView, R.id.main_wheel_time);

        //监听
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        //重要属性
        final int textSize = context.getResources().getDimensionPixelSize(R.dimen.text_large);
        final int itemSpace = context.getResources().getDimensionPixelSize(R.dimen.date_select_item_space);
        wheelTimePicker.setTextSize(textSize);
        wheelTimePicker.setItemSpace(itemSpace);
        // The wheel and the stored text are both seeded from the same calendar, so confirming
        // without scrolling returns the starting time.
        wheelTimePicker.setCurrentTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        // %02d pads each part to two digits, so 9 hours and 5 minutes becomes "09:05".
        selectedTimeStr = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        wheelTimePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
            }

            @Override
            public void onWheelSelected(int position, String data) {
                // The picker's own string replaces the stored time, so the confirm result is in
                // the wheel's text form.
                selectedTimeStr = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        wheelTimePicker.setDigitType(2);

        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置解决输入法遮挡
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is the inner layout's offset within mMenuView, the same frame as
                // event.getY; with the layout's top at 800px, a release at y=300 dismisses and one
                // at y=900 does not.
                int height = mMenuView.findViewById(R.id.rl_pop_relativeLayout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        // Closes without calling listener.onCancel, unlike the cancel button.
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the backdrop, including those that do not
                // dismiss.
                return true;
            }
        });

    }

    /**
     * 构造函数
     */
    public WheelSelectTimePopup(Context context, WheelSelectListener listener) {
        // Passes a null date, so the popup starts at the current time.
        this(context, null, listener);
    }


    public void setCurrentTime(int hour, int minute){
        // Updates the wheel and the stored text together, so confirm reports the new time even if
        // the wheel fires no selection event.
        if(wheelTimePicker != null){
            wheelTimePicker.setCurrentTime(hour,minute);
            selectedTimeStr = String.format("%02d:%02d", hour, minute);
        }

    }

    /**
     * 展示
     */
    public void showAtLocation(View parent) {
        // Bottom and horizontally centred with zero offsets; since width and height are
        // MATCH_PARENT the backdrop covers the parent window.
        this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 展示
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pop_cancel:
                listener.onCancel();
                dismiss();
                break;
            case R.id.tv_pop_confirm:
                // The first element is always "-1"; only the second carries the chosen time.
                listener.onConfirmListener(new Pair<>("-1", selectedTimeStr));
                dismiss();
                break;
        }
    }

}

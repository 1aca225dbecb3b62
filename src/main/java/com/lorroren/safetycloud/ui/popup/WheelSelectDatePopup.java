/*
 * Lets the user pick one day on a date wheel in a full-screen popup and reports it to a
 * WheelSelectListener as a pair with key "-1" and the day string. The constructor starts the wheel
 * at the given date, or at now when null, and keeps selectedDateStr in step with the wheel. Two
 * optional flags can forbid days not after now or not before now. Confirm checks them against the
 * current time and, when one fails, shows a toast and keeps the popup open.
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
import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WheelSelectDatePopup  extends PopupWindow implements View.OnClickListener {
    private WheelSelectListener listener;
    // 弹出的窗口首页的视图
    private View mMenuView;

    private WheelDatePicker wheelDatePicker;
    /**
     * Set in the constructor to the default date shown on the wheel, then updated as the wheel
     * reports a date.
     */
    private String selectedDateStr = "";

    /**
     * Both flags are true by default, so confirm accepts any date unless a setter turns one off.
     * They are read only when confirm is tapped.
     */
    private boolean isCanLessThanCurTime = true;
    private boolean isCanGreaterThanCurTime = true;
    /**
     * Per-instance Calendar used only to split the start date into year, month and day.
     */
    Calendar calendar = Calendar.getInstance();

    public WheelSelectDatePopup(Context context,Date defaultDate,WheelSelectListener listener) {
        // 初始化属性
        super(context);
        this.listener = listener;
        Date selectDate = defaultDate;
        if (selectDate == null) {
            selectDate = new Date();
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_wheel_select_date, null);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // Both clicks go to this class's onClick, which tells the two buttons apart by view id.
        TextView tvCancel = ButterKnife.findById(mMenuView,R.id.tv_pop_cancel);
        TextView tvConfirm = ButterKnife.findById(mMenuView,R.id.tv_pop_confirm);
        wheelDatePicker = ButterKnife.findById(mMenuView,R.id.main_wheel_date);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        int textSize = context.getResources().getDimensionPixelSize(R.dimen.text_large);
        int itemSpace = context.getResources().getDimensionPixelSize(R.dimen.date_select_item_space);

        wheelDatePicker.setTextSize(textSize);
        wheelDatePicker.setItemSpace(itemSpace);
        calendar.setTime(selectDate);
        // Calendar.MONTH counts from 0, so one is added for the wheel and for the string. For
        // example, month index 0 gives 1 and is formatted as "01"; the year is padded to four
        // digits and the day to two.
        wheelDatePicker.setCurrentDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));
        selectedDateStr = String.format(Locale.US, "%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        wheelDatePicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                // The wheel's reported text replaces the string as-is; confirm later parses it
                // with the yyyy-MM-dd pattern.
                selectedDateStr = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        //解决window被输入法遮盖
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Finger up above the top of the date panel dismisses the popup; all touches on the menu
        // view are consumed.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.rl_pop_relativeLayout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Starts the wheel on the current date.
     */
    public WheelSelectDatePopup(Context context, WheelSelectListener listener){
        this(context,null,listener);
    }

    /**
     * Passing false makes confirm reject the picked day unless the end of that day is still after
     * now.
     */
    public void setCanLessThanCurTime(boolean isCan) {
        this.isCanLessThanCurTime = isCan;
    }

    public void setCanGreaterThanCurTime(boolean isCan) {
        this.isCanGreaterThanCurTime = isCan;
    }

    public void showAtLocation(View parent){
        showAtLocation(parent,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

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
                // The time 23:59:59 is appended so each day is compared by its last second. With
                // the less-than flag off, today still passes because its end lies after now. With
                // the greater-than flag off, today is rejected for the same reason.
                Date selectDay = DateTimeUtils.strToDate(selectedDateStr+" 23:59:59","yyyy-MM-dd HH:mm:ss");
                if (!isCanLessThanCurTime) {
                    // An unparseable string returns without a toast and leaves the popup open.
                    // When both flags are true, the parsed value is never checked.
                    if (selectDay == null) {
                        return;
                    }
                    if (selectDay.getTime() <= (new Date().getTime())) {
                        SCApplication.toast(R.string.pls_select_date_after_today);
                        return;
                    }
                }

                if (!isCanGreaterThanCurTime) {
                    if (selectDay == null) {
                        return;
                    }
                    if (selectDay.getTime() >= (new Date().getTime())) {
                        SCApplication.toast(R.string.pls_select_date_before_today);
                        return;
                    }
                }
                // The key is always "-1"; only the second value carries the picked day, as the day
                // string.
                listener.onConfirmListener(new Pair<>("-1",selectedDateStr));
                dismiss();
                break;
        }
    }
}

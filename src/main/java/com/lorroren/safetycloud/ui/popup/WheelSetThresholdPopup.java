/*
 * Shows a full-screen popup with two number wheels for picking the lower and upper bound of a
 * range, both filled with each integer from the pair's first to its second value. Each wheel's
 * selection callback parses its text into minValue or maxValue. These start at the range ends, so
 * the min wheel begins at index 0 and the max wheel at the last index. Confirm passes the pair to
 * the listener only when min is strictly below max and otherwise shows a toast and stays open.
 * sectionMap turns a value into its wheel index so resetSelectedValue can reposition both wheels.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WheelSetThresholdPopup extends PopupWindow {

    /**
     * 基本属性
     */
    private WheelSelectListener listener;
    /**
     * Maps each value in the range to its wheel index; for the range 10..15, 12 maps to 2.
     */
    private Map<Integer, Integer> sectionMap = new HashMap<>();

    //控件
    private View mView;
    /**
     * Not private, so the view binder can assign it when ButterKnife.bind runs in the constructor.
     */
    @Bind(R.id.tv_desc_content) protected TextView mTvDescContent;
    @Bind(R.id.tv_threshold_split) protected TextView mTvSplitChar;
    @Bind(R.id.wcp_min_section)
    protected WheelCurvedPicker wcpMinValue;
    @Bind(R.id.wcp_max_section)
    protected WheelCurvedPicker wcpMaxValue;

    //内部参数
    private int minValue;
    /**
     * Together with minValue, holds the values that confirm reports; both are seeded from the
     * range ends and updated only by the wheels' selection callbacks.
     */
    private int maxValue;

    /**
     * 构造函数
     */
    public WheelSetThresholdPopup(Context context, Pair<Integer, Integer> sectionValue,
                                  String splitChar, String descContent,
                                  WheelSelectListener listener) {
        super(context);
        //参数初始化
        this.listener = listener;
        //视图
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popwindow_set_threshold, null);

        //控件初始化
        ButterKnife.bind(this, mView);
        mTvDescContent.setText(StringUtils.defaultString(descContent));
        // The second argument is the fallback label for the split character.
        mTvSplitChar.setText(StringUtils.defaultString(splitChar, "-"));
        minValue = sectionValue.first;
        maxValue = sectionValue.second;
        int i = 0;
        List<String> sectionList = new ArrayList<>();
        // For 10..15 this builds "10" through "15", six items, and maps 10→0 up to 15→5; if first
        // exceeds second, the list and map stay empty.
        for (i = sectionValue.first; i <= sectionValue.second; i++) {
            String tmp = String.valueOf(i);
            sectionList.add(tmp);
            sectionMap.put(i, i -sectionValue.first);
        }
        // Both wheels receive the same list object.
        wcpMinValue.setData(sectionList);
        wcpMinValue.setCurrentTextColor(context.getResources().getColor(R.color.text_orange));
        wcpMinValue.setTextColor(context.getResources().getColor(R.color.text_grey));
        wcpMinValue.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_huge));
        wcpMinValue.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override public void onWheelScrolling(float v, float v1) {}
            @Override public void onWheelSelected(int i, String s) {
                try {
                    // If the text does not parse, the exception is swallowed and the previous
                    // minValue stays.
                    minValue = Integer.parseInt(s);
                } catch (Exception e) {
                }
            }
            @Override public void onWheelScrollStateChanged(int i) {}
        });
        wcpMaxValue.setData(sectionList);
        if (!sectionList.isEmpty()) {
            // Moves the max wheel to the last item so its position matches maxValue's initial
            // upper bound; skipped for an empty list.
            wcpMaxValue.setItemIndex(sectionList.size() - 1);
        }
        wcpMaxValue.setCurrentTextColor(context.getResources().getColor(R.color.text_orange));
        wcpMaxValue.setTextColor(context.getResources().getColor(R.color.text_grey));
        wcpMaxValue.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_huge));
        wcpMaxValue.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override public void onWheelScrolling(float v, float v1) {}
            @Override public void onWheelSelected(int i, String s) {
                try {
                    maxValue = Integer.parseInt(s);
                } catch (Exception e) {
                }
            }
            @Override public void onWheelScrollStateChanged(int i) {}
        });

        //首先初始化
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Same rule as the time popup: a release above the root layout's top dismisses,
                // and every touch is consumed.
                int height = mView.findViewById(R.id.rl_threshold_root).getTop();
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
     * 取消
     */
    @OnClick(R.id.tv_pop_cancel)
    public void onClickCancel(){
        listener.onCancel();
        dismiss();
    }

    /**
     * 确认
     */
    @OnClick(R.id.tv_pop_confirm)
    public void onClickConfirm(){
        // Equal bounds are rejected too; min 12 with max 12 shows the toast and keeps the popup
        // open.
        if (minValue >= maxValue) {
            SCApplication.toast(R.string.pls_select_right_range);
            return;
        }
        listener.onConfirmListener(new Pair<>(minValue, maxValue));
        dismiss();
    }

    /**
     * Only the wheel positions are set here; the stored values follow whatever the wheels report
     * through their selection callbacks.
     */
    public void resetSelectedValue(int min, int max) {
        Integer v = sectionMap.get(min);
        // A value outside the range maps to index 0; for 10..15, reset(8, 14) puts the min wheel
        // at index 0 and the max wheel at index 4.
        int index = v != null ? v : 0;
        wcpMinValue.setItemIndex(index);

        v = sectionMap.get(max);
        v = v != null ? v : 0;
        wcpMaxValue.setItemIndex(v);
    }

    /**
     * 展示
     */
    public void showAtLocation(View parent) {
        this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 展示
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

}

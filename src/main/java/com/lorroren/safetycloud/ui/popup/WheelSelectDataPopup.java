/*
 * Presents a list of key/label pairs on a wheel picker in a full-screen popup and reports the
 * chosen pair to a WheelSelectListener. The constructor shows each pair's second value on the
 * wheel and keeps the pair list. selectedPair tracks the current pick: it starts at the first item
 * and is changed by wheel events or selectedItem, then handed to the listener on confirm. Cancel
 * calls onCancel, and both buttons dismiss the popup after calling the listener.
 */
package com.lorroren.safetycloud.ui.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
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

import com.aigestudio.wheelpicker.core.AbstractWheelDecor;
import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WheelSelectDataPopup extends PopupWindow {
    private WheelSelectListener listener;
    // 弹出的窗口首页的视图
    private View mMenuView;
    private Context mContext;
    /**
     * Holds an element taken from datas by index, or null while the list is empty.
     */
    private Pair selectedPair;
    @Bind(R.id.tv_pop_cancel)
    TextView tvPopCancel;
    @Bind(R.id.tv_pop_confirm)
    TextView tvPopConfirm;

    @Bind(R.id.tv_desc_content)
    TextView tvDescContent;

    @Bind(R.id.main_wheel_curved)
    WheelCrossPicker curvedPicker;


    /**
     * 以下为选择项的需要的成员
     *
     *
     */
    List<Pair<String,String>> datas = new ArrayList<>();

    public WheelSelectDataPopup(Context context, List<Pair<String,String>> values, WheelSelectListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_wheel_select_data, null);
        ButterKnife.bind(this, mMenuView);
        // The description stays hidden until setDescContent receives non-blank text.
        tvDescContent.setVisibility(View.GONE);

        // 初始化属性
        mContext = context;
        this.listener = listener;
        this.datas = values;
        // Only second values are shown, in list order, so wheel position n maps back to
        // datas.get(n). For example, pairs ("1","A") and ("2","B") show A and B, and selecting B
        // gives position 1 and the pair ("2","B").
        List<String> showValues = new ArrayList<>(datas.size());
        for (Pair<String, String> pair:values) {
            showValues.add(pair.second);
        }
        curvedPicker.setData(showValues);
        if (!datas.isEmpty()) {
            selectedPair = getItem(0);
        }
        // Fills the decoration canvas with one fixed color, ignoring the given rects and paint.
        curvedPicker.setWheelDecor(true,new AbstractWheelDecor() {
            @Override
            public void drawDecor(Canvas canvas, Rect rectLast, Rect rectNext, Paint paint) {
                canvas.drawColor(0x88895463);
            }
        });
        curvedPicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                // selectedPair starts at the first item and changes when the wheel reports a
                // selection. With an empty list it stays null, and confirm passes null.
                selectedPair = getItem(position);

            }
        });
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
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
        // On finger up above the top of the picker panel, the popup dismisses; every touch
        // reaching the menu view is consumed.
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
     * Has no bounds check of its own; selectedItem checks the position before calling it.
     */
    private Pair<String,String> getItem(int position) {
        return datas.get(position);
    }

    /**
     * Blank or null content is ignored, which leaves the current text and visibility unchanged.
     */
    public void setDescContent(String content) {
        if (StringUtils.isNotBlank(content)) {
            tvDescContent.setText(content);
            tvDescContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Out-of-range positions, e.g. -1 or datas.size(), are ignored. Otherwise the wheel moves and
     * selectedPair is set directly, without waiting for a wheel callback.
     */
    public void selectedItem(int position){
        if (position < 0 || position >= datas.size()) {
            return;
        }
        curvedPicker.setItemIndex(position);
        selectedPair = getItem(position);
    }

    public void showAtLocation(View parent){
        showAtLocation(parent,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * listener is called without a null check, so a non-null listener must be passed to the
     * constructor.
     */
    @OnClick(R.id.tv_pop_cancel)
    public void onClickCancel(){
        listener.onCancel();
        dismiss();
    }

    /**
     * Reports the last tracked pick; the wheel's current position is not read again here.
     */
    @OnClick(R.id.tv_pop_confirm)
    public void onClickConfirm(){
        listener.onConfirmListener(this.selectedPair);
        dismiss();
    }
}

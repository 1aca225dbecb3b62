package com.lorroren.safetycloud.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.FootPrintResp;
import com.lorroren.safetycloud.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 足迹日历下拉框。显示一个月，标出有数据的日子（由 listener 按月查询），可前后翻月；
 * 点选某天后关闭，并把年、月（1-12）、日交给 listener。
 */
public class CalendarPopup extends PopupWindow {

    public interface SelectedListener {
        /**
         * Called whenever a month is shown, with month 1 to 12. The days that have data go to
         * callBack, as dataList entries in "yyyy-MM-dd".
         */
        void onClickMonth(int year, int month, CallBack<FootPrintResp> callBack);

        /**
         * Called when a day is picked, with month 1 to 12.
         */
        void onClickDay(int year, int month, int day);
    }

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private Context mContext;
    private View mMenuView;
    private SelectedListener listener;

    @Bind(R.id.tv_calendar_month)
    TextView tvMonth;
    @Bind(R.id.gv_calendar_day)
    GridView gvDay;

    /**
     * The month on show and the picked day. Months here are 1 to 12.
     */
    private int showYear, showMonth;
    private int selectedYear, selectedMonth, selectedDay;
    /**
     * One entry per grid cell: 0 for the blanks before the 1st, then 1 to the last day.
     */
    private List<Integer> days = new ArrayList<>();
    /**
     * Days of the shown month that have data.
     */
    private Set<Integer> markedDays = new HashSet<>();
    private DayAdapter mDayAdapter;
    /**
     * Scratch calendar, set before every read. Used on the UI thread only.
     */
    private Calendar calendar = Calendar.getInstance();

    public CalendarPopup(Context context, SelectedListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_calendar, null);
        ButterKnife.bind(this, mMenuView);

        mDayAdapter = new DayAdapter();
        gvDay.setAdapter(mDayAdapter);
        gvDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int day = days.get(position);
                // Blank cells before the 1st pick nothing.
                if (day <= 0) {
                    return;
                }
                dismiss();
                CalendarPopup.this.listener.onClickDay(showYear, showMonth, day);
            }
        });
        // Starts on today; the caller moves it with setSelectedDay.
        setSelectedDay(new Date());

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 宽度铺满，高度铺满标题以下的部分，日历以外是半透明的遮罩
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // A tap released below the calendar panel closes the popup. All touches reaching the
        // content view are consumed.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int bottom = mMenuView.findViewById(R.id.ll_calendar_popup).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Marks this day as picked and shows its month. The marks of days with data are asked for
     * again when the popup is next shown.
     */
    public void setSelectedDay(Date date) {
        calendar.setTime(date);
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        showYear = selectedYear;
        showMonth = selectedMonth;
        buildDays();
    }

    /**
     * Shows the popup under anchor and asks the listener for the shown month's days with data.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        loadFootPrint();
    }

    @OnClick(R.id.tv_prev_month)
    protected void onClickPrevMonth() {
        showMonth--;
        if (showMonth < 1) {
            showMonth = 12;
            showYear--;
        }
        buildDays();
        loadFootPrint();
    }

    @OnClick(R.id.tv_next_month)
    protected void onClickNextMonth() {
        showMonth++;
        if (showMonth > 12) {
            showMonth = 1;
            showYear++;
        }
        buildDays();
        loadFootPrint();
    }

    /**
     * Fills the grid for the shown month, weeks starting on Sunday. For example, a month whose 1st
     * is a Wednesday begins with three blank cells. Marks are cleared until the month's data
     * arrives.
     */
    private void buildDays() {
        days.clear();
        markedDays.clear();
        calendar.set(showYear, showMonth - 1, 1);
        int blanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < blanks; i++) {
            days.add(0);
        }
        for (int i = 1; i <= count; i++) {
            days.add(i);
        }
        tvMonth.setText(String.format(mContext.getString(R.string.YYYY_MM), showYear, showMonth));
        mDayAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for the days with data in the shown month. An answer that arrives after the user has
     * turned to another month is dropped.
     */
    private void loadFootPrint() {
        final int year = showYear;
        final int month = showMonth;
        listener.onClickMonth(year, month, new CallBack<FootPrintResp>() {
            @Override
            public void onSuccess(FootPrintResp data) {
                if (year != showYear || month != showMonth) {
                    return;
                }
                markedDays.clear();
                if (data != null && data.getDataList() != null) {
                    for (String str : data.getDataList()) {
                        Date d = DateTimeUtils.strToDate(str, DATE_FORMAT);
                        if (d == null) {
                            continue;
                        }
                        calendar.setTime(d);
                        if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month) {
                            markedDays.add(calendar.get(Calendar.DAY_OF_MONTH));
                        }
                    }
                }
                mDayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(MAException e) {
                SCApplication.toast(e.getMessage());
            }
        });
    }

    /**
     * Day cells of the shown month. Blank cells are disabled, so the grid does not report taps on
     * them.
     */
    private class DayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return days.get(position) > 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DayViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_calendar_day, null);
                viewHolder = new DayViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DayViewHolder) convertView.getTag();
            }
            int day = days.get(position);
            if (day <= 0) {
                viewHolder.tvDay.setText("");
                viewHolder.tvDay.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.vMark.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tvDay.setText(String.valueOf(day));
                // The picked day is white on orange; every other day is dark text on no
                // background.
                boolean isSelected = showYear == selectedYear && showMonth == selectedMonth && day == selectedDay;
                if (isSelected) {
                    viewHolder.tvDay.setBackgroundColor(mContext.getResources().getColor(R.color.text_orange));
                    viewHolder.tvDay.setTextColor(mContext.getResources().getColor(R.color.text_white));
                } else {
                    viewHolder.tvDay.setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.tvDay.setTextColor(mContext.getResources().getColor(R.color.text_black));
                }
                // INVISIBLE keeps the dot's space, so marked and plain days line up.
                viewHolder.vMark.setVisibility(markedDays.contains(day) ? View.VISIBLE : View.INVISIBLE);
            }
            return convertView;
        }
    }

    public static class DayViewHolder {
        @Bind(R.id.tv_day)
        TextView tvDay;
        @Bind(R.id.v_day_mark)
        View vMark;

        public DayViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

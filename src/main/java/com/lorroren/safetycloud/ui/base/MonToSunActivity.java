/*
 * Lets the user pick days of the week from a list and returns the choice. The current selection
 * arrives in EXTRA_WEEKS as a "|"-separated string of day tags, and matching rows start marked.
 * The right banner sends the selected tags back in the same form with RESULT_OK. The left banner
 * closes the screen without setting a result.
 */
package com.lorroren.safetycloud.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.domain.vo.Weekday;
import com.lorroren.safetycloud.ui.adapter.WeekdayAdapter;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MonToSunActivity extends BaseActivity{

    @Bind(R.id.lv_weekday)
    protected ListView lvWeekday;

    private WeekdayAdapter weekAdapter;

    /**
     * Holds the raw incoming selection, for example "1|3"; it is read in initView and parsed in
     * initData.
     */
    private String selectedWeeks;

    public final static String EXTRA_WEEKS="have_selected_week";

    private List<Weekday> weekList = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mon_to_sun);
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        selectedWeeks  =getIntent().getStringExtra(EXTRA_WEEKS);
        weekAdapter = new WeekdayAdapter(mContext,weekList);
        lvWeekday.setAdapter(weekAdapter);
    }

    @Override
    public void addListener() {
        setLeftBannerClick(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                MonToSunActivity.this.finish();
            }
        });

        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Selected tags are joined in list order; for example, checking the first and
                // third rows gives "1|3", and selecting nothing gives an empty string.
                StringBuilder sb = new StringBuilder(128);
                int index=0;
                for(Weekday item:weekList){
                    if(item.isSelected()){
                        if(index>0){
                            sb.append("|");
                        }
                        sb.append(item.getTag());
                        index++;
                    }
                }
                setResult(RESULT_OK,new Intent().putExtra(EXTRA_WEEKS,sb.toString()));
                MonToSunActivity.this.finish();
            }
        });

    }

    @Override
    protected void initData() {
        String[] theWeekNums ;
        // A missing or blank extra means no day starts out selected.
        if(StringUtils.isNotBlank(selectedWeeks)){
            theWeekNums = StringUtils.split(selectedWeeks,"\\|");
        }else{
            theWeekNums = new String[0];
        }

        String[] weekDays = getResources().getStringArray(R.array.mon_to_sun);
        for (int i=0;i<weekDays.length;i++){
            Weekday item = new Weekday();
            // Tags are 1-based positions in the mon_to_sun array, so the first entry gets tag 1
            // and matches "1" in the incoming string.
            item.setTag(i+1);
            item.setName(weekDays[i]);
            for(int j=0;j<theWeekNums.length;j++){
                // Empty pieces are skipped; any other piece must be an integer, or parseInt throws
                // NumberFormatException.
                if(!theWeekNums[j].equals("") && Integer.parseInt(theWeekNums[j])==item.getTag()){
                    item.setIsSelected(true);
                    break;
                }
            }
            weekList.add(item);
        }

    }

}

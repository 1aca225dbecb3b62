/*
 * Shows a device's alarm clocks as list rows and lets the user edit them. getView reuses or
 * inflates a row, and setContentView fills its ViewHolder from the ClockAlarmVO at that position
 * and attaches two handlers. Tapping the row opens VoiceClockActivity for that alarm. Tapping the
 * switch calls setClocks, which sends a state change to the server and updates the shared clocks
 * list only when the reply arrives.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.ClockAlarmVO;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.ClockOptReq;
import com.lorroren.safetycloud.ui.function.VoiceClockActivity;
import com.lorroren.safetycloud.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmListAdapter extends ArrayAdapter<ClockAlarmVO> {

	private List<ClockAlarmVO> clocks= new ArrayList<ClockAlarmVO>();

	private LayoutInflater mLayoutInflater;

	private Context mContext;

	private String deviceId;

	public AlarmListAdapter(Context context, int resource, List<ClockAlarmVO> objects,String deviceId) {
		super(context, resource, objects);
		this.clocks = objects;
		this.mContext = context;
		this.deviceId = deviceId;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent){
		ViewHolder viewHolder;
		// A recycled row already carries its holder in its tag, so the views are looked up only
		// once per inflated row.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.item_alarm_clock, null);
			viewHolder =  new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		setContentView(viewHolder,position);
		return convertView;
	};

	@SuppressWarnings("ConstantConditions")
	private void setContentView(final ViewHolder viewHolder, final int position) {

		// Any out-of-range position or an empty list returns early, and a recycled row then keeps
		// its previous contents.
		if(this.clocks == null || this.clocks.size() == 0 || position < 0 || position > this.clocks.size() -1) return;
		final ClockAlarmVO item = clocks.get(position);
		if(item != null){
			//设置备注
			viewHolder.tvAlarmRemark.setText(item.getRemark());
			//设置时间
			viewHolder.tvAlarmTime.setText(item.getAlarmTime());
			//设置重复频率
			viewHolder.tvAlarmFreq.setText(ToolUtils.getWeekdaysFromNum(mContext, item.getAlarmFreq()));
			//设置状态
			viewHolder.tbAlarmSwitch.setChecked(item.getAlarmState()==1);

			// Listeners are set again on every bind, because a recycled row would otherwise keep
			// handlers tied to an earlier item and position.
			viewHolder.itemRoot.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					Intent intent = new Intent(mContext, VoiceClockActivity.class);
					intent.putExtra("ed_device_id",deviceId);
					intent.putExtra("alarm_time", JSON.toJSONString(item));
					mContext.startActivity(intent);
				}
			});

			viewHolder.tbAlarmSwitch.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {

					// A ToggleButton flips its checked state on click before click listeners run,
					// so this toggle puts back the state shown before the tap. isCheck is
					// therefore the old state, and the switch only changes once the server call
					// returns.
					viewHolder.tbAlarmSwitch.toggle();
					boolean isCheck = viewHolder.tbAlarmSwitch.isChecked();

					setClocks(viewHolder,position,item,isCheck);

				}
			});
		}
	};

	private void setClocks(final ViewHolder view, final int position, ClockAlarmVO vo,final boolean isCheck){

		ClockOptReq req = new ClockOptReq();
		req.setDeviceId(deviceId);
		req.setClockId(vo.getAlarmId());
		// State 1 is shown as checked, so the request asks for the opposite of the old state: an
		// old checked switch sends 2, an old unchecked switch sends 1.
		req.setState(isCheck?2:1);
		req.setWeek(vo.getAlarmFreq());
		req.setMode(vo.getAlarmMode());
		req.setRemark(vo.getRemark());
		req.setVoiceUrl(vo.getVoiceUrl());
		req.setClockTime(vo.getAlarmTime());

		HttpLoader.getInstance().clockSetting("TAG",req, new CallBack<String>() {
			@Override
			public void onSuccess(String data) {
				// Writes the new state into the shared list and redraws, which re-runs
				// setContentView and sets the switch from getAlarmState()==1.
				clocks.get(position).setAlarmState(isCheck?2:1);
				notifyDataSetChanged();
			}
			@Override
			public void onFail(MAException e) {
				SCApplication.toast(e.getMessage());
				view.tbAlarmSwitch.setChecked(!isCheck);
				notifyDataSetChanged();
			}
		});

	}

	public class ViewHolder{
		@Bind(R.id.ll_item_root)
		View itemRoot;
		@Bind(R.id.tv_alarm_remark)
		TextView tvAlarmRemark;
		@Bind(R.id.tv_alarm_time)
		TextView tvAlarmTime;
		@Bind(R.id.tv_alarm_freq)
		TextView tvAlarmFreq;
		@Bind(R.id.tb_alarm_switch)
		ToggleButton tbAlarmSwitch;

		public ViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}
}

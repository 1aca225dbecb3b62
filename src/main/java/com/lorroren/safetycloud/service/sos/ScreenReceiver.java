/*
 * Detects an SOS gesture of rapid screen toggles. When it sees one, it uploads the last cached
 * position flagged as SOS and opens SOSActivity. Every screen-on or screen-off broadcast counts as
 * a press. Any other action is read as a phone-state change that sets a static in-call flag, and
 * presses are not counted while that flag is set. Press times live in a per-instance array, so
 * counting works only while the same receiver instance gets every screen broadcast.
 */
package com.lorroren.safetycloud.service.sos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.param.UploadClientPositionReq;

/**
 * 开屏接收器
 */
public class ScreenReceiver extends BroadcastReceiver {

    /**
     * Static, so the value set on a phone-state broadcast is seen by every receiver instance.
     */
    private static boolean isOnCall;

    /**
     * 在5秒内连续点击次数
     */
    static final int CLICK_TIMES = 5;
    /**
     *  连续点击时长
     */
    static final int DURATION = 5000;
    /**
     * 数组长度
     */
    static final int MILLIS_LENGTH = CLICK_TIMES - 1;
    /**
     * Times of the last four presses, oldest at index 0; 0 marks an empty slot.
     */
    long[] clickMillis = new long[MILLIS_LENGTH];


    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_SCREEN_ON.equals(action)){
            if(!isOnCall) {
                long curMillis  = System.currentTimeMillis();

                // Five presses in under 5000 ms trigger SOS: the current press is compared with
                // the oldest of the four stored. Example: stored 0,1000,2000,3000 ms and a press
                // at 4000 gives 4000 - 0 < 5000. An empty slot at index 0 holds 0, so the
                // difference is the whole clock value and never triggers.
                if((curMillis - clickMillis[0]) < DURATION) {
                    sendSOS(context);
                    // 重置
                    for(int i = 0; i < MILLIS_LENGTH; i++) {
                        clickMillis[i] = 0;
                    }
                } else {
                    // Shifts the window left to drop the oldest time, then appends the current
                    // press at the end.
                    for(int i = 1; i < MILLIS_LENGTH; i++) {
                        clickMillis[i - 1] = clickMillis[i];
                    }
                    clickMillis[MILLIS_LENGTH - 1] = curMillis;
                }
            }

        } else {
            TelephonyManager tManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Ringing or off-hook sets the flag and idle clears it, so counting stays off for a
            // whole call.
            switch (tManager.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    isOnCall = true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isOnCall = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    isOnCall = false;
                    break;
            }
        }
    }

    /**
     * 开启SOS发送
     * @param context
     */
    private void sendSOS(Context context) {
        SCLatLng latLng = AppCache.getInstance().getMyLastLocation();
        // The position is sent only if a last location is cached, but the SOS panel opens either
        // way.
        if(latLng != null) {
            UploadClientPositionReq req = new UploadClientPositionReq();
            req.setLon(latLng.getLng());
            req.setLat(latLng.getLat());
            req.setSos(1);

            HttpLoader.getInstance().trackUploadClientPosition("", req, new CallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {

                }

                @Override
                public void onFail(MAException e) {

                }
            });
        }

        Intent smartScreenIntent = new Intent(context, SOSActivity.class);
        // A receiver's context is not an activity, so the activity must start in a new task.
        smartScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(smartScreenIntent);
    }
}

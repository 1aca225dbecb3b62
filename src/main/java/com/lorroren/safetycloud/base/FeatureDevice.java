/*
 * Enumerates device features, each with a numeric value, an icon resource and a title resource. It
 * decodes a per-device sensor code string in which the digit at a feature's value says whether
 * that feature is available. Features are grouped into category arrays of values, chosen by the
 * MODE_ constants through Mode. getFavoriteFunc builds a home-screen list in three passes,
 * stopping at the requested size and never holding both HEALTH_RATE and BLOOD_PRESSURE: first the
 * device's usage history from FeatureFrequencyDao, then features flagged in a default menu code,
 * then any remaining usable feature in value order. getByValue maps a stored value back to its
 * constant.
 */
package com.lorroren.safetycloud.base;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.domain.FeatureFrequency;
import com.lorroren.safetycloud.domain.db.FeatureFrequencyDao;
import com.lorroren.safetycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备功能枚举
 */
public enum FeatureDevice {

    /**
     * The first argument is the value used as the index into a sensor code and as the key in
     * getByValue; values 0 to 35 are consecutive.
     */
    TRACK_LOOK(0, R.drawable.icon_history_track, R.string.query_track), // 轨迹回看
    SMART_FENCE(1, R.drawable.icon_fence, R.string.smart_fence), // 智能电子围栏
    ACCURATE_LOC(2, R.drawable.icon_accurate_loc, R.string.accurate_locating), // 精准定位
    REMOTE_VOICE(3, R.drawable.icon_remote_voice, R.string.remote_voice), // 远程语音
    BLUETOOTH_SIGN(4, R.drawable.icon_bt_sign, R.string.bt_sign), // 蓝牙手环签到
    TUMBLE_WARN(5, R.drawable.msg_fall, R.string.device_fall_alarm),
    NAVIGATE(6, R.drawable.icon_navigate, R.string.navi), // 一键导航
    VOICE_TALK(7, R.drawable.icon_remote_chat, R.string.voice_chat), // 语音对讲
    VOICE_CALL(8, R.drawable.icon_call, R.string.device_detail_voice_call), // 设备通话
    REMOTE_SHUTDOWN(9, R.drawable.icon_remote_shutdown, R.string.remote_shutdown),
    REMOTE_VIBRATE(10, R.drawable.icon_remote_vibrate, R.string.remote_vibrate),
    SILENCE_TIME(11, R.drawable.icon_silence_time, R.string.silence_time),
    ALARM_CLOCK(12, R.drawable.icon_alarm_clock, R.string.alarm_clock),
    LOVE_TELS(13, R.drawable.icon_love_tels, R.string.love_tels),
    REMOTE_LISTEN(14, R.drawable.icon_remote_listen, R.string.remote_listen), // 远程监听
    WHITE_LIST(15, R.drawable.icon_sos_tels,R.string.sos_tels),
    FREQUENCY_LOC(16,R.drawable.icon_frequency_loc,R.string.locating_frequent),
    REMOTE_CAMERA(17,R.drawable.icon_remote_takephotos,R.string.remote_takephotos),
    /**
     * A drawable and title of 0 mean no resource is assigned. Such entries still take part in
     * sensor-code decoding and can be returned by getFavoriteFunc.
     */
    STEP_STATISTICS(18, 0,0),
    SPORT_AMOUNT(19, R.drawable.icon_sport_amount, R.string.sport_amount),
    HEALTH_RATE(20,R.drawable.icon_health_rate,R.string.rate_and_pressure),
    BLOOD_SUGAR(21,0,0),
    BODY_TEMP(22,0,0),
    BLUETOOTH_ANTI_LOST(23, R.drawable.icon_anti_lost, R.string.bluetooth_anti_lost),
    BLUETOOTH_BIND(24,0,0),
    SIGN_HISTORY(25,0,0),
    TEMPERATURE(26,R.drawable.icon_temperature,R.string.temperature),
    REMOTE_VIDEO(27,0,0),
    VOICE_WARN(28,0,0),
    TRANSFER_DEVICE(29, R.drawable.icon_update_owner, R.string.change_host),
    SOS(30,R.drawable.icon_sos,R.string.sos),
    UN_WEAR_ALERT(31,0,0),
    BLOOD_PRESSURE(32,R.drawable.icon_health_rate,R.string.rate_and_pressure),
    SLEEP(33,0,0),
    CO(34,0,0),
    HUMIDITY(35,0,0),
    /**
     * Values 200 and 201 lie beyond size(), so functionUsable never covers them and
     * getFavoriteFunc never returns them. Only isUsable, given a code longer than 200 characters,
     * can report them as usable.
     */
    LIMIT_CALL(200,R.drawable.icon_limit_call,R.string.limit_call), // 通话限制
    RENEW_LEAVE_FACTORY_SET(201, R.drawable.icon_renew_leave_factory_set,R.string
            .renew_leave_factory_set), //重新离厂设置
    ;

    // 大类枚举
    public static final int MODE_LOC = 0;
    public static final int MODE_MEDIA = 1;
    public static final int MODE_BLUETOOTH = 2;
    public static final int MODE_HEATH = 3;
    public static final int MODE_SPORT = 4;
    public static final int MODE_ENV = 5;
    public static final int MODE_SETTING = 6;

    /**
     * Category arrays hold feature values, not constants; pass an element to getByValue to get the
     * enum back.
     */
    private static int[] LOC_MODE = {
            TRACK_LOOK.order,
            SMART_FENCE.order,
            ACCURATE_LOC.order,
            NAVIGATE.order,
            FREQUENCY_LOC.order,
    };

    private static int[] MEDIA_MODE = {
            REMOTE_VOICE.order, VOICE_TALK.order,VOICE_CALL.order,
            REMOTE_LISTEN.order,REMOTE_CAMERA.order
    };

    private static int[] BLUETOOTH_MODE = {
            BLUETOOTH_ANTI_LOST.order
    };

    /**
     * ALARM_CLOCK is listed here and in SETTING_MODE, so it belongs to two categories.
     */
    private static int[] HEALTH_MODE = {
            ALARM_CLOCK.order,HEALTH_RATE.order,BLOOD_PRESSURE.order
    };

    private static int[] SPORT_MODE = {
            STEP_STATISTICS.order
    };

    /**
     * No feature values are assigned to this category yet, so it yields an empty array.
     */
    private static int[] ENV_MODE = {

    };

    private static int[] SETTING_MODE = {
            SILENCE_TIME.order, ALARM_CLOCK.order, LOVE_TELS.order,
            WHITE_LIST.order,LIMIT_CALL.order,
            REMOTE_SHUTDOWN.order, REMOTE_VIBRATE.order,TUMBLE_WARN.order,
            TRANSFER_DEVICE.order,RENEW_LEAVE_FACTORY_SET.order
    };

    /**
     * Row order matches the MODE_ constants, so Mode[MODE_LOC] is LOC_MODE and Mode[MODE_SETTING]
     * is SETTING_MODE; reordering either side breaks that lookup.
     */
    public static int[][] Mode = {
            LOC_MODE,MEDIA_MODE,BLUETOOTH_MODE,HEALTH_MODE,SPORT_MODE,ENV_MODE,SETTING_MODE
    };

    private final int order;
    private final int drawableResId;
    private final int titleResId;

    FeatureDevice(int v, int drawableResId, int titleResId) {
        this.order = v;
        this.drawableResId = drawableResId;
        this.titleResId = titleResId;
    }

    public int value() {
        return order;
    }

    public int drawable(){ return drawableResId; }

    public int title(){ return titleResId; }

    /**
     * Counts the consecutive values 0 to 35, which sets the length of the array functionUsable
     * returns; 200 and 201 are not included.
     */
    public static int size(){
        return 36;
    }

    public static int[] LocMode() {
        return LOC_MODE;
    }

    public static int[] MediaMode() {
        return MEDIA_MODE;
    }

    public static int[] BluetoothMode() {
        return BLUETOOTH_MODE;
    }

    public static int[] HealthMode() {
        return HEALTH_MODE;
    }

    public static int[] SportMode() {
        return SPORT_MODE;
    }

    public static int[] EnvMode() {
        return ENV_MODE;
    }

    public static int[] SettingMode() {
        return SETTING_MODE;
    }

    /**
     * Returns a size()-long array where index i is true when the i-th character of the trimmed
     * code is a usable digit. Missing positions stay false. For example "0123" gives true at
     * indexes 1, 2 and 3 and false everywhere else; a blank code gives all false.
     */
    public static boolean[] functionUsable(String sensorCode){
        boolean[] ret = new boolean[size()];
        if(!StringUtils.isBlank(sensorCode)){
            sensorCode = StringUtils.trim(sensorCode);
            int slen = sensorCode.length();
            // Characters past position 35 are ignored, so long codes cannot overrun the array.
            slen = Math.min(slen,size());
            for(int i=0;i<slen;i++){
                String p = sensorCode.charAt(i) + "";
                // Every character read must be a decimal digit, or Integer.parseInt throws
                // NumberFormatException.
                int v = Integer.parseInt(p);
                // A digit counts as usable when bit 0 or bit 1 is set: 1, 2, 3, 5, 6, 7 and 9 are
                // true, while 0, 4 and 8 are false.
                ret[i] = ( ((v & 1) == 1) || ((v & 2) == 2) );
            }
        }

        return ret;
    }

    /**
     * Reads only the single digit at fd.value(), with the same bit rule as functionUsable. A null
     * feature, a blank code, or a code no longer than that index gives false.
     */
    public static boolean isUsable(FeatureDevice fd, String sensorCode){
        boolean ret = false;
        if(fd!=null && ! StringUtils.isBlank(sensorCode)){
            sensorCode = StringUtils.trim(sensorCode);
            if(sensorCode.length()>fd.value()){
                String p = sensorCode.charAt(fd.value())+"";
                int v = Integer.parseInt(p);
                ret = ( ((v & 1) == 1) || ((v & 2) == 2) );
            }
        }
        return ret;
    }

    /**
     * @MethodName: getFavoriteFunc
     * @Description: 首页功能菜单规则 1.优先取所选设备历史频繁使用 2.若不足size个 则取该设备的一级菜单定义 3.若仍不足 则按功能顺序取可用功能 【心率与血压只取其一】
     * @param deviceId 设备ID
     * @param sensorCode 设备功能编码
     * @param defSensorCode 设备一级菜单
     * @param size 取前size个
     */
    public static List<FeatureDevice> getFavoriteFunc(String deviceId, String sensorCode, String defSensorCode, int size){
        List<FeatureDevice> fds = null;
        // A blank sensor code or a size of 0 or less returns an empty list without consulting the
        // usage history.
        if(StringUtils.isBlank(sensorCode) || size <= 0){
            fds = new ArrayList<>();
            return fds;
        }

        fds = new ArrayList<>();
        boolean[] usable = FeatureDevice.functionUsable(sensorCode);
        int count=0;
        // Values already placed in the result; the later passes check it so no feature is added
        // twice across passes.
        List<Integer> haveAdd = new ArrayList<>(size);
        // Set by whichever of HEALTH_RATE or BLOOD_PRESSURE is added first, so the other is
        // skipped in every later pass.
        boolean haveAddHrOrBp = false ;
        List<FeatureFrequency> ffs = FeatureFrequencyDao.getInst().getList(deviceId, FeatureFrequency.FEATURE_DEVICE);
        if(ffs!=null && ffs.size()>0){
            // Example with size 4, every feature usable, history [32, 20, 6] and defSensorCode
            // "11". This pass adds BLOOD_PRESSURE, skips HEALTH_RATE and adds NAVIGATE, giving a
            // count of 2. The default pass then adds TRACK_LOOK and SMART_FENCE and returns at 4.
            for(FeatureFrequency ff:ffs){
                if(count>=size){
                    break;
                }
                FeatureDevice fd = getByValue(ff.getFeatureId());
                // The bounds check drops stored ids with no slot in the usable array, such as 200
                // or 201, as well as features this device lacks.
                if(fd != null && fd.value() < usable.length && usable[fd.value()]){
                    if(fd == FeatureDevice.HEALTH_RATE || fd == FeatureDevice.BLOOD_PRESSURE){
                        if(haveAddHrOrBp){
                            continue;
                        }
                        haveAddHrOrBp = true;
                    }
                    // ff.getFeatureId() equals fd.value() here, because getByValue matched it.
                    haveAdd.add(ff.getFeatureId());
                    fds.add(fd);
                    count++;
                }
            }
        }

        if(count == size){
            return fds;
        }

        // Flags the current index as not yet placed. It is reset to true after each hit so the
        // next index is judged on its own.
        boolean notAdd = true;
        // 如果定义了defSensorCode，则尝试取一级菜单所定义的功能
        if(StringUtils.isNotBlank(defSensorCode)){
            boolean[] defShowFuns = FeatureDevice.functionUsable(defSensorCode);
            // An index is taken only when it is set in both the default menu code and the device's
            // own code, and the loop ends as soon as count reaches size.
            for(int i=0;i<defShowFuns.length && count < size;i++){
                if(defShowFuns[i] && usable[i]){
                    for(int x:haveAdd){
                        if(x == i){
                            notAdd = false;
                            break;
                        }
                    }
                    if(notAdd){
                        FeatureDevice fd = FeatureDevice.getByValue(i);
                        if(fd!=null){
                            if(fd == FeatureDevice.HEALTH_RATE || fd == FeatureDevice.BLOOD_PRESSURE){
                                if(haveAddHrOrBp){
                                    // Skipping with continue leaves notAdd true, which is the
                                    // right state for the next index.
                                    continue;
                                }
                                haveAddHrOrBp = true;
                            }
                            haveAdd.add(i);
                            fds.add(fd);
                            count++;
                        }
                    }else{
                        notAdd = true;
                    }
                }
            }
        }
        if(count == size){
            return fds;
        }

        // 最后按顺序取可用功能
        notAdd = true;
        // The final pass walks values 0 to 35 in order, filling any remaining slots with usable
        // features not yet placed.
        for(int i=0;i<FeatureDevice.size() && count <size;i++){
            if(usable[i]){
                for(int x:haveAdd){
                    if(x == i){
                        notAdd = false;
                        break;
                    }
                }
                if(notAdd){
                    FeatureDevice fd = FeatureDevice.getByValue(i);
                    if(fd!=null){
                        if(fd == FeatureDevice.HEALTH_RATE || fd == FeatureDevice.BLOOD_PRESSURE){
                            if(haveAddHrOrBp){
                                continue;
                            }
                            haveAddHrOrBp = true;
                        }
                        haveAdd.add(i);
                        fds.add(fd);
                        count++;
                    }
                }else{
                    notAdd = true;
                }
            }
        }
        return fds;
    }

    /**
     * Returns null for any value with no constant, such as 36, 150 or a negative number; callers
     * in this enum check for null before using the result.
     */
    public static FeatureDevice getByValue(int v){
        FeatureDevice fd = null;
        switch (v){
            case 0:
                fd = TRACK_LOOK;
                break;
            case 1:
                fd = SMART_FENCE;
                break;
            case 2:
                fd = ACCURATE_LOC;
                break;
            case 3:
                fd = REMOTE_VOICE;
                break;
            case 4:
                fd = BLUETOOTH_SIGN;
                break;
            case 5:
                fd = TUMBLE_WARN;
                break;
            case 6:
                fd = NAVIGATE;
                break;
            case 7:
                fd = VOICE_TALK;
                break;
            case 8:
                fd = VOICE_CALL;
                break;
            case 9:
                fd = REMOTE_SHUTDOWN;
                break;
            case 10:
                fd = REMOTE_VIBRATE;
                break;
            case 11:
                fd = SILENCE_TIME;
                break;
            case 12:
                fd = ALARM_CLOCK;
                break;
            case 13:
                fd = LOVE_TELS;
                break;
            case 14:
                fd = REMOTE_LISTEN;
                break;
            case 15:
                fd = WHITE_LIST;
                break;
            case 16:
                fd = FREQUENCY_LOC;
                break;
            case 17:
                fd = REMOTE_CAMERA;
                break;
            case 18:
                fd = STEP_STATISTICS;
                break;
            case 19:
                fd = SPORT_AMOUNT;
                break;
            case 20:
                fd = HEALTH_RATE;
                break;
            case 21:
                fd = BLOOD_SUGAR;
                break;
            case 22:
                fd = BODY_TEMP;
                break;
            case 23:
                fd = BLUETOOTH_ANTI_LOST;
                break;
            case 24:
                fd = BLUETOOTH_BIND;
                break;
            case 25:
                fd = SIGN_HISTORY;
                break;
            case 26:
                fd = TEMPERATURE;
                break;
            case 27:
                fd = REMOTE_VIDEO;
                break;
            case 28:
                fd = VOICE_WARN;
                break;
            case 29:
                fd = TRANSFER_DEVICE;
                break;
            case 30:
                fd = SOS;
                break;
            case 31:
                fd = UN_WEAR_ALERT;
                break;
            case 32:
                fd = BLOOD_PRESSURE;
                break;
            case 33:
                fd = SLEEP;
                break;
            case 34:
                fd = CO;
                break;
            case 35:
                fd = HUMIDITY;
                break;
            case 200:
                fd = LIMIT_CALL;
                break;
            case 201:
                fd = RENEW_LEAVE_FACTORY_SET;
                break;
        }
        return fd;
    }
}

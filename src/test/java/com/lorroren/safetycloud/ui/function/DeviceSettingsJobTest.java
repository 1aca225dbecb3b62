package com.lorroren.safetycloud.ui.function;

import static com.lorroren.safetycloud.start.Screens.row;
import static com.lorroren.safetycloud.start.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.backend.BackendStandIn;
import com.lorroren.safetycloud.backend.CloudState;
import com.lorroren.safetycloud.domain.db.UserInfoDao;
import com.lorroren.safetycloud.start.Screens;
import com.lorroren.safetycloud.start.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * The settings of a watch bound to the signed-in user (J26 alarm clocks, J27 a clock's voice, J28 silent time, J29 whitelist, J30 family
 * numbers, J31 remote vibrate, J32 locating frequency), each begun on the screen the watch's function menu opens, with
 * the extras it gives, and done as a user does it: the setting ends up in the stand-in's state for the watch and shows
 * when the screen is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobTest {

    private static final String WATCH_TEL = "13800000001";
    private String watch;

    /** The account with its watch on the stand-in, signed in as the login screen does it. */
    @Before
    public void signInWithABoundWatch() {
        watch = SignedIn.withABoundWatch().id;
        waitFor("the watch's profile", () -> UserInfoDao.getInst().get(watch) != null);
    }

    @Test
    public void j26AlarmClockAddedIsListedAndSwitchedOff() {
        ActivityController<AlarmClockListActivity> clockList = open(AlarmClockListActivity.class, "ed_device_id", watch, "ed_tel_val", WATCH_TEL);
        assertEquals(View.VISIBLE, clockList.get().findViewById(R.id.rl_no_data).getVisibility());
        Activity clock = newClock(clockList, 7, 30, 1, 3, 5);
        click(clock, R.id.right_layout);
        waitFor("the clock saved", clock::isFinishing);
        assertEquals("07:30|1|3|5|1", server(d -> d.clocks.size() == 1 ? join(d.clocks.get(0), "cTime", "cWeek", "iState") : null));

        clockList.restart().resume();
        AbsListView rows = list(clockList.get(), R.id.lv_alarm_clock_list);
        waitFor("the clock listed", () -> rows.getAdapter().getCount() == 1);
        assertEquals("07:30", text(row(rows, 0), R.id.tv_alarm_time));
        assertEquals("周一、周三、周五", text(row(rows, 0), R.id.tv_alarm_freq));
        CompoundButton onOff = (CompoundButton) row(rows, 0).findViewById(R.id.tb_alarm_switch);
        assertTrue(onOff.isChecked());
        onOff.performClick();
        waitFor("the clock off on the server", () -> "2".equals(server(d -> String.valueOf(d.clocks.get(0).get("iState")))));

        clockList.pause().resume();
        waitFor("the list reloaded", () -> !popupShowing());
        assertFalse(((CompoundButton) row(rows, 0).findViewById(R.id.tb_alarm_switch)).isChecked());
    }

    /**
     * J27: a clock with a recorded voice (the test plays the microphone, writing what it recorded, and the download
     * manager): the clip, kept while the user briefly leaves the screen, goes to the file store and is saved with its
     * length; the reopened clock shows that length, fetches the clip to the file that play plays, and plays it.
     */
    @Test
    public void j27VoiceClockKeepsItsClipAndLength() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<AlarmClockListActivity> clockList = open(AlarmClockListActivity.class, "ed_device_id", watch, "ed_tel_val", WATCH_TEL);
        Activity clock = newClock(clockList, 6, 45, 6, 7);
        byte[] voice = recordTwoSeconds(clock);
        // the user leaves the screen a moment (another app, the screen off) and comes back
        new Instrumentation().callActivityOnPause(clock);
        new Instrumentation().callActivityOnResume(clock);
        click(clock, R.id.right_layout);
        waitFor("the clock saved", clock::isFinishing);
        String voiceUrl = server(d -> d.clocks.size() == 1 ? (String) d.clocks.get(0).get("cUrl") : null);
        assertTrue(voiceUrl, voiceUrl.endsWith("#2"));
        synchronized (BackendStandIn.state()) {
            assertArrayEquals(voice, BackendStandIn.state().files.get(voiceUrl.substring(0, voiceUrl.indexOf('#'))));
        }

        clockList.restart().resume();
        AbsListView rows = list(clockList.get(), R.id.lv_alarm_clock_list);
        waitFor("the clock listed", () -> rows.getAdapter().getCount() == 1);
        click(row(rows, 0), R.id.ll_item_root);
        Activity reopened = Screens.next();
        assertEquals("00:02", text(reopened, R.id.tv_record_length));
        DownloadManager.Request request = shadowOf((DownloadManager) reopened.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        ShadowDownloadManager.ShadowRequest download = shadowOf(request);
        File clip = new File(download.getDestination().getPath());
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            Files.write(clip.toPath(), in.readAllBytes());
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        click(reopened, R.id.iv_play_voice);
        assertEquals(R.drawable.icon_play_voice_grey, shadowOf(((ImageView) reopened.findViewById(R.id.iv_play_voice)).getDrawable()).getCreatedFromResId());
    }

    /** J27 with the network down: the clock isn't saved, and the user is told. */
    @Test
    public void j27VoiceThatCannotBeUploadedIsToldAndTheClockStaysOpen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<AlarmClockListActivity> clockList = open(AlarmClockListActivity.class, "ed_device_id", watch, "ed_tel_val", WATCH_TEL);
        Activity clock = newClock(clockList, 6, 45, 6, 7);
        recordTwoSeconds(clock);
        BackendStandIn.stop();
        click(clock, R.id.right_layout);
        waitFor("the failure told", () -> "网络连接失败，请检查网络".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(clock.isFinishing());
    }

    /** Holds the record button for two seconds, the microphone giving what it returns, and lets go. */
    private static byte[] recordTwoSeconds(Activity clock) throws Exception {
        View record = clock.findViewById(R.id.iv_record_voice);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor("two seconds recorded", () -> "00:02".equals(text(clock, R.id.tv_record_length)));
        // what the microphone recorded, in the file the screen's recorder writes
        Field recorder = VoiceClockActivity.class.getDeclaredField("mRecorder");
        recorder.setAccessible(true);
        byte[] voice = "AMR voice".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(shadowOf((MediaRecorder) recorder.get(clock)).getOutputPath()).toPath(), voice);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return voice;
    }

    @Test
    public void j28SilentTimeSetShowsAgain() {
        Activity silence = open(SetSilenceTimeActivity.class, "ed_device_id", watch, "device_tel", WATCH_TEL).get();
        click(silence, R.id.tb_silence_state);
        // switched on without its times: the user is asked for them, nothing is saved
        click(silence, R.id.right_layout);
        assertEquals("请完善信息", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_body)).getText().toString());
        confirm();
        assertNull(server(d -> d.silence));
        click(silence, R.id.rl_start_time);
        pickTime(22, 0);
        click(silence, R.id.rl_end_time);
        pickTime(7, 0);
        click(silence, R.id.rl_frequency);
        pickDays(silence, 1, 2, 3, 4, 5);
        // the save button takes one tap a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(silence, R.id.right_layout);
        waitFor("the silent time saved", silence::isFinishing);
        assertEquals("1|2|3|4|5|22:00|07:00|1", server(d -> join(d.silence, "cWeek", "cBeginTime", "cEndTime", "iState")));

        Activity again = open(SetSilenceTimeActivity.class, "ed_device_id", watch, "device_tel", WATCH_TEL).get();
        assertTrue(((CompoundButton) again.findViewById(R.id.tb_silence_state)).isChecked());
        assertEquals("22:00", text(again, R.id.tv_start_time));
        assertEquals("07:00", text(again, R.id.tv_end_time));
        assertEquals("工作日", text(again, R.id.tv_frequency));
    }

    @Test
    public void j29WhitelistNumberAddedThroughARelationship() {
        Activity whitelist = open(WhiteListActivity.class, "device_id", watch, "device_tel", WATCH_TEL).get();
        AbsListView rows = list(whitelist, R.id.lv_white_num);
        assertEquals(View.VISIBLE, whitelist.findViewById(R.id.rl_no_data).getVisibility());
        tapRow(rows, 0);
        Activity relationship = Screens.next();
        click(row(list(relationship, R.id.gv_relationship), 1), R.id.fl_relationship);
        click(relationship, R.id.right_layout);
        Activity tel = Screens.next();
        assertEquals("妈妈", text(tel, R.id.edt_family_name));
        ((EditText) tel.findViewById(R.id.edt_family_tel)).setText("13900000002");
        click(tel, R.id.right_layout);
        backTo(relationship, tel);
        backTo(whitelist, relationship);
        click(whitelist, R.id.right_layout);
        waitFor("the whitelist saved", () -> server(d -> d.whitelist.size()) == 1);
        assertEquals("妈妈|13900000002", server(d -> join(d.whitelist.get(0), "name", "tel")));

        Activity again = open(WhiteListActivity.class, "device_id", watch, "device_tel", WATCH_TEL).get();
        View first = row(list(again, R.id.lv_white_num), 0);
        assertEquals("13900000002", text(first, R.id.edt_tel));
        assertEquals("妈妈", text(first, R.id.edt_name));
    }

    @Test
    public void j30FamilyNumberChanged() {
        server(d -> {
            Map<String, Object> dad = new LinkedHashMap<>();
            dad.put("tel", "13900000005");
            dad.put("name", "爸爸");
            return d.loveTels.add(dad);
        });
        Activity loveTels = open(LoveTelsActivity.class, "device_id", watch, "device_tel", WATCH_TEL).get();
        AbsListView rows = list(loveTels, R.id.lv_white_num);
        assertEquals("13900000005", text(row(rows, 0), R.id.edt_tel));
        tapRow(rows, 0);
        Activity tel = Screens.next();
        assertFalse(tel.findViewById(R.id.edt_family_name).isEnabled());
        ((EditText) tel.findViewById(R.id.edt_family_tel)).setText("13900000006");
        click(tel, R.id.right_layout);
        backTo(loveTels, tel);
        click(loveTels, R.id.right_layout);
        waitFor("the family numbers saved", loveTels::isFinishing);
        assertEquals("13900000006|爸爸", server(d -> d.loveTels.size() == 1 ? join(d.loveTels.get(0), "tel", "name") : null));

        Activity again = open(LoveTelsActivity.class, "device_id", watch, "device_tel", WATCH_TEL).get();
        View first = row(list(again, R.id.lv_white_num), 0);
        assertEquals("13900000006", text(first, R.id.edt_tel));
        assertEquals("爸爸", text(first, R.id.edt_name));
    }

    @Test
    public void j31VibrateDurationSavedAndTheWatchVibrates() {
        Activity vibrate = open(RemoteVibrateActivity.class, "device_id", watch, "device_tel", WATCH_TEL).get();
        AbsListView durations = list(vibrate, R.id.gv_vibrate);
        assertEquals("10秒", text(row(durations, 2), R.id.txt_content));
        tapRow(durations, 2);
        click(vibrate, R.id.right_layout);
        waitFor("the duration saved", vibrate::isFinishing);
        assertEquals(10, (int) server(d -> d.vibrateDuration));

        Activity again = open(RemoteVibrateActivity.class, "device_id", watch, "device_tel", WATCH_TEL).get();
        AbsListView shown = list(again, R.id.gv_vibrate);
        assertEquals(R.drawable.bg_5dp_orange99_solid, background(row(shown, 2).findViewById(R.id.txt_content)));
        assertEquals(R.drawable.bg_cc_stroke_5dp_greyf6_solid, background(row(shown, 0).findViewById(R.id.txt_content)));
        click(again, R.id.btn_do_vibrate);
        confirm();
        waitFor("the watch told to vibrate", () -> server(d -> d.commands.size()) == 1);
        assertEquals("vibrate|10", server(d -> join(d.commands.get(0), "code", "iDuration")));
    }

    @Test
    public void j32LocatingFrequencySwitched() {
        Activity frequency = open(ChooseLocatingFrequentActivity.class, "device_id", watch, "device_tel", WATCH_TEL).get();
        AbsListView modes = list(frequency, R.id.lv_freq_mode);
        assertEquals(3, modes.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(modes, 1).findViewById(R.id.img_choose_btn).getVisibility());
        assertEquals("实时模式", text(row(modes, 0), R.id.tv_freq_mode));
        tapRow(modes, 0);
        confirm();
        waitFor("the mode switched", frequency::isFinishing);
        assertEquals(60, (int) server(d -> d.locatingMode));
        SmsManager sms = SmsManager.getDefault();
        assertEquals(WATCH_TEL, shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());

        Activity again = open(ChooseLocatingFrequentActivity.class, "device_id", watch, "device_tel", WATCH_TEL).get();
        AbsListView shown = list(again, R.id.lv_freq_mode);
        assertEquals(View.VISIBLE, row(shown, 0).findViewById(R.id.img_choose_btn).getVisibility());
        assertEquals(View.INVISIBLE, row(shown, 1).findViewById(R.id.img_choose_btn).getVisibility());
    }

    /** J32 for a watch the server offers no modes for: the screen is left usable, with an empty list. */
    @Test
    public void j32WithoutModesTheScreenIsLeftUsable() {
        synchronized (BackendStandIn.state()) {
            BackendStandIn.state().locatingModes.clear();
        }
        Activity frequency = open(ChooseLocatingFrequentActivity.class, "device_id", watch, "device_tel", WATCH_TEL).get();
        assertEquals(0, list(frequency, R.id.lv_freq_mode).getAdapter().getCount());
    }

    // ---- what a user does ----

    /** Opens the screen with its extras and waits until its first requests are answered. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        waitFor(type.getSimpleName() + " loaded", () -> !popupShowing());
        return screen;
    }

    private static void click(Object screenOrRow, int id) {
        View view = screenOrRow instanceof Activity ? ((Activity) screenOrRow).findViewById(id) : ((View) screenOrRow).findViewById(id);
        view.performClick();
        idle();
    }

    private static void tapRow(AbsListView list, int position) {
        assertTrue(list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position)));
        idle();
    }

    /** On the clock list, "add"; on the new clock's screen, its time and days (1 is Monday) picked. */
    private static Activity newClock(ActivityController<AlarmClockListActivity> clockList, int hour, int minute, int... days) {
        click(clockList.get(), R.id.right_layout);
        clockList.pause().stop();
        Activity clock = Screens.next();
        click(clock, R.id.rl_clock_time);
        pickTime(hour, minute);
        click(clock, R.id.rl_week);
        pickDays(clock, days);
        return clock;
    }

    /** Turns the wheels of the time popup that is open to the hour and minute, and confirms. */
    private static void pickTime(int hour, int minute) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup wheels = (ViewGroup) popup.findViewById(R.id.main_wheel_time);
        ((AbstractWheelPicker) wheels.getChildAt(0)).setItemIndex(hour);
        ((AbstractWheelPicker) wheels.getChildAt(1)).setItemIndex(minute);
        click(popup, R.id.tv_pop_confirm);
    }

    /** On the weekday picker the screen opened, ticks the days (1 is Monday), saves, and is back. */
    private static void pickDays(Activity screen, int... days) {
        Activity picker = Screens.next();
        for (int day : days) {
            click(row(list(picker, R.id.lv_weekday), day - 1), R.id.ll_item_root);
        }
        click(picker, R.id.right_layout);
        backTo(screen, picker);
    }

    /** The screen that was done hands its result back to the one that opened it. */
    private static void backTo(Activity opener, Activity done) {
        assertTrue(done.getClass().getSimpleName() + " still open", done.isFinishing());
        shadowOf(opener).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /** Confirms the dialog that is open. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_confirm).performClick();
        idle();
    }

    // ---- what the user and the server see ----

    private static AbsListView list(Activity screen, int id) {
        return (AbsListView) screen.findViewById(id);
    }

    private static String text(Object screenOrRow, int id) {
        View view = screenOrRow instanceof Activity ? ((Activity) screenOrRow).findViewById(id) : ((View) screenOrRow).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Reads (or seeds) the watch's data on the stand-in, under its lock. */
    private <T> T server(Function<CloudState.DeviceData, T> read) {
        CloudState state = BackendStandIn.state();
        synchronized (state) {
            return read.apply(state.device(watch));
        }
    }

    /** The values of a stored record, joined by "|" (null for a missing record). */
    private static String join(Map<String, Object> record, String... keys) {
        if (record == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(sb.length() > 0 ? "|" : "").append(record.get(key));
        }
        return sb.toString();
    }

    /** True while a screen's progress popup (or another popup) is up. */
    private static boolean popupShowing() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    /** Idles the main looper (answers of the stand-in come on it) until the condition holds; wall-clock deadline. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

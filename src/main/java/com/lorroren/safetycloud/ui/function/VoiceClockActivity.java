/*
 * Screen for creating or editing one voice alarm clock on a device. initView(Bundle) reads the
 * device id and an optional JSON alarm from the intent; no alarm means a new clock with defaults,
 * otherwise the form is filled in and any stored voice is downloaded to a local file. Holding the
 * record icon records AMR audio into that same local file for at most voiceTimeOut seconds, and
 * the play icon plays it. isChanged, set by edits, gates the save button and the leave prompt;
 * saving validates the form, uploads a new recording when one is pending, then sends the clock
 * settings and closes with RESULT_OK.
 */
package com.lorroren.safetycloud.ui.function;

import android.app.DownloadManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.base.NoDoubleClickListener;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.ClockAlarmVO;
import com.lorroren.safetycloud.domain.SystemConfigInfo;
import com.lorroren.safetycloud.domain.db.CallBack;
import com.lorroren.safetycloud.domain.db.FileOSHelper;
import com.lorroren.safetycloud.domain.param.ClockOptReq;
import com.lorroren.safetycloud.ui.base.BaseActivity;
import com.lorroren.safetycloud.ui.base.MonToSunActivity;
import com.lorroren.safetycloud.ui.popup.WheelSelectDataPopup;
import com.lorroren.safetycloud.ui.popup.WheelSelectListener;
import com.lorroren.safetycloud.ui.popup.WheelSelectTimePopup;
import com.lorroren.safetycloud.utils.DateTimeUtils;
import com.lorroren.safetycloud.utils.StringUtils;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.lorroren.safetycloud.widget.MAAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音闹钟创建、编辑
 */
public class VoiceClockActivity extends BaseActivity {


    @Bind(R.id.tv_clock_time)
    TextView tvClockTime;
    @Bind(R.id.tv_week)
    TextView tvWeek;
    @Bind(R.id.edt_remark)
    EditText edtRemark;
    @Bind(R.id.tv_alarm_mode)
    TextView tvAlarmMode;
    @Bind(R.id.tb_voice)
    ToggleButton tbVoice;
    @Bind(R.id.ll_voice_area)
    LinearLayout llVoiceArea;
    @Bind(R.id.iv_record_voice)
    ImageView ivRecordVoice;
    @Bind(R.id.tv_record_length)
    TextView tvRecordLength;
    @Bind(R.id.iv_play_voice)
    ImageView ivPlayVoice;
    @Bind(R.id.tv_del_clock)
    TextView btnDelClock;

    /**
     * Selected repeat days as MonToSunActivity returns them and ToolUtils.getWeekdaysFromNum reads
     * them; saveClock sends this value unchanged.
     */
    private String week;
    /**
     * 1-based index into R.array.alarm_mode, so 1 means element 0; initData turns it back into a
     * 0-based wheel row.
     */
    private int iMode;
    private String deviceId;

    public static final String EXTRA_ALARM_TIME = "alarm_time";
    private static final int REQUEST_WEEKS_CODE = 89;
    /**
     * The alarm being edited, or null when creating a new one; most branches below choose between
     * the new and edit cases by this null check.
     */
    private ClockAlarmVO alarmTime;
    //语音录制
    private String fileName = null;
    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;
    private boolean isPlaying;
    /**
     * Recording and playback exclude each other: the touch listener ignores presses while
     * isPlaying, and isRecording tells both stop paths whether a recorder is live.
     */
    private boolean isRecording;
    private Handler mHandler = new Handler();
    /**
     * Voice reference to save, in the form "<name>#<seconds>". It holds the stored URL when
     * editing, a local placeholder after a new recording, and the uploaded reference after upload;
     * saveInfo compares it with the stored URL to decide whether to upload.
     */
    private String cUrl = "";
    /**
     * Name of the local audio file; fileName is its full path, shared by download, recording,
     * playback and cleanup.
     */
    private String localVoiceName = "";
    private Timer timer;
    /**
     * Seconds of the current voice, read from the '#' suffix of a stored URL or set by
     * updateRecordInfo; shown again when a recording attempt fails.
     */
    private int recordLength;
    /**
     * Maximum recording length in seconds, 10 unless the system config supplies another value; it
     * clamps the displayed length and schedules the automatic stop.
     */
    private int voiceTimeOut = 10;

    /**
     * True once the user has edited anything; enables the save button and triggers the
     * unsaved-changes prompt on leaving.
     */
    private boolean isChanged;
    private WheelSelectDataPopup modelSelectPopup;
    private WheelSelectTimePopup timeWheelPopup;

    /**
     * Runs voiceTimeOut seconds after recording starts unless the release path removed it first.
     * It stops the recorder and records the full limit as the length, e.g. 10 seconds with the
     * default. A failing stop is reported as too short; either way the state is reset so the next
     * press creates a new recorder.
     */
    private Runnable mStopRecordingListener = new Runnable() {
        @Override
        public void run() {
            if (!isRecording)
                return;

            try {
                mRecorder.stop();
                mRecorder.release();
                updateRecordInfo(voiceTimeOut);
                setPlayValid();
                isChanged = true;
                if (timer != null) {
                    timer.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
                SCApplication.toast(R.string.The_recording_time_is_too_short);
            }

            mRecorder = null;
            isRecording = false;
            ivRecordVoice.setImageResource(R.drawable.icon_record_voice);
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_voice_clock);
        // Binding must follow setContentView, since the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        deviceId = getIntent().getStringExtra("ed_device_id");
        // A missing extra yields a null alarmTime, which selects the new-clock path throughout the
        // screen.
        alarmTime = JSON.parseObject(getIntent().getStringExtra(EXTRA_ALARM_TIME), ClockAlarmVO.class);
        if (alarmTime == null) {
            setTitle(R.string.getup_clock);
            edtRemark.setText(R.string.getup_clock);
            // New clocks default to the first alarm mode, matching iMode 1.
            iMode = 1;
            tvAlarmMode.setText(getResources().getStringArray(R.array.alarm_mode)[0]);
        } else {
            setBannerTitle(alarmTime.getRemark());
            if (StringUtils.isNotBlank(alarmTime.getVoiceUrl())) {
                cUrl = alarmTime.getVoiceUrl();
            }
            iMode = alarmTime.getAlarmMode();
            week = alarmTime.getAlarmFreq();
        }

        // The config is optional; without it the field's default limit stays.
        SystemConfigInfo sci = AppCache.getInstance().getSysConfig();
        if (sci != null) {
            voiceTimeOut = sci.getClockVoiceTimeout();
        }

        // 初始面板
        localVoiceName = DateTimeUtils.getCurrentDateRandomStr() + ".amr";
        // Each screen uses a fresh name built from the current date plus a random part; any
        // leftover file at that path is deleted so playback never picks up an old recording.
        fileName = SCApplication.getVoiceLocalUrl(localVoiceName);

        if (new File(fileName).exists()) {
            new File(fileName).delete();
        }

        // Calls the private, argument-less initView that fills the panel, not this override.
        initView();
    }

    @Override
    public void addListener() {
        // With unsaved edits the user is asked first: declining discards and closes, confirming
        // goes through saveInfo, which closes the screen only when the save succeeds.
        setLeftBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isChanged) {
                    showInfoPopup(getString(R.string.you_have_modified_info_not_saved), true, new MAAlertDialog.AlertDialogListener() {
                        @Override
                        public void onResult(boolean isConfirm) {
                            if (!isConfirm) {
                                finish();
                            } else {
                                saveInfo();
                            }
                        }
                    });
                } else {
                    finish();
                }
            }
        });

        // The grey save title marks nothing to save; edits switch it to white, and the button acts
        // only while isChanged is set.
        setRightTitle(R.string.save, R.color.text_grey);
        setRightBannerClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isChanged)
                    saveInfo();
            }
        });
    }

    @Override
    protected void initData() {
        String alarmModes[] = getResources().getStringArray(R.array.alarm_mode);
        // Wheel items pair the 1-based position as text with its label, e.g. ("1", first mode),
        // ("2", second mode); the confirm handler parses the first value back into iMode.
        List<Pair<String, String>> items = new ArrayList<>();
        int index = 1;
        for (String alarmMode : alarmModes) {
            items.add(new Pair(index + "", alarmMode));
            index++;
        }
        modelSelectPopup = new WheelSelectDataPopup(mContext, items, new WheelSelectListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirmListener(Pair pair) {
                String newMode = pair.second + "";
                // Only a label that differs from the shown one counts as a change; the mode is
                // applied either way.
                if (StringUtils.notEquals(ToolUtils.getEditTextValue(tvAlarmMode), newMode)) {
                    isChanged = true;
                    setRightTitle(R.string.save, R.color.text_white);
                }
                tvAlarmMode.setText(newMode);
                iMode = Integer.valueOf(pair.first + "");
            }
        });
        // Preselects the current mode; iMode 1 selects wheel row 0.
        modelSelectPopup.selectedItem(iMode - 1);

        // The time wheel starts at now, or at today with the stored "HH:mm" time, e.g. "07:30"
        // gives today at 07:30; a value that does not split into two numbers leaves it at now.
        Date selectTime = new Date();
        if (alarmTime != null) {
            String clockTime = alarmTime.getAlarmTime();
            if (StringUtils.isNotBlank(clockTime)) {
                String[] sTime = StringUtils.split(clockTime, ":");
                if (sTime != null && sTime.length == 2) {
                    try {
                        int h = Integer.parseInt(sTime[0]);
                        int m = Integer.parseInt(sTime[1]);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(selectTime);
                        calendar.set(Calendar.HOUR_OF_DAY, h);
                        calendar.set(Calendar.MINUTE, m);
                        selectTime = calendar.getTime();
                    } catch (Exception e) {
                    }
                }
            }
        }
        timeWheelPopup = new WheelSelectTimePopup(mContext, selectTime, new WheelSelectListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirmListener(Pair pair) {
                // The popup's second value becomes the displayed time, which saveClock later sends
                // as text.
                String clockTime = pair.second + "";
                if (StringUtils.notEquals(clockTime, ToolUtils.getEditTextValue(tvClockTime))) {
                    isChanged = true;
                    setRightTitle(R.string.save, R.color.text_white);
                }
                tvClockTime.setText(clockTime);
            }
        });
    }

    /**
     * 初始化面板
     */
    private void initView() {
        if (alarmTime != null) {
            // Stored repeat days are shown through getWeekdaysFromNum; week itself was already
            // copied in initView(Bundle).
            tvWeek.setText(ToolUtils.getWeekdaysFromNum(mContext, alarmTime.getAlarmFreq()));
            String alarmModes[] = getResources().getStringArray(R.array.alarm_mode);
            int mode = alarmTime.getAlarmMode();
            // A mode outside 1 to the array length leaves the mode text as the layout had it.
            if (mode >= 1 && mode <= alarmModes.length) {
                tvAlarmMode.setText(alarmModes[mode - 1]);
            }

            if (StringUtils.isNotBlank(alarmTime.getRemark())) {
                edtRemark.setText(alarmTime.getRemark());
            }
            if (StringUtils.isNotBlank(alarmTime.getAlarmTime())) {
                tvClockTime.setText(alarmTime.getAlarmTime());
            }
            if (StringUtils.isNotBlank(alarmTime.getVoiceUrl())) {
                // A voice URL such as "x#7" splits into the length 7, shown as "00:07"; a value
                // without exactly one '#' shows no length, and parseInt throws on a non-numeric
                // suffix.
                String[] tmps = StringUtils.split(alarmTime.getVoiceUrl(), "#");
                if (tmps.length == 2) {
                    recordLength = Integer.parseInt(tmps[1]);
                    setRecordLengthTxt(recordLength);
                }
                downloadVoice(alarmTime.getVoiceUrl());
            }
        } else {
            // New clocks start with "00:00".
            setRecordLengthTxt(0);
        }
        btnDelClock.setVisibility(alarmTime != null ? View.VISIBLE : View.GONE);

        // Recording is driven by raw touch events, press to start and release to stop, rather than
        // by clicks.
        ivRecordVoice.setOnTouchListener(new PressToRecordListener());

        // Voice is on for new clocks and for existing ones that have a voice, and the voice area
        // is shown or hidden to match.
        tbVoice.setChecked(alarmTime == null || StringUtils.isNotBlank(alarmTime.getVoiceUrl()));
        llVoiceArea.setVisibility(alarmTime == null || StringUtils.isNotBlank(alarmTime.getVoiceUrl()) ? View.VISIBLE : View.GONE);
        tbVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isChanged = true;
                setRightTitle(R.string.save, R.color.text_white);
                // Toggling voice only hides the area; the recording and cUrl are kept, and
                // saveClock sends an empty URL while it is off.
                llVoiceArea.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        edtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For a new clock any text edit counts as a change; for an existing one only text
                // that differs from the stored remark.
                if (alarmTime == null || StringUtils.notEquals(alarmTime.getRemark(), ToolUtils.getEditTextValue(edtRemark))) {
                    isChanged = true;
                    setRightTitle(R.string.save, R.color.text_white);
                }
            }
        });
        ivPlayVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs the local file; when it is absent but a stored voice exists, the
                // download is taken to be still running and a notice is shown.
                File tmp = new File(SCApplication.getVoiceLocalUrl(localVoiceName));
                if (!tmp.exists()) {
                    if (StringUtils.isNotBlank(cUrl)) {
                        SCApplication.toast(R.string.in_download);
                    }
                    return;
                }
                // A press while playing does nothing; the completion listener resets the flag and
                // icon when playback ends.
                if (!isPlaying) {
                    mPlayer = new MediaPlayer();
                    try {
                        mPlayer.setDataSource(fileName);
                        mPlayer.prepare();
                        mPlayer.start();
                        isPlaying = true;
                        ivPlayVoice.setImageResource(R.drawable.icon_play_voice_grey);
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                isPlaying = false;
                                ivPlayVoice.setImageResource(R.drawable.icon_play_voice);
                            }
                        });
                    } catch (IOException ex) {
                        Logger.e(ex, "播放失败");
                    }
                }
            }
        });
    }

    private void saveInfo() {
        // Checks time, repeat days and mode in that order, stopping at the first blank one with a
        // prompt.
        if (StringUtils.isBlank(ToolUtils.getEditTextValue(tvClockTime))) {
            showInfoPopup(getString(R.string.pls_complete_clocktime), null);
            return;
        }
        if (StringUtils.isBlank(ToolUtils.getEditTextValue(tvWeek))) {
            showInfoPopup(getString(R.string.pls_complete_freq_mode), null);
            return;
        }
        if (StringUtils.isBlank(ToolUtils.getEditTextValue(tvAlarmMode))) {
            showInfoPopup(getString(R.string.pls_complete_alarm_mode), null);
            return;
        }

        // Uploads only when voice is on and cUrl holds a reference other than the stored one,
        // which after a new recording is the placeholder; otherwise saveClock sends cUrl as it is.
        if (tbVoice.isChecked() && StringUtils.isBlank(cUrl) == false && (alarmTime == null || StringUtils.equals(cUrl, alarmTime.getVoiceUrl()) == false)) {
            uploadVoice();
        } else {
            saveClock();
        }
    }

    @OnClick(R.id.rl_clock_time)
    public void onClickSelectTime() {
        timeWheelPopup.showAtLocation(mRootView);
    }

    @OnClick(R.id.rl_week)
    public void onClickAlarmFreq() {
        // The current days are passed in so MonToSunActivity can preset them; its answer arrives
        // in onActivityResult.
        Intent intent = new Intent(mContext, MonToSunActivity.class);
        intent.putExtra("have_selected_week", week);
        startActivityForResult(intent, REQUEST_WEEKS_CODE);
    }

    @OnClick(R.id.rl_alarm_mode)
    public void onClickAlarmMode() {
        modelSelectPopup.showAtLocation(mRootView);
    }

    @OnClick(R.id.tv_del_clock)
    public void onClickDelClock() {
        // With no stored alarm there is nothing to delete, so the screen just closes.
        if (alarmTime == null) {
            finish();
        } else {
            showInfoPopup(getString(R.string.pls_confirm_delete), true, new MAAlertDialog.AlertDialogListener() {
                @Override
                public void onResult(boolean isConfirm) {
                    if (isConfirm) {
                        showProgressPopup();

                        ClockOptReq req = new ClockOptReq();
                        req.setClockId(alarmTime.getAlarmId());
                        req.setDeviceId(deviceId);
                        // On success the caller gets RESULT_OK and the screen closes; on failure
                        // it stays open with the error shown.
                        HttpLoader.getInstance().clockDel(TAG, req, new CallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                hideProgressPopup();
                                SCApplication.toast(R.string.del_succeed);
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFail(MAException e) {
                                SCApplication.toast(e.getMessage());
                                hideProgressPopup();
                            }
                        });
                    }
                }
            });
        }
    }

    private void saveClock() {
        // New clocks go out with state 1 and an empty id, existing ones keep their state and id;
        // voice off sends an empty URL, and a blank remark falls back to the alarm_clock string.
        ClockOptReq req = new ClockOptReq(deviceId);
        req.setState(alarmTime == null ? 1 : alarmTime.getAlarmState());
        req.setClockId(alarmTime == null ? "" : alarmTime.getAlarmId());
        req.setMode(iMode);
        req.setWeek(week);
        req.setClockTime(tvClockTime.getText().toString());
        req.setVoiceUrl(tbVoice.isChecked() ? cUrl : "");
        req.setRemark(StringUtils.blankToDefaultValue(ToolUtils.getEditTextValue(edtRemark), getString(R.string.alarm_clock)));

        showProgressPopup();
        HttpLoader.getInstance().clockSetting(TAG, req, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                hideProgressPopup();
                SCApplication.toast(R.string.save_succeed);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(MAException e) {
                hideProgressPopup();
                SCApplication.toast(e.getMessage());
            }
        });
    }

    private void downloadVoice(String voiceUrl) {
        DownloadManager downloadManager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
        // The '#' before the length is escaped as %23 so it stays part of the path rather than
        // starting a URI fragment, e.g. "a#5" becomes "a%235".
        String voiceFullUrl = HttpLoader.getInstance().getImgFullUrl(voiceUrl.replace("#", "%23"));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(voiceFullUrl));
        // Downloads to fileName (localVoiceName), the file the play button plays.
        request.setDestinationUri(Uri.fromFile(new File(fileName)));
        // enqueue returns at once; the file exists only after the download finishes, which is why
        // playback shows the in-download notice meanwhile.
        downloadManager.enqueue(request);
    }

    private void uploadVoice() {
        File file = new File(fileName);
        // Nothing is uploaded or saved when the local file is absent; an upload failure shows the
        // message and keeps the screen open.
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            FileOSHelper.UploadFileToQiniu(uri, new CallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    // The returned reference replaces the local one, with the "#<seconds>" that
                    // initView reads back, so saveClock sends the uploaded address and its length.
                    cUrl = data + "#" + recordLength;
                    saveClock();
                }

                @Override
                public void onFail(MAException e) {
                    SCApplication.toast(e.getMessage());
                }
            });
        }
    }

    /**
     * Clamps to 0 through voiceTimeOut and shows whole seconds, e.g. with the default 10, 12 gives
     * "00:10" and 7 gives "00:07".
     */
    private void setRecordLengthTxt(int len) {
        if (len > voiceTimeOut) {
            len = voiceTimeOut;
        }
        if (len < 0) {
            len = 0;
        }
        tvRecordLength.setText(String.format("00:%02d", len));
    }


    /**
     * count为0时应赋默认值1，这样不影响后面整个的逻辑
     */
    private void updateRecordInfo(int count) {
        recordLength = count == 0 ? 1 : count;
        setRecordLengthTxt(recordLength);
        // The placeholder "<date-random>#<seconds>" differs from any stored URL, which makes
        // saveInfo upload the file; the uploaded reference then replaces it.
        cUrl = DateTimeUtils.getCurrentDateRandomStr() + "#" + recordLength;
    }

    private void setPlayValid() {
        ivPlayVoice.setImageResource(R.drawable.icon_play_voice);
    }

    /**
     * Press-and-hold recorder. countNum counts whole elapsed seconds; the timer's task posts each
     * increment to mHandler because TimerTask runs on the timer's own thread, not the UI thread.
     */
    class PressToRecordListener implements View.OnTouchListener {

        int countNum;
        long startTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false while playing ignores the whole gesture, so no recording starts over
            // playback.
            if (isPlaying)
                return false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mRecorder = new MediaRecorder();
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    // AMR narrowband audio in a 3GP container, written to fileName, the same file
                    // that playback reads and upload sends.
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    mRecorder.setOutputFile(fileName);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                    try {
                        mRecorder.prepare();
                        mRecorder.start();

                        timer = new Timer();

                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        countNum++;
                                        setRecordLengthTxt(countNum);
                                    }
                                });
                            }
                        };
                        startTime = System.currentTimeMillis();
                        countNum = 0;
                        setRecordLengthTxt(countNum);
                        // The first tick comes after one second, so a release under one second
                        // leaves countNum at 0, which updateRecordInfo turns into 1.
                        timer.schedule(task, 1000, 1000);
                        isRecording = true;
                        ivRecordVoice.setImageResource(R.drawable.icon_record_voice_grey);
                        // Automatic stop at the time limit; the release path removes it when the
                        // user lets go first.
                        mHandler.postDelayed(mStopRecordingListener, voiceTimeOut * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SCApplication.toast(R.string.The_recording_time_is_too_short);
                        if (timer != null) {
                            timer.cancel();
                        }
                        // Undoes everything the failed start may have set, so the next press
                        // starts from a clean state.
                        mHandler.removeCallbacks(mStopRecordingListener);
                        setRecordLengthTxt(recordLength);
                        mRecorder = null;
                        isRecording = false;
                        ivRecordVoice.setImageResource(R.drawable.icon_record_voice);
                        setPlayValid();
                        return false;
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                default: {
                    // only ACTION_UP consumes the event, other actions (e.g. cancel) do not
                    boolean consumed = event.getAction() == MotionEvent.ACTION_UP;
                    // After the automatic stop isRecording is already false, so the later release
                    // only returns.
                    if (!isRecording)
                        return consumed;
                    try {
                        mRecorder.stop();
                        mRecorder.release();
                        mHandler.removeCallbacks(mStopRecordingListener);
                        timer.cancel();
                        mRecorder = null;
                        isRecording = false;
                        ivRecordVoice.setImageResource(R.drawable.icon_record_voice);
                        setPlayValid();
                        // A release under 500 ms is reported as too short, but the recording is
                        // still kept and counted as 1 second by updateRecordInfo.
                        if (System.currentTimeMillis() - startTime < 500) {
                            SCApplication.toast(R.string.The_recording_time_is_too_short);
                            setRecordLengthTxt(recordLength);
                        }
                        updateRecordInfo(countNum);
                        isChanged = true;
                        setRightTitle(R.string.save, R.color.text_white);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SCApplication.toast(R.string.The_recording_time_is_too_short);
                        setRecordLengthTxt(recordLength);
                        if (timer != null) {
                            timer.cancel();
                        }
                        mHandler.removeCallbacks(mStopRecordingListener);
                        mRecorder = null;
                        isRecording = false;
                        ivRecordVoice.setImageResource(R.drawable.icon_record_voice);
                        setPlayValid();
                        return false;
                    }
                    return consumed;
                }
            }

            // Returning true for down and move keeps the following move and up events coming to
            // this listener.
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_WEEKS_CODE) {
                // data is read only after an OK result from the week picker.
                week = data.getStringExtra("have_selected_week");
                if (alarmTime == null || StringUtils.notEquals(alarmTime.getAlarmFreq(), week)) {
                    isChanged = true;
                    setRightTitle(R.string.save, R.color.white);
                }
                // The days are shown even when unchanged, so the text always matches week.
                tvWeek.setText(ToolUtils.getWeekdaysFromNum(mContext, week));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        File f = new File(fileName);
        // Deletes only when finishing; pausing for the week picker or going to the background
        // keeps the recording.
        if (isFinishing() && f.exists()) {
            f.delete();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back behaves like the banner's left button; menu is swallowed, and every other key goes
        // to the default handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isChanged) {
                    showInfoPopup(getString(R.string.you_have_modified_info_not_saved), true, new MAAlertDialog.AlertDialogListener() {
                        @Override
                        public void onResult(boolean isConfirm) {
                            if (!isConfirm) {
                                finish();
                            } else {
                                saveInfo();
                            }
                        }
                    });
                } else {
                    finish();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // menu key is consumed without action
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the local recording again in case onPause did not, e.g. when the activity ends
        // without finishing first.
        if (new File(fileName).exists()) {
            new File(fileName).delete();
        }
    }
}

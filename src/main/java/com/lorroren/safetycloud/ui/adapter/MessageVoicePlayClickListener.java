/*
 * Plays a chat voice message when its icon is tapped, downloading the file first if no local copy
 * exists. The MediaPlayer, the isPlaying flag and currentPlayListener are static, so all instances
 * share one playback. A tap while anything is playing stops the current sound instead of starting
 * another. playVoice routes audio to the speaker or the earpiece according to the EaseUI speaker
 * setting. stopPlayVoice halts the icon animation and puts the audio mode back to normal.
 */
package com.lorroren.safetycloud.ui.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.lorroren.easeui.controller.EaseUI;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.ui.base.BaseActivity;

import java.io.File;

public class MessageVoicePlayClickListener implements View.OnClickListener {


    /**
     * Shared by every listener, so starting a new voice replaces whichever player was held before.
     */
    private static MediaPlayer mediaPlayer = null;
    public static boolean isPlaying = false;
    /**
     * Set to the instance that last started playback, so a tap on any voice icon can stop the one
     * that is animating.
     */
    public static MessageVoicePlayClickListener currentPlayListener = null;
    ImageView voiceIconView;

    private AnimationDrawable voiceAnimation = null;
    /**
     * Per instance, so repeated taps during one download enqueue it only once; cleared when a
     * later tap finds the file.
     */
    private boolean isDownLoading = false;
    String voiceUrl;
    BaseActivity activity;
    public MessageVoicePlayClickListener(String id, ImageView v, BaseActivity activity) {
        this.voiceUrl = id;
        this.voiceIconView = v;
        this.activity = activity;
    }

    /**
     * Does nothing when no voice has started yet.
     */
    public static void stopPlay(){
        if(currentPlayListener != null){
            currentPlayListener.stopPlayVoice();
        }
    }

    public void stopPlayVoice(){
        // 播放完成后，将播放按钮给换了
        if(voiceAnimation != null){
            voiceAnimation.stop();
            voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
        }

        // stop play voice
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        isPlaying = false;
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);

    }

    // 开始播放录音
    public void playVoice(final String filePath) {
        final File file = new File(filePath);

        // A missing file is ignored here; onClick has already checked for it before calling.
        if (file.exists()) {
            // 播放文件
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

            mediaPlayer = new MediaPlayer();
            // Speaker mode uses the ring stream in MODE_NORMAL. Otherwise the sound goes to the
            // earpiece through the voice-call stream with MODE_IN_CALL, which stopPlayVoice later
            // resets.
            if (EaseUI.getInstance().getSettingsProvider().isSpeakerOpened()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);// Normal（正常模式）
                audioManager.setSpeakerphoneOn(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            } else {
                audioManager.setSpeakerphoneOn(false);// 关闭扬声器
                // 把声音设定成Earpiece（听筒）出来，设定为正在通话中
                audioManager.setMode(AudioManager.MODE_IN_CALL);

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }
            try {
                mediaPlayer.setDataSource(filePath);
                // prepare is synchronous, so a bad or partly downloaded file throws here and lands
                // in the catch block.
                mediaPlayer.prepare();
                mediaPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The player is released and nulled before stopPlayVoice runs, so
                                // that call only resets the icon, the flag and the audio mode.
                                mediaPlayer.release();
                                mediaPlayer = null;
                                stopPlayVoice(); // stop animation
                            }

                        });
                isPlaying = true;
                // Recorded before start so that a tap arriving during playback routes its stop to
                // this instance.
                currentPlayListener = this;
                mediaPlayer.start();
                showAnimation();
            } catch (Exception e) {
                mediaPlayer.release();
                mediaPlayer = null;
                stopPlayVoice();
                SCApplication.toast(R.string.Is_download_voice_click_later);
            }
        }
    }

    // show the voice playing animation
    private void showAnimation() {
        // play voice, and start animation
        voiceIconView.setImageResource(R.drawable.voice_from_icon);
        // The voice_from_icon resource must be an AnimationDrawable for this cast to succeed.
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
    }

    @Override
    public void onClick(View v) {
        activity.getResources().getString(R.string.Is_download_voice_click_later);
        // Any tap while something is playing only stops it, even when the tap lands on a different
        // message.
        if (isPlaying) {
            currentPlayListener.stopPlayVoice();
        } else {
            {
                // The local path comes from SCApplication.getVoiceLocalUrl; playback starts only
                // when it names an existing regular file.
                String voicePath = SCApplication.getVoiceLocalUrl(voiceUrl);
                File voiceFile = new File(voicePath);
                if (voiceFile.exists() && voiceFile.isFile()) {
                    playVoice(voicePath);
                    isDownLoading = false;
                } else {
                    SCApplication.toast(R.string.is_downloading);
                    if (!isDownLoading){
                        isDownLoading = true;
                        startVoiceDownLoad(voiceUrl);
                    }
                }
            }
        }
    }

    private void startVoiceDownLoad(String fileName) {
        DownloadManager downloader = (DownloadManager) activity.getSystemService(activity.DOWNLOAD_SERVICE);
        // The request URL is HttpLoader's audio base plus the file name, and the download is saved
        // under the public external directory from SCApplication.SDCardPath() with that same name.
        String voiceUrl = HttpLoader.getInstance().getAudioUrl() + fileName;
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(voiceUrl));
        req.setDestinationInExternalPublicDir(SCApplication.SDCardPath(), fileName);
        downloader.enqueue(req);
    }

}

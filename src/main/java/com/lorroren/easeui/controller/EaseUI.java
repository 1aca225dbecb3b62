package com.lorroren.easeui.controller;

/**
 * Chat UI settings.
 */
public class EaseUI {

    private static EaseUI instance;

    /**
     * No screen of the app changes the chat settings, so the defaults hold: voice messages play
     * through the speaker.
     */
    private final EaseSettingsProvider settingsProvider = new EaseSettingsProvider() {
        @Override
        public boolean isSpeakerOpened() {
            return true;
        }
    };

    private EaseUI() {
    }

    public synchronized static EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    /**
     * Chat settings.
     */
    public interface EaseSettingsProvider {
        /**
         * whether voice messages are played through the speaker (else through the earpiece)
         */
        boolean isSpeakerOpened();
    }
}

/*
 * Handles the SMS broadcast in one of two roles, chosen by whether a listener has been set.
 * Without a listener it forwards a copy of the intent locally. With one it joins the message parts
 * into text and pulls out a code. getMessageBody and then getVerifyCode run in that order, and the
 * result is null when the intent has no extras or pdus, or when no code appears.
 */
package com.lorroren.safetycloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码监听器
 * <p>
 * 在清单中注册的实例（没有监听者）收到系统的 SMS_RECEIVED 广播后，把它原样转发到本进程的
 * LocalBroadcastManager；注册短信广播的界面（注册、找回密码）各自的实例从短信正文中取出验证码交给监听者。
 */
public class SmsReceiver extends BroadcastReceiver {

    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * 验证码：短信中第一段 4 到 6 位的数字
     */
    private static final Pattern VERIFY_CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private MessageListener messageListener;

    public interface MessageListener {
        void OnReceived(String message);
    }

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores a null intent and any action other than SMS received. The forwarded local copy
        // keeps this action, so the listening instances pass this check too.
        if (intent == null || !SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }

        // A copy is sent rather than the system intent itself; the Intent copy constructor carries
        // the action and extras, including pdus and format.
        if (messageListener == null) {
            // 系统广播：交给正在等验证码的界面
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(intent));
            return;
        }

        // If the body is null or holds no run of four to six digits, the result is null and the
        // listener is not called.
        String code = getVerifyCode(getMessageBody(intent));
        if (code != null) {
            messageListener.OnReceived(code);
        }
    }

    /**
     * 拼出广播中全部短信片段的正文
     */
    private static String getMessageBody(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        // pdus holds one byte array per message part. A long SMS arrives as several parts, which
        // are appended in array order.
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return null;
        }
        // format may be absent. When it is null, the single-argument parse below is used.
        String format = bundle.getString("format");
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            // 带格式的解析从 Android 6.0 起才有
            SmsMessage sms = format == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    ? SmsMessage.createFromPdu((byte[]) pdu) : SmsMessage.createFromPdu((byte[]) pdu, format);
            // Parts that fail to parse or have no body are skipped. If every part is skipped the
            // result is an empty string, which getVerifyCode treats as having no code.
            if (sms != null && sms.getMessageBody() != null) {
                body.append(sms.getMessageBody());
            }
        }
        return body.toString();
    }

    /**
     * Example: "Your code is 483920, valid 5 minutes" gives 483920, because the lone 5 is too
     * short. In "code 1234567" every four to six digit run touches another digit, so the result is
     * null.
     */
    static String getVerifyCode(String body) {
        if (body == null) {
            return null;
        }
        Matcher matcher = VERIFY_CODE.matcher(body);
        return matcher.find() ? matcher.group(1) : null;
    }
}

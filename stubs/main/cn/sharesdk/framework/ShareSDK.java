/** Stand-in for ShareSDK's ShareSDK entry class: start and stop, and the platform objects by name; there is no share service here. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context appContext;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void stopSDK(Context context) {
    }

    /** A new platform object for the given platform NAME, or null for a name this stand-in does not know. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(appContext);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(appContext);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(appContext);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(appContext);
        } else if (TencentWeibo.NAME.equals(name)) {
            return new TencentWeibo(appContext);
        } else if (ShortMessage.NAME.equals(name)) {
            return new ShortMessage(appContext);
        }
        return null;
    }
}

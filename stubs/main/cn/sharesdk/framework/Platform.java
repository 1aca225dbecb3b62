/**
 * Stand-in for ShareSDK's Platform: a third-party sign-in and share service that is not rebuilt here. No
 * platform app is installed and nobody is signed in; asking for the user's info or sharing answers the listener,
 * on the main thread, with onError (the service is not reachable). Nothing is ever reported as done.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    public static final int SHARE_WEBPAGE = 4;

    /** What to share; kept by name. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setAddress(String address) {
            params.put("address", address);
        }
    }

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    /** The context is not needed by this stand-in. */
    protected Platform(Context context) {
    }

    public abstract String getName();

    /** Whether the platform's own app is installed: never here. */
    public boolean isClientValid() {
        return false;
    }

    /** Whether a sign-in is kept: never here. */
    public boolean isAuthValid() {
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Taken; there is no single sign-on here. */
    public void SSOSetting(boolean disabled) {
    }

    /** Asks for the user's info (signing in first): answers onError, the service is not reachable. */
    public void showUser(String account) {
        answerError(ACTION_USER_INFOR, new Throwable(getName() + ": sign-in service not available"));
    }

    /** Shares: answers onError, the service is not reachable. */
    public void share(ShareParams params) {
        answerError(ACTION_SHARE, new Throwable(getName() + ": share service not available"));
    }

    private void answerError(final int action, final Throwable error) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, error);
            }
        });
    }
}

/** Stand-in for ShareSDK's PlatformDb: what a platform keeps of its signed-in user; here nobody is ever signed in. */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;

    /** The signed-in user's id on the platform, or null. */
    public String getUserId() {
        return userId;
    }
}

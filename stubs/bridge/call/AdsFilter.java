package bridge.call;

/**
 * Stand-in for the host bridge's ad screen filter: activities of the ad SDKs the host knows.
 */
public class AdsFilter {
    private static final String[] AD_ACTIVITIES = {
            "com.bytedance.sdk.openadsdk.activity", "com.qq.e.ads", "com.google.android.gms.ads", "com.unity3d.ads"};

    public static boolean check(String localClassName) {
        for (String ad : AD_ACTIVITIES) {
            if (localClassName.startsWith(ad)) {
                return true;
            }
        }
        return false;
    }
}

package bridge.call;

import android.content.pm.PackageManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Stand-in for the host bridge's apk reader: the MD5 of the installed game's apk file.
 */
public class ApkParser {
    public static String getApkHash(String packageName) throws Exception {
        String apk = MetaCore.getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).sourceDir;
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(apk)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
        }
        return String.format("%032x", new BigInteger(1, md5.digest()));
    }
}

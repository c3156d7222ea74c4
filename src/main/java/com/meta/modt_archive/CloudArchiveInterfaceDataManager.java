/*
 * Singleton data manager whose instance is created lazily by the holder class, while its one
 * request method is static. That method sends the package name and the current user's uuid as GET
 * parameters and relays the parsed Archive or the error message unchanged to the caller's
 * callback.
 */
package com.meta.modt_archive;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.example.eagleweb.shttplib.http.HttpClient;
import com.example.eagleweb.shttplib.http.HttpDefaultCallback;
import com.meta.xyx.Constants;
import com.meta.xyx.bean.archive.Archive;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.utils.MetaUserUtil;

import java.util.HashMap;
import java.util.Map;

public class CloudArchiveInterfaceDataManager extends PublicInterfaceDataManager {

    /**
     * The private constructor keeps the holder's instance as the only one.
     */
    private CloudArchiveInterfaceDataManager() {
    }

    public static CloudArchiveInterfaceDataManager getInstance() {
        return CloudArchiveInterfaceDataManager.InstanceHolder.INSTANCE;
    }


    /**
     * Fetches the logged-in user's cloud archive of the game. No archive answers null; an answer
     * the server marks as an error reaches failed with isErrorReturnResult().
     */
    public static void getAppArchiveAsync(String packageName, final Callback<Archive> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        // Reads the current user without a login test, so callers check login first, as
        // GameArchiveController does.
        params.put("uuid", MetaUserUtil.getCurrentUser().getUuId());
        HttpClient.getInstance().get(Constants.BASE_NEW_URL + "archive/login/u/getAppArchive", params, Archive.class,
                new HttpDefaultCallback<Archive>() {
                    @Override
                    protected void success(Archive archive) {
                        callback.success(archive);
                    }

                    @Override
                    protected void failed(ErrorMessage errorMessage) {
                        callback.failed(errorMessage);
                    }
                });
    }

    //region 单例
    private static final class InstanceHolder {
        /**
         * Built by class initialisation on the first getInstance call, so no explicit locking is
         * needed.
         */
        private static final CloudArchiveInterfaceDataManager INSTANCE = new CloudArchiveInterfaceDataManager();
    }
    //endregion

}

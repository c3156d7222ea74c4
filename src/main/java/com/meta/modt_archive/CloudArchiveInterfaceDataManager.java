package com.meta.modt_archive;

import com.meta.xyx.dao.PublicInterfaceDataManager;

/**
 * Process-wide singleton, created lazily by the holder class on the first getInstance call.
 */
public class CloudArchiveInterfaceDataManager extends PublicInterfaceDataManager {

    private CloudArchiveInterfaceDataManager() {
    }

    public static CloudArchiveInterfaceDataManager getInstance() {
        return CloudArchiveInterfaceDataManager.InstanceHolder.INSTANCE;
    }


    //region 单例
    private static final class InstanceHolder {
        private static final CloudArchiveInterfaceDataManager INSTANCE = new CloudArchiveInterfaceDataManager();
    }
    //endregion

}

package com.meta.xyx.bean.archive;

import java.util.List;

/**
 * Stand-in for the host's cloud archive config of one game: the archive files (a path and the
 * storages it may sit on), whether a cloud archive of another game version may cover the local
 * one, and the game version's apk hash.
 */
public class ArchiveCfg {
    private List<Item> archiveUrl;
    private boolean ableCover;
    private String apkHashCode;

    public List<Item> getArchiveUrl() {
        return archiveUrl;
    }

    public boolean isAbleCover() {
        return ableCover;
    }

    public String getApkHashCode() {
        return apkHashCode;
    }

    public static class Item {
        private List<String> types;
        private String url;

        public List<String> getTypes() {
            return types;
        }

        public String getUrl() {
            return url;
        }
    }
}

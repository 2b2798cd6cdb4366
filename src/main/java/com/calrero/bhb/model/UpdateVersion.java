package com.calrero.bhb.model;

/**
 * The version check's answer: update 0 is optional, 1 forced, -1 already the newest.
 */
public class UpdateVersion {

    public int update;
    public String versionName;
    public String changeLog;
    public String url;
    /**
     * The patch fields have no getters and are read as fields.
     */
    public boolean needUpdatePatch;
    public String patchUrl;
    public int patchCode;

    public int getUpdate() {
        return update;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getUrl() {
        return url;
    }
}

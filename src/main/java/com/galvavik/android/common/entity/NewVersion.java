/*
 * Holds a reply's update offer: version, download link, time, size and description lines.
 */
package com.galvavik.android.common.entity;

import java.util.List;

/**
 * 新版本信息: the "newVersion" object of a reply.
 */
public class NewVersion {

    private String v;
    private String url;
    private String time;
    private String fileSize;
    private List<String> desc;
    private int force;

    /**
     * Forced only when force is exactly 1; 0, the default when the field is absent, or any other
     * value means the upgrade is optional.
     */
    public boolean forceUpgrade() {
        return force == 1;
    }

    public String getV() {
        return v;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public String getFileSize() {
        return fileSize;
    }

    public List<String> getDesc() {
        return desc;
    }
}

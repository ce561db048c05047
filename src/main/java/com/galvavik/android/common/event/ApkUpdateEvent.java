/*
 * Bus event that wraps a NewVersion, so subscribers can read the available update through
 * getNewVersion.
 */
package com.galvavik.android.common.event;

import com.galvavik.android.common.entity.NewVersion;

public class ApkUpdateEvent {

    NewVersion newVersion;

    public ApkUpdateEvent(NewVersion newVersion) {
        this.newVersion = newVersion;
    }

    public NewVersion getNewVersion() {
        return newVersion;
    }
}

/*
 * Base for screens shown without login; it adds nothing to ActivityBase.
 */
package com.galvavik.android.common.activity;

public abstract class ActivityUnLoginBase extends ActivityBase {
}

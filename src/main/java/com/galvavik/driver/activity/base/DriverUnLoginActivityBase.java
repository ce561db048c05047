package com.galvavik.driver.activity.base;

import com.galvavik.android.common.activity.ActivityUnLoginBase;

/**
 * Base of the driver's screens that need no login.
 */
public abstract class DriverUnLoginActivityBase extends ActivityUnLoginBase {
}

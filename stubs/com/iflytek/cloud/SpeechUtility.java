/* Stand-in for the iFlytek speech SDK (not served): nothing to set up. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility sUtility;

    /**
     * Context and params are ignored here; the SDK sets up its engine from params.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility();
        return sUtility;
    }
}

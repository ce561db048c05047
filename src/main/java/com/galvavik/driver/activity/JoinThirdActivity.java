/*
 * Shows the third join screen from its layout and handles no handler messages.
 */
package com.galvavik.driver.activity;

import android.os.Bundle;
import android.os.Message;

import com.galvavik.driver.R;

public class JoinThirdActivity extends ActivityUnLoginBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_third_acitivty);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}

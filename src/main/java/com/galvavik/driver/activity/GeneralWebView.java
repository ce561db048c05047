/*
 * Opens a screen with the custom title bar, the title extra as its heading and a back button, and
 * loads the url extra in a WebView.
 */
package com.galvavik.driver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvavik.driver.R;

/**
 * A titled screen that loads a page: extras "title" and "url".
 */
public class GeneralWebView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The title layout can only be set once content exists, and the title views are found only
        // after this.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Default WebView settings apply, so JavaScript stays off.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

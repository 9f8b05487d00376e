/*
 * Stand-in for the scanner's camera screen (the camera is a device). It answers when an intent
 * tells it what the camera read: extra "scanResult" is the code's text ("" for a picked image),
 * extra "cancel" is the user leaving; otherwise it waits.
 */
package com.obbedex.component.scanner.app;

import android.app.Activity;
import android.os.Bundle;

public class ScannerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("scanResult") || getIntent().hasExtra("cancel")) {
            ScannerTool.deliver(getIntent().hasExtra("cancel") ? null : getIntent().getStringExtra("scanResult"));
            finish();
        }
    }
}

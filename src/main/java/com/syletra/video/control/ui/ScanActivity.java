/*
 * Barcode scanning screen that reuses the zxing-embedded CaptureActivity as is; onCreate only
 * delegates to the superclass.
 */
package com.syletra.video.control.ui;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ScanActivity extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Extends the support library FileProvider without adding or overriding anything.
 */
package com.syletra.skfusionmedia.utils;

import android.support.v4.content.FileProvider;

public class ApkFileProvider extends FileProvider {
}

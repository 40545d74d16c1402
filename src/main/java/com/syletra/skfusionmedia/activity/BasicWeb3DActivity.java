/*
 * Reuses the web page screen of BasicWebActivity unchanged. Its only addition is a launcher that
 * packs the shop name, title, share link, cover image and target URL into the intent.
 */
package com.syletra.skfusionmedia.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 3D 海报页：用 BasicWebActivity 的网页界面打开 3D 页面
 */
public class BasicWeb3DActivity extends BasicWebActivity {

    public static void startDetailActivity(Context context, String shopName, String title, String shareUrl, String surfacePlot, String jumpUrl) {
        Intent intent = new Intent(context, BasicWeb3DActivity.class);
        // Extra keys are case-sensitive; the shop name goes under Name with a capital N.
        intent.putExtra("Name", shopName);
        intent.putExtra("title", title);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("surfacePlot", surfacePlot);
        intent.putExtra("jumpUrl", jumpUrl);
        context.startActivity(intent);
    }
}

/*
 * Static entry point that receives a context and a player configuration.
 */
package com.syletra.video.control.constants;

import android.content.Context;

public class AliyunPlayer {

    public static void player(Context context, AlivcPlayerConfig alivcPlayerConfig) {
    }
}

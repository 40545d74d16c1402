package com.syletra.skfusionmedia.utils;

import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * 日志封装
 */

public class LogUtils {
    /**
     * Makes sure the adapter is added on the first log call only.
     */
    private static boolean isInit;

    public static void e(String tag, String msg) {
        useThirdLog(tag, msg);
    }

    private static void useThirdLog(String tag, String msg) {
        if (!isInit) {
            initLogger();
        }
        // Logs through the third-party logger under the given tag.
        Logger.t(tag).e(msg);
    }

    // 系统日志工具类
    private static void useSystemLog(String tag, String msg) {
        Log.e(tag, msg);
    }


    /**
     * 初始化配置
     */
    private static void initLogger() {
        // The method offset skips the frames inside this class, so the printed method is the
        // caller's.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .methodCount(1)// (Optional) How many method line to show
                .methodOffset(2)// (Optional) Hides internal method calls up to offset.
                .tag("")           // (Optional) Global tag for every log. Default PRETTY_LOGGER
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Logs at every priority in every build type.
                return true;
            }
        });
        isInit = true;
    }
}

/*
 * Handles uncaught exceptions by logging the thread name and full stack trace, then passing the
 * exception to whichever handler was the default when init ran.
 */
package com.syletra.skfusionmedia.utils;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 全局异常捕获: 记录崩溃日志后交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;
    private Context mContext;
    //系统默认的异常处理器
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Captures the current default, so init must run before this object is installed as the
        // default handler.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        // Turns the stack trace into a string so it fits in a single log entry.
        ex.printStackTrace(new PrintWriter(writer));
        LogUtils.e(TAG, "线程 " + thread.getName() + " 崩溃:\n" + writer.toString());
        // Skips forwarding when no earlier handler exists or when it is this object, which would
        // recurse.
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}

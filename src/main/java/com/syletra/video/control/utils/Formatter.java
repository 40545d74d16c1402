/*
 * Static helpers that format a millisecond duration or an epoch-second timestamp as a
 * colon-separated clock string.
 */
package com.syletra.video.control.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 *   类说明: 常用工具类，如转换工具等
 */
public class Formatter {

    /**
     * 将以毫秒为单位转换成*:**:**的时间格式 时分秒
     * @param duration
     * @return
     */
    public static String formatTime(int duration) {
        // Integer division drops leftover milliseconds; 3725999 ms gives 3725 s, then sec 5, min
        // 2, hour 1, formatted "01:02:05".
        int second = duration/1000;
        String time = "";
        int sec = second%60;
        second /= 60;
        int min = second%60;
        int hour = second/60;
        // The hour field appears only when nonzero, so 65000 ms yields "01:05"; minutes and
        // seconds are always two digits.
        if(hour > 9){
            time += hour+":";
        }else if(hour > 0){
            time += "0"+hour+":";
        }
        if(min > 9){
            time += min+":";
        }else if(min > 0){
            time += "0"+min+":";
        }else{
            time += "00:";
        }
        if(sec > 9){
            time += ""+sec;
        }else if(sec > 0){
            time += "0"+sec;
        }else{
            time += "00";
        }
        return time;
    }

    /**
     * 将以秒为单位的时间戳转化成HH:mm:ss格式的时间
     *
     * @param s
     * @return
     */
    public static String formatDate(long s) {
        Calendar instance = Calendar.getInstance();
        // Seconds become milliseconds; the fields come from Calendar in the default time zone,
        // each padded to two digits, so 3661 gives "01:01:01" when that zone is UTC.
        instance.setTimeInMillis(s*1000);
        String format = "";
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        format += "" + ((hour < 10) ? ("0" + hour) : (hour)) + ":";
        int minute = instance.get(Calendar.MINUTE);
        format += "" + ((minute < 10) ? ("0" + minute) : (minute)) + ":";
        int sec = instance.get(Calendar.SECOND);
        format += "" + ((sec < 10) ? ("0" + sec) : (sec));
        return format;
    }

    public static String double2Date(double s){
        // longValue truncates the fraction toward zero.
        Long aLong = new Double(s).longValue();

        // Subtracts the default zone's offset before formatting, then substring(3) drops "HH:", leaving mm:ss.
        // For example, 125.7 gives "02:05".
        String hh = formatDate(aLong - TimeZone.getDefault().getOffset(aLong * 1000L) / 1000);

        return hh.substring(3);
    }


}

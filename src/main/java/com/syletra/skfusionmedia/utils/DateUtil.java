/*
 * Formats the current time and parses or reformats date strings with SimpleDateFormat, and each
 * method builds its own formatter, so no formatter state is shared between calls. A parse failure
 * is handled per method: some return null, one falls back to the current time, and the Calendar
 * parsers print the stack trace and return null. getDateToString compares a timestamp's year and
 * day of year with now to label it today, yesterday or tomorrow. The Calendar comparison helpers
 * each compare a single field and ignore the rest of the two calendars.
 */
package com.syletra.skfusionmedia.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * 显示CN格式的长时间时间日期
     */
    public static String getCNLongDate() {
        // Two spaces separate the date from the time, and only this CN variant includes seconds.
        return new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }
    /**
     * 显示EN格式的长时间时间日期
     */
    public static String getENLongDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    /**
     * 显示短格式时间 HH:mm
     * @return String
     */
    public static String getShortTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }


    /** yyyy-MM-dd HH:mm:ss */
    public static Date stringToENLongDate(String str){
        try {
            // parse reads from the start of the string and ignores any trailing text after the
            // seconds field.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            // A string that does not fit this pattern yields null, so callers must check the Date
            // before using it.
            return null;
        }
    }


    /** 字符串时间转毫秒数 yyyy-MM-dd HH:mm:ss */
    public static long stringToTimeMillis(String str){
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(str).getTime();
        } catch (ParseException e) {
            // A parse failure returns the current time instead of null, so an unparseable string
            // looks the same as "now" to callers.
            return System.currentTimeMillis();
        }
    }

    /**
     * 转换String 时间成HH:mm
     * @param str String
     * @return String
     */
    public static String getShowTimeStringByString(String str) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // Parsing and then formatting with the same HH:mm pattern normalises the input; for
            // example "9:5" parses to 9 hours 5 minutes and comes back as "09:05".
            return format.format(format.parse(str));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 将一个long数据转化为 "昨天/今天/明天 HH:mm" || "MM-dd HH:mm"
     */
    public static String getDateToString(long longdata) {
        // Both the timestamp and now are reduced to a year and a day of year with default-zone
        // formatters, so the day boundaries follow the device time zone.
        Date date = new Date(longdata);
        // yyyy
        int yyyy = Integer.valueOf(new SimpleDateFormat("yyyy").format(date));
        // 一年中的第几天
        int d1 = Integer.valueOf(new SimpleDateFormat("D").format(date));

        Date myDate = new Date(System.currentTimeMillis());
        // yyyy
        int yyyy1 = Integer.valueOf(new SimpleDateFormat("yyyy").format(myDate));
        // 一年中的第几天
        int d2 = Integer.valueOf(new SimpleDateFormat("D").format(myDate));

        String dateStr = "";

        // Across a year boundary only one case is labelled: now is day 1 of the following year and
        // the timestamp is the last day of its own year, which gives 昨天.
        if (yyyy1 - yyyy == 1) {
            if (d2 == 1) {
                int i = 365;
                // Gregorian leap-year rule: divisible by 400, or by 4 but not by 100; a year
                // divisible by 100 but not by 400 keeps 365 days.
                if (yyyy % 400 == 0) {
                    i = 366;
                } else if (yyyy % 4 == 0 && yyyy % 100 != 0) {
                    i = 366;
                }
                if (d1 == i) {
                    dateStr = "昨天";
                }
            }
        } else if (yyyy1 == yyyy) {
            // dif is now minus the timestamp in days of year; for example, now on day 45 and a
            // timestamp on day 44 give dif 1.
            int dif = d2 - d1;

            // Same day of year gives 今天, one day behind gives 昨天, and one day ahead gives 明天.
            if (dif == 0) {
                dateStr = "今天";
            }
            if (dif == 1) {
                dateStr = "昨天";
            }
            if (d1 - d2 == 1) {
                dateStr = "明天";
            }
        }
        // Any other distance, and every case the year checks above do not cover, falls back to
        // month-day plus time.
        if (TextUtils.isEmpty(dateStr)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        } else {
            return dateStr + " " + new SimpleDateFormat("HH:mm").format(date);
        }
    }

    /** 获取当前时间的日历 默认 */
    public static Calendar getNowCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        return calendar;
    }

    /** yyyy-MM-dd HH:mm to calendar */
    public static Calendar strToCalendar(String strReservation) {
        // A string that does not match yyyy-MM-dd HH:mm leaves cal null after the stack trace is
        // printed; trailing seconds are ignored by the parse.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date;
        Calendar cal = null;
        try {
            date = df.parse(strReservation);
            cal = Calendar.getInstance();
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    /** 是否是今天 */
    public static boolean isToday(Calendar cl1, Calendar cl2) {
        // Only the day of year is compared, so the same day number in two different years counts
        // as equal.
        boolean ret = cl1.get(Calendar.DAY_OF_YEAR) - cl2.get(Calendar.DAY_OF_YEAR) == 0;
        return ret;
    }

    /** 是否本周 */
    public static boolean isThisWeek(Calendar cl1, Calendar cl2) {
        // WEEK_OF_MONTH is the week index inside each calendar's own month, and it is compared
        // without the month or the year.
        boolean ret = cl1.get(Calendar.WEEK_OF_MONTH) == cl2.get(Calendar.WEEK_OF_MONTH);
        return ret;
    }

    /** 传进来的时间毫秒是不是周一 */
    public static boolean isMonday(long timeMiss) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMiss);
        // The device's default time zone decides the day.
        boolean ret = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        return ret;
    }

    /** 是否本月 */
    public static boolean isThisMonth(Calendar cl1, Calendar cl2) {
        // Calendar.MONTH is 0-based and is compared without the year.
        boolean ret = cl1.get(Calendar.MONTH) == cl2.get(Calendar.MONTH);
        return ret;
    }

    /** 是否本年 */
    public static boolean isThisYear(Calendar cl1, Calendar cl2) {
        boolean ret = cl1.get(Calendar.YEAR) == cl2.get(Calendar.YEAR);
        return ret;
    }

    /** 字符串转时间 */
    public static Date getShowTimeDate(String str) {
        try {
            // With no date fields in the pattern, the result holds only hours and minutes on the
            // epoch day in the default time zone.
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 日期转字符串 */
    public static String dateENToString(Date data) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(data);
    }

    /** 获取现在得时间戳 时间 */
    public static String getNowYMD() {
        Calendar ca = Calendar.getInstance();
        String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(ca.getTime());
        System.out.println("dateStr " + dateStr);
        return dateStr;

    }

    public static String calendarToHMSimpleStr(Calendar calendar) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        // The calendar's instant is formatted in the default time zone, not in the calendar's own
        // zone.
        return formatter.format(calendar.getTime());
    }

    public static String calendarToDMSimpleStr(Calendar calendar) {
        Calendar c = Calendar.getInstance();
        // Day, then month number, then 月; for example, day 5 of month 3 gives 05/03月.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM月");
        return formatter.format(calendar.getTime());
    }

    /** 把秒数时间戳转日期 */
    public static String milliesTimeToDateStr(String milliesTime) {
        // The input is in seconds and is multiplied by 1000; Long.parseLong throws
        // NumberFormatException for non-numeric text.
        Date date = new Date(Long.parseLong(milliesTime) * 1000L);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The output is in GMT, unlike the other formatters in this class, which use the device
        // time zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }


    /** yyyy-MM-dd  to calendar */
    public static Calendar strToCalendarDay(String str) {
        // The parsed Calendar is at midnight in the default zone; it stays null on a parse
        // failure.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date;
        Calendar cal = null;
        try {
            date = df.parse(str);
            cal = Calendar.getInstance();
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    /** 获取日历信息 yyyy-MM-dd HH:mm 或 yyyy-MM-dd HH:mm:ss */
    public static String getCalendarDay(String tempTime) {
        // Counts colons to tell HH:mm (one colon) from HH:mm:ss (two), then splits off the last 5
        // or 8 characters as the time part.
        int num = 0; //计算:在小时与分钟中 出现几次
        for (int i = 0; i < tempTime.length(); i++) {
            String s = tempTime.charAt(i) + "";
            if (s.equals(":")) {
                num++;
            }
        }
        String time = "";
        String hm = "";
        if (num < 2) {
            // The time is taken to be exactly the last five characters, so the date part keeps the
            // space that came before it.
            time = tempTime.substring(0, tempTime.length() - 5);
            hm = tempTime.substring(tempTime.length() - 5, tempTime.length());
        } else {
            time = tempTime.substring(0, tempTime.length() - 8);
            hm = tempTime.substring(tempTime.length() - 8, tempTime.length());
        }
        String[] strTime = time.split("-");
        String result = "";

        for (int i = 0; i < strTime.length; i++) {
            // A three-part date has a year first, which is skipped; a two-part date starts
            // directly with the month.
            if (strTime.length >= 3) {
                if (i == 0) {
                    continue;
                } else if (i == 1) {
                    result = strTime[i] + "月";
                } else {
                    result += strTime[i] + "日";
                }
            } else {
                if (i == 0) {
                    result = strTime[i] + "月";
                } else {
                    result += strTime[i] + "日";
                }
            }
        }

        // Removes the space carried over from the date part; for example, parts 03 and "05 " build
        // "03月05 日", which becomes "03月05日" before two spaces and the time are appended.
        result = result.replaceAll(" ", "");
        result = result + "  " + hm;
        return result;
    }
}

// Stand-in for haibin CalendarView (com.haibin.calendarview.Calendar): one day of the calendar.
package com.haibin.calendarview;

/** 日历中的一天，month 从 1 开始 */
public class Calendar {

    private final int year;
    private final int month;
    private final int day;

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}

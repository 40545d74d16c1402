// Stand-in for haibin CalendarView (com.haibin.calendarview.CalendarView): a month/week calendar view with date selection.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 星期栏下面是月视图（6 行 × 7 天，周日在前）和周视图（选中日期所在的一周），调用方用 getMonthViewPager() /
 * getWeekViewPager() 的可见性切换两者。点击某天选中它并回调 onCalendarSelect(calendar, true)；点到相邻月的日子、
 * 或左右滑动（月视图翻一月，周视图翻一周）时换月，回调 onMonthChange（跨年时先回调 onYearChange），
 * 滑动后选中新的一天并回调 onCalendarSelect(calendar, false)。开始时选中今天，不回调。
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xff3f8cff;

    private final LinearLayout monthView;
    private final LinearLayout weekView;
    private final TextView[][] monthCells = new TextView[6][7];
    private final TextView[] weekCells = new TextView[7];
    private final GestureDetector gestureDetector;

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private java.util.Calendar selected;
    private java.util.Calendar shownMonth;

    private OnYearChangeListener onYearChangeListener;
    private OnMonthChangeListener onMonthChangeListener;
    private OnCalendarSelectListener onCalendarSelectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        // The attributes reach only LinearLayout; the library reads its own calendar attributes
        // from them (colors, week start, year range, custom day views), which this stub ignores.
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        selected = day(curYear, curMonth, curDay);
        shownMonth = day(curYear, curMonth, 1);

        LinearLayout weekBar = row();
        for (String name : WEEK_NAMES) {
            TextView tv = cell();
            tv.setText(name);
            weekBar.addView(tv);
        }
        addView(weekBar);
        monthView = new LinearLayout(context);
        monthView.setOrientation(VERTICAL);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = row();
            for (int c = 0; c < 7; c++) {
                monthCells[r][c] = cell();
                row.addView(monthCells[r][c]);
            }
            monthView.addView(row);
        }
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        weekView = row();
        for (int c = 0; c < 7; c++) {
            weekCells[c] = cell();
            weekView.addView(weekCells[c]);
        }
        addView(weekView);

        // The library pages through ViewPagers that follow the finger; this stub reacts only to a
        // finished, mostly horizontal fling and jumps a whole month or week at once.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) {
                    return false;
                }
                int step = vx < 0 ? 1 : -1;
                java.util.Calendar target = (java.util.Calendar) (weekView.getVisibility() == VISIBLE ? selected : shownMonth).clone();
                if (weekView.getVisibility() == VISIBLE) {
                    target.add(java.util.Calendar.DAY_OF_MONTH, 7 * step);
                } else {
                    target.add(java.util.Calendar.MONTH, step);
                    target.set(java.util.Calendar.DAY_OF_MONTH, 1);
                }
                select(target, false);
                return true;
            }
        });
        render();
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        onYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        onCalendarSelectListener = listener;
    }

    public View getMonthViewPager() {
        // Both this and getWeekViewPager return plain LinearLayouts here, not the library's
        // MonthViewPager and WeekViewPager, so only View methods such as setVisibility apply.
        return monthView;
    }

    public View getWeekViewPager() {
        return weekView;
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void select(java.util.Calendar date, boolean isClick) {
        int oldYear = shownMonth.get(java.util.Calendar.YEAR);
        int oldMonth = shownMonth.get(java.util.Calendar.MONTH);
        selected = date;
        shownMonth = day(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1, 1);
        render();
        int year = shownMonth.get(java.util.Calendar.YEAR);
        int month = shownMonth.get(java.util.Calendar.MONTH);
        if (year != oldYear && onYearChangeListener != null) {
            onYearChangeListener.onYearChange(year);
        }
        if ((year != oldYear || month != oldMonth) && onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(year, month + 1);
        }
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(toCalendar(date), isClick);
        }
    }

    private void render() {
        java.util.Calendar start = (java.util.Calendar) shownMonth.clone();
        // Weeks always start on Sunday in this stub; the library can also start them on Monday or
        // Saturday.
        start.add(java.util.Calendar.DAY_OF_MONTH, -(start.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                bind(monthCells[r][c], start, start.get(java.util.Calendar.MONTH) == shownMonth.get(java.util.Calendar.MONTH));
                start.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        }
        java.util.Calendar weekStart = (java.util.Calendar) selected.clone();
        weekStart.add(java.util.Calendar.DAY_OF_MONTH, -(weekStart.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        for (int c = 0; c < 7; c++) {
            bind(weekCells[c], weekStart, true);
            weekStart.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void bind(TextView tv, java.util.Calendar date, boolean inMonth) {
        final java.util.Calendar d = (java.util.Calendar) date.clone();
        int dayOfMonth = d.get(java.util.Calendar.DAY_OF_MONTH);
        tv.setText(String.valueOf(dayOfMonth));
        boolean isSelected = sameDay(d, selected);
        boolean isToday = d.get(java.util.Calendar.YEAR) == curYear && d.get(java.util.Calendar.MONTH) + 1 == curMonth && dayOfMonth == curDay;
        tv.setTextColor(isSelected ? Color.WHITE : inMonth ? 0xff333333 : 0xffbbbbbb);
        tv.setTypeface(null, isToday ? Typeface.BOLD : Typeface.NORMAL);
        if (isSelected) {
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(SELECTED_COLOR);
            tv.setBackground(bg);
        } else {
            tv.setBackground(null);
        }
        tv.setOnClickListener(v -> select(d, true));
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell() {
        TextView tv = new TextView(getContext());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        tv.setLayoutParams(new LayoutParams(0, height, 1));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xff333333);
        return tv;
    }

    private static java.util.Calendar day(int year, int month, int dayOfMonth) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, dayOfMonth);
        return c;
    }

    private static boolean sameDay(java.util.Calendar a, java.util.Calendar b) {
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }

    private static Calendar toCalendar(java.util.Calendar c) {
        return new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        /**
         * Never called here, as the stub has no date range; the library calls it when a picked
         * date lies outside its minimum and maximum.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}

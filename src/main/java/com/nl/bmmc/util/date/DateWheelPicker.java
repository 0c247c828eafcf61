/*
 * Drives three wheel views inside a given layout as a date selector and mirrors the choice as text
 * in a TextView. The constructor copies a DateConfig, then must call bindViews, initWheels and
 * addListeners in that order, since the later steps use the wheels found first. Any wheel change,
 * or the end of a scroll, recomputes the length of the chosen month, resizes the day wheel and
 * rebuilds value. The year wheel's item index is an offset from minYear, the month wheel's index
 * is month-1 and the day wheel's is day-1.
 */
package com.nl.bmmc.util.date;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xdl.bmmc.hn.activity.R;

import java.util.Calendar;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * 滚轮日期选择器
 */
public class DateWheelPicker {

    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    TextView valueView;
    /**
     * Shared by all three wheels: set true when any wheel starts scrolling and false when any
     * finishes.
     */
    boolean scrolling = false;
    String value = "";
    public static String displayText;
    private int width;
    private View rootView;
    Context context;

    int minYear;
    int maxYear;
    int initYear;
    int initMonth;
    int initDay;
    int pickerMode;

    public DateWheelPicker(Context context, View rootView, int width, DateConfig config) {
        super();
        this.context = context;
        this.rootView = rootView;
        this.width = width;
        // Keeps the first four decimal digits, so 2010 and 20100101 both give 2010; a value under
        // four digits throws StringIndexOutOfBoundsException.
        minYear = Integer.parseInt(String.valueOf(config.minYear).substring(0, 4));
        maxYear = Integer.parseInt(String.valueOf(config.maxYear).substring(0, 4));
        initYear = config.initYear;
        initMonth = config.initMonth;
        initDay = config.initDay;
        pickerMode = config.pickerMode;
        bindViews();
        initWheels();
        addListeners();
    }

    /**
     * Ignores step-by-step changes during a scroll; scrollListener then recomputes once when the
     * scroll ends.
     */
    private OnWheelChangedListener changeListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (!scrolling) {
                onValueChanged(wheel.getId());
            }
        }
    };

    /**
     * 计算当前选中年月的天数
     *
     * @return
     */
    private int computeDayCount() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, minYear + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        // Day 1 is set before months are moved, so a current day such as 31 cannot roll a short
        // month into the next. Then the first of the next month minus one day gives the last day,
        // e.g. February 2024 gives 29.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        return Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    void bindViews() {
        valueView = (TextView) rootView.findViewById(R.id.showValue);
        yearWheel = (WheelView) rootView.findViewById(R.id.year);
        monthWheel = (WheelView) rootView.findViewById(R.id.month);
        dayWheel = (WheelView) rootView.findViewById(R.id.day);
        // The layout must contain these ids. Mode 1 hides the day wheel and mode 2 the year wheel;
        // mode 0 shows all three.
        if (pickerMode == 1) {
            //年月选择器 隐藏日
            dayWheel.setVisibility(View.GONE);
        } else if (pickerMode == 2) {
            //月日选择器 隐藏年份
            yearWheel.setVisibility(View.GONE);
        }
    }

    void onValueChanged(int itemID) {
        valueView.setText("");
        displayText = "";
        int daycount = computeDayCount();
        // The day wheel is rebuilt for the new month and its index is clamped, e.g. the 31st
        // (index 30) becomes the 30th when April is chosen.
        dayWheel.setAdapter(new NumericWheelAdapter(1, daycount));
        dayWheel.setCurrentItem(Math.min(dayWheel.getCurrentItem(), daycount - 1));
        refreshValue();
        String temp = value.replaceAll("-", "");
        Integer.parseInt(temp);
        valueView.setText(value);
    }

    void initWheels() {

        // These WheelView fields are static, so they affect every wheel. Text size scales from 18
        // at width 320, e.g. 27 at width 480.
        WheelView.wheelBg = R.drawable.wheel_bg;
        WheelView.wheelVal = R.drawable.wheel_val;
        WheelView.TEXT_SIZE = (int) (18.0f * width / 320);

        yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
        yearWheel.setLabel("年");

        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));//1-12月
        monthWheel.setLabel("月");
        monthWheel.setCyclic(true);

        Calendar calendar = Calendar.getInstance();
        // initMonth is 1-based while Calendar months are 0-based; the lenient Calendar normalizes
        // an out-of-range day into the next month before the wheels read it.
        calendar.set(initYear, initMonth - 1, initDay);
        yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - minYear);
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));

        if (pickerMode != 1) {
            //年月选择器不显示日，故不构造日信息
            int daycount = calendar.getActualMaximum(Calendar.DATE);

            dayWheel.setAdapter(new NumericWheelAdapter(1, daycount));
            dayWheel.setLabel("日");
            dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
            dayWheel.setCyclic(true);
        }

        buildValue();

        valueView.setText(value);
    }

    /**
     * Formats the current wheels: mode 0 gives 2024-03-05, mode 1 gives 2024-03, and any other
     * mode gives 03-5 with the day unpadded. refreshValue builds the same strings.
     */
    void buildValue() {
        if (pickerMode == 0) {
            value = (minYear + yearWheel.getCurrentItem()) + "-"
                    + ((monthWheel.getCurrentItem() + 1) > 9 ? (monthWheel.getCurrentItem() + 1) : ("0" + ((monthWheel
                    .getCurrentItem() + 1))))
                    + "-"
                    + ((dayWheel.getCurrentItem() + 1) > 9 ? (dayWheel.getCurrentItem() + 1) : ("0" + (dayWheel
                    .getCurrentItem() + 1)));
        } else if (pickerMode == 1) {
            //年月
            value = (minYear + yearWheel.getCurrentItem()) + "-"
                    + ((monthWheel.getCurrentItem() + 1) > 9 ? (monthWheel.getCurrentItem() + 1) : ("0" + ((monthWheel
                    .getCurrentItem() + 1))));
        } else {
            //月日
            value = ((monthWheel.getCurrentItem() + 1) > 9 ? (monthWheel.getCurrentItem() + 1) : ("0" + ((monthWheel
                    .getCurrentItem() + 1)))) + "-" + (dayWheel.getCurrentItem() + 1);
        }
    }

    /**
     * Listener fields are initialized before the constructor body runs, so both are non-null here.
     */
    void addListeners() {
        yearWheel.addChangingListener(changeListener);
        monthWheel.addChangingListener(changeListener);
        dayWheel.addChangingListener(changeListener);

        yearWheel.addScrollingListener(scrollListener);
        monthWheel.addScrollingListener(scrollListener);
        dayWheel.addScrollingListener(scrollListener);
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
            scrolling = true;
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The flag is cleared first, then the value is recomputed once for the final position.
            scrolling = false;
            onValueChanged(wheel.getId());
        }
    };

    void refreshValue() {
        if (pickerMode == 0) {
            value = (minYear + yearWheel.getCurrentItem()) + "-"
                    + ((monthWheel.getCurrentItem() + 1) > 9 ? (monthWheel.getCurrentItem() + 1) : ("0" + ((monthWheel
                    .getCurrentItem() + 1))))
                    + "-"
                    + ((dayWheel.getCurrentItem() + 1) > 9 ? (dayWheel.getCurrentItem() + 1) : ("0" + (dayWheel
                    .getCurrentItem() + 1)));
        } else if (pickerMode == 1) {
            //年月
            value = (minYear + yearWheel.getCurrentItem()) + "-"
                    + ((monthWheel.getCurrentItem() + 1) > 9 ? (monthWheel.getCurrentItem() + 1) : ("0" + ((monthWheel
                    .getCurrentItem() + 1))));
        } else {
            //月日
            value = ((monthWheel.getCurrentItem() + 1) > 9 ? (monthWheel.getCurrentItem() + 1) : ("0" + ((monthWheel
                    .getCurrentItem() + 1)))) + "-" + (dayWheel.getCurrentItem() + 1);
        }
    }

}

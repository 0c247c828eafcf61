/*
 * Shows a date picker dialog whose title follows the selected date, leaving out one of year, month
 * or day according to a mode number. The constructor and each onDateChanged callback both go
 * through updateTitle.
 */
package com.nl.bmmc.util.date;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

/**
 * Desc 自定义DateDialog显示Title
 */
public class DateTitleDialog extends DatePickerDialog {
    private int pickerMode;

    /**
     * @param context      上下文
     * @param callBack     确定按钮事件
     * @param year         初始年
     * @param monthOfYear  初始月
     * @param dayOfMonth   初始日
     * @param picker_mode 选择器类型 1月日 2年日 3年月
     */
    public DateTitleDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, int picker_mode) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        // Labels the positive button and routes its click to the dialog's own onClick handler.
        this.setButton("确定", this);
        pickerMode = picker_mode;
        updateTitle(year, monthOfYear, dayOfMonth);
    }

    private void updateTitle(int year, int month, int day) {
        String showTitle = null;
        // Months arrive 0-based, hence the +1: mode 1 with month 0 and day 5 gives 1月5日. Modes
        // other than 1-3 return early and keep the dialog's default title. These numbers differ
        // from DateConfig.pickerMode.
        if (pickerMode == 1) {
            //月日选择器 隐藏年份号
            showTitle = (month + 1) + "月" + day + "日";
        } else if (pickerMode == 2) {
            //标题显示年和日 隐藏月份
            showTitle = year + "年" + day + "日";
        } else if (pickerMode == 3) {
            showTitle = year + "年" + (month + 1) + "月";
        } else {
            return;
        }

        this.setTitle(showTitle);
    }

    /**
     * 递归查找DatePicker控件
     *
     * @param group
     * @return
     */
    public DatePicker findDatePicker(ViewGroup group) {
        // Depth-first: returns the first DatePicker found, searching each nested ViewGroup before
        // later siblings; returns null when group is null or holds none.
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Super runs first so the dialog's own date handling still happens.
        super.onDateChanged(view, year, month, day);
        updateTitle(year, month, day);
    }
}

/*
 * Wraps the layout's DatePicker, with the option columns hidden. Year, month and day bounds are
 * kept as six fields; each setter stores its pair and rebuilds the picker's min and max dates from
 * all six. The minimum is yearMin, monthMin, dayMin and the maximum yearMax, monthMax, dayMax,
 * each day cut to the month's length. Confirming sends the chosen day at local midnight to the
 * listener.
 */
package com.calrero.picker;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom date picker bounded by the range its caller sets: the minimum month and day apply in
 * the first year and month, the maximum in the last. Confirming hands the date to the listener,
 * which keeps the picker open by returning false.
 */
public class TimePickerView extends BasePickerView {

    /**
     * Only one type exists, and the constructor does not read it.
     */
    public enum Type {YEAR_MONTH_DAY}

    private final DatePicker datePicker;
    /**
     * Defaults give 1 January 1900 to 31 December 2100 until a setter changes them.
     */
    private int yearMin = 1900;
    private int yearMax = 2100;
    private int monthMin = 1;
    private int monthMax = 12;
    private int dayMin = 1;
    private int dayMax = 31;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        dialog.findViewById(R.id.picker_options1).setVisibility(View.GONE);
        dialog.findViewById(R.id.picker_options2).setVisibility(View.GONE);
        datePicker = (DatePicker) dialog.findViewById(R.id.picker_date);
    }

    /**
     * Each setter reapplies with the other fields as they are now, so call order matters: a pair
     * that puts max before min leaves the old bounds in place until a later call fixes it.
     */
    public void setRange(int yearMin, int yearMax) {
        this.yearMin = yearMin;
        this.yearMax = yearMax;
        applyRange();
    }

    /** Months are 1 to 12. */
    public void setRangeMonth(int monthMin, int monthMax) {
        this.monthMin = monthMin;
        this.monthMax = monthMax;
        applyRange();
    }

    public void setRangeDay(int dayMin, int dayMax) {
        this.dayMin = dayMin;
        this.dayMax = dayMax;
        applyRange();
    }

    /**
     * Calendar months are 0-based, hence monthMin - 1. clear() zeroes the time fields so bounds
     * fall at midnight. Example: yearMax 2010, monthMax 2, dayMax 31 gives a max of 28 February
     * 2010, since February 2010 has 28 days.
     */
    private void applyRange() {
        Calendar min = Calendar.getInstance();
        min.clear();
        min.set(yearMin, monthMin - 1, 1);
        min.set(Calendar.DAY_OF_MONTH, Math.min(dayMin, min.getActualMaximum(Calendar.DAY_OF_MONTH)));
        Calendar max = Calendar.getInstance();
        max.clear();
        max.set(yearMax, monthMax - 1, 1);
        max.set(Calendar.DAY_OF_MONTH, Math.min(dayMax, max.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // An inverted range is skipped and the picker keeps its previous bounds.
        if (!max.before(min)) {
            Calendar far = Calendar.getInstance();
            far.clear();
            // Max is first pushed out to 2200 so the new minimum is never set above the maximum
            // left from before; only then are the real bounds set.
            far.set(2200, 0, 1);
            datePicker.setMaxDate(far.getTimeInMillis());
            datePicker.setMinDate(min.getTimeInMillis());
            datePicker.setMaxDate(max.getTimeInMillis());
        }
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH and DatePicker both count months from 0, so no shift is needed here.
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    void confirm() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() drops the time of day, so the Date is local midnight of the chosen day.
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        if (listener == null || listener.onTimeSelect(c.getTime())) {
            dismiss();
        }
    }

    public interface OnTimeSelectListener {
        /** True closes the picker. */
        boolean onTimeSelect(Date date);
    }
}

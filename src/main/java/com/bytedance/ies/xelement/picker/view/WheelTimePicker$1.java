package com.bytedance.ies.xelement.picker.view;

import com.bytedance.ies.xelement.picker.listener.WheelChangeListener;

import java.util.Calendar;

/**
 * Hour wheel listener. It turns the wheel index back into an hour counted from minTime's hour.
 */
final class WheelTimePicker$1 implements WheelChangeListener {
    final WheelTimePicker picker;

    WheelTimePicker$1(WheelTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onItemSelected(int index) {
        Calendar calendar = WheelTimePicker.normalizeDate(picker.selectedTime);
        int hour = picker.minTime.get(Calendar.HOUR_OF_DAY) + picker.hourWheel.getCurrentItem();
        // A sum past 23 means the range wrapped midnight, so the hour rolls into the next day.
        // Example: 22 + 3 = 25 becomes 01:00.
        if (hour >= 24) {
            calendar.set(Calendar.HOUR_OF_DAY, hour - 24);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        }
        picker.setSelectedTime(calendar);

        if (null != picker.changeListener) {
            picker.changeListener.onTimeChanged();
        }
    }
}

package com.bytedance.ies.xelement.picker.view;

import com.bytedance.ies.xelement.picker.listener.WheelChangeListener;

import java.util.Calendar;

/**
 * Second wheel listener. It changes selectedTime in place and then reapplies it.
 */
final class WheelTimePicker$3 implements WheelChangeListener {
    final WheelTimePicker picker;

    WheelTimePicker$3(WheelTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onItemSelected(int index) {
        Calendar selected = picker.selectedTime;
        int hour = selected.get(Calendar.HOUR_OF_DAY);
        int minute = selected.get(Calendar.MINUTE);
        int miniHour = picker.minTime.get(Calendar.HOUR_OF_DAY);
        int miniMinute = picker.minTime.get(Calendar.MINUTE);
        int miniSecond = picker.minTime.get(Calendar.SECOND);
        // Only at minTime's hour and minute does the second wheel start at minTime's second.
        // Everywhere else the index is the second itself.
        if (miniHour == hour && minute == miniMinute) {
            selected.set(Calendar.SECOND, miniSecond + picker.secondWheel.getCurrentItem());
        } else {
            selected.set(Calendar.SECOND, picker.secondWheel.getCurrentItem());
        }

        picker.setSelectedTime(selected);
        if (null != picker.changeListener) {
            picker.changeListener.onTimeChanged();
        }
    }
}

package com.bytedance.ies.xelement.picker.view;

import com.bytedance.ies.xelement.picker.listener.WheelChangeListener;

import java.util.Calendar;

/**
 * Minute wheel listener. It changes selectedTime in place and then reapplies it.
 */
final class WheelTimePicker$2 implements WheelChangeListener {
    final WheelTimePicker picker;

    WheelTimePicker$2(WheelTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onItemSelected(int index) {
        Calendar selected = picker.selectedTime;
        int hour = selected.get(Calendar.HOUR_OF_DAY);
        int miniHour = picker.minTime.get(Calendar.HOUR_OF_DAY);
        int miniMinute = picker.minTime.get(Calendar.MINUTE);
        // At minTime's hour the minute wheel starts at minTime's minute, so the index is an offset
        // from that minute.
        if (miniHour == hour) {
            selected.set(Calendar.MINUTE, miniMinute + picker.minuteWheel.getCurrentItem());
        } else {
            selected.set(Calendar.MINUTE, picker.minuteWheel.getCurrentItem());
        }

        picker.setSelectedTime(selected);
        if (null != picker.changeListener) {
            picker.changeListener.onTimeChanged();
        }
    }
}

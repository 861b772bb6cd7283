/*
 * Keeps a time of day between minTime and maxTime and shows it on three wheels for hour, minute
 * and second. Every time is pinned to 1 January 2000, so calendars compare by time of day alone;
 * when minTime is later than maxTime, the range runs past midnight. setSelectedTime clamps a time
 * into range, rebuilds each wheel's adapter to the values allowed under the current hour and
 * minute, and moves each wheel to the matching index. Each wheel listener rebuilds selectedTime
 * from its wheel's item, sends it back through setSelectedTime, then tells changeListener.
 */
package com.bytedance.ies.xelement.picker.view;

import android.view.View;

import com.bytedance.ies.xelement.picker.adapter.WheelCircularAdapter;
import com.bytedance.ies.xelement.picker.adapter.WheelNumericAdapter;
import com.bytedance.ies.xelement.picker.listener.TimeChangeListener;
import com.bytedance.ies.xelement.picker.listener.WheelChangeListener;
import com.bytedance.ies.xelement.R;

import java.util.Calendar;

public final class WheelTimePicker {
    /**
     * The upper bound defaults to 23:59:59. Bounds are compared in milliseconds, so any
     * replacement must keep the 2000-01-01 date.
     */
    Calendar maxTime = createCalendar(23, 59, 59);
    public TimeChangeListener changeListener;
    private int textSize;
    public View view;
    public WheelView hourWheel;
    public WheelView minuteWheel;
    public WheelView secondWheel;
    /**
     * Starts at the current time of day moved to 2000-01-01. The minute and second listeners
     * change this object in place.
     */
    public Calendar selectedTime = normalizeDate(Calendar.getInstance());
    /**
     * Entries 0, 1 and 2 choose whether the hour, minute and second wheels are shown or GONE.
     */
    private boolean[] visibleFlags;

    /**
     * The lower bound defaults to 00:00:00 on the same fixed date.
     */
    public Calendar minTime = createCalendar(0, 0, 0);

    /**
     * set leaves MILLISECOND untouched, so the result keeps the milliseconds of the moment
     * getInstance ran.
     */
    private static Calendar createCalendar(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2000, 0, 1, hour, minute, second);
        return calendar;
    }

    /**
     * Changes the given calendar in place and returns that same instance. Only the date fields
     * change, so the time of day is kept.
     */
    public static Calendar normalizeDate(Calendar calendar) {
        calendar.set(2000, 0, 1);
        return calendar;
    }

    /**
     * The view must hold WheelViews with the ids hour, minute and second. type must have exactly
     * three entries, or IllegalArgumentException is thrown.
     */
    public WheelTimePicker(View view, boolean[] type, int gravity, int textSize) {
        this.view = view;
        this.textSize = textSize;

        hourWheel = (WheelView) view.findViewById(R.id.hour);
        minuteWheel = (WheelView) view.findViewById(R.id.minute);
        secondWheel = (WheelView) view.findViewById(R.id.second);
        hourWheel.setOnItemSelectedListener(new HourWheelListener(this));
        minuteWheel.setOnItemSelectedListener(new MinuteWheelListener(this));
        secondWheel.setOnItemSelectedListener(new SecondWheelListener(this));
        hourWheel.setGravity(gravity);
        minuteWheel.setGravity(gravity);
        secondWheel.setGravity(gravity);

        if (type.length == 3) {
            this.visibleFlags = type;

            hourWheel.setVisibility(visibleFlags[0] ? View.VISIBLE : View.GONE);
            minuteWheel.setVisibility(visibleFlags[1] ? View.VISIBLE : View.GONE);
            secondWheel.setVisibility(visibleFlags[2] ? View.VISIBLE : View.GONE);

            hourWheel.setTextSize(this.textSize);
            minuteWheel.setTextSize(this.textSize);
            secondWheel.setTextSize(this.textSize);

        } else {
            throw new IllegalArgumentException("type[] length is not 3");
        }

    }

    /**
     * Returns a fresh instance so selectedTime never shares an object with minTime or maxTime.
     * Listeners change selectedTime in place and would otherwise move a bound.
     */
    private static Calendar copyCalendar(Calendar calendar) {
        Calendar newCal = Calendar.getInstance();
        newCal.setTimeInMillis(calendar.getTimeInMillis());
        return newCal;
    }

    public final void setSelectedTime(Calendar calendar) {
        // wraps is true when minTime is later than maxTime, e.g. 22:00 to 02:00; then a time is in
        // range if it is at or after min, or at or before max.
        boolean wraps = minTime.getTimeInMillis() > maxTime.getTimeInMillis();
        // A time below min becomes min unless the range wraps and the time is at or before max.
        // With 22:00 to 02:00, 12:00 is below 22:00 and after 02:00, so it becomes 22:00, while
        // 01:00 stays.
        if (calendar.getTimeInMillis() < minTime.getTimeInMillis()
                && (!wraps || calendar.getTimeInMillis() > maxTime.getTimeInMillis())) {
            calendar = copyCalendar(minTime);
        } else {
            // Only a non-wrapping range clamps to max. When the range wraps, a time past max that
            // survived the check above is at or after min.
            if (!wraps && calendar.getTimeInMillis() > maxTime.getTimeInMillis()) {
                calendar = copyCalendar(maxTime);
            }
        }
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentSecond = calendar.get(Calendar.SECOND);
        int minHour = minTime.get(Calendar.HOUR_OF_DAY);
        int minMinute = minTime.get(Calendar.MINUTE);
        int minSecond = minTime.get(Calendar.SECOND);
        int maxHour = maxTime.get(Calendar.HOUR_OF_DAY);
        int maxMinute = maxTime.get(Calendar.MINUTE);
        int maxSecond = maxTime.get(Calendar.SECOND);

        int newHour = currentHour;
        int newMinute = currentMinute;
        int newSecond = currentSecond;
        // Each wheel index is the value minus the adapter's start argument, and a range edge
        // limits the next wheel only while the current value sits on that edge. E.g. min 08:30:15,
        // max 17:45:00 and current 08:30:40 give hours 8 to 17 at index 0, minutes 30 to 59 at
        // index 0, and seconds 15 to 59 at index 25.
        if (minHour == maxHour) {
            hourWheel.setAdapter(new WheelNumericAdapter(minHour, maxHour));
            newHour = newHour - minHour;
            // With a single hour, the minute wheel always starts at minMinute, so the minute
            // offset is always subtracted.
            minuteWheel.setAdapter(
                    new WheelNumericAdapter(minMinute, maxMinute));
            newMinute = newMinute - minMinute;

            // Seconds are limited from below only while the minute is minMinute, and from above
            // only at maxMinute. Wheels limited from above start at 0 and need no offset.
            if (minMinute == maxMinute) {
                secondWheel.setAdapter(
                        new WheelNumericAdapter(minSecond, maxSecond));
                newSecond = newSecond - minSecond;
            } else if (currentMinute == minMinute) {
                secondWheel.setAdapter(
                        new WheelNumericAdapter(minSecond, 59));
                newSecond = newSecond - minSecond;
            } else if (currentMinute == maxMinute) {
                secondWheel.setAdapter(
                        new WheelNumericAdapter(0, maxSecond));
            } else {
                secondWheel.setAdapter(new WheelNumericAdapter(0, 59));
            }
        } else if (minHour < maxHour) {
            hourWheel.setAdapter(new WheelNumericAdapter(minHour, maxHour));
            newHour = newHour - minHour;
            if (currentHour == minHour) {
                minuteWheel.setAdapter(
                        new WheelNumericAdapter(minMinute, 59));
                newMinute = newMinute - minMinute;
                if (currentMinute == minMinute) {
                    secondWheel.setAdapter(
                            new WheelNumericAdapter(minSecond, 59));
                    newSecond = newSecond - minSecond;
                } else {
                    secondWheel.setAdapter(new WheelNumericAdapter(0, 59));
                }
            } else if (currentHour == maxHour) {
                minuteWheel.setAdapter(new WheelNumericAdapter(0, maxMinute));
                if (currentMinute == maxMinute) {
                    secondWheel.setAdapter(new WheelNumericAdapter(0, maxSecond));
                } else {
                    secondWheel.setAdapter(new WheelNumericAdapter(0, 59));
                }
            } else {
                minuteWheel.setAdapter(new WheelNumericAdapter(0, 59));
                secondWheel.setAdapter(new WheelNumericAdapter(0, 59));
            }
        } else {
            // the hour range wraps past midnight
            hourWheel.setAdapter(new WheelCircularAdapter(minHour, maxHour, 24));
            // The circular hour wheel counts hours forward from minHour modulo 24. E.g. 22 to 02
            // with current hour 01 gives 1 - 22 = -21, plus 24 = index 3.
            newHour = newHour - minHour;
            if (newHour < 0) {
                newHour = newHour + 24;
            }
            if (currentHour == minHour) {
                minuteWheel.setAdapter(
                        new WheelNumericAdapter(minMinute, 59));
                newMinute = newMinute - minMinute;
                if (currentMinute == minMinute) {
                    secondWheel.setAdapter(
                            new WheelNumericAdapter(minSecond, 59));
                    newSecond = newSecond - minSecond;
                } else {
                    secondWheel.setAdapter(new WheelNumericAdapter(0, 59));
                }
            } else if (currentHour == maxHour) {
                minuteWheel.setAdapter(new WheelNumericAdapter(0, maxMinute));
                if (currentMinute == maxMinute) {
                    secondWheel.setAdapter(new WheelNumericAdapter(0, maxSecond));
                } else {
                    secondWheel.setAdapter(new WheelNumericAdapter(0, 59));
                }
            } else {
                minuteWheel.setAdapter(new WheelNumericAdapter(0, 59));
                secondWheel.setAdapter(new WheelNumericAdapter(0, 59));
            }
        }
        // Keeps either the caller's instance or the clamped copy, so later in-place edits by the
        // listeners act on it.
        selectedTime = calendar;
        hourWheel.setCurrentIndex(newHour);
        minuteWheel.setCurrentIndex(newMinute);
        secondWheel.setCurrentIndex(newSecond);
    }

    static final class HourWheelListener implements WheelChangeListener {
        final WheelTimePicker picker;

        HourWheelListener(WheelTimePicker picker) {
            this.picker = picker;
        }

        /**
         * Reads the wheel's current item rather than the index argument, and first resets
         * selectedTime to 2000-01-01 in place.
         */
        @Override
        public final void onItemSelected(int index) {
            Calendar calendar = WheelTimePicker.normalizeDate(picker.selectedTime);
            // minHour plus the item can pass 23 on a circular wheel, so the hour wraps and the
            // date moves to the next day to stay after minTime in the wrap check. E.g. minHour 22
            // and item 3 give 25, stored as 01:00 on 2 January.
            int hour = picker.minTime.get(Calendar.HOUR_OF_DAY) + picker.hourWheel.getCurrentItem();
            if (hour >= 24) {
                calendar.set(Calendar.HOUR_OF_DAY, hour - 24);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
            }
            // Minutes and seconds keep their old values, and setSelectedTime then clamps and
            // rebuilds the lower wheels. E.g. moving from 09:10 to hour 8 with min 08:30 gives
            // 08:10, which becomes 08:30.
            picker.setSelectedTime(calendar);

            // changeListener is optional and hears of the change only after the wheels are
            // rebuilt.
            if (null != picker.changeListener) {
                picker.changeListener.onTimeChanged();
            }
        }
    }

    static final class MinuteWheelListener implements WheelChangeListener {
        final WheelTimePicker picker;

        MinuteWheelListener(WheelTimePicker picker) {
            this.picker = picker;
        }

        @Override
        public final void onItemSelected(int index) {
            // Changes selectedTime in place before passing it back through setSelectedTime.
            Calendar selected = picker.selectedTime;
            int hour = selected.get(Calendar.HOUR_OF_DAY);
            int miniHour = picker.minTime.get(Calendar.HOUR_OF_DAY);
            int miniMinute = picker.minTime.get(Calendar.MINUTE);
            // The minute wheel starts at minMinute only while the hour equals minHour, as
            // setSelectedTime builds it, so the item is offset only then.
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

    static final class SecondWheelListener implements WheelChangeListener {
        final WheelTimePicker picker;

        SecondWheelListener(WheelTimePicker picker) {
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
            // Seconds start at minSecond only when both the hour and the minute sit on the min
            // edge.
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
}

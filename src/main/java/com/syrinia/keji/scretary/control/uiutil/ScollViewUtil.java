/*
 * Builds a pop-up wheel picker and, when its confirm button is pressed, writes the chosen value as
 * text into a target TextView. The static flag isSelfTime picks the mode. When it is false, the
 * wheels are today/tomorrow, hour 0 to 23 and minutes in 10-minute steps. When it is true, they
 * are month 1 to 12 and day 1 to 31, plus a year wheel only if tag is 1. The constructor inflates
 * and configures the wheels through initTimeView and scollTime, then showTimeView attaches the
 * click handler; this must come after initTimeView because it uses the button found there.
 */
package com.syrinia.keji.scretary.control.uiutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.core.TimerPopWindow;
import com.syrinia.keji.scretary.ui.timeWheel.ArrayWheelAdapter;
import com.syrinia.keji.scretary.ui.timeWheel.DayWheelView;
import com.syrinia.keji.scretary.ui.timeWheel.NumericWheelAdapter;
import com.syrinia.keji.scretary.ui.timeWheel.WheelView;
import com.syrinia.keji.scretary.ui.timeWheel.YearWheelView;

import java.util.Calendar;

public class ScollViewUtil {

    private Calendar calendar;
    Context context;
    private Button timer_set_bt;
    private ArrayWheelAdapter minsAdapter;
    TimerPopWindow timerPopWindow;
    /**
     * Static and shared by every instance; it is read both when the wheels are set up and when
     * confirm is pressed, so it must keep the same value from construction until the picker is
     * confirmed.
     */
    public static boolean isSelfTime = false;
    /**
     * In date mode, 1 adds the year wheel and puts the year in the output; any other value hides
     * it and appends the lunar-birthday suffix instead.
     */
    private int tag;
    /**
     * Hold the selected wheel indexes as strings: month takes the hours wheel index and data takes
     * the mins wheel index.
     */
    private String data, month;
    /**
     * view is cast to TextView and receives the result; mainView is only passed on to
     * TimerPopWindow.
     */
    View view, mainView;
    /**
     * In time mode these are the hour and 10-minute wheels; in date mode the same fields hold the
     * month and day wheels.
     */
    WheelView mins, hours;
    DayWheelView days;
    YearWheelView years;
    /**
     * Static copies of the last time-mode selection, written by the click handler and shared
     * across instances; date mode leaves them unchanged.
     */
    public static String min, hour, day;
    public static boolean isRightTime = true;
    NumericWheelAdapter numericWheelAdapter;
    private String year;

    public ScollViewUtil(Context context, View mainView, View view, int tag) {
        this.context = context;
        this.mainView = mainView;
        this.view = view;
        this.tag = tag;
        initTimeView();
        showTimeView();

    }

    public void initTimeView() {
        View timeView;
        timeView = LayoutInflater.from(context).inflate(
                R.layout.wheel_dialog, null);

        scollTime(timeView);
        timerPopWindow = new TimerPopWindow(context, timeView,
                mainView);

        // Looked up in the inflated wheel layout; showTimeView relies on this field being set.
        timer_set_bt = (Button) timeView.findViewById(R.id.timer_set_bt);

    }

    public void showTimeView() {

        timer_set_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed on every confirm, before the text is built.
                timerPopWindow.popupWindow.dismiss();
                // Date mode builds a month/day string; the else branch builds the day, hour and
                // minute string.
                if (isSelfTime) {
                    month = new StringBuilder().append(
                            (hours.getCurrentItem())).toString();
                    data = new StringBuilder().append(
                            (mins.getCurrentItem())).toString();

                    if (tag == 1) {
                        year = new StringBuilder().append(
                                (years.getCurrentItem())).toString();
                        numericWheelAdapter.getItem(years.getCurrentItem());
                        // Wheel indexes are zero-based, so one is added: index 2 on the month
                        // wheel becomes 3 and shows as "03". The four conditions below cover each
                        // padding case, so exactly one of them sets the text.
                        int Smonth = Integer.parseInt(month) + 1;
                        int Sdata = Integer.parseInt(data) + 1;
                        if (Smonth < 10 && Sdata < 10) {
                            ((TextView) view).setText(numericWheelAdapter.getItem(years
                                    .getCurrentItem())
                                    + "年"
                                    + "0"
                                    + Smonth
                                    + "月" + "0" + Sdata + "日");
                        }
                        // Example: year item "2020", month 3 and day 15 reach this branch and give
                        // "2020年03月15日".
                        if (Smonth < 10 && Sdata >= 10) {
                            ((TextView) view).setText(numericWheelAdapter.getItem(years
                                    .getCurrentItem())
                                    + "年" + "0" + Smonth + "月" + Sdata + "日");
                        }
                        if (Smonth >= 10 && Sdata < 10) {
                            ((TextView) view).setText(numericWheelAdapter.getItem(years
                                    .getCurrentItem())
                                    + "年" + Smonth + "月" + "0" + Sdata + "日");
                        }
                        if (Smonth >= 10 && Sdata >= 10) {
                            ((TextView) view).setText(numericWheelAdapter.getItem(years
                                    .getCurrentItem())
                                    + "年" + Smonth + "月" + Sdata + "日");
                        }
                    } else {
                        // Same zero-based adjustment; without a year the text gets the fixed
                        // lunar-birthday suffix, e.g. month 11 and day 5 give "11月05日    (农历生日)".
                        int Smonth = Integer.parseInt(month) + 1;
                        int Sdata = Integer.parseInt(data) + 1;
                        if (Smonth < 10 && Sdata < 10) {
                            ((TextView) view).setText("0" + Smonth + "月" + "0"
                                    + Sdata + "日    " + "(农历生日)");
                        }
                        if (Smonth < 10 && Sdata >= 10) {
                            ((TextView) view).setText("0" + Smonth + "月"
                                    + Sdata + "日    " + "(农历生日)");
                        }
                        if (Smonth >= 10 && Sdata < 10) {
                            ((TextView) view).setText(Smonth + "月" + "0"
                                    + Sdata + "日" + "    " + "(农历生日)");
                        }
                        if (Smonth >= 10 && Sdata >= 10) {
                            ((TextView) view).setText(Smonth + "月"
                                    + Sdata + "日" + "    " + "(农历生日)");
                        }
                    }
                } else {
                    // Time mode: 今/明, the hour and the 10-minute step, e.g. "明天 08:30".
                    day = days.getAdapter().getItem(days.getCurrentItem());
                    // The hour adapter starts at 0, so the index is the hour itself; "%02d" pads
                    // it, e.g. 8 becomes "08".
                    hour = String.format("%02d", hours.getCurrentItem());
                    // Each minute item is ten times its index, so index 3 becomes "30" and index 0
                    // becomes "00".
                    min = String.format("%02d", mins.getCurrentItem() * 10);
                    ((TextView) view).setText(day + "天 " + hour + ":" + min);
                }
            }
        });
    }

    /**
     * Configures the wheels inside the given popup layout, whose parameter shadows the view field;
     * it reads the current date and time once to set the initial positions.
     */
    public void scollTime(View view) {

        calendar = Calendar.getInstance();

        years = (YearWheelView) view.findViewById(R.id.year);
        days = (DayWheelView) view.findViewById(R.id.day);
        int curHours;
        int curMinutes;
        int curyear;
        int curmonth;
        int cur = 0;
        int curData;
        // Time mode hides the year wheel and starts on today, the current hour and the 10-minute
        // slot containing the current minute.
        if (!isSelfTime) {
            years.setVisibility(View.GONE);
            curHours = calendar.get(Calendar.HOUR_OF_DAY);
            curMinutes = calendar.get(Calendar.MINUTE);
            final String[] strs = { "今", "明" };
            days.setVisibleItems(3);
            days.setLabel("天");
            days.setAdapter(new ArrayWheelAdapter<String>(strs));
            days.setCurrentItem(0);
            hours = (WheelView) view.findViewById(R.id.hour);
            hours.setAdapter(new NumericWheelAdapter(0, 23));
            hours.setVisibleItems(3);
            hours.setLabel("时");
            hours.setCurrentItem(curHours);
            mins = (WheelView) view.findViewById(R.id.mins);
            // Builds the six minute items "0" to "50" in steps of 10.
            String[] minsItems = new String[6];
            int numberStart = 0;
            for (int i = 0; i < 6; i++) {
                minsItems[i] = new StringBuilder().append(numberStart)
                        .toString();
                numberStart = numberStart + 10;
            }
            minsAdapter = new ArrayWheelAdapter<String>(minsItems);
            mins.setAdapter(minsAdapter);
            mins.setVisibleItems(3);
            mins.setLabel("分");
            mins.setCyclic(true);
            // Picks the slot by tens of minutes; exactly one range matches any minute from 0 to
            // 59, e.g. 37 selects index 3, shown as "30".
            if (curMinutes >= 0 && curMinutes < 10) {
                mins.setCurrentItem(0);
            }
            if (curMinutes >= 10 && curMinutes < 20) {
                mins.setCurrentItem(1);
            }
            if (curMinutes >= 20 && curMinutes < 30) {
                mins.setCurrentItem(2);
            }
            if (curMinutes >= 30 && curMinutes < 40) {
                mins.setCurrentItem(3);
            }
            if (curMinutes >= 40 && curMinutes < 50) {
                mins.setCurrentItem(4);
            }
            if (curMinutes >= 50 && curMinutes < 60) {
                mins.setCurrentItem(5);
            }

        } else {

            // Date mode hides the today/tomorrow wheel.
            days.setVisibility(View.GONE);

            curyear = calendar.get(Calendar.YEAR);

            // index of the current year in the list starting at 1950
            if (curyear == 2015) {
                cur = 65;
            } else if (curyear != 2015) {
                // The offset from 2015 is added to 65, e.g. 2020 gives 5 + 65 = 70, which is 2020
                // again when counted from 1950.
                cur = curyear - 2015;
                cur = cur + 65;
            }

            // Calendar.MONTH is zero-based (January is 0), which matches the index of "1" on the
            // 1-to-12 month wheel.
            curmonth = calendar.get(Calendar.MONTH);
            curData = calendar.get(Calendar.DAY_OF_MONTH);

            if (tag == 1) {
                // The year list runs from 1950 to ten years past now, e.g. 1950 to 2030 in 2020,
                // so index cur lies inside it.
                numericWheelAdapter = new NumericWheelAdapter(1950, curyear + 10, "%02d");
                years.setAdapter(numericWheelAdapter);
                years.setVisibleItems(3);
                years.setLabel("年");
                years.setCurrentItem(cur);
            } else {
                // Without tag 1 the year is neither shown nor read by the click handler.
                years.setVisibility(View.GONE);
            }

            hours = (WheelView) view.findViewById(R.id.hour);
            hours.setAdapter(new NumericWheelAdapter(1, 12));
            hours.setVisibleItems(3);
            hours.setLabel("月");
            hours.setCurrentItem(curmonth);
            mins = (WheelView) view.findViewById(R.id.mins);
            // The day wheel offers 1 to 31 whatever month is selected.
            mins.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
            mins.setVisibleItems(3);
            mins.setLabel("日");
            mins.setCyclic(true);
            // DAY_OF_MONTH is one-based, so it is decremented to an index: the 15th selects index
            // 14, which shows "15".
            mins.setCurrentItem(--curData);
        }
    }
}

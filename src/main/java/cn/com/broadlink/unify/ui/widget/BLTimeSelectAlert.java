/*
 * Shows a bottom-anchored dialog with hour, minute and second wheels and reports the picked
 * duration through a listener. The show overloads normalise their input into hour, minute and
 * second, then delegate to the seven-argument show, which also decides which wheels are visible.
 * The hour wheel runs from 0 to 24. A shared scroll handler snaps minutes and seconds back to zero
 * whenever hour 24 is selected, so the largest value is 24:00:00. Confirming sends the result in
 * both forms, as milliseconds and as separate fields.
 */
package cn.com.broadlink.unify.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.broadlink.uiwidget.NumberPickerView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class BLTimeSelectAlert {

    /**
     * Both callbacks are no-ops, so a subclass overrides only the form it needs. Confirm calls
     * both, the milliseconds form first.
     */
    public static abstract class OnTimeSelectListener {

        public void onSelected(int hour, int minute, int second) {
        }

        public void onSelected(int millis) {
        }
    }

    public static void onScrollStateChange(final NumberPickerView wheelHour, final NumberPickerView wheelMin, final NumberPickerView wheelSecond, int scrollState) {
        // A scroll state of 0 is when the check runs. If the hour is at its maximum of 24, the
        // minute and second wheels animate back to 0, whichever wheel moved.
        if (scrollState == 0) {
            if (wheelHour.getValue() == 24) {
                wheelMin.smoothScrollToValue(0);
                wheelSecond.smoothScrollToValue(0);
            }
        }
    }

    public static Dialog show(Context context, int total, boolean isShowSecond,
                              final OnTimeSelectListener listener) {
        // Total is in milliseconds. Example: 3,725,000 ms gives 3725 s, which is hour 1, minute 2,
        // second 5. Any leftover milliseconds below one second are dropped.
        int totalSecond = total / 1000;
        int hour = totalSecond / 3600;
        int minute = (totalSecond % 3600) / 60;
        int second = totalSecond % 60;

        return show(context, hour, minute, second, isShowSecond, true, listener);
    }

    public static Dialog showMinSec(Context context, int min, int sec, final OnTimeSelectListener listener) {
        // Hides the hour wheel but still gives it the value 0, so the confirmed total counts only
        // minutes and seconds.
        return show(context, 0, min, sec, true, false, listener);
    }

    public static Dialog show(Context context, int hour, int minute, final OnTimeSelectListener listener) {

        return show(context, hour, minute, 0, false, true, listener);
    }

    public static Dialog show(Context context, int hour, int minute, int second, final OnTimeSelectListener listener) {

        return show(context, hour, minute, second, true, true, listener);
    }

    /**
     * 显示时分选择器
     *
     * @param context
     * @param hour        默认时
     * @param minute      默认分
     * @param second      默认秒
     * @param listener
     * @param isShowSec   是否显示秒选项
     * @param isShowHours 是否显示小时选项
     */
    public static Dialog show(Context context, int hour, int minute, int second, boolean isShowSec, boolean isShowHours, final OnTimeSelectListener listener) {
        final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_date_hms_selector, null);
        // A minimum width far larger than any screen makes the layout take the full width the
        // dialog window allows.
        layout.setMinimumWidth(10000);

        Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
        Button btnSure = (Button) layout.findViewById(R.id.btn_sure);

        final NumberPickerView wheelHour = (NumberPickerView) layout.findViewById(R.id.wheel_hour);
        final NumberPickerView wheelMin = (NumberPickerView) layout.findViewById(R.id.wheel_min);
        final NumberPickerView wheelSecond = (NumberPickerView) layout.findViewById(R.id.wheel_second);

        btnCancel.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        btnSure.setText(BLMultiResourceFactory.text(R.string.common_general_button_confirm));

        // Twenty-five labels, from "00" to "24", match the range 0 to 24 set next.
        String[] diaplayHours = new String[25];
        for (int i = 0; i < diaplayHours.length; i++) {
            diaplayHours[i] = String.format("%02d", i);
        }

        wheelHour.setDisplayedValues(diaplayHours);
        wheelHour.setMaxValue(24);
        wheelHour.setMinValue(0);
        // Values above the maximum are clamped. Negative values are passed through unchanged.
        wheelHour.setValue(Math.min(hour, 24));
        wheelHour.setHintText(BLMultiResourceFactory.text(R.string.common_general_hour));
        wheelHour.setVisibility(isShowHours ? View.VISIBLE : View.GONE);

        wheelMin.setMaxValue(59);
        wheelMin.setMinValue(0);
        wheelMin.setValue(Math.min(minute, 59));
        wheelMin.setHintText(BLMultiResourceFactory.text(R.string.common_general_minute));

        wheelSecond.setMaxValue(59);
        wheelSecond.setMinValue(0);
        wheelSecond.setValue(Math.min(second, 59));
        wheelSecond.setHintText(BLMultiResourceFactory.text(R.string.common_account_second));
        wheelSecond.setVisibility(isShowSec ? View.VISIBLE : View.GONE);

        // All three wheels share the same handler, so the 24-hour snap applies whichever wheel
        // stops last.
        wheelHour.setOnScrollListener((view, scrollState) -> onScrollStateChange(wheelHour, wheelMin, wheelSecond, scrollState));

        wheelMin.setOnScrollListener((view, scrollState) -> onScrollStateChange(wheelHour, wheelMin, wheelSecond, scrollState));

        wheelSecond.setOnScrollListener((view, scrollState) -> onScrollStateChange(wheelHour, wheelMin, wheelSecond, scrollState));

        btnCancel.setOnClickListener(v -> dlg.dismiss());

        btnSure.setOnClickListener(v -> {
            if (listener != null) {
                int selectedHour = wheelHour.getValue();
                int selectedMinute = wheelMin.getValue();

                // A hidden second wheel always contributes 0, even if a second value was passed
                // in.
                int selectedSecond = 0;
                if (isShowSec) {
                    selectedSecond = wheelSecond.getValue();
                }
                // Example: 1:02:05 gives ((60 + 2) * 60 + 5) * 1000 = 3,725,000. The maximum of
                // 24:00:00 is 86,400,000, which fits in an int.
                int totalMillis = ((selectedHour * 60 + selectedMinute) * 60 + selectedSecond) * 1000;
                listener.onSelected(totalMillis);
                listener.onSelected(selectedHour, selectedMinute, selectedSecond);
            }
            // The dialog closes even when no listener was given.
            dlg.dismiss();
        });

        //设置弹窗显示在底部
        Window window = dlg.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1000;
        // Anchors the dialog window to the bottom edge of the screen.
        wl.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(wl);
        // Tapping outside dismisses the dialog like Cancel, without calling the listener.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }
}

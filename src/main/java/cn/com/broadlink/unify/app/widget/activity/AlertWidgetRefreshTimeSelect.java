/*
 * Shows a bottom-anchored dialog with minute and second wheels, and an optional hour wheel, for
 * choosing a time span, then reports the choice through OnTimeSelectListener. The short show
 * overload splits one number into minutes and seconds and forwards to the full overload. The full
 * overload fills the wheels and attaches scroll listeners that enforce a 5-second floor through
 * onScrollStateChange. Its confirm handler sums the wheels into milliseconds.
 */
package cn.com.broadlink.unify.app.widget.activity;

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

/**
 * 通用的日期时间选择提示
 */
public class AlertWidgetRefreshTimeSelect {
   
    public static Dialog show(Context activity, final int selectMs, OnTimeSelectListener listener){
    	// Divides the value by 60 and keeps the remainder, so 125 opens at 2 minutes 5 seconds,
    	// with the hour wheel hidden and the seconds wheel shown.
    	return show(activity,0, selectMs/60, selectMs%60 ,true, false, listener);
    }
    
    /**
     * 创建对话框
     * 
     * @param activity
     * @param minHour 未使用
     * @param selectMins 默认选择的分钟
     * @param selectSeconds 默认选择的秒
     * @param showSecond 是否显示秒滚轮
     * @param openScroll 是否显示小时滚轮
     * @param listener 监听器
     */
    public static Dialog show(Context activity,int minHour, final int selectMins, final int selectSeconds,
                              final boolean showSecond, boolean openScroll,
                              final OnTimeSelectListener listener) {
        Dialog dateDialog = new Dialog(activity,R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.alert_date_hms_selector, null);
        rootView.setMinimumWidth(10000);

        Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        Button btnSure = (Button) rootView.findViewById(R.id.btn_sure);
        final NumberPickerView wheelHour = (NumberPickerView) rootView.findViewById(R.id.wheel_hour);
        final NumberPickerView wheelMin = (NumberPickerView) rootView.findViewById(R.id.wheel_min);
        final NumberPickerView wheelSec = (NumberPickerView) rootView.findViewById(R.id.wheel_second);

        btnCancel.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        btnSure.setText(BLMultiResourceFactory.text(R.string.common_general_button_confirm));

        wheelHour.setVisibility(openScroll ? View.VISIBLE : View.GONE);

        wheelMin.setMaxValue(59);
        wheelMin.setMinValue(0);
        // Only the upper end is clamped: 75 becomes 59, while a negative value is passed on
        // unchanged.
        wheelMin.setValue(Math.min(selectMins, 59));
        wheelMin.setHintText(BLMultiResourceFactory.text(R.string.common_time_customize_minute));


        wheelSec.setMaxValue(59);
        wheelSec.setMinValue(0);
        wheelSec.setValue(Math.min(selectSeconds, 59));
        wheelSec.setHintText(BLMultiResourceFactory.text(R.string.common_time_customize_second));
        wheelSec.setVisibility(showSecond ? View.VISIBLE : View.GONE);

        // Only the minute and second wheels get this listener, so scrolling the hour wheel never
        // triggers the 5-second check.
        wheelMin.setOnScrollListener((view, scrollState) -> onScrollStateChange(wheelHour, wheelMin, wheelSec, scrollState));
        wheelSec.setOnScrollListener((view, scrollState) -> onScrollStateChange(wheelHour, wheelMin, wheelSec, scrollState));

        btnCancel.setOnClickListener(v -> dateDialog.dismiss());
        btnSure.setOnClickListener(v -> {
            if (listener != null) {
                // The hour wheel's value is read even when the wheel is hidden.
                int hour = wheelHour.getValue();
                int minute = wheelMin.getValue();
                // With the seconds wheel hidden, seconds count as 0.
                int second = showSecond ? wheelSec.getValue() : 0;
                // The total is ((hour*60+minute)*60+second)*1000; for example, 0 h 2 min 5 s gives
                // 125000. Both overloads fire, the ms one first, and both are skipped when
                // listener is null, though the dialog still closes.
                listener.onSelected(((hour*60+minute)*60+second)*1000);
                listener.onSelected(hour, minute, second);
            }
            dateDialog.dismiss();
        });

        Window dialogWindow = dateDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        // Anchors the dialog to the bottom of the window; a touch outside cancels it.
        lp.gravity = Gravity.BOTTOM;
        dateDialog.onWindowAttributesChanged(lp);
        dateDialog.setCanceledOnTouchOutside(true);
        dateDialog.setContentView(rootView);
        dateDialog.show();
        return dateDialog;
    }
    
    // 滚动停止后，最短时间不少于5秒
    public static void onScrollStateChange(NumberPickerView wheelHour, NumberPickerView wheelMin, NumberPickerView wheelSec, int state) {
        // Acts only when the state is 0, once scrolling stops. If the minutes are 0 and the
        // seconds below 5, it animates to 0:05 whatever the hour wheel shows.
        if(state == 0) {
            if(wheelMin.getValue() == 0 && wheelSec.getValue() < 5) {
                wheelMin.smoothScrollToValue(0);
                wheelSec.smoothScrollToValue(5);
            }
        }
    }

    /**
     * Both callbacks default to no-ops, so a subclass overrides whichever form it needs.
     */
    public static abstract class OnTimeSelectListener {
    	public void onSelected(int ms){};
    	public void onSelected(int hour, int minute, int second){}
    }
}

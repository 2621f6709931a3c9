package cn.com.broadlink.uiwidget.calendar.listener;

import android.view.View;

import cn.com.broadlink.uiwidget.calendar.bean.DateBean;

/** The user picked one day of the calendar (the view is the tapped day cell). */
public interface OnSingleChooseListener {
    void onSingleChoose(View view, DateBean date);
}

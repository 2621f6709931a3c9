/*
 * Lists seven widget selection activities as abstract methods with no bodies or state. Each one
 * has a sibling class named ComponentWidgetActivities_ followed by the activity name, and that
 * class declares the injector subcomponent for that activity.
 */
package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.activity.WidgetScene2x2SelectActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetSceneSelectActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetSensor4x2SelectDeviceActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetSensorSelectDeviceActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetSingleDeviceActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetVTBtnSelectDeviceActivity;
import cn.com.broadlink.unify.app.widget.activity.WidgetWeatherSelectDeviceActivity;

public abstract class ComponentWidgetActivities {

    /**
     * Each method only names an activity type; nothing in this class creates or returns an
     * instance.
     */
    public abstract WidgetSensorSelectDeviceActivity widgetSensorSelectDeviceActivity();

    public abstract WidgetSensor4x2SelectDeviceActivity widgetSensor4x2SelectDeviceActivity();

    // 添加情景
    public abstract WidgetSceneSelectActivity widgetSceneSelectActivity();

    // 添加 2x2 情景
    public abstract WidgetScene2x2SelectActivity widgetScene2x2SelectActivity();

    /**
     * Its subcomponent and builder live in
     * ComponentWidgetActivities_WidgetVTBtnSelectDeviceActivity.
     */
    public abstract WidgetVTBtnSelectDeviceActivity widgetVTBtnSelectDeviceActivity();

    // 添加 天気设备
    public abstract WidgetWeatherSelectDeviceActivity widgetWeatherSelectDeviceActivity();

    /**
     * Pairs with ComponentWidgetActivities_WidgetSingleDeviceActivity, like the other six methods
     * pair with their own sibling classes.
     */
    public abstract WidgetSingleDeviceActivity widgetSingleDeviceActivity();

}

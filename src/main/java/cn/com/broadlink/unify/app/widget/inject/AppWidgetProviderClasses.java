/*
 * Collects seven widget provider classes into one public constant array, in the order listed; the
 * class has no behavior of its own.
 */
package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.WidgetVTBtnProvider;
import cn.com.broadlink.unify.app.widget.component.scene.WidgetScene2x2Provider;
import cn.com.broadlink.unify.app.widget.component.scene.WidgetScene4X2Provider;
import cn.com.broadlink.unify.app.widget.component.sensor.WidgetSensor2x2Provider;
import cn.com.broadlink.unify.app.widget.component.sensor.WidgetSensor4x2Provider;
import cn.com.broadlink.unify.app.widget.component.single_device.WidgetSingleDeviceProvider;
import cn.com.broadlink.unify.app.widget.component.weather.WidgetWeatherDeviceProvider;

public class AppWidgetProviderClasses {
    /**
     * Uses the raw Class type, so entries carry no type bound, and final fixes only the array
     * reference, not the elements stored in it.
     */
    public static final Class[] LIST = new Class[]{
            WidgetScene4X2Provider.class,
            WidgetScene2x2Provider.class,
            WidgetSensor2x2Provider.class,
            WidgetSensor4x2Provider.class,
            WidgetSingleDeviceProvider.class,
            WidgetVTBtnProvider.class,
            WidgetWeatherDeviceProvider.class,
    };
}

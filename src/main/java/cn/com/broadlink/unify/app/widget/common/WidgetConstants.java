/*
 * Shared keys for the widget code: sensor function names the sensor widget accepts, Intent extra
 * keys, widget type codes, the scene control states, and helpers that treat both temperature
 * names, and both humidity names, as one kind.
 */
package cn.com.broadlink.unify.app.widget.common;

public class WidgetConstants {
    public static final String SENSOR_FUCS_TEMP     = "envtemp";
    //另一个温度属性名
    public static final String SENSOR_FUCS_TEMP_1   = "tempsensor";

    public static final String SENSOR_FUCS_HUMID    = "envhumid";
    //另一个湿度属性名
    public static final String SENSOR_FUCS_HUMID_1  = "humsensor";

    public static final String SENSOR_FUCS_LUX      = "envlux";

    public static final String SENSOR_FUCS_PIR      = "pir_detected";

    /**
     * Six accepted keys; temperature and humidity each appear under two names, which isTemp and
     * isHumid fold together.
     */
    public static final String[] SENSOR_WIDGET_SUPPORT_FUCS = new String[]{
            SENSOR_FUCS_TEMP,
            SENSOR_FUCS_TEMP_1,
            SENSOR_FUCS_HUMID,
            SENSOR_FUCS_HUMID_1,
            SENSOR_FUCS_LUX,
            SENSOR_FUCS_PIR,
    };

    public static final String INTENT_SCENE_ID      = "INTENT_SCENE_ID";
    public static final String INTENT_FAMILY_ID     = "INTENT_FAMILY_ID";
    public static final String INTENT_DEVICE_DID    = "INTENT_DEVICE_DID";
    public static final String INTENT_DEVICE        = "INTENT_DEVICE";
    public static final String INTENT_FUNCS         = "INTENT_FUNCS";
    public static final String INTENT_WIDGET_ID     = "INTENT_WIDGET_ID";

    public static final class TYPE{
        // 单个传感器
        public static final int SINGLE_SENSOR = 0;
        // 单个设备
        public static final int SINGLE_DEVICE = 1;
        // 场景
        public static final int SCENE = 2;
        // 天气设备
        public static final int WEATHER_DEVICE = 3;
    }

    /**
     * States drawn by SceneItemRemoteView: NONE hides the overlay, CONTROLLING shows progress, and
     * SUCCESS and FAIL show a result icon.
     */
    public enum ControlState {
        NONE, CONTROLLING, SUCCESS, FAIL
    }

    /**
     * Calls equals on the constant, so a null func gives false instead of throwing; for example
     * "tempsensor" gives true.
     */
    public static final boolean isTemp(String func){
        return WidgetConstants.SENSOR_FUCS_TEMP.equals(func) || WidgetConstants.SENSOR_FUCS_TEMP_1.equals(func);
    }

    public static final boolean isHumid(String func){
        return WidgetConstants.SENSOR_FUCS_HUMID.equals(func) || WidgetConstants.SENSOR_FUCS_HUMID_1.equals(func);
    }
}

/*
 * Reuses its parent activity unchanged, except that needSortFunc always returns false.
 */
package cn.com.broadlink.unify.app.widget.activity;

import android.os.Bundle;

public class WidgetSensor4x2SelectDeviceActivity extends WidgetSensorSelectDeviceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean needSortFunc(){
        return false;
    }
}

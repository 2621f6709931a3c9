/*
 * Shows a bottom-anchored dialog for choosing a delay in milliseconds with three wheels: minutes
 * 0–59, seconds 0–59 and a tenth-of-a-second step shown as 0 to 900. The incoming delay is split
 * into the three wheel positions. On confirm the wheels are recombined into one millisecond value
 * for the listener and the dialog closes.
 */
package cn.com.broadlink.unify.app.scene.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.broadlink.uiwidget.NumberPickerView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class BLSceneDelayWheelViewAlert {
    public interface OnValueSelectListener {
        void onSelect(int delayTime);
    }

    public static Dialog showAlert(Context context, int delayTime, final OnValueSelectListener listener) {

        final Dialog baseDialog = new Dialog(context, R.style.MMTheme_DataSheet);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout root = (LinearLayout) mInflater.inflate(R.layout.bl_alert_wheel_view_layout, null);
        // A very large minimum width makes the root stretch to the full width the dialog window
        // allows.
        root.setMinimumWidth(10000);

        Button cancleBtn = (Button) root.findViewById(R.id.btn_cancel);
        Button sureBtn = (Button) root.findViewById(R.id.btn_sure);

        final NumberPickerView minPicker = (NumberPickerView) root.findViewById(R.id.wheel_min);
        final NumberPickerView secondPicker = (NumberPickerView) root.findViewById(R.id.wheel_second);
        final NumberPickerView millisPicker = (NumberPickerView) root.findViewById(R.id.wheel_millis);

        cancleBtn.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        sureBtn.setText(BLMultiResourceFactory.text(R.string.common_general_button_confirm));

        //计算当前分
        int min = delayTime / 1000 / 60;
        //计算当前秒
        delayTime = delayTime - min * 1000 * 60;
        // Worked example: 125,300 ms gives min = 2, leaving 5,300, so second = 5 and the step is
        // 300 / 100 = 3; any remainder under 100 ms is dropped, so 125,350 also shows 2 min 5 s
        // 300 ms.
        int second = delayTime / 1000;
        // index of the 100 ms step
        int millis = (delayTime - second * 1000) / 100;

        // With minutes capped at 59 the wheels cover delays up to 59 min 59.9 s.
        minPicker.setMaxValue(59);
        minPicker.setMinValue(0);
        minPicker.setValue(min);
        minPicker.setHintText(BLMultiResourceFactory.text(R.string.common_general_minute));



        secondPicker.setMaxValue(59);
        secondPicker.setMinValue(0);
        secondPicker.setValue(second);
        secondPicker.setHintText(BLMultiResourceFactory.text(R.string.common_account_second));

        // Labels 0, 100, …, 900 are shown while the picker's value stays the index 0–9, which is
        // why the value is multiplied by 100 on confirm.
        String[] displayedValues =new String[10];
        for (int i=0; i<10;i++){
            displayedValues[i]=String.valueOf(i * 100);
        }
        millisPicker.setDisplayedValues(displayedValues);
        millisPicker.setMaxValue(9);
        millisPicker.setMinValue(0);
        millisPicker.setValue(millis);
        millisPicker.setHintText(BLMultiResourceFactory.text(R.string.common_time_customize_millisecond));

        cancleBtn.setOnClickListener(v -> baseDialog.dismiss());

        // Recombines the wheels, e.g. 2 min, 5 s and index 3 give 120,000 + 5,000 + 300 = 125,300;
        // listener is called without a null check, so it must be non-null.
        sureBtn.setOnClickListener(v -> {
            int delay = minPicker.getValue() * 1000 * 60;
            int sec = secondPicker.getValue() * 1000;
            int delayedTime = delay + sec+(millisPicker.getValue() * 100);
            listener.onSelect(delayedTime);
            baseDialog.dismiss();
        });

        Window dlgWindow = baseDialog.getWindow();
        WindowManager.LayoutParams params = dlgWindow.getAttributes();
        params.x = 0;//设置x坐标
        params.y = -1000;//设置y坐标
        params.gravity = Gravity.BOTTOM;
        baseDialog.onWindowAttributesChanged(params);
        // Touching outside only dismisses, like the cancel button, so listener is not called.
        baseDialog.setCanceledOnTouchOutside(true);
        baseDialog.setContentView(root);
        baseDialog.show();

        // The dialog is already showing; it is returned so the caller can dismiss it.
        return baseDialog;
    }
}

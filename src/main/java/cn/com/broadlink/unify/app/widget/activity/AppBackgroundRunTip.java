/*
 * Shows a bottom alert with a "don't remind me" checkbox before an action continues, or continues
 * at once if the user opted out earlier. The opt-out is a boolean preference under
 * KEY_APP_BACKGROUND_RUN_TIP, read on every show and written only when the confirm button is
 * pressed. In both branches, the listener's ok is how the caller's action continues.
 */
package cn.com.broadlink.unify.app.widget.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLBottomSimpleAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class AppBackgroundRunTip {
   
    public final String KEY_APP_BACKGROUND_RUN_TIP = "app_background_run_tip";
    
    public AppBackgroundRunTip() {
        
    }
    
    public void show(AppCompatActivity activity, OnAgreeListener listener) {
        // Defaults to false, so the alert appears until the box has been ticked and confirmed.
        boolean noTip = BLPreferencesUtils.getBoolean(activity, KEY_APP_BACKGROUND_RUN_TIP, false);
        if (!noTip) {
            View view = activity.getLayoutInflater().inflate(R.layout.layout_app_background_run_tip, null);
            CheckBox checkBoxNoTip = view.findViewById(R.id.cb_agree);
            TextView tvMsg = view.findViewById(R.id.tv_msg);
            TextView tvNoTip = view.findViewById(R.id.tv_privacy_accept);
            Button btCommit = view.findViewById(R.id.bt_commit);
            tvMsg.setText(BLMultiResourceFactory.text(R.string.widget_sensor_remind_toast1));
            tvNoTip.setText(BLMultiResourceFactory.text(R.string.common_general_no_remind));
            btCommit.setText(BLMultiResourceFactory.text(R.string.common_general_button_i_know));
            
            BLBottomSimpleAlert.Builder builder = new BLBottomSimpleAlert.Builder();
            builder.setTitle(BLMultiResourceFactory.text(R.string.widget_sensor_remind_title));
            builder.setCustomView(view);
            BLBottomSimpleAlert alert = builder.create();
            alert.showDialog(activity.getSupportFragmentManager());
            
            // Tapping anywhere on the row toggles the checkbox, not just the box itself.
            view.findViewById(R.id.layout_cb).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    checkBoxNoTip.setChecked(!checkBoxNoTip.isChecked());
                }
            });
            
            btCommit.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // The alert closes first. The checkbox choice is saved and ok called only when
                    // a listener was given, so with a null listener nothing is stored and the
                    // alert shows again next time.
                    alert.dismiss();
                    if (listener != null) {
                        BLPreferencesUtils.putBoolean(activity, KEY_APP_BACKGROUND_RUN_TIP, checkBoxNoTip.isChecked());
                        listener.ok();
                    }
                }
            });
        } else {
            // When the tip is suppressed, ok runs synchronously inside show.
            if (listener != null) {
                listener.ok();
            }
        }
    }

    public interface OnAgreeListener {
        void ok();
    }

}

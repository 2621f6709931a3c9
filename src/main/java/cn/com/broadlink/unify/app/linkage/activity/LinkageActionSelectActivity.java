/*
 * Presents a menu for choosing what kind of action an automation should perform: a device, a scene
 * or a phone notification. Each row's click listener is wired in setListener, which runs once from
 * onCreate after the layout is set, so the injected views already exist. Device and scene rows
 * simply start their selection screens. The notification row first asks NotificationManagerCompat
 * whether this app may post notifications. If it may, the notification editor opens; if not, a
 * dialog offers to take the user to the app's system settings page instead.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import androidx.core.app.NotificationManagerCompat;

public class LinkageActionSelectActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_automation_edit_action_select_headline)
    public TextView mTVTitle;

    @BLViewInject(id = R.id.ll_device)
    public LinearLayout mLLDevice;
    @BLViewInject(id = R.id.tv_device, textKey = R.string.common_automation_edit_action_select_device)
    public TextView mTVDevice;
    @BLViewInject(id = R.id.tv_device_desc, textKey = R.string.common_automation_edit_action_select_device_explanation)
    public TextView mTVDeviceDesc;

    @BLViewInject(id = R.id.ll_scene)
    public LinearLayout mLLScene;
    @BLViewInject(id = R.id.tv_scene, textKey = R.string.common_automation_edit_action_select_scene)
    public TextView mTVScene;
    @BLViewInject(id = R.id.tv_scene_desc, textKey = R.string.common_automation_edit_action_select_scene_explanation)
    public TextView mTVSceneDesc;

    @BLViewInject(id = R.id.ll_phone)
    public LinearLayout mLLPhone;
    @BLViewInject(id = R.id.tv_phone, textKey = R.string.common_automation_edit_action_select_notification)
    public TextView mTVPhone;
    @BLViewInject(id = R.id.tv_phone_desc, textKey = R.string.common_automation_edit_action_select_notification_explanation)
    public TextView mTVPhoneDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_action_select);
        setBackBlackVisible();

        // The title bar is given the white title background color from resources, read through the
        // older getColor(int) overload.
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));

        setListener();
    }


    private void setListener() {
        // Opens the device picker with no extras, so that screen starts from its own defaults.
        mLLDevice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(LinkageActionSelectActivity.this, LinkageSelectDeviceActivity.class);
                startActivity(intent);
            }
        });

        // Opens the scene picker, likewise without extras.
        mLLScene.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(LinkageActionSelectActivity.this, LinkageSelectSceneActivity.class);
                startActivity(intent);
            }
        });

        // A notification action only makes sense if notifications can be shown, so the permission
        // state is checked on every click rather than once at startup.
        mLLPhone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                NotificationManagerCompat checker = NotificationManagerCompat.from(LinkageActionSelectActivity.this);

                // When notifications are enabled, the editor opens straight away and no dialog is
                // built.
                if (checker.areNotificationsEnabled()) {
                    Intent intent = new Intent(LinkageActionSelectActivity.this, LinkageNotificationEditActivity.class);
                    startActivity(intent);
                } else {

                    // When notifications are off, a dialog explains this and offers two buttons: a
                    // settings shortcut and a cancel button.
                    BLAlertDialog.Builder(LinkageActionSelectActivity.this)
                            .setMessage(BLMultiResourceFactory.text(R.string.common_automation_edit_action_select_notification_pop_up_permission_android))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button button) {
                                    // The URI is built as "package:" plus this app's package name,
                                    // so ACTION_APPLICATION_DETAILS_SETTINGS opens this app's own
                                    // details page, where notifications can be switched on.
                                    Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                    // The settings screen is launched with FLAG_ACTIVITY_NEW_TASK,
                                    // so it starts in a new task rather than being stacked on this
                                    // activity.
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(mIntent);
                                }
                            })
                            .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLAlertDialog.OnBLDialogBtnListener() {
                                // The cancel callback runs no code of its own; no navigation
                                // follows.
                                @Override
                                public void onClick(Button button) {

                                }
                            })
                            .show();
                }
            }
        });
    }
}

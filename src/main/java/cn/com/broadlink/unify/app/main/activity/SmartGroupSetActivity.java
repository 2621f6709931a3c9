/*
 * Screen with a single checkbox that turns smart grouping on or off. initView loads the checkbox
 * from APPSettingConfig.info().isGroupShow(), and setListener then writes every change back
 * through setGroupShow. Because the listener is attached after the initial setChecked, loading the
 * saved value does not write it back.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class SmartGroupSetActivity extends TitleActivity {

	@BLViewInject(id = R.id.tv_open_smart_group, textKey = R.string.common_settings_turn_on_enable_smart_group)
	public TextView          mTvOpen;
	@BLViewInject(id = R.id.tv_before_group, textKey = R.string.common_settings_smart_grouping_before_grouping)
	public TextView          mTvBefore;
	@BLViewInject(id = R.id.tv_after_group, textKey = R.string.common_settings_smart_grouping_after_grouping)
	public TextView          mTvAfter;
	@BLViewInject(id = R.id.check_open_smart_group)
	public CheckBox         mCheckOpen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_group_set);
		initView();
		setListener();
	}

	private void initView() {
		setBackBlackVisible();
		setTitle(BLMultiResourceFactory.text(R.string.common_settings_smart_group));

		mCheckOpen.setChecked(APPSettingConfig.info().isGroupShow());
	}

	private void setListener() {
		mCheckOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saved on every toggle, with no separate save step.
				APPSettingConfig.info().setGroupShow(isChecked);
			}
		});
	}
}

/*
 * Shows an introduction screen before the user adds a virtual device, with an opt-out to skip it
 * on later visits. On entry it reads a stored flag. If the flag is set, it opens the virtual
 * product list straight away and calls back(). Otherwise the commit button opens the list, and it
 * stores the flag only when the checkbox is ticked. In both cases the guide image height is scaled
 * from the screen width.
 */
package cn.com.broadlink.unify.app.product.view.activity.vt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 添加虚拟设备说明页
 */
@Route(path = "/product/addVtDevice")
public class AddVTDeviceGuideActivity extends TitleActivity {

    /**
     * Preference key for the skip flag. It is read with a default of false and is only ever
     * written as true, from the commit button, when the checkbox is checked.
     */
    public static final String VT_DEVICE_GUIDE_ENABLE = "VT_DEVICE_GUIDE_ENABLE";

    @BLViewInject(id = R.id.tv_hint_1, textKey = R.string.common_virtual_add_device_introduce_content_1)
    public TextView mHint1;

    @BLViewInject(id = R.id.tv_hint_2, textKey = R.string.common_virtual_add_device_introduce_content_2)
    public TextView mHint2;

    @BLViewInject(id = R.id.tv_hint_3, textKey = R.string.common_virtual_add_device_introduce_content_3)
    public TextView mHint3;

    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_virtual_add_device_button)
    public TextView mBtnCommit;

    @BLViewInject(id = R.id.cb_agree)
    public CheckBox  mCBHint;

    @BLViewInject(id = R.id.txt_check, textKey = R.string.common_device_discover_button_not_now)
    public TextView mTvNotNew;

    @BLViewInject(id = R.id.iv_guide)
    public ImageView mIvGuide;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vt_device_guide);
        setTitle(BLMultiResourceFactory.text(R.string.common_add_device_type_title_virtual));
        setBackBlackVisible();
        initView();
    }

    private void initView() {
        // On a first visit, or when the box was never ticked, the key is absent and false is used,
        // so the guide stays visible and the button gets its listener.
        boolean fireSign = BLPreferencesUtils.getBoolean(this, VT_DEVICE_GUIDE_ENABLE, false);
        if (fireSign) {
            // When skipping, the list is started first and back() follows; the commit button is
            // never wired in this branch.
            toVTProductListActivity();
            back();
        }else {
            mBtnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCBHint.isChecked()) {
                        BLPreferencesUtils.putBoolean(AddVTDeviceGuideActivity.this, VT_DEVICE_GUIDE_ENABLE, true);
                    }
                    // The list opens whether or not the box is checked; the checkbox only decides
                    // whether later visits skip this screen.
                    toVTProductListActivity();
                }
            });
        }


        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mIvGuide.getLayoutParams();
        // Keeps a 368:750 height-to-width ratio against BLSettings.P_WIDTH. For example, a width
        // of 1080 gives 1080 × 368 / 750 = 529.92, truncated to 529. This also runs on the skip
        // path.
        params.height =  (int) (BLSettings.P_WIDTH * 368f / 750f);
        mIvGuide.setLayoutParams(params);
    }

    private void toVTProductListActivity() {
        Intent intent = new Intent(this, VTProductListActivity.class);
        startActivity(intent);
    }
}

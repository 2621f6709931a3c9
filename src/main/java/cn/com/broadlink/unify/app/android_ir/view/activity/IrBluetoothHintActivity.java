/*
 * Displays a fixed hint page with a localized title and a back button and has no listeners or
 * state of its own. Each text view is paired by its @BLViewInject annotation with a view id and a
 * string key. Nothing in this class sets their text, so the binding happens outside it.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

/**
 * @ClassName IrBluetoothHintActivity
 * @Description 蓝牙设备提示类
 */
public class IrBluetoothHintActivity extends TitleActivity {
    @BLViewInject(id = R.id.tv_bluetooth_title, textKey = R.string.common_ir_add_tv_distg_btq)
    public TextView mTVBluetoothTitle;

    @BLViewInject(id = R.id.tv_bluetooth_content, textKey = R.string.common_ir_add_tv_distg_bta)
    public TextView mTVBluetoothContent;

    @BLViewInject(id = R.id.tv_ir_title, textKey = R.string.common_ir_add_tv_distg_irq)
    public TextView mTVIrTitle;

    @BLViewInject(id = R.id.tv_ir_content, textKey = R.string.common_ir_add_tv_distg_ira)
    public TextView mTVIrContent;

    @BLViewInject(id = R.id.tv_bluetooth, textKey = R.string.common_ir_bluetooth_logo)
    public TextView mTVBluetooth;

    @BLViewInject(id = R.id.tv_lamp, textKey = R.string.common_ir_light_small_bulb)
    public TextView mTVLamp;

    @BLViewInject(id = R.id.tv_slice, textKey = R.string.common_ir_filter)
    public TextView mTVSlice;

    @BLViewInject(id = R.id.tv_none, textKey = R.string.common_ir_no_filter)
    public TextView mTVNone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before the title and back button are set, the same order
        // IrAddWishActivity uses.
        setContentView(R.layout.activity_ir_bluetooth_hint);
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_add_tv_distg_title));
        setBackBlackVisible();
    }
}

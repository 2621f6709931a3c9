/*
 * Shows a search row and a hint for brands entered by the user. Its one action is a tap on the
 * row, which opens UserBrandSearchActivity with the host's device type; the views are bound by
 * field annotations against the layout from provideLayout.
 */
package cn.com.broadlink.unify.app.android_ir.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.activity.DeviceBrandListActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.UserBrandSearchActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

public class DeviceUserBrandFragment extends BaseFragment {

    @BLViewInject(id = R.id.ll_search)
    public LinearLayout     mLLSearch;
    @BLViewInject(id = R.id.tv_search, textKey = R.string.common_ir_search_device_brand_model)
    public TextView         mTVSearch;

    @BLViewInject(id = R.id.tv_hint, textKey = R.string.common_ir_search_user_hint)
    public TextView         mTVHint;

    public DeviceBrandListActivity mActivity;

    @Override
    public int provideLayout() {
        return R.layout.fragment_device_user_brand;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is read on every click, so the host must be a DeviceBrandListActivity or this
        // cast throws.
        mActivity = (DeviceBrandListActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
    }

    private void setListener() {
        mLLSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(getActivity(), UserBrandSearchActivity.class);
                // The type is sent under the same key the official brand fragment uses for its
                // search screen.
                intent.putExtra("INTENT_DEVICE_TYPE", mActivity.getType());
                startActivity(intent);
            }
        });
    }
}

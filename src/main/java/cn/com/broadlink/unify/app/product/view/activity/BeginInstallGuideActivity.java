/*
 * Shows the opening page of a product install guide and hands the same guide on to the
 * step-by-step detail screen. onCreate runs initView first, which wires the buttons, and then
 * initData, which reads the InstallGuideResult parcel from "INTENT_INSTALL_GUIDE" and fills in the
 * title, the pre-prompt text and the image. The Begin button forwards that same object under
 * "KEY_PRODUCT_GUIDE_INFO" to ProductInstallGuideDetailActivity. When no guide was passed, Begin
 * is disabled, so the detail screen is never opened with a null guide.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.activity.product.ProductInstallGuideDetailActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallProductListResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class BeginInstallGuideActivity extends TitleActivity{


    @BLViewInject(id = R.id.tv_guide_title)
    public  TextView mTvGuideTitle;
    @BLViewInject(id = R.id.tv_desc)
    public  TextView mTvGuideContent;
    @BLViewInject(id = R.id.iv_device)
    public  ImageView mIvDevice;
    @BLViewInject(id = R.id.btn_begin, textKey = R.string.button_device_guide_start)
    public  Button mBtnBegin;

    public InstallGuideResult mGuideInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_guide_begin);
        initView();
        initData();
    }

    private void initData() {
        mGuideInfo = getIntent().getParcelableExtra("INTENT_INSTALL_GUIDE");
        // A missing parcel leaves the texts and image empty and disables Begin instead of failing.
        if(mGuideInfo != null) {
            InstallProductListResult.ProductInfo productinfo = mGuideInfo.getProductinfo();
            // The product name is used as the title when the guide carries product info; otherwise
            // a generic guide title is used.
            if(productinfo != null){
                setTitle(productinfo.getName());
            }else{
                setTitle(BLMultiResourceFactory.text(R.string.window_device_guide_title));
            }
            mTvGuideTitle.setText(mGuideInfo.getPreprompttitle());
            mTvGuideContent.setText(mGuideInfo.getPreprompttext());
            // The image is loaded into the view by URL or path from the guide, with the default
            // icon as placeholder.
            BLImageLoader.load(mIvDevice.getContext(), mGuideInfo.getPrepromptimage())
                    .placeholder(R.mipmap.icon_scence_default)
                    .into(mIvDevice);
        }else{
            mBtnBegin.setEnabled(false);
        }
    }

    private void initView() {
        // Quit finishes only this screen and returns to whatever launched it.
        addLeftBtn(BLMultiResourceFactory.text(R.string.device_guide_view_quit), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                finish();
            }
        });
        mBtnBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BeginInstallGuideActivity.this, ProductInstallGuideDetailActivity.class);
                // The same guide object read in initData is forwarded, so the detail screen sees
                // exactly what this page showed.
                intent.putExtra("KEY_PRODUCT_GUIDE_INFO", mGuideInfo);
                startActivity(intent);
            }
        });
    }
}

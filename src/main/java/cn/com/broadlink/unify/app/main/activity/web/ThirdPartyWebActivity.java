/*
 * Activity that shows a shop web page in the web view it inherits, picking the page URL from the
 * current family's country code. onCreate fills mLoadUrl, adds the title-bar button, shows a
 * one-time guide on that button, then loads mLoadUrl. The button opens the same URL with an
 * ACTION_VIEW intent outside the web view.
 */
package cn.com.broadlink.unify.app.main.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/common/thirdweb")
public class ThirdPartyWebActivity extends BaseCordovaActivity {

    public Button mRightBtn;

    /**
     * Preference key for the guide flag; once it is stored as true, the guide is not shown again.
     */
    public static final String SHOW_BROWSER_GUIDE = "show_browser_guide";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setListener must run before initView, because initView anchors the guide to mRightBtn,
        // which setListener creates.
        initData();
        setListener();
        initView();
        loadUrl(mLoadUrl);
    }

    private void initData() {
        BLFamilyInfo familyInfo = HomeFamilyDataModel.getInstance().getFamilyInfo();
        // With no family info, mLoadUrl is left unchanged.
        if(familyInfo != null) {
            // Country code "1" picks the first shop id, "USA" the second, and any other code, null
            // included, the third.
            if("1".equals(familyInfo.getCountryCode())) {
                mLoadUrl = OnlineH5UrlManager.getInstance().url("cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.TAOBAO_SHOP");
            }else if("USA".equals(familyInfo.getCountryCode())) {
                mLoadUrl = OnlineH5UrlManager.getInstance().url("cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.SHOP_SHOPIFY");
            }else{
                mLoadUrl = OnlineH5UrlManager.getInstance().url("cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.AMAZON_SHOP");
            }
        }
    }

    private void initView() {
        String shopContent = BLMultiResourceFactory.text(R.string.common_me_sale_promotion_guide_content);
        // The default is false, so the guide appears on the first launch; the flag is written
        // right after, so later launches skip it.
        if(!BLPreferencesUtils.getBoolean(this, SHOW_BROWSER_GUIDE, false)) {
            showTilteRightGuidView(mRightBtn, shopContent);
            BLPreferencesUtils.putBoolean(this, SHOW_BROWSER_GUIDE, true);
        }
    }

    private void setListener() {
        mRightBtn = addRightBtn(getResources().getDrawable(R.mipmap.icon_nav_browser), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // mLoadUrl is read at click time, so the button opens the URL chosen in initData.
                Uri content_url = Uri.parse(mLoadUrl);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }
}

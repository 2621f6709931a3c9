/*
 * Hosts a third-party authorization web page and returns its outcome. The Cancel button and the
 * back key both just finish, with no result set. When dealThridOuthInfo receives a URL, it clears
 * all web cookies and Base64-decodes the response query parameter. It then returns that text as
 * the result_data extra with RESULT_OK and closes the screen.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.web.BaseCordovaActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/****************************************************************
 * 第三方授权登陆
 ****************************************************************/

public class ThirdOuthH5Activity extends BaseCordovaActivity {

    private void initView() {
        // Replaces the title bar's left-side views with a single Cancel button.
        removeLeftAllViews();
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void dealThridOuthInfo(String url) {
        // The sync manager is created before the cookie manager is used, and clearing the cookies
        // means the next authorization page loads with no cookies from this one.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        Uri rl = Uri.parse(url);
        String info = rl.getQueryParameter("response");
        // The decoded text, not the raw parameter, goes back to the caller.
        info = BLEncryptUtils.base64decode(info);
        Intent intent = new Intent();
        intent.putExtra("result_data", info);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}

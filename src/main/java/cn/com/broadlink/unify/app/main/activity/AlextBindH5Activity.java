/*
 * Loads a web page in the Cordova-based base screen, with the left title area cleared and replaced
 * by a single exit button. Both that button and the back key open a confirmation dialog, and the
 * screen finishes only when the user confirms. Every URL given to loadUrl gets the cached user id
 * and session, a URL-encoded redirect address and the fixed client, skill and stage values
 * appended before the base class loads it.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.web.BaseCordovaActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlextBindH5Activity extends BaseCordovaActivity {

    /**
     * Fixed values that loadUrl appends as the clientid, skillid and stage query parameters.
     */
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String SKILLID   = "YOUR_SKILL_ID";
    public static final String STAGE     = "live";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView clears the left views before setListener adds the exit button, so the exit
        // button ends up as the only left control.
        initView();
        setListener();
    }


    private void initView() {
        removeLeftAllViews();
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_pop_up_exit), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showExitDialog();
            }
        });
    }

    /**
     * The cancel button only dismisses the dialog, while the confirm button calls finish(), so one
     * dialog serves both the exit button and the back key.
     */
    private void showExitDialog() {
        BLAlertDialog dialog = BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_me_third_party_alexa_exit_pop_up_content))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_me_third_party_alexa_exit_pop_up_button_yes), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button btn) {
                        finish();
                    }
                });
        dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_me_third_party_alexa_exit_pop_up_button_no)).show();
    }

    /**
     * Parameters are joined with '&' and no '?' is ever added, so the incoming url must already
     * carry a query string. Only the redirect address is encoded; the user id and session are
     * inserted as returned.
     */
    @Override
    public void loadUrl(String url) {
        String authResponseUrl;
        try {
            authResponseUrl = URLEncoder.encode(OnlineH5UrlManager.getInstance().url(OnlineH5Ids.THIRD_VOICE_ALEXA_REDIRECT_URL), "UTF-8");
            String newUrl = url
                    + "&userid=" + BLAccountCacheHelper.userInfo().getUserId()
                    + "&loginsession=" + BLAccountCacheHelper.userInfo().getSession()
                    + "&redirecturl=" + authResponseUrl
                    + "&clientid=" + CLIENT_ID
                    + "&skillid=" + SKILLID
                    + "&stage=" + STAGE;
            super.loadUrl(newUrl);
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding throws, the trace is printed and no page is loaded at all.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does not leave the page directly; it asks for confirmation first.
        showExitDialog();
    }
}

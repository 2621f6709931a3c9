/*
 * Lets the user pick which backend server the app talks to. The server list comes from
 * AppServiceManager and is shown in a single-choice list. The row whose host matches the current
 * server starts out highlighted. Confirming with a different host saves the new host, proxy host
 * and default country code, restarts the SDK and clears the product database. The screen then
 * finishes with RESULT_OK in every case.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.UnifyApplication;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.adapter.SelectServerAdapter;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.data.ServiceBaseInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.DBProductHelper;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.List;

public class ChangeServerActivity extends TitleActivity {

    @BLViewInject(id = R.id.rv_view)
    public RecyclerView            mRvView;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_confirm)
    public Button                  mBtnNext;

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_account_select_server_choice_before_login_server)
    public TextView                mTvTip;

    /**
     * List backing the adapter; positions in the adapter index straight into this list, which the
     * confirm handler relies on.
     */
    public List<APPServerInfo>     mAppServerInfos;
    public SelectServerAdapter     mChangeServerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_server);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // Loaded before initView because the adapter is constructed with this list.
        mAppServerInfos = AppServiceManager.getInstance().serverList(this);
    }

    private void initView() {
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_account_select_server_title));
        mRvView.setLayoutManager(new LinearLayoutManager(this));
        mChangeServerAdapter = new SelectServerAdapter(mAppServerInfos);
        mRvView.setAdapter(mChangeServerAdapter);
        initSelectPosition();
    }

    /**
     * Preselects the row for the server currently in use, matching on host only; if no host
     * matches, row 0 stays selected. Example: hosts [a, b, c] with current host b selects position
     * 1, and current host d selects 0.
     */
    private void initSelectPosition() {
        ServiceBaseInfo serverBaseInfo = AppServiceManager.getInstance().serverInfo(this);
        int selectPosition = 0;
        for (int i = 0; i < mAppServerInfos.size(); i++) {
            APPServerInfo appServerInfo = mAppServerInfos.get(i);
            if (appServerInfo.getHost().equals(serverBaseInfo.getHost())) {
                selectPosition = i;
                break;
            }
        }
        mChangeServerAdapter.setSelectPosition(selectPosition);
    }

    private void setListener() {
        mChangeServerAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // A click position of -1 is ignored so the remembered selection is never set to an
                // invalid index.
                if (position == -1) {
                    return;
                }
                mChangeServerAdapter.setSelectPosition(position);
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current server is read again at confirm time so the comparison uses the
                // saved setting, not the value seen when the screen opened.
                ServiceBaseInfo serverBaseInfo = AppServiceManager.getInstance().serverInfo(ChangeServerActivity.this);
                int position = mChangeServerAdapter.getSelectPosition();
                APPServerInfo appServerInfo = mAppServerInfos.get(position);
                if (!appServerInfo.getHost().equals(serverBaseInfo.getHost())) {//与之前选中的服务器不一致时清空数据库id-value缓存数据
                    // The new server settings are committed before restartBLSdk so the restarted
                    // SDK picks them up; the product cache is then cleared because it belongs to
                    // the old server.
                    APPSettingConfig.info().commmint(appServerInfo.getHost(), appServerInfo.getVtProxyHost(), appServerInfo.getDefaultCountryCode());
                    ((UnifyApplication) getApplication()).restartBLSdk();
                    new DBProductHelper(AppDBHelper.class).clearDB();
                }
                // RESULT_OK is returned whether or not the server changed, so the caller cannot
                // tell the two apart from the result code.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

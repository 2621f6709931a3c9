/*
 * Lists the third-party voice platforms available on the current server and opens one when it is
 * tapped. initData reads a JSON array from the asset config/third_voice_party_info and keeps only
 * the entries supported by the current server. initView passes that same list to the adapter, and
 * setListener routes taps through ARouter. onCreate runs the three in this order, so the list is
 * filled before the adapter is built, and the click listener is attached after the adapter exists.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.adapter.ThirdPartyVocieSerivceAdapter;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.ThirdVoicePartyInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.data.ServiceBaseInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/common/thirdServiceVoice")
public class ThirdPartyVoiceServiceActivity extends TitleActivity {

    @BLViewInject(id = R.id.rl_third_party)
    public RecyclerView mRvThirdParty;

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_third_party_content)
    public TextView mTvTip;

    /**
     * Shared with the adapter by reference, and click positions index into it, so it must not be
     * replaced after initView.
     */
    public List<ThirdVoicePartyInfo> mThirdVoicePartyInfos = new ArrayList<>();

    public ThirdPartyVocieSerivceAdapter mThirdPartyVoiceServiceAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_voice_service);

        initData();
        initView();
        setListener();
    }

    private void initView() {

        setBackBlackVisible();

        setTitle(BLMultiResourceFactory.text(R.string.common_me_third_party_platform));
        // The adapter must exist before setListener, which attaches the click listener to it.
        mThirdPartyVoiceServiceAdapter = new ThirdPartyVocieSerivceAdapter(this, mThirdVoicePartyInfos);
        mRvThirdParty.setLayoutManager(new LinearLayoutManager(this));
        mRvThirdParty.setAdapter(mThirdPartyVoiceServiceAdapter);
    }

    private void setListener() {

        mThirdPartyVoiceServiceAdapter.setOnItemClickListener(new ThirdPartyVocieSerivceAdapter.OnItemClickListener() {
            @Override
            public void onItemClicklistener(int position) {
                ThirdVoicePartyInfo info = mThirdVoicePartyInfos.get(position);
                // The entry's intent URL is first treated as a key for OnlineH5UrlManager. When
                // that returns an empty result, the raw value itself is passed on as the URL.
                String url = OnlineH5UrlManager.getInstance().url(info.getIntentUrl());
                if (TextUtils.isEmpty(url)) {
                    url = info.getIntentUrl();
                }
                // Both the route path and the "url" extra come from the tapped config entry.
                ARouter.getInstance().build(info.getIntentPath()).withString("url", url).navigation();
            }
        });

    }

    private void initData() {

        String voicePartyStr = BLFileUtils.readAssetsFile(BLAppUtils.getApp(), "config/third_voice_party_info");
        List<ThirdVoicePartyInfo> tempList = JSON.parseArray(voicePartyStr, ThirdVoicePartyInfo.class);
        ServiceBaseInfo serviceInfo = AppServiceManager.getInstance().serverInfo(this);
        for (ThirdVoicePartyInfo info : tempList) {
            // An entry is kept only if its server support list contains the current server id; the
            // entries keep their order from the file.
            if (info.getServerSupport().contains(serviceInfo.getServerId())) {
                mThirdVoicePartyInfos.add(info);
            }
        }

    }
}

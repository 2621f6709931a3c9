/*
 * Lists the family's cached scenes so one can be picked as an automation action. initData splits
 * the scenes into those with at least one device still in the endpoint cache and those without,
 * and orders them into adapter items. initView marks any scene already chosen and toggles the
 * empty view. setListener turns a tap into a sceneControl action and opens LinkageEditActivity
 * with it. onCreate runs the three in that order, after injection supplies both data managers.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.adapter.LinkageSelectSceneAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionData;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkageSelectSceneActivity extends TitleActivity {

    @BLViewInject(id = R.id.rv_scene)
    public RecyclerView         mRVScene;

    @BLViewInject(id = R.id.tv_hint, textKey = R.string.common_automation_action_select_scene_headline_explanation)
    public TextView             mTVHint;

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_automation_action_select_scene_headline)
    public TextView             mTVTitle;

    /**
     * Adapter rows: selectable scenes first, then unselectable ones flagged empty; filled once in
     * initData before the adapter exists.
     */
    public List<LinkageSelectSceneAdapter.Item>            mList = new ArrayList<>();

    public BLSceneDataManager   mSceneDataManager;

    @BLViewInject(id = R.id.ll_data)
    public LinearLayout mLLData;

    @BLViewInject(id = R.id.ll_empty)
    public LinearLayout mLLEmpty;

    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_homeset_no_scene_in_family)
    public TextView mTVEmpty;

    public LinkageSelectSceneAdapter mAdapter;
    public BLEndpointDataManager mEndpointDataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initData, which reads mSceneDataManager and mEndpointDataManager.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_linkage_select_scene);
        setBackBlackVisible();
        initData();
        initView();
        // setListener comes last because it attaches to mAdapter, which initView creates.
        setListener();
    }

    private void initData() {
        List<BLSceneInfo> sceneList = mSceneDataManager.sceneCacheList();
        ArrayList<BLSceneInfo> supportList = new ArrayList<>();
        ArrayList<BLSceneInfo> noSupportList = new ArrayList<>();
        for (BLSceneInfo info : sceneList) {
            // A scene is selectable when at least one of its devices still exists
            boolean isSupport = false;
            // A scene with no device commands never sets isSupport, so it lands in the unsupported
            // group.
            List<SceneDevItemInfo> sceneDevCmdListList = mSceneDataManager.sceneDevCmdListList(info.getSceneId());
            for (SceneDevItemInfo inf: sceneDevCmdListList) {
                String executeDid = inf.executeDid();
                // Example: a scene whose commands target devices d1 and d2, with only d2 in the
                // endpoint cache, is supported, and the loop stops at d2.
                if (mEndpointDataManager.endpointInfo(executeDid) != null) {
                    isSupport = true;
                    break;
                }
            }

            if (isSupport) {
                supportList.add(info);
            } else {
                noSupportList.add(info);
            }
        }

        // Supported scenes keep their cache order and come before all unsupported ones.
        for (BLSceneInfo info: supportList) {
            LinkageSelectSceneAdapter.Item item = new LinkageSelectSceneAdapter.Item();
            item.setEmpty(false);
            item.setSceneInfo(info);
            mList.add(item);
        }

        // Only the first unsupported item carries the explanation title, which acts as a header
        // for the group. Example: S1 supported and S2, S3 not give S1, then S2 with the title,
        // then S3.
        for (int i = 0; i < noSupportList.size(); i++) {
            LinkageSelectSceneAdapter.Item item = new LinkageSelectSceneAdapter.Item();
            item.setEmpty(true);
            item.setSceneInfo(noSupportList.get(i));
            if (i == 0) {
                item.setTitle(BLMultiResourceFactory.text(R.string.common_automation_action_select_scene_support_explanation));
            }
            mList.add(item);
        }
    }

    private void initView() {
        mAdapter = new LinkageSelectSceneAdapter(mList, this);

        // INTENT_ID preselects a scene; a null or empty id leaves nothing selected.
        String id = getIntent().getStringExtra("INTENT_ID");

        if (!TextUtils.isEmpty(id)) {
            mAdapter.setSelectSceneId(id);
        }

        mRVScene.setAdapter(mAdapter);
        mRVScene.setLayoutManager(new LinearLayoutManager(this));

        // mList is empty only when the scene cache is empty, since unsupported scenes are still
        // listed.
        mLLData.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
        mLLEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new LinkageSelectSceneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BLSceneInfo info) {

                try {
                    // The action's data is a JSON string with a single sceneId key, built with
                    // org.json and then reserialized through fastjson before it goes into the
                    // Intent.
                    IFTActionData<String> actionData = new IFTActionData<>();
                    actionData.setType("sceneControl");
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("sceneId", info.getSceneId());
                    actionData.setData(JSON.parseObject(dataObj.toString()).toJSONString());
                    Intent intent = new Intent(LinkageSelectSceneActivity.this, LinkageEditActivity.class);
                    intent.putExtra("INTENT_ACTION", actionData);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

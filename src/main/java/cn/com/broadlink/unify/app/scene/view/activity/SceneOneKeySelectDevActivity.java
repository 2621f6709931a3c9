/*
 * Lets the user choose which devices go into a one-key scene, then hands the chosen devices to
 * SceneEditActivity. onCreate reads the intent extras and attaches the presenter. It then builds
 * the adapter over the shared mDatas list and asks the presenter for rows, which come back through
 * updateView. In mDatas a row with a null did is a room header and any other row is a device.
 * Check status is the string "1" for selected and "0" for not. Tapping a row changes these
 * statuses, and the header states, the confirm button and the title are then recomputed from the
 * device rows. On confirm, an existing scene gets the list back as a result. A new scene first
 * needs an icon path, read from preferences or obtained through an upload whose result arrives in
 * iconPath.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.common.SceneDescriptionInfo;
import cn.com.broadlink.unify.app.scene.model.data.SceneOneKeySelectData;
import cn.com.broadlink.unify.app.scene.presenter.SceneOneKeySelectDevPresenter;
import cn.com.broadlink.unify.app.scene.view.ISceneOneKeySelectDevMvpView;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneOneKeySelectDevAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.BLSceneContentInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景一键选择设备页面
 */
public class SceneOneKeySelectDevActivity extends TitleActivity implements ISceneOneKeySelectDevMvpView {
    
    @BLViewInject(id = R.id.rv_dev)
    public RecyclerView                         mRvDevice;
    
    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_scene_selection_of_one_button_explain)
    public TextView                             mTvTip;
    
    @BLViewInject(id = R.id.tv_title)
    public TextView                             mTvTitle;
    
    @BLViewInject(id = R.id.tv_no_dev_tip, textKey = R.string.common_scene_no_device_support_current_scene)
    public TextView                             mTvNoDataTip;
    
    public SceneOneKeySelectDevAdapter          mSceneOneKeySeleAdapter;
    
    /**
     * Backs the adapter; it is refilled in place so the adapter keeps pointing at the same list.
     * Room headers and device rows share this one list and are told apart only by a null did.
     */
    public List<SceneOneKeySelectData>          mDatas            = new ArrayList<>();
    
    @BLViewInject(id = R.id.data_layout)
    public LinearLayout                         mDataLayout;
    
    @BLViewInject(id = R.id.ll_no_data)
    public LinearLayout                         mNoDataLayout;
    
    @BLViewInject(id = R.id.btn_confirm, textKey = R.string.common_confirm_button)
    public Button                               mBtnConfirm;
    
    public BLRoomDataManager                    mBLRoomMangaer;
    
    public BLEndpointDataManager                mEndpointDataManager;
    
    public SceneOneKeySelectDevPresenter        mSceneOneKeySelectDevPresenter;

    /**
     * Comes from the INTENT_DATA extra. Its icon id and name id start as resource names; before
     * the editor is opened they are replaced by an icon path and by resolved text.
     */
    public SceneDescriptionInfo                 mDescripttionInfo;

    /**
     * Non-null when an existing scene is being edited. That switches confirm to returning a result
     * and gives the title its scene-name fallback.
     */
    public BLSceneInfo                          mSceneInfo;

    /**
     * Items already in the scene. The presenter uses them to build rows, and getSceneDevItemInfos
     * uses them to keep each device's delay.
     */
    public List<SceneDevItemInfo>               mSceneDevItemInfos;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Fills the presenter and the two data managers, so it must run before attachView and
        // initView use them.
        AndroidInjection.inject(this);
        
        setContentView(R.layout.activity_scene_onekey_select);

        // The extra keys must match, character for character, the keys the starting screen uses;
        // the same item-list key is used again when results are sent on.
        mDescripttionInfo = getIntent().getParcelableExtra("INTENT_DATA");

        mSceneDevItemInfos = getIntent().getParcelableArrayListExtra("INTENE_SCENE_ITEM_LIST");

        mSceneInfo = getIntent().getParcelableExtra("INTENT_SCENE");

        mSceneOneKeySelectDevPresenter.attachView(this);
        
        // initView creates the adapter that updateView notifies and that setListener registers on,
        // so it runs before initData and setListener.
        initView();
        
        initData();
        
        setListener();
        
    }
    
    private void initData() {
        
        // The presenter builds the header and device rows from these inputs and delivers them
        // through updateView.
        mSceneOneKeySelectDevPresenter.initData(mDescripttionInfo, mSceneDevItemInfos);
    }
    
    private void initView() {
        
        setBackBlackVisible();
        
        // The adapter receives the mDatas instance itself, so later changes to that list appear
        // after a notify call.
        mSceneOneKeySeleAdapter = new SceneOneKeySelectDevAdapter(this, this.mDatas, mBLRoomMangaer, mEndpointDataManager);
        
        mRvDevice.setLayoutManager(new LinearLayoutManager(this));
        mRvDevice.setAdapter(mSceneOneKeySeleAdapter);
        
        // Zero selected devices, so the title falls back to the scene name or the description
        // name.
        setSelectTitle(0);
        
    }
    
    private void setListener() {
        
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<SceneDevItemInfo> devDev = getSceneDevItemInfos();

                // Editing an existing scene: the new item list goes back to the caller with
                // RESULT_OK and nothing is uploaded.
                if(mSceneInfo != null) {

                    Intent intent  = new Intent(SceneOneKeySelectDevActivity.this, SceneEditActivity.class);
                    intent.putParcelableArrayListExtra("INTENE_SCENE_ITEM_LIST", devDev);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    String defaultIconId = mDescripttionInfo.getDefaultIconId();
                    // The cache key is the icon id followed by the license id; for example, icon
                    // id "x" with license "L" gives key "xL". The stored value is an icon path
                    // saved earlier by iconPath.
                    String key = defaultIconId + BLLet.getLicenseId();
                    String isExist = BLPreferencesUtils.getString(SceneOneKeySelectDevActivity.this, key);
                    // With no cached path, the mipmap whose name is the icon id is decoded and
                    // uploaded. The flow continues in iconPath once the presenter reports the
                    // path.
                    if (TextUtils.isEmpty(isExist)) {
                        int path = getResources().getIdentifier(defaultIconId, "mipmap", BLAppUtils.getApp().getPackageName());
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), path);
                        mSceneOneKeySelectDevPresenter.upLoadData(bitmap, defaultIconId + ".png");
                    } else {
                        // With a cached path, the upload is skipped, and the description gets the
                        // path plus the resolved name text before the editor is opened.
                        mDescripttionInfo.setDefaultIconId(isExist);

                        String defaultNameId = mDescripttionInfo.getDefaultNameId();
                        int nameId = getResources().getIdentifier(defaultNameId, "string", BLAppUtils.getApp().getPackageName());
                        mDescripttionInfo.setDefaultNameId(BLMultiResourceFactory.text(nameId));

                        Intent intent = new Intent(SceneOneKeySelectDevActivity.this, SceneEditActivity.class);
                        intent.putParcelableArrayListExtra("INTENE_SCENE_ITEM_LIST", devDev);
                        intent.putExtra("INTENT_DATA", mDescripttionInfo);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        
        mSceneOneKeySeleAdapter.setOnItemClickListener(new SceneOneKeySelectDevAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SceneOneKeySelectData oneKeySelectSceneData, int position) {
                
                // A position of -1 means the row no longer has a position, so the tap is ignored.
                if (position == -1) {
                    return;
                }
                
                String status = oneKeySelectSceneData.getCheckStatus();

                // A room header row flips its own state and forces every device row with the same
                // room id to that new state.
                if (oneKeySelectSceneData.getDid() == null) {
                    if (status.equals("1")) {
                        oneKeySelectSceneData.setCheckStatus("0");
                        
                        for (SceneOneKeySelectData data : mDatas) {
                            if (data.getDid() == null)
                                continue;
                            String roomId = oneKeySelectSceneData.getRoomId();
                            if (data.getRoomId().equals(roomId)) {
                                data.setCheckStatus("0");
                            }
                        }
                        
                    } else {
                        oneKeySelectSceneData.setCheckStatus("1");
                        
                        for (SceneOneKeySelectData data : mDatas) {
                            if (data.getDid() == null)
                                continue;
                            String roomId = oneKeySelectSceneData.getRoomId();
                            if (data.getRoomId().equals(roomId)) {
                                data.setCheckStatus("1");
                            }
                        }
                        
                    }
                } else {
                    
                    // A device row toggles only itself; its header is corrected by
                    // updateAllRoomCheckStatus below.
                    if (status.equals("1")) {
                        oneKeySelectSceneData.setCheckStatus("0");
                        
                    } else {
                        oneKeySelectSceneData.setCheckStatus("1");
                        
                    }
                }
                
                // Header states must be recomputed after every change, because toggling one device
                // can complete or break its room's full selection.
                updateAllRoomCheckStatus();

                List<BLEndpointInfo> endpointInfoList = getAllSelectedDev();
                
                int size = endpointInfoList.size();
                
                // Confirm is allowed only when at least one device row is selected; header rows
                // never count.
                mBtnConfirm.setEnabled(size > 0);
                
                setSelectTitle(size);
                
                // A full refresh is used because header rows anywhere in the list may have
                // changed.
                mSceneOneKeySeleAdapter.notifyDataSetChanged();
            }
            
        });
        
    }
    
    @Override
    public void updateView(List<SceneOneKeySelectData> datas) {

        // An empty result shows the no-data layout and leaves mDatas, the button and the title
        // untouched.
        if(datas.size() > 0) {
            // clear and addAll keep the same list instance that the adapter holds.
            this.mDatas.clear();
            this.mDatas.addAll(datas);
            mSceneOneKeySeleAdapter.notifyDataSetChanged();

            List<BLEndpointInfo> endpointInfoList = getAllSelectedDev();

            int size = endpointInfoList.size();

            mBtnConfirm.setEnabled(size > 0);

            setSelectTitle(size);
        } else {
            mNoDataLayout.setVisibility(View.VISIBLE);
            mDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Two passes: the first keeps selected device rows (headers skipped), and the second looks up
     * each row's endpoint info by did through the endpoint manager. The order follows mDatas, and
     * the size equals the number of selected device rows.
     */
    private List<BLEndpointInfo> getAllSelectedDev() {
        
        List<SceneOneKeySelectData> tempDatas = new ArrayList<>();
        
        for (SceneOneKeySelectData dataItem : mDatas) {
            if (dataItem.getDid() == null) {
                continue;
            }
            if (dataItem.getCheckStatus().equals("1")) {
                tempDatas.add(dataItem);
            }
        }
        
        List<BLEndpointInfo> list = new ArrayList<>();
        
        for (SceneOneKeySelectData dataItem : tempDatas) {
            
            list.add(mEndpointDataManager.endpointInfo(dataItem.getDid()));
            
        }

        return list;
    }
    
    /**
     * Returns only device rows whose room id equals the argument; header rows are excluded.
     */
    private List<SceneOneKeySelectData> getDevDataByRoomId(String roomId) {
        
        List<SceneOneKeySelectData> list = new ArrayList<>();
        
        for (SceneOneKeySelectData dataItem : mDatas) {
            if (dataItem.getDid() == null) {
                continue;
            }
            if (dataItem.getRoomId().equals(roomId)) {
                list.add(dataItem);
            }
        }
        
        return list;
    }
    
    /**
     * True unless some device in the room has status "0". A room with no device rows returns true.
     */
    private boolean isAllDevSelected(String roomId) {
        
        List<SceneOneKeySelectData> dataList = getDevDataByRoomId(roomId);
        
        boolean flag = true;
        for (SceneOneKeySelectData dataItem : dataList) {
            
            if (dataItem.getCheckStatus().equals("0")) {
                flag = false;
                break;
            }
        }
        
        return flag;
        
    }
    
    /**
     * True unless some device in the room has status "1". A room with no device rows also returns
     * true.
     */
    private boolean isAllDevUnSelected(String roomId) {
        
        List<SceneOneKeySelectData> dataList = getDevDataByRoomId(roomId);
        
        boolean flag = true;
        for (SceneOneKeySelectData dataItem : dataList) {
            
            if (dataItem.getCheckStatus().equals("1")) {
                flag = false;
                break;
            }
        }
        
        return flag;
        
    }
    
    /**
     * A header becomes "1" only when every device in its room is selected; mixed and
     * all-unselected rooms both give "0". For example, a room with 3 devices and 2 selected gives
     * "0". A room with no devices gives "1", because isAllDevSelected is true there.
     */
    private void updateAllRoomCheckStatus() {
        
        for (SceneOneKeySelectData dataItem : mDatas) {
            if (dataItem.getDid() == null) {
                
                String room = dataItem.getRoomId();
                
                boolean isAllSelect = isAllDevSelected(room);
                boolean isAllUnSelected = isAllDevUnSelected(room);
                
                if (isAllSelect) {
                    dataItem.setCheckStatus("1");
                } else if (isAllUnSelected) {
                    dataItem.setCheckStatus("0");
                } else {
                    dataItem.setCheckStatus("0");
                }
                
            }
        }
        
    }
    
    /**
     * Builds one scene item per selected endpoint, in the order of getAllSelectedDev, with the
     * endpoint and gateway ids and a JSON-serialised content.
     */
    private ArrayList<SceneDevItemInfo> getSceneDevItemInfos() {

        List<BLEndpointInfo> endpointInfoList = getAllSelectedDev();

        ArrayList<SceneDevItemInfo> devDev = new ArrayList<>();

        for(BLEndpointInfo info: endpointInfoList) {

            SceneDevItemInfo devItemInfo = new SceneDevItemInfo();

            BLSceneContentInfo contentInfo = new BLSceneContentInfo();

            // Only the delay is carried over from an existing item with the same endpoint id; the
            // command and name are always rebuilt from the action.
            if(mSceneDevItemInfos != null && !mSceneDevItemInfos.isEmpty()) {
                for (SceneDevItemInfo itemInfo : mSceneDevItemInfos) {

                    String did = itemInfo.getEndpointId();

                    if (info.getEndpointId().equals(did)) {
                        BLSceneContentInfo savedContentInfo = itemInfo.getContentInfo();
                        if(savedContentInfo != null) {
                            contentInfo.setDelay(savedContentInfo.getDelay());
                        }
                        break;
                    }
                }

            }

            // The presenter picks the action for this device's product id from the description.
            // Its params and vals become the single command in the list.
            SceneDescriptionInfo.ActionData actionData = mSceneOneKeySelectDevPresenter.getSupportActionData(info.getProductId(), mDescripttionInfo);

            ArrayList<BLStdData> devList = new ArrayList<>();
            BLStdData actionStdData = new BLStdData();
            actionStdData.setParams(actionData.getAction().getParams());
            actionStdData.setVals(actionData.getAction().getVals());
            devList.add(actionStdData);

            contentInfo.setCmdParamList(devList);

            String nameKey = actionData.getName();

            // The action name is a string resource name, resolved to display text.
            contentInfo.setName(BLMultiResourceFactory.text(getResources().getIdentifier(nameKey, "string", BLAppUtils.getApp().getPackageName())));

            devItemInfo.setEndpointId(info.getEndpointId());
            devItemInfo.setGatewayId(info.getGatewayId());

            // The content travels as a JSON string inside the item, not as an object.
            String s = JSON.toJSONString(contentInfo);

            devItemInfo.setContent(s);

            devDev.add(devItemInfo);
        }

        return devDev;
    }

    @Override
    public BLProgressDialog getProgressDialog() {

        // A new dialog instance is created on each call.
        return BLProgressDialog.createDialog(this);
    }

    /**
     * Called with the uploaded icon path. The path is stored under the same key the confirm
     * handler checks, so later confirms for this icon and license skip the upload. The rest
     * mirrors the cached-path branch, and the item list is rebuilt from the current selection.
     */
    @Override
    public void iconPath(String iconPath) {
        String defaultIconId = mDescripttionInfo.getDefaultIconId();

        BLPreferencesUtils.putString(this, defaultIconId + BLLet.getLicenseId(), iconPath);

        mDescripttionInfo.setDefaultIconId(iconPath);

        String defaultNameId = mDescripttionInfo.getDefaultNameId();
        int id = getResources().getIdentifier(defaultNameId, "string", BLAppUtils.getApp().getPackageName());
        mDescripttionInfo.setDefaultNameId(BLMultiResourceFactory.text(id));

        Intent intent = new Intent(this, SceneEditActivity.class);
        intent.putParcelableArrayListExtra("INTENE_SCENE_ITEM_LIST", getSceneDevItemInfos());
        intent.putExtra("INTENT_DATA", mDescripttionInfo);
        startActivity(intent);
        finish();
    }

    /**
     * A positive count shows the count text. Otherwise the scene's friendly name is shown, then
     * the description's resource name; if both are null the title is left as it was.
     */
    private void setSelectTitle(int count) {
        if (count > 0) {
            mTvTitle.setText(BLMultiResourceFactory.text(R.string.common_main_group_choose_device_num,count));
        } else {
            if(mSceneInfo != null) {
                mTvTitle.setText(mSceneInfo.getFriendlyName());
            } else  if(mDescripttionInfo != null) {
                String defaultNameId = mDescripttionInfo.getDefaultNameId();
                int nameId = getResources().getIdentifier(defaultNameId, "string", BLAppUtils.getApp().getPackageName());

                mTvTitle.setText(BLMultiResourceFactory.text(nameId));
            }
        }
    }
}

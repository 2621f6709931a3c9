/*
 * Lets the user pick the member devices of a device group, either to create a new group or, when
 * an endpoint arrives in the intent, to edit that endpoint's members; a single-device flag only
 * shows a notice layout. The presenter supplies the rows through updateView. Each click on a row
 * updates the shared mDatas list. It also updates mSelectGroupProductInfos, the product types
 * whose function lists every selected device covers. Devices that fit no remaining candidate are
 * disabled, and room rows are recomputed from their devices. Next either saves the endpoint
 * through the presenter or requests a virtual device, whose answer in onVirtulDid opens room
 * selection with the chosen members.
 */
package cn.com.broadlink.unify.app.device_group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device_group.adapter.GroupDeviceListSelectAdater;
import cn.com.broadlink.unify.app.device_group.data.DeviceGroupSelectData;
import cn.com.broadlink.unify.app.device_group.presenter.GroupDeviceListSelectPresenter;
import cn.com.broadlink.unify.app.device_group.view.IGroupDevListSelectMvpView;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLGroupItemInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.BLProductProfileParser;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.launcher.ARouter;

public class GroupDeviceListSelectActivity extends TitleActivity implements IGroupDevListSelectMvpView {

    /**
     * When a result with this request code comes back as RESULT_OK, onActivityResult creates the
     * virtual device, the same action as the create-mode Next button.
     */
    public static final int REQUEST_DILOG_CODE = 1;
    /**
     * Every product type read from the intent; reUpdateSelectGroupProductInfo and the first
     * narrowing in updateSelectGroupProducInfos both start from this full list.
     */
    public ArrayList<BLProductInfo> mGroupProductInfos;
    /**
     * Read right after AndroidInjection.inject in onCreate; nothing in this class assigns it, nor
     * the room and endpoint managers handed to the adapter.
     */
    public GroupDeviceListSelectPresenter mGroupDevListSelectPresnter;
    public GroupDeviceListSelectAdater mGroupDevListSelectAdapter;
    public ArrayList<String>           mSupportPids;
    /**
     * Candidate product types for the group: a product stays while its profile's function list is
     * non-null and contained in the function list of each selected device. It is emptied when the
     * last selection is removed.
     */
    public List<BLProductInfo>         mSelectGroupProductInfos = new ArrayList<>();
    /**
     * Non-null puts the screen in edit mode, where Next saves this endpoint with the new member
     * list; null means create mode, where Next requests a virtual device.
     */
    public BLEndpointInfo              mEndpointInfo;
    public String                      mGroupName;
    public String                      mCategoryId;
    /**
     * When true, only the single-device layout is shown and onCreate skips loading data, listeners
     * and the Next button state.
     */
    public boolean                     mSingleFlag;
    public BLRoomDataManager           mBLRoomMangaer;
    public BLEndpointDataManager       mEndpointDataManager;
    @BLViewInject(id = R.id.ll_data_layout)
    public LinearLayout mDataLayout;
    @BLViewInject(id = R.id.ll_single_data)
    public LinearLayout mSingleDataLayout;
    @BLViewInject(id = R.id.ll_no_data)
    public LinearLayout mNoDataLayout;
    @BLViewInject(id = R.id.rv_device)
    public RecyclerView mRvDevice;
    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_main_group_include_device)
    public TextView     mTvTitle;
    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_main_group_choose_device)
    public TextView     mTvTip;
    @BLViewInject(id = R.id.tv_next, textKey = R.string.common_device_discover_choose_room)
    public TextView mTvNext;

    @BLViewInject(id = R.id.tv_no_dev_tip, textKey = R.string.common_main_group_no_device_creat)
    public TextView mNoDevTip;

    @BLViewInject(id = R.id.tv_single_dev_tip, textKey = R.string.common_main_creat_group_no_device)
    public TextView mSingleDevTip;

    // Check status of each item: "1" selected, "0" unselected, "-1" not supported
    public List<DeviceGroupSelectData> mDatas = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_group_device_list_select);
        mGroupDevListSelectPresnter.attachView(this);
        mSingleFlag = getIntent().getBooleanExtra("intent_single_device", false);
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        mGroupProductInfos = getIntent().getParcelableArrayListExtra("INTENT_ARRAY");
        mGroupName = getIntent().getStringExtra("INTENT_NAME");
        mCategoryId = getIntent().getStringExtra("INTENT_ID");
        mSupportPids = getIntent().getStringArrayListExtra("INTENT_PIDS");
        initView();
        if (!mSingleFlag) {
            initData();
            setListener();
            setNextBtnEnableStatus();
        }

    }

    /**
     * Decodes the endpoint's Base64 cookie as JSON, stores the parsed profile of the given product
     * under "profile" as a fastjson string, and re-encodes it. If the profile parses to null, or
     * the cookie is not valid JSON, the cookie is left as it was.
     */
    private void changeEndpointProfile(BLProductInfo info) {
        BLProductProfileInfo infos = BLProductProfileParser.parseObject(info.getProfile());
        String cookieJson = EndpointUtils.getFromBase64(mEndpointInfo.getCookie());
        if (infos != null) {
            try {
                JSONObject jsonObject = new JSONObject(cookieJson);
                jsonObject.put("profile", JSON.toJSONString(infos));
                mEndpointInfo.setCookie(EndpointUtils.getBase64(jsonObject.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The candidate with the most functions is sent to the presenter, whose reply arrives in
     * onVirtulDid.
     */
    private void createVirtualDev() {
        BLProductInfo productInfo = getMaxFuncProductInfo();
        mGroupDevListSelectPresnter.getVirtualId(2, productInfo);
    }

    /**
     * Finishes every activity in the app's list except HomepageActivity instances, so after a save
     * the stack returns to the home page plus whatever the navigation just opened.
     */
    private void finishActivity() {
        List<Activity> activityList = BLAppUtils.getActivityList();
        for (Activity activity : activityList) {
            if (!(activity instanceof HomepageActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * Returns only device rows (non-null did) whose room id equals the given one; room rows are
     * skipped, and equals is called on the row's room id.
     */
    private List<DeviceGroupSelectData> getDeviceGroupDataByRoomId(String roomId) {
        List<DeviceGroupSelectData> datas = new ArrayList<>();
        for (DeviceGroupSelectData deviceGroupSelectData : mDatas) {
            if (deviceGroupSelectData.getDid() != null) {
                if (deviceGroupSelectData.getRoomId().equals(roomId)) {
                    datas.add(deviceGroupSelectData);
                }
            }
        }
        return datas;
    }

    /**
     * Builds one group item per selected device in selection order, copying endpoint id, gateway
     * id and extend from the presenter's endpoint for that did and setting the group did to the
     * given id. Edit mode passes the endpoint's own id; create mode passes the new virtual did.
     */
    private ArrayList<BLGroupItemInfo> getGroupItemInfos(String virtualDid) {
        List<DeviceGroupSelectData> selectedList = getSelectDeviceGroupData();
        ArrayList<BLGroupItemInfo> groupItemInfos = new ArrayList<>();
        for (DeviceGroupSelectData deviceGroupSelectData : selectedList) {
            BLEndpointInfo endpointInfo = mGroupDevListSelectPresnter.getEndpointInfo(deviceGroupSelectData.getDid());
            BLGroupItemInfo info = new BLGroupItemInfo();
            info.setEndpointId(endpointInfo.getEndpointId());
            info.setGroupDid(virtualDid);
            info.setGatewayId(endpointInfo.getGatewayId());
            info.setExtend(endpointInfo.getExtend());
            groupItemInfos.add(info);
        }
        return groupItemInfos;
    }

    /**
     * Picks the first candidate with the strictly largest function count; for A with 3, B with 5
     * and C with 5 functions it returns B. It calls get(0), so the candidate list must not be
     * empty.
     */
    private BLProductInfo getMaxFuncProductInfo() {
        BLProductInfo info = mSelectGroupProductInfos.get(0);
        List<String> functionsMax = mGroupDevListSelectPresnter.getFunctionByProfile(info.getProfile());
        for (BLProductInfo candidate : mSelectGroupProductInfos) {
            int sizeMax = mGroupDevListSelectPresnter.getFunctionByProfile(candidate.getProfile()).size();
            if (sizeMax > functionsMax.size()) {
                functionsMax = mGroupDevListSelectPresnter.getFunctionByProfile(candidate.getProfile());
                info = candidate;
            }
        }
        return info;
    }

    /**
     * Returns one more than the highest order among selected devices: orders 1 and 3 give 4, and
     * no selection gives 1, so selection order keeps growing with each click.
     */
    private int getMaxSelectOrder() {
        List<DeviceGroupSelectData> selectDeviceGroupData = getSelectDeviceGroupData();
        int max = 0;
        if (selectDeviceGroupData.size() > 0) {
            for (DeviceGroupSelectData dat : selectDeviceGroupData) {
                if (dat.getOrder() > max) {
                    max = dat.getOrder();
                }
            }
        }
        return max + 1;
    }

    /**
     * Sorted ascending by order, so the result follows the order in which devices were clicked.
     */
    private List<DeviceGroupSelectData> getSelectDeviceGroupData() {
        List<DeviceGroupSelectData> selectList = new ArrayList<>();
        for (DeviceGroupSelectData deviceGroupSelectData : mDatas) {
            if (deviceGroupSelectData.getDid() != null) {
                if (deviceGroupSelectData.getCheckStatus().equals(GroupDeviceListSelectAdater.CHECK_STATUS_SELECTED)) {
                    selectList.add(deviceGroupSelectData);
                }
            }
        }
        Collections.sort(selectList, new Comparator<DeviceGroupSelectData>() {
            @Override
            public int compare(DeviceGroupSelectData data1, DeviceGroupSelectData data2) {
                return Integer.compare(data1.getOrder(), data2.getOrder());
            }
        });
        return selectList;
    }

    /**
     * Device rows of the given room that are currently unselected, neither selected nor disabled.
     */
    private List<DeviceGroupSelectData> getUnSelectDeviceGroupData(String roomId) {
        List<DeviceGroupSelectData> unSelectList = new ArrayList<>();
        for (DeviceGroupSelectData deviceGroupSelectData : mDatas) {
            if (deviceGroupSelectData.getDid() != null) {
                if (deviceGroupSelectData.getRoomId().equals(roomId) && deviceGroupSelectData.getCheckStatus()
                        .equals(GroupDeviceListSelectAdater.CHECK_STATUS_UNSELECTED)) {
                    unSelectList.add(deviceGroupSelectData);
                }
            }
        }
        return unSelectList;
    }

    private void initData() {
        mGroupDevListSelectPresnter.initData(mGroupProductInfos, mEndpointInfo, mSupportPids);
    }

    /**
     * Single mode swaps in the notice layout and sets a back button and title. Otherwise the
     * adapter is bound to mDatas, and the tip and Next label name the endpoint and say "save" in
     * edit mode, or name the group and say "choose room" in create mode.
     */
    private void initView() {
        if (mSingleFlag) {
            setBackBlackVisible();
            setTitle(BLMultiResourceFactory.text(R.string.common_main_creat_group));
            mDataLayout.setVisibility(View.GONE);
            mSingleDataLayout.setVisibility(View.VISIBLE);
        } else {
            mGroupDevListSelectAdapter = new GroupDeviceListSelectAdater(this, mDatas, mBLRoomMangaer,
                    mEndpointDataManager);
            mRvDevice.setLayoutManager(new LinearLayoutManager(this));
            mRvDevice.setAdapter(mGroupDevListSelectAdapter);
            if (mEndpointInfo != null) {
                mTvTip.setText(
                        BLMultiResourceFactory.text(R.string.common_main_group_choose_device,
                                mEndpointInfo.getFriendlyName()));
            } else {
                mTvTip.setText(
                        BLMultiResourceFactory.text(R.string.common_main_group_choose_device, mGroupName));
            }
            if (mEndpointInfo != null) {
                mTvNext.setText(BLMultiResourceFactory.text(R.string.common_general_button_save));
            } else {
                mTvNext.setText(BLMultiResourceFactory.text(R.string.common_device_discover_choose_room));
            }
            // Swipe back is allowed only in edit mode; in create mode leaving goes through
            // onBackPressed and its confirmation dialog.
            setSwipeBackEnable(mEndpointInfo != null);
        }
    }

    /**
     * True when no device row of the room is selected or unselected, that is all are disabled;
     * also true for a room with no device rows, since the flag starts true.
     */
    private boolean isAllDeviceGroupDataUnEnable(String roomId) {
        boolean flag = true;
        List<DeviceGroupSelectData> deviceGroupDataByRoomId = getDeviceGroupDataByRoomId(roomId);
        for (DeviceGroupSelectData data : deviceGroupDataByRoomId) {
            if (data.getCheckStatus().equals(GroupDeviceListSelectAdater.CHECK_STATUS_SELECTED) || data.getCheckStatus()
                    .equals(GroupDeviceListSelectAdater.CHECK_STATUS_UNSELECTED)) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * True if some candidate's non-null function list is fully contained in the functions of this
     * pid. For example, functions [pwr, temp, mode] fit a candidate needing [pwr], not one needing
     * [pwr, color].
     */
    private boolean isHasSameGroupProductInfo(String pid) {
        List<String> functionsByPid = mGroupDevListSelectPresnter.getFunctionsByPid(pid);
        for (BLProductInfo info : mSelectGroupProductInfos) {
            List<String> functionByProfile = mGroupDevListSelectPresnter.getFunctionByProfile(info.getProfile());
            if (functionByProfile != null && functionsByPid.containsAll(functionByProfile)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as one device row of the room is unselected, so the room row cannot count as
     * fully selected.
     */
    private boolean isRoomHasUnSelectedDeviceGroupData(String roomId) {
        List<DeviceGroupSelectData> deviceGroupDataByRoomId = getDeviceGroupDataByRoomId(roomId);
        for (DeviceGroupSelectData data : deviceGroupDataByRoomId) {
            if (data.getCheckStatus().equals(GroupDeviceListSelectAdater.CHECK_STATUS_UNSELECTED)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only lifts disabled device rows back to unselected when some candidate fits them again; it
     * never disables anything and leaves room rows alone.
     */
    private void reUnEnabeleNoSupportDevice() {
        for (DeviceGroupSelectData data : mDatas) {
            if (data.getDid() != null) {
                //判断该设备是否可用
                if (isHasSameGroupProductInfo(data.getPid())) {
                    if (data.getCheckStatus().equals(GroupDeviceListSelectAdater.CHECK_STATUS_UNENABLE)) {
                        data.setCheckStatus(GroupDeviceListSelectAdater.CHECK_STATUS_UNSELECTED);
                    }
                }
            }
        }
    }

    /**
     * Resets every row, room rows and disabled ones included, used once no device is selected and
     * no candidate constrains anything.
     */
    private void setAllSelectedDeviceGroupUnSelected() {
        for (DeviceGroupSelectData data : mDatas) {
            data.setCheckStatus(GroupDeviceListSelectAdater.CHECK_STATUS_UNSELECTED);
        }
    }

    private void setListener() {
        // Only create mode gets a Cancel button, which asks before leaving; edit mode shows the
        // plain back button instead.
        if (mEndpointInfo == null) {
            addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if (mSingleFlag) {
                        back();
                    } else {
                        showCancelDialogtTip();
                    }
                }
            });
        } else {
            setBackBlackVisible();
        }
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode stores the selected members on the endpoint, with the endpoint's own
                // id as the group did, before saving.
                if (mEndpointInfo != null) {
                    ArrayList<BLGroupItemInfo> groupItemInfos = getGroupItemInfos(mEndpointInfo.getEndpointId());
                    mEndpointInfo.setGroupdevice(groupItemInfos);
                    // If the candidate with the most functions is a different product than the
                    // endpoint's, the user is asked first. Cancel saves nothing, though the member
                    // list set above stays on mEndpointInfo in memory.
                    if (!mEndpointInfo.getProductId().equals(getMaxFuncProductInfo().getPid())) {
                        BLAlertDialog.Builder(GroupDeviceListSelectActivity.this)
                                .setMessage(BLMultiResourceFactory.text(R.string.common_main_group_device_change))
                                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm),
                                        new BLAlertDialog.OnBLDialogBtnListener() {
                                            @Override
                                            public void onClick(Button button) {
                                                // The product id is switched before the cookie
                                                // profile is rewritten, so both match the same
                                                // product when updateEndpoint sends the endpoint.
                                                mEndpointInfo.setProductId(getMaxFuncProductInfo().getPid());
                                                changeEndpointProfile(getMaxFuncProductInfo());
                                                mGroupDevListSelectPresnter.updateEndpoint(mEndpointInfo);
                                            }
                                        }).show();
                    } else {
                        mGroupDevListSelectPresnter.updateEndpoint(mEndpointInfo);
                    }
                } else {
                    createVirtualDev();
                }
            }
        });
        mGroupDevListSelectAdapter.setOnItemClickListener(
                new GroupDeviceListSelectAdater.OnItemClickListener() {
                    @Override
                    public void onItemClick(DeviceGroupSelectData data, String id, int pos) {
                        // Clicks with position -1 are ignored. A room row (empty did) only reacts
                        // once there is at least one candidate, while device rows always go on to
                        // the status check.
                        if (pos != -1) {
                            if (TextUtils.isEmpty(
                                    data.getDid()) && mSelectGroupProductInfos.size() != 0 || !TextUtils
                                    .isEmpty(data.getDid())) {
                                // Disabled rows only show a toast explaining that the device
                                // cannot join this group.
                                if (data.getCheckStatus()
                                        .equals(GroupDeviceListSelectAdater.CHECK_STATUS_UNENABLE)) {
                                    Toast.makeText(GroupDeviceListSelectActivity.this,
                                            BLMultiResourceFactory.text(
                                                    R.string.common_main_group_creat_device_cannot_same),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    if (data.getCheckStatus().equals(GroupDeviceListSelectAdater.CHECK_STATUS_UNSELECTED)) {
                                        // The new selection gets the next order number, for
                                        // example 4 when orders 1 and 3 are taken.
                                        data.setOrder(getMaxSelectOrder());
                                        // A device row narrows the candidates to products its
                                        // functions cover, then disables every device that fits
                                        // none of them.
                                        if (!TextUtils.isEmpty(data.getDid())) {
                                            List<String> functionsByPid = mGroupDevListSelectPresnter
                                                    .getFunctionsByPid(data.getPid());
                                            updateSelectGroupProducInfos(functionsByPid);
                                            unEnableNoSuppportDevice();
                                        } else {
                                            // A room row selects its room's unselected devices one
                                            // at a time. Each pass may disable other devices
                                            // through unEnableNoSuppportDevice, so the list is
                                            // fetched again. The loop ends when the room has no
                                            // unselected device left, and each pass removes at
                                            // least one.
                                            while (getUnSelectDeviceGroupData(data.getRoomId()).size() > 0) {
                                                DeviceGroupSelectData dataSelect = getUnSelectDeviceGroupData(
                                                        data.getRoomId()).get(0);
                                                dataSelect.setCheckStatus(GroupDeviceListSelectAdater.CHECK_STATUS_SELECTED);
                                                dataSelect.setOrder(getMaxSelectOrder());
                                                List<String> functionsByPid = mGroupDevListSelectPresnter
                                                        .getFunctionsByPid(dataSelect.getPid());
                                                updateSelectGroupProducInfos(functionsByPid);
                                                unEnableNoSuppportDevice();
                                            }
                                        }
                                        data.setCheckStatus(GroupDeviceListSelectAdater.CHECK_STATUS_SELECTED);
                                    } else {
                                        // Deselecting a room row also deselects the room's
                                        // selected devices.
                                        data.setCheckStatus(GroupDeviceListSelectAdater.CHECK_STATUS_UNSELECTED);
                                        if (TextUtils.isEmpty(data.getDid())) {
                                            setSelectedDeviceGroupToUnSelected(data.getRoomId());
                                        }
                                        // With selections left, the candidates are rebuilt from
                                        // the full product list and devices that fit again are
                                        // re-enabled; rebuilding is needed because narrowing alone
                                        // cannot widen the list back.
                                        if (getSelectDeviceGroupData().size() > 0) {
                                            reUpdateSelectGroupProductInfo();
                                            reUnEnabeleNoSupportDevice();
                                        } else {
                                            // With nothing selected, no constraint remains, so
                                            // candidates are dropped and every row becomes
                                            // selectable again.
                                            mSelectGroupProductInfos.clear();
                                            setAllSelectedDeviceGroupUnSelected();
                                        }
                                    }
                                    // Room rows are refreshed from their devices before the
                                    // adapter receives the current candidates.
                                    updateAllRoomSelectStatus();
                                    mGroupDevListSelectAdapter.setSelectGroupProductInfos(mSelectGroupProductInfos);
                                    // The title shows the count of selected devices, or the plain
                                    // heading when none are selected.
                                    if (getSelectDeviceGroupData().size() > 0) {
                                        mTvTitle.setText(BLMultiResourceFactory
                                                .text(R.string.common_main_group_choose_device_num,
                                                        getSelectDeviceGroupData().size()));
                                    } else {
                                        mTvTitle.setText(
                                                BLMultiResourceFactory.text(R.string.common_main_group_include_device));
                                    }
                                    // Next needs at least two selected devices.
                                    setNextBtnEnableStatus();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Unselects only the selected device rows of the given room; disabled rows keep their status.
     */
    private void setSelectedDeviceGroupToUnSelected(String roomId) {
        for (DeviceGroupSelectData data : mDatas) {
            if (data.getDid() != null) {
                if (data.getRoomId().equals(roomId) && data.getCheckStatus()
                        .equals(GroupDeviceListSelectAdater.CHECK_STATUS_SELECTED)) {
                    data.setCheckStatus(GroupDeviceListSelectAdater.CHECK_STATUS_UNSELECTED);
                }
            }
        }
    }

    /**
     * Only the confirm button has a listener here: it routes to "/common/home" through ARouter and
     * then closes this screen.
     */
    private void showCancelDialogtTip() {
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_main_group_leave_confirm))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_main_group_leave_continue))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_main_group_leave_cancel),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                ARouter.getInstance().build("/common/home").navigation();
                                back();
                            }
                        }).show();
    }

    /**
     * Marks each device row that fits no candidate as disabled. With an empty candidate list no
     * pid fits, so every device row, selected ones included, becomes disabled.
     */
    private void unEnableNoSuppportDevice() {
        for (DeviceGroupSelectData data : mDatas) {
            if (data.getDid() != null) {
                //判断该设备是否可用
                if (!isHasSameGroupProductInfo(data.getPid())) {
                    data.setCheckStatus(GroupDeviceListSelectAdater.CHECK_STATUS_UNENABLE);
                }
            }
        }
    }

    /**
     * Runs only while candidates exist. Each room row becomes disabled if all its devices are
     * disabled, unselected if any device is unselected, and selected otherwise.
     */
    private void updateAllRoomSelectStatus() {
        if (mSelectGroupProductInfos.size() > 0) {
            for (DeviceGroupSelectData deviceGroupSelectData : mDatas) {
                if (deviceGroupSelectData.getDid() == null) {
                    if (isAllDeviceGroupDataUnEnable(deviceGroupSelectData.getRoomId())) {
                        deviceGroupSelectData.setCheckStatus(GroupDeviceListSelectAdater.CHECK_STATUS_UNENABLE);
                    } else {
                        if (isRoomHasUnSelectedDeviceGroupData(deviceGroupSelectData.getRoomId())) {
                            deviceGroupSelectData.setCheckStatus(GroupDeviceListSelectAdater.CHECK_STATUS_UNSELECTED);
                        } else {
                            deviceGroupSelectData.setCheckStatus(GroupDeviceListSelectAdater.CHECK_STATUS_SELECTED);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_DILOG_CODE:
                if (resultCode == RESULT_OK) {
                    createVirtualDev();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        if (mSingleFlag) {
            back();
        } else if (mEndpointInfo == null) {
            showCancelDialogtTip();
        } else {
            back();
        }
    }

    @Override
    public void onUpdateEndpointSuc() {
        Toast.makeText(this, BLMultiResourceFactory.text(R.string.common_main_group_update), Toast.LENGTH_SHORT).show();
        new IntoDeviceMainPageHelper(this).navigation(mEndpointInfo);
        finishActivity();
    }

    @Override
    public void onVirtulDid(BLDNADevice bldnaDevice, BLProductInfo productInfo) {
        Intent intent = new Intent(this, FindDeviceChooseRoomActivity.class);
        ArrayList<BLGroupItemInfo> groupItemInfos = getGroupItemInfos(bldnaDevice.getDid());
        intent.putExtra("INTENT_DEVICE", bldnaDevice);
        intent.putExtra("mProductInfo", productInfo);
        intent.putExtra("INTENT_CATEGORYID", mCategoryId);
        intent.putParcelableArrayListExtra("INTENT_ARRAY", groupItemInfos);
        startActivity(intent);
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }

    /**
     * Rebuilds the candidates from every product type, keeping a product only if each selected
     * device's functions contain its non-null function list. With no selected device the inner
     * loop never runs, so every product is kept.
     */
    public void reUpdateSelectGroupProductInfo() {
        List<DeviceGroupSelectData> selectDeviceGroupData = getSelectDeviceGroupData();
        List<BLProductInfo> select = new ArrayList<>();
        select.addAll(mGroupProductInfos);
        Iterator<BLProductInfo> iterator = select.iterator();
        while (iterator.hasNext()) {
            BLProductInfo info = iterator.next();
            boolean flag = true;
            List<String> functionByProfile = mGroupDevListSelectPresnter.getFunctionByProfile(info.getProfile());
            for (DeviceGroupSelectData data : selectDeviceGroupData) {
                if (functionByProfile == null || !mGroupDevListSelectPresnter.getFunctionsByPid(data.getPid()).containsAll(functionByProfile)) {
                    flag = false;
                    break;
                }
            }
            if (!flag) {
                iterator.remove();
            }
        }
        mSelectGroupProductInfos.clear();
        mSelectGroupProductInfos.addAll(select);

    }

    public void setNextBtnEnableStatus() {
        // Enabled only with two or more selected devices, counted over device rows only.
        mTvNext.setEnabled(getSelectDeviceGroupData().size() >= 2);
    }

    public void updateSelectGroupProducInfos(List<String> functionsByPid) {
        // The first selection filters the full product list and later ones filter the current
        // candidates. For example, candidates A [pwr] and B [pwr, color] with a device offering
        // [pwr, temp] leave only A.
        if (mSelectGroupProductInfos.size() == 0) {
            for (BLProductInfo productInfo : mGroupProductInfos) {
                List<String> functionByProfile = mGroupDevListSelectPresnter.getFunctionByProfile(productInfo.getProfile());
                if (functionByProfile != null && functionsByPid.containsAll(functionByProfile)) {
                    mSelectGroupProductInfos.add(productInfo);
                }
            }
        } else {
            List<BLProductInfo> supportProductInfos = new ArrayList<>();
            for (BLProductInfo productInfo : mSelectGroupProductInfos) {
                List<String> function = mGroupDevListSelectPresnter.getFunctionByProfile(productInfo.getProfile());
                if (function != null && functionsByPid.containsAll(function)) {
                    supportProductInfos.add(productInfo);
                }

            }
            mSelectGroupProductInfos.clear();
            mSelectGroupProductInfos.addAll(supportProductInfos);

        }
    }

    @Override
    public void updateView(List<DeviceGroupSelectData> dataList) {
        // The list is replaced in place, so the instance handed to the adapter's constructor stays
        // the same object.
        if (dataList.size() > 0) {
            mDatas.clear();
            mDatas.addAll(dataList);
            // In edit mode rows can arrive already selected, so candidates, disabled devices, room
            // rows and title are derived from them before the adapter is updated.
            if (mEndpointInfo != null) {
                reUpdateSelectGroupProductInfo();
                unEnableNoSuppportDevice();
                updateAllRoomSelectStatus();
                if (getSelectDeviceGroupData().size() > 0) {
                    mTvTitle.setText(BLMultiResourceFactory
                            .text(R.string.common_main_group_choose_device_num,
                                    getSelectDeviceGroupData().size()));
                } else {
                    mTvTitle.setText(
                            BLMultiResourceFactory.text(R.string.common_main_group_include_device));
                }
            }
            mGroupDevListSelectAdapter.setSelectGroupProductInfos(mSelectGroupProductInfos);
        } else {
            // An empty list hides the data layout and shows the no-device notice, naming the
            // endpoint in edit mode or the group otherwise.
            mDataLayout.setVisibility(View.INVISIBLE);
            mNoDataLayout.setVisibility(View.VISIBLE);
            if (mEndpointInfo != null) {
                mNoDevTip.setText(BLMultiResourceFactory
                        .text(R.string.common_main_group_no_device_creat,
                                mEndpointInfo.getFriendlyName()));
            } else {
                mNoDevTip.setText(
                        BLMultiResourceFactory.text(R.string.common_main_group_no_device_creat, mGroupName));
            }
        }

    }

}

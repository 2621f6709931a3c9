/*
 * Builds the list of devices a user can pick from when setting up a scene action, split into
 * selectable and unselectable groups that one DeviceListAdapter shows. Dagger fills the endpoint
 * and room managers in onAttach, onCreate reads the room ID from the arguments, and onViewCreated
 * creates the adapter over the two shared lists. filterSupportSceneDevList rebuilds both lists in
 * place on resume, when the fragment becomes visible, and on every EventBus
 * MessageEndpointUiResInfo. Tapping a selectable row opens the H5 parameter page; tapping an
 * unselectable row first asks ProductUIScriptManager whether the product is supported.
 */
package cn.com.broadlink.unify.app.scene.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceH5Presenter;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.app.scene.common.ConstantsScene;
import cn.com.broadlink.unify.app.scene.view.activity.SceneEditActivity;
import cn.com.broadlink.unify.app.scene.view.adapter.DeviceListAdapter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.MessageEndpointUiResInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.ProductUIScriptManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneDevListFragment extends BaseFragment {

    @BLViewInject(id = R.id.rv_content)
    public RecyclerView            mRvContent;

    /**
     * Selectable devices, cleared and refilled in place on each filter pass; the click position of
     * a valid row indexes this list directly.
     */
    public List<BLEndpointInfo>    mEndpointList        = new ArrayList<BLEndpointInfo>();
    /**
     * Devices shown after the separator row: those with no parameter file, in state 4, failing the
     * pid or protocol filter, or, for scene callers, without scene support.
     */
    public List<BLEndpointInfo>    mInvalidEndpointList = new ArrayList<BLEndpointInfo>();
    /**
     * Product IDs to accept; an empty list turns pid filtering off.
     */
    public ArrayList<String>       mPidList             = new ArrayList<String>();
    /**
     * Protocols compared against the protocol derived from each product profile's services; an
     * empty list turns protocol filtering off.
     */
    public ArrayList<String>       mProtocolList        = new ArrayList<String>();
    /**
     * Profiles keyed by product ID and kept across filter passes, so refreshes skip repeated
     * EndpointProfileTools lookups; a null profile is stored too, but get still returns null, so
     * that product is looked up again on the next pass.
     */
    public HashMap<String, BLProductProfileInfo> mCachedProfileMap = new HashMap<String, BLProductProfileInfo>();
    public DeviceListAdapter       mDeviceListAdapter;
    public IntoDeviceMainPageHelper mPageHelper;
    /**
     * Passed to the H5 page and the scene page, and compared with SceneEditActivity's class name
     * to decide whether scene support is required.
     */
    public String                  mCallBackUri;
    /**
     * Either ID_ALL_DEVICE, meaning every cached endpoint, or a room ID that limits the list to
     * that room.
     */
    public String                  mRoomID;

    public BLEndpointDataManager mEndpointDataManager;
    public BLRoomDataManager     mRoomDataManger;

    public BLProgressDialog mProgressDialog;

    /**
     * The framework uses this constructor when it recreates the fragment; the callback URI and
     * filter lists are not restored then, so both filters are off.
     */
    public SceneDevListFragment() {
    }

    /**
     * Copies the given lists so later changes to the caller's lists do not reach this fragment; a
     * null list leaves its filter off.
     */
    @SuppressLint("ValidFragment")
    public SceneDevListFragment(String callBackUri, ArrayList<String> pidList, ArrayList<String> protocolList) {
        mCallBackUri = callBackUri;
        if(pidList != null){
            mPidList.addAll(pidList);
        }
        if(protocolList != null){
            mProtocolList.addAll(protocolList);
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_recyclerview;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills mEndpointDataManager and mRoomDataManger before onCreate and onViewCreated use
        // them.
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoomID = bundle.getString("INTENT_ID");
        }
        // The fragment is registered from here until onDestroy, so UI-resource sync events refresh
        // the list for its whole lifetime, including while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        filterSupportSceneDevList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIResSyn(MessageEndpointUiResInfo messageEndpointUiResInfo) {
        filterSupportSceneDevList();
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        if(visible){
            filterSupportSceneDevList();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mProgressDialog = BLProgressDialog.createDialog(getActivity());
        mPageHelper = new IntoDeviceMainPageHelper(getActivity());
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the same two list objects that filterSupportSceneDevList later
        // clears and refills.
        mDeviceListAdapter = new DeviceListAdapter(getActivity(), mEndpointList, mInvalidEndpointList, mRoomID, mRoomDataManger);
        mRvContent.setAdapter(mDeviceListAdapter);

        mDeviceListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(final int position) {
                // TYPE_VALID rows are the selectable devices. They come first, so position indexes
                // mEndpointList directly.
                if (mDeviceListAdapter.getItemViewType(position) == DeviceListAdapter.TYPE_VALID) {
                    // The state is queried again at click time; a device in state 4 gets the
                    // not-supported dialog instead of navigation.
                    if (BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(mEndpointList.get(position)) == 4) {
                        BLAlertDialog dialog = BLAlertDialog.Builder(getActivity())
                                .setMessage(BLMultiResourceFactory.text(R.string.common_scene_select_device_not_support_pop_up_content));
                        dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know)).show();
                    } else {
                    // Opens the H5 page in parameter-selection mode with the callback URI and the
                    // endpoint ID; the result comes back to the host activity under
                    // REQUEST_CODE_ACTION.
                    ARouter.getInstance().build("/device/h5").withString("urlParams","?type=scene").withInt("action", DeviceH5Presenter.ACTION_SELECT_PARAMS)
                            .withString("callBackUrl", mCallBackUri).withString("did", mEndpointList.get(position).getEndpointId())
                            .navigation(getActivity(), ConstantsScene.REQUEST_CODE_ACTION);
                    }
                } else if (mDeviceListAdapter.getItemViewType(position) == DeviceListAdapter.TYPE_INVALID) {
                    // Invalid items follow the valid ones and a separator row
                    final int index = position - 1 - mEndpointList.size();
                    // Example: with 3 valid devices, rows 0-2 are valid, row 3 is the separator,
                    // and row 4 maps to index 4 - 1 - 3 = 0.
                    final BLEndpointInfo endpointInfo = mInvalidEndpointList.get(index);
                    // The callback dismisses this only while the activity is still resumed;
                    // otherwise onDestroy dismisses it.
                    mProgressDialog.show();
                    // The support check runs asynchronously; the BiConsumer receives either an
                    // error code or a throwable.
                    ProductUIScriptManager.getInstance().checkProductIsSupport(endpointInfo.getProductId())
                            .subscribe(new BiConsumer<Integer, Throwable>() {
                                @Override
                                public void accept(Integer errcode, Throwable throwable) throws Exception {
                                    FragmentActivity fragmentActivity = getActivity();
                                    // Results that arrive after the activity has left the resumed
                                    // state are dropped, so no dialog or toast appears on a paused
                                    // or finished screen.
                                    if(!BLAppUtils.isActivityOnResume(fragmentActivity)) {
                                        return;
                                    }
                                    if(mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                    }
                                    if(throwable != null){
                                        // Every throwable is reported with the same generic
                                        // message.
                                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_3101));
                                        return;
                                    }
                                    if(errcode == 0){
                                        // Code 0 counts as supported. When h5ResIsMissing reports
                                        // true, the helper opens the scene page with this endpoint
                                        // and the callback URI; otherwise the same not-supported
                                        // dialog as for state 4 appears.
                                        if (EndpointResPathProvider.h5ResIsMissing(endpointInfo.getProductId())) {
                                            mPageHelper.toScenePage(endpointInfo, mCallBackUri);
                                        } else {
                                            BLAlertDialog dialog = BLAlertDialog.Builder(fragmentActivity)
                                                    .setMessage(BLMultiResourceFactory.text(R.string.common_scene_select_device_not_support_pop_up_content));
                                            dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know)).show();
                                        }
                                    } else if(errcode == 1){
                                        // Code 1 shows the device-not-supported dialog;
                                        // BLHttpErrCodeMsgUtils turns any other code into a toast
                                        // message.
                                        BLAlertDialog dialog = BLAlertDialog.Builder(fragmentActivity)
                                                .setMessage(BLMultiResourceFactory.text(R.string.common_device_no_support));
                                        dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ok)).show();
                                    } else {
                                        BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(errcode));
                                    }
                                }
                            });

                }
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Rebuilds both lists from the endpoint cache and hands them to the adapter; it needs the
     * adapter created in onViewCreated and mRoomID from the arguments.
     */
    private void filterSupportSceneDevList() {
        List<BLEndpointInfo> bufferList;
        if (mRoomID.equals("ID_ALL_DEVICE")) {
            bufferList = mEndpointDataManager.endpointCacheList();
        } else {
            bufferList = mEndpointDataManager.endpointCacheListByRoom(mRoomID);
        }
        mEndpointList.clear();
        mInvalidEndpointList.clear();

        boolean isFilterProtocol = mProtocolList != null && !mProtocolList.isEmpty();
        boolean isFilterPid = mPidList != null && !mPidList.isEmpty();

        for (BLEndpointInfo endpointInfo : bufferList) {
            // A device whose parameter path is empty, whose file is absent on disk, or whose state
            // is 4 becomes unselectable before any filter is checked.
            Integer deviceStateInfo = BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(endpointInfo);
            String activateInfo = EndpointResPathProvider.deviceParamPath(endpointInfo.getProductId());

            if (TextUtils.isEmpty(activateInfo) ||
                    !new File(activateInfo).exists() || deviceStateInfo.intValue() == 4) {
                mInvalidEndpointList.add(endpointInfo);
                continue;
            }

            boolean byProtocol = false;
            if(isFilterProtocol) {
                BLProductProfileInfo productProfileInfo = mCachedProfileMap.get(endpointInfo.getProductId());
                if (productProfileInfo == null) {
                    productProfileInfo = EndpointProfileTools.profileInfoByPid(endpointInfo.getProductId());
                    mCachedProfileMap.put(endpointInfo.getProductId(), productProfileInfo);
                }

                // Without a profile, the protocol filter cannot match this device.
                byProtocol = productProfileInfo != null
                        && mProtocolList.contains(EndpointProfileTools.getDevProtocol(productProfileInfo.getSrvs()));
            }

            boolean byPid = false;
            if(isFilterPid){
                byPid = mPidList.contains(endpointInfo.getProductId());
            }
            // A device passes if it matches any active filter, or if no filter is active. Example:
            // with pid list [A] and protocol list [P], a device with pid A and protocol Q passes
            // on the pid match, while pid B with protocol Q goes to the invalid list.
            if ((isFilterProtocol && byProtocol) || (isFilterPid && byPid) || (!isFilterProtocol && !isFilterPid)) {
                // Only when the caller is SceneEditActivity must a passing device also pass
                // isSupportScene; other callers take it as it is.
                if(isFromScene()){
                   if (!EndpointResPathProvider.isSupportScene(endpointInfo.getProductId())) {
                       mInvalidEndpointList.add(endpointInfo);
                   } else {
                       mEndpointList.add(endpointInfo);
                   }
                } else {
                    mEndpointList.add(endpointInfo);
                }
            } else {
                mInvalidEndpointList.add(endpointInfo);
            }
        }
        // Called once after the loop, so the adapter only ever receives the complete lists.
        mDeviceListAdapter.notifyDataSetChanged(mEndpointList, mInvalidEndpointList);
    }

    private boolean isFromScene() {
        boolean isScene = false;
        // The check compares against the fully qualified class name, so mCallBackUri must hold
        // exactly that string; a null URI gives false.
        if (SceneEditActivity.class.getName().equals(mCallBackUri)) {
            isScene = true;
        }
        return isScene;
    }

    @Override
    public void onDestroy() {
        // This also covers a support check that returned after the activity stopped being resumed,
        // which leaves the dialog showing.
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the devices of one room, or every cached device when the room ID is "ID_ALL_DEVICE", split
 * into a selectable list and a not-selectable list for picking a scene action, an automation event
 * or an automation condition. The split is rebuilt from the endpoint cache on resume, when the
 * fragment becomes visible, and whenever a MessageEndpointUiResInfo event is posted. Both lists
 * are the same objects the adapter was built with. Tapping a selectable row opens
 * LinkageDeviceH5Activity from the host activity, with extras chosen by mType. Tapping a
 * not-selectable row asks ProductUIScriptManager whether the product is supported, then answers
 * with a page, a dialog or a toast.
 */
package cn.com.broadlink.unify.app.linkage.fragment;

import static cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage.Type.ACTION;
import static cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage.Type.CONDITION;
import static cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage.Type.EVENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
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
import cn.com.broadlink.unify.app.linkage.activity.LinkageDeviceH5Activity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageHelpActivity;
import cn.com.broadlink.unify.app.linkage.adapter.LinkageDeviceListAdapter;
import cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage;
import cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage.Type;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.MessageEndpointUiResInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.ProductUIScriptManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinkageRoomDeviceListFragment extends BaseFragment {

    @Inject
    public BLEndpointDataManager mEndpointDataManager;
    @Inject
    public BLRoomDataManager     mRoomDataManger;

    @BLViewInject(id = R.id.rv_content)
    public RecyclerView mRvContent;

    /**
     * Rows the user may pick. The adapter holds this exact list object, so it is cleared and
     * refilled in place rather than replaced.
     */
    public List<BLEndpointInfo> mEndpointList = new ArrayList<>();

    /**
     * Rows shown as not selectable: devices whose product lacks support for the current type, or
     * whose state query returns 4. Shared with the adapter in the same way as mEndpointList.
     */
    public List<BLEndpointInfo> mInvalidEndpointList = new ArrayList<>();

    public LinkageDeviceListAdapter  mDeviceListAdapter;

    public HashMap<String, BLProductProfileInfo> mCachedProfileMap = new HashMap<>();

    /**
     * Room whose devices are listed, or the literal "ID_ALL_DEVICE" for all cached devices; read
     * from the "INTENT_ID" argument.
     */
    public String mRoomID;
    public Type mType = Type.ACTION;
    /**
     * Passed on as "INTENT_SELECT_KEEPTIME" to the event and condition pages and to the IFTTT page
     * helper; the action page does not get it.
     */
    public boolean mKeep;

    /**
     * Shown while a not-selectable row's support check runs. It is nulled in onDestroy, and the
     * async callback checks for that before dismissing.
     */
    public BLProgressDialog mProgressDialog;

    public LinkageRoomDeviceListFragment() {}

    /**
     * The type lives only in the field, not in the arguments. An instance rebuilt through the
     * no-arg constructor restores it from the saved instance state.
     */
    @SuppressLint("ValidFragment")
    public LinkageRoomDeviceListFragment(Type type){
        mType = type;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills the @Inject fields before onCreate, so both data managers exist by the time the
        // list is first filtered.
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the arguments; the key must match the one written in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey("INTENT_TYPE")) {
            mType = (Type) savedInstanceState.getSerializable("INTENT_TYPE");
        }
        Bundle bundle = getArguments();
        // Without arguments mRoomID stays null, and filterSupportDevList calls equals on it, so
        // callers must supply "INTENT_ID".
        if(bundle!=null) {
            mRoomID = bundle.getString("INTENT_ID");
            mKeep = bundle.getBoolean("INTENT_SELECT_KEEPTIME");
        }
        // Paired with the unregister in onDestroy, so onUIResSyn can be called for the fragment's
        // whole created lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_recyclerview;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("INTENT_TYPE", mType);
    }

    @Override
    public void onDestroy() {
        if(mProgressDialog!=null){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // This can repeat the refresh already done in onResume. That is harmless, because each
            // run clears both lists before filling them.
            filterSupportDevList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        filterSupportDevList();
    }

    /**
     * Rebuilds both lists from the endpoint cache and hands them to the adapter. For ACTION a
     * device is valid when its product supports scenes; for EVENT or CONDITION it is valid when
     * the product supports IFTTT. In either case a state of 4 sends the device to the invalid
     * list. Example, for ACTION: a scene-capable product in state 1 goes to mEndpointList, and the
     * same product in state 4 goes to mInvalidEndpointList. Any other type adds nothing to either
     * list. This needs mDeviceListAdapter, which is created in onViewCreated.
     */
    private void filterSupportDevList() {
        List<BLEndpointInfo> list;
        if(mRoomID.equals("ID_ALL_DEVICE")){
            list = mEndpointDataManager.endpointCacheList();
        }else{
            list = mEndpointDataManager.endpointCacheListByRoom(mRoomID);
        }

        // Cleared in place because the adapter was built with these same list objects.
        mEndpointList.clear();
        mInvalidEndpointList.clear();

        for (BLEndpointInfo endpointInfo : list) {
            Integer state = BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(endpointInfo);
            if (mType == ACTION) {
                if (!EndpointResPathProvider.isSupportScene(endpointInfo.getProductId()) || state == 4) {
                    mInvalidEndpointList.add(endpointInfo);
                } else {
                    mEndpointList.add(endpointInfo);
                }
            } else if (mType == EVENT  || mType == CONDITION) {
                if (!EndpointResPathProvider.isSupportIFTTT(endpointInfo.getProductId()) || state == 4) {
                    mInvalidEndpointList.add(endpointInfo);
                } else {
                    mEndpointList.add(endpointInfo);
                }
            }
        }
        mDeviceListAdapter.notifyDataSetChanged(mEndpointList, mInvalidEndpointList);


    }

    /**
     * Runs on the main thread, so it can update the adapter directly. It re-runs the filter
     * against the current cache each time such a message is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIResSyn(MessageEndpointUiResInfo messageEndpointUiResInfo) {
        filterSupportDevList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Created once per view and reused for every support check.
        mProgressDialog = BLProgressDialog.createDialog(getActivity());

        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built with the fragment's own list objects, which filterSupportDevList later refills.
        mDeviceListAdapter = new LinkageDeviceListAdapter(getActivity(), mEndpointList, mInvalidEndpointList ,mRoomID, mRoomDataManger,mType);
        mRvContent.setAdapter(mDeviceListAdapter);

        mDeviceListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(int position) {

                // TYPE_VALID is a row from mEndpointList and TYPE_INVALID is a row from
                // mInvalidEndpointList. Other row types do nothing on click.
                if (mDeviceListAdapter.getItemViewType(position) == LinkageDeviceListAdapter.TYPE_VALID) {
                    // State is queried again at tap time because it can change after the last
                    // refresh. A device that now reports 4 gets a dialog instead of the H5 page.
                    int state = BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(mEndpointList.get(position));
                    if (state == 4) {
                        BLAlertDialog dialog = BLAlertDialog.Builder(getActivity()).setMessage(BLMultiResourceFactory.text(R.string.common_scene_select_device_not_support_pop_up_content));
                        dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know)).show();
                        return;
                    }

                    if (mType == ACTION) {
                        // ACTION sends "?type=scene" with ACTION_SELECT_PARAMS. EVENT and
                        // CONDITION below send ACTION_SELECT_IFTTT with "?action=trigger" or
                        // "?action=condition", and they also pass mKeep.
                        Intent intent = new Intent(getActivity(), LinkageDeviceH5Activity.class);
                        intent.putExtra("urlParams", "?type=scene");
                        intent.putExtra("action", DeviceH5Presenter.ACTION_SELECT_PARAMS);
                        intent.putExtra("did", mEndpointList.get(position).getEndpointId());
                        intent.putExtra("INTENT_TYPE", mType);
                        // Started from the host activity, so the result with this request code
                        // arrives there, not in this fragment.
                        getActivity().startActivityForResult(intent, ConstantsLinkage.REQUEST_CODE_DEVICE);
                    } else if (mType == EVENT) {
                        Intent intent = new Intent(getActivity(), LinkageDeviceH5Activity.class);
                        intent.putExtra("urlParams", "?action=trigger");
                        intent.putExtra("action", DeviceH5Presenter.ACTION_SELECT_IFTTT);
                        intent.putExtra("did", mEndpointList.get(position).getEndpointId());
                        intent.putExtra("INTENT_SELECT_KEEPTIME", mKeep);
                        intent.putExtra("INTENT_TYPE", mType);
                        getActivity().startActivityForResult(intent, ConstantsLinkage.REQUEST_CODE_DEVICE);
                    } else if (mType == CONDITION) {
                        Intent intent = new Intent(getActivity(), LinkageDeviceH5Activity.class);
                        intent.putExtra("urlParams", "?action=condition");
                        intent.putExtra("action", DeviceH5Presenter.ACTION_SELECT_IFTTT);
                        intent.putExtra("did", mEndpointList.get(position).getEndpointId());
                        intent.putExtra("INTENT_SELECT_KEEPTIME", mKeep);
                        intent.putExtra("INTENT_TYPE", mType);
                        getActivity().startActivityForResult(intent, ConstantsLinkage.REQUEST_CODE_DEVICE);
                    }
                } else if (mDeviceListAdapter.getItemViewType(position) == LinkageDeviceListAdapter.TYPE_INVALID) {
                    // position within the invalid device list
                    int index = position - 1 - mEndpointList.size();
                    // The arithmetic assumes valid rows start at position 0 and exactly one other
                    // row sits between them and the invalid rows. With 3 valid devices, position 4
                    // maps to index 0.
                    BLEndpointInfo endpointInfo = mInvalidEndpointList.get(index);
                    mProgressDialog.show();
                    final BLEndpointInfo finalEndpointInfo = endpointInfo;
                    // Following the RxJava BiConsumer contract for a single result, the callback
                    // receives either a result code or a throwable.
                    ProductUIScriptManager.getInstance().checkProductIsSupport(endpointInfo.getProductId()).subscribe(new BiConsumer<Integer, Throwable>() {
                        @Override
                        public void accept(Integer errcode, Throwable throwable) throws Exception {

                            // Dismissed before the resumed check, so the progress dialog closes
                            // even when nothing else is shown.
                            FragmentActivity activity = getActivity();
                            if(mProgressDialog!=null){
                                mProgressDialog.dismiss();
                            }

                            // Stops here if the host activity is no longer resumed, so no dialog
                            // or toast is raised over a screen that is not in front.
                            if(!BLAppUtils.isActivityOnResume(activity)){
                                return;
                            }

                            // Checked before errcode is compared, because on error errcode is null
                            // and unboxing it for the comparison would throw.
                            if (throwable != null) {
                                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_3101));
                                return;
                            }
                            // Code 0 opens the IFTTT page when h5ResIsMissing returns true and
                            // otherwise shows the automation not-supported dialog. Code 1 shows
                            // the general not-supported dialog. Any other code is shown as a toast
                            // with the message from BLHttpErrCodeMsgUtils.
                            if (errcode == 0) {
                                if(EndpointResPathProvider.h5ResIsMissing(endpointInfo.getProductId())){
                                    // mType and mKeep are read when the callback runs, not when
                                    // the row was tapped.
                                    new IntoDeviceMainPageHelper(getActivity()).toIFTTTPage(finalEndpointInfo, mType, mKeep);
                                }else{
                                    BLAlertDialog dialog = BLAlertDialog.Builder(getActivity()).setMessage(BLMultiResourceFactory.text(R.string.common_automation_select_device_not_support_pop_up_content));
                                    dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know)).show();
                                }
                            } else if (errcode == 1) {
                                BLAlertDialog dialog = BLAlertDialog.Builder(activity).setMessage(BLMultiResourceFactory.text(R.string.common_device_no_support));
                                dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ok)).show();
                            } else {
                                BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(errcode));
                            }
                        }
                    });
                }
            }
        });
        mDeviceListAdapter.setOnHelpClickListener(new LinkageDeviceListAdapter.OnHelpClickListener() {
            @Override
            public void onHelpClick() {
                Intent intent = new Intent(getActivity(), LinkageHelpActivity.class);
                // Started from the fragment with no result expected, unlike the H5 pages above.
                startActivity(intent);
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

}

/*
 * Lets the user pick a device for an automation, with one tab per room plus an all-devices tab.
 * onCreate reads the type and keep flag from the Intent, then initView builds the room tabs from
 * the room and endpoint caches. For any type other than ACTION, onResume and each
 * MessageEndpointUiResInfo event rerun initDisableList. It checks whether any cached device has a
 * local linkage resource file. If none does, it hides the tabs and lists all devices in a separate
 * view, where a tap checks product support before opening the device's linkage page or a notice.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.adapter.LinkageDeviceListAdapter;
import cn.com.broadlink.unify.app.linkage.adapter.LinkageSelectDeviceListFragmentAdapter;
import cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.MessageEndpointUiResInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.data_logic.product.service.ProductUIScriptManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinkageSelectDeviceActivity extends TitleActivity {

    @BLViewInject(id = R.id.tl_top)
    public BLTabLayout                          mTlTop;

    @BLViewInject(id = R.id.vp_content)
    public ViewPager                            mVpContent;

    @BLViewInject(id = R.id.ll_content)
    public LinearLayout                         mLlContent;

    @BLViewInject(id = R.id.ll_empty_head)
    public LinearLayout                         mLlEmptyHead;

    @BLViewInject(id = R.id.ll_empty)
    public LinearLayout                         mLlEmpty;

    @BLViewInject(id = R.id.rv_disable_device)
    public RecyclerView                         mRVDisableDevice;

    @BLViewInject(id = R.id.iv_help)
    public ImageView                            mIVLinkageHelp;

    @BLViewInject(id = R.id.tv_name, textKey = R.string.common_automation_trigger_select_device_support_explanation)
    public TextView                             mTVLinkageHint;

    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_scene_no_device_in_family)
    public TextView                             mTVEmpty;

    @BLViewInject(id = R.id.rl_linkage_help)
    public RelativeLayout                       mRLLinkageHelp;

    /**
     * Both managers are assigned by LinkageSelectDeviceActivity_MembersInjector, so they stay null
     * until AndroidInjection.inject runs in onCreate.
     */
    public BLEndpointDataManager                mEndpointDataManager;
    public BLRoomDataManager                    mRoomDataManager;

    public LinkageSelectDeviceListFragmentAdapter mDeviceListFragmentAdapter;

    /**
     * Tab source for mDeviceListFragmentAdapter; initView fills it after handing it to the
     * adapter, and its first entry is then the synthetic all-devices room.
     */
    public List<BLRoomInfo>                     mRoomList         = new ArrayList<>();
    public BLProgressDialog                     mProgressDialog;
    /**
     * Read once in initData, where a missing extra means ACTION; any other value turns on the
     * device check in onResume and onUIResSyn.
     */
    public ConstantsLinkage.Type                mType;
    /**
     * Passed unchanged to the fragment adapter and to toIFTTTPage; false unless the Intent sets
     * INTENT_SELECT_KEEPTIME.
     */
    public boolean                              mKeep;
    /**
     * Replaced on each initDisableList pass that finds devices but no linkage resources; left as
     * is otherwise.
     */
    public LinkageDeviceListAdapter             mDisableAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData and initView, which read both data managers; the
        // EventBus registration here is matched by the unregister in onDestroy.
        AndroidInjection.inject(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_linkage_select_dev_action);
        setBackBlackVisible();
        setTitle(R.string.common_scene_select_device);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        // initData runs first because initView passes mType and mKeep into the fragment adapter.
        initData();
        initView();
    }

    private void initData() {
        mType = (ConstantsLinkage.Type) getIntent().getSerializableExtra("INTENT_TYPE");
        if (null == mType) {
            mType = ConstantsLinkage.Type.ACTION;
        }
        mKeep = getIntent().getBooleanExtra("INTENT_SELECT_KEEPTIME", false);
    }

    private void initDisableList() {

        // Whole device cache, used both for the resource scan and, by click position, for the
        // fallback list's handler.
        final List<BLEndpointInfo> blEndpointInfoList = mEndpointDataManager.endpointCacheList();
        // No device has local linkage resources
        boolean isLinkage = true;
        // Stops at the first device whose product has an existing linkage resource file; an empty
        // path counts as missing. With an empty cache the flag stays true and the empty view is
        // shown.
        for (BLEndpointInfo info : blEndpointInfoList) {
            String path = EndpointResPathProvider.deviceIftttPath(info.getProductId());
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                isLinkage = false;
                break;
            }
        }

        // In this branch the tab content is hidden and the empty view shown, overriding what
        // initView chose.
        if (isLinkage) {

            mLlContent.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
            mTVEmpty.setText(BLMultiResourceFactory.text(R.string.common_automation_trigger_select_device_empty));

            // The help icon and fallback list appear only when there is at least one device; with
            // zero devices only the empty text remains.
            if (blEndpointInfoList.size() > 0) {

                mRLLinkageHelp.setVisibility(View.VISIBLE);
                mRVDisableDevice.setVisibility(View.VISIBLE);

                mIVLinkageHelp.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        Intent intent = new Intent(LinkageSelectDeviceActivity.this, LinkageHelpActivity.class);
                        startActivity(intent);
                    }
                });

                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                mRVDisableDevice.setLayoutManager(layoutManager);
                // Rebuilt from the full cache under the all-devices room id on every pass, so a
                // resume or resource event picks up the current device list.
                mDisableAdapter = new LinkageDeviceListAdapter(LinkageSelectDeviceActivity.this, new ArrayList<>(), blEndpointInfoList, "ID_ALL_DEVICE", mRoomDataManager, mType);
                mDisableAdapter.showTitle(false);
                mRVDisableDevice.setAdapter(mDisableAdapter);
                mDisableAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(int pos) {
                        // The dialog stays up until the support check answers while the activity
                        // is still resumed.
                        mProgressDialog.show();
                        final BLEndpointInfo blEndpointInfo = blEndpointInfoList.get(pos);
                        // The check's result arrives through an RxJava BiConsumer, which gets
                        // either a result code or an error, never both.
                        ProductUIScriptManager.getInstance().checkProductIsSupport(blEndpointInfo.getProductId()).
                                subscribe(new BiConsumer<Integer, Throwable>() {
                                    @Override
                                    public void accept(Integer errcode, Throwable e) throws Exception {
                                        // Results that arrive after the activity has left the
                                        // resumed state are dropped, so no dialog or page opens
                                        // over another screen.
                                        if (!BLAppUtils.isActivityOnResume(LinkageSelectDeviceActivity.this)) {
                                            return;
                                        }

                                        if (null != mProgressDialog) {
                                            mProgressDialog.dismiss();
                                        }

                                        // The error is checked before errcode is unboxed, since on
                                        // failure the code is null and comparing it with 0 would
                                        // throw.
                                        if (e != null) {
                                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_3101));
                                            return;
                                        }
                                        // Code 0 leads to a notice or the device page depending on
                                        // the H5 resource check, 1 shows a not-supported dialog,
                                        // and any other code is shown as the message
                                        // BLHttpErrCodeMsgUtils maps it to.
                                        if (errcode == 0) {
                                            if (!EndpointResPathProvider.h5ResIsMissing(blEndpointInfo.getProductId())) {
                                                BLAlertDialog alert = BLAlertDialog.Builder(LinkageSelectDeviceActivity.this).
                                                        setMessage(BLMultiResourceFactory.text(R.string.common_automation_select_device_not_support_pop_up_content));
                                                alert.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_i_know));
                                                alert.show();
                                            } else {
                                                new IntoDeviceMainPageHelper(LinkageSelectDeviceActivity.this).toIFTTTPage(blEndpointInfo, mType, mKeep);
                                            }
                                        } else if (errcode == 1) {
                                            BLAlertDialog dialog = BLAlertDialog.Builder(LinkageSelectDeviceActivity.this).
                                                    setMessage(BLMultiResourceFactory.text(R.string.common_device_no_support));
                                            dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ok));
                                            dialog.show();
                                        } else {
                                            BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(errcode));
                                        }
                                    }
                                });

                    }
                });
            }
        } else {
            // At least one device has linkage resources, so the room tabs built in initView are
            // shown instead.
            mLlContent.setVisibility(View.VISIBLE);
            mLlEmpty.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Created here, before any click can call show on it; onDestroy later dismisses and nulls
        // it.
        mProgressDialog = BLProgressDialog.createDialog(this);

        mDeviceListFragmentAdapter =
                new LinkageSelectDeviceListFragmentAdapter(getSupportFragmentManager(), mRoomList, mType, mKeep);
        mVpContent.setAdapter(mDeviceListFragmentAdapter);
        mTlTop.setupWithViewPager(mVpContent);

        // Only rooms whose endpoint list is non-null and non-empty get a tab.
        List<BLRoomInfo> roomList = mRoomDataManager.roomCacheList();
        ArrayList<BLRoomInfo> list = new ArrayList<>();
        for (BLRoomInfo info : roomList) {
            List<BLEndpointInfo> infoList = mEndpointDataManager.endpointCacheListByRoom(info.getRoomid());
            if (infoList != null && !infoList.isEmpty()) {
                list.add(info);
            }
        }

        // No room has devices: the empty view is shown with text chosen by mType, and mRoomList
        // stays empty.
        if (list.isEmpty()) {
            mLlContent.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
            mTVEmpty.setText(BLMultiResourceFactory.text(mType == ConstantsLinkage.Type.ACTION ? R.string.common_scene_no_device_in_family : R.string.common_automation_trigger_select_device_empty));
        } else {
            // Exactly one room with devices is dropped, leaving only the all-devices tab. Example:
            // room A with 2 devices and room B with none give [A], which is cleared, so the tabs
            // are just [all devices]; A and B both with devices give [all devices, A, B].
            if (list.size() == 1) {
                list.clear();
            }
            // The all-devices entry is synthetic, uses the same ID_ALL_DEVICE id as the fallback
            // list, and is always inserted at index 0.
            BLRoomInfo info = new BLRoomInfo();
            info.setRoomid("ID_ALL_DEVICE");
            info.setName(BLMultiResourceFactory.text(R.string.common_main_home_my_device));
            list.add(0, info);
            mRoomList.addAll(list);
            // Needed because mRoomList was still empty when the adapter was created.
            mDeviceListFragmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed and nulled before super.onDestroy; the support callback checks for null before
        // dismissing.
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onResume() {
        super.onResume();

        // Rerun on every resume, so returning from the help or device page rechecks the current
        // cache and resource files.
        if (mType != ConstantsLinkage.Type.ACTION) {
            initDisableList();
        }
    }

    /**
     * Delivered on the main thread so it can touch views; a resource sync can add files and switch
     * the screen from the fallback list back to the tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIResSyn(MessageEndpointUiResInfo info) {
        if (mType != ConstantsLinkage.Type.ACTION) {
            initDisableList();
        }
    }
}

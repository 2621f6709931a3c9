/*
 * Loads the current user's backed-up brand code entries for the device type chosen in the hosting
 * DeviceBrandListActivity and lists them, newest share time first. The request runs on the io
 * scheduler while a progress dialog shows. Its result switches on exactly one of the data, empty
 * or error layouts, and the reload button hides the error layout and runs the request again.
 * Tapping an entry builds a new IRDeviceInfo from it and opens AddDeviceSetNameActivity, passing
 * the entry's code functions and channels as intent extras. onDestroyView disposes any pending
 * request and dismisses the dialog.
 */
package cn.com.broadlink.unify.app.android_ir.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.ConstantsIr;
import cn.com.broadlink.unify.app.android_ir.view.activity.AddDeviceSetNameActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.DeviceBrandListActivity;
import cn.com.broadlink.unify.app.android_ir.view.adapter.MyBrandAdapter;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.IRElectricTypes;
import cn.com.broadlink.unify.libs.ircode.data.UserBrandInfoResult;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRCodeFunctionInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DeviceMyFragment extends BaseFragment {

    @BLViewInject(id = R.id.rv)
    public RecyclerView                               mRV;

    @BLViewInject(id = R.id.ll_data)
    public LinearLayout                               mLLData;

    @BLViewInject(id = R.id.ll_empty)
    public LinearLayout                               mLLEmpty;

    @BLViewInject(id = R.id.ll_error)
    public LinearLayout                               mLLError;

    @BLViewInject(id = R.id.btn_reload, textKey = R.string.common_general_button_reload)
    public Button                               mBtnReload;

    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_ir_empty)
    public TextView                                   mTVEmpty;

    @BLViewInject(id = R.id.tv_error,textKey = R.string.common_general_load_failure)
    public TextView                                   mTVError;

    public MyBrandAdapter                             mAdapter;

    /**
     * The list given to MyBrandAdapter; a successful load clears it and copies the sorted result
     * in.
     */
    public List<UserBrandInfoResult.UserBrandInfo>    mData = new ArrayList<>();

    public BLIRCodeManager mIrDataManager;

    public BLProgressDialog                           mDialog;

    public DeviceBrandListActivity                    mActivity;

    /**
     * Holds the pending load so onDestroyView can dispose it; it is replaced on each reload.
     */
    private DisposableObserver<List<UserBrandInfoResult.UserBrandInfo>> mBackupObserver;

    @Override
    public int provideLayout() {
        return R.layout.fragment_device_my;
    }

    /**
     * Converts one shared entry into a new device and starts the naming screen with it; nothing is
     * saved here.
     */
    private void addSuccess(UserBrandInfoResult.UserBrandInfo info) {
        IRDeviceInfo irDeviceInfo = new IRDeviceInfo();
        // A fresh id is generated for each tap, so tapping the same entry twice yields two
        // different devices.
        irDeviceInfo.setId(IRDeviceInfo.getNewDid());
        irDeviceInfo.setBrand(info.getBrand());
        irDeviceInfo.setModel(info.getModel());
        irDeviceInfo.setIrId(String.valueOf(info.getIrid()));
        irDeviceInfo.setIrSource("MyShared");
        // The icon comes from cached product info for the pid derived from the activity's type; if
        // nothing is cached the icon path stays null.
        BLProductInfo productInfo = ProductDataCacheProvider.getInstance().productInfo(IRElectricTypes.transformPid(mActivity.getType()));
        if (productInfo != null){
            irDeviceInfo.setIconPath(productInfo.getShortcuticon());
        } else {
            irDeviceInfo.setIconPath(null);
        }
        irDeviceInfo.setType(mActivity.getType());
        Intent intent = new Intent(getActivity(), AddDeviceSetNameActivity.class);
        // For type 3 the entry's extend text is parsed as a JSON object and its codeUrl copied, so
        // extend must hold JSON object text for that type.
        if (mActivity.getType() == 3){
            JSONObject extendObject = JSON.parseObject(info.getExtend());
            irDeviceInfo.setCodeUrl(extendObject.getString("codeUrl"));
        }
        intent.putExtra("INTENT_DEVICE_INFO", irDeviceInfo);

        // 码数据和频道数据用intent传递
        if (info.getData() != null && !info.getData().isEmpty()){
            // When data is null or empty neither INTENT_CODE nor INTENT_CHANNEL_INFO is added, and
            // the next screen receives only the device info.
            List<IRCodeFunctionInfo> list = new ArrayList<>();
            List<IRChannelInfo> channelList= new ArrayList<>();
            for (UserBrandInfoResult.UserBrandCodeData data : info.getData()){
                // Entries of type 3 become channels whose serial number is taken from extend;
                // every other type becomes a code function.
                if (data.getType() == 3){
                    IRChannelInfo channelInfo = new IRChannelInfo();
                    channelInfo.setName(data.getName());
                    channelInfo.setChannelId(data.getChannelId());
                    // The icon path fills the ConstantsIr template with the SDK license id and the
                    // channel id.
                    channelInfo.setIconPath(String.format(ConstantsIr.CHANNEL_ICON_PATH,
                            BLLet.getLicenseId(), data.getChannelId()));
                    channelInfo.setSerialnum(data.getExtend());
                    channelList.add(channelInfo);
                } else {
                    IRCodeFunctionInfo codeInfo = new IRCodeFunctionInfo();
                    codeInfo.setFunction(data.getFunction());
                    // Only the first code in codeList is kept, turned from bytes into a hex
                    // string; with no codes the function is still added and its code stays unset.
                    if (data.getCodeList() != null && data.getCodeList().isEmpty() == false) {
                        codeInfo.setCode(BLConvertUtils.bytes2HexStr(data.getCodeList().get(0).getCode()));
                    }
                    list.add(codeInfo);
                }
            }
            // The casts pick the putExtra overload that takes a Serializable; ArrayList implements
            // Serializable.
            intent.putExtra("INTENT_CODE", (Serializable)list);
            intent.putExtra("INTENT_CHANNEL_INFO", (Serializable)channelList);
        }
        startActivity(intent);
    }

    /**
     * Starts the load for the logged-in user's id and the activity's type; the dialog shown here
     * is dismissed by onComplete, which onError also calls.
     */
    private void initMyBrandData() {
        mDialog.show();
        // subscribeWith returns the observer itself, which is kept so the request can be disposed
        // later.
        mBackupObserver = mIrDataManager
                .queryBackupCodeList(BLAccountCacheHelper.userInfo().getUserId(), mActivity.getType())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UserBrandInfoResult.UserBrandInfo>>() {
                    @Override
                    public void onNext(@NonNull List<UserBrandInfoResult.UserBrandInfo> brandInfos) {
                        // A null list shows the error layout, an empty one the empty layout, and
                        // anything else is sorted and shown in the data layout.
                        if (brandInfos != null){
                            if (brandInfos.isEmpty()){
                                mLLEmpty.setVisibility(View.VISIBLE);
                            } else {
                                //时间排序
                                Collections.sort(brandInfos, new Comparator<UserBrandInfoResult.UserBrandInfo>() {
                                    @Override
                                    public int compare(UserBrandInfoResult.UserBrandInfo o1, UserBrandInfoResult.UserBrandInfo o2) {
                                        // A new formatter is built for each comparison, so no
                                        // SimpleDateFormat instance, which keeps mutable parse
                                        // state, is shared.
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        try {
                                            Date date1 = format.parse(o1.getSharetime());
                                            Date date2 = format.parse(o2.getSharetime());
                                            // The arguments are swapped to sort in descending
                                            // order, so a later share time comes first; a pair
                                            // that fails to parse compares as equal.
                                            return Long.compare(date2.getTime(),date1.getTime());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        return 0;
                                    }
                                });
                                mData.clear();
                                mData.addAll(brandInfos);
                                mAdapter.notifyDataSetChanged();
                                mLLData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mLLError.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // RxJava does not call onComplete after onError, so it is called here to
                        // dismiss the dialog.
                        mLLError.setVisibility(View.VISIBLE);
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        mDialog.dismiss();
                    }
                });
    }

    private void initView() {
        mRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MyBrandAdapter(mData);
        mRV.setAdapter(mAdapter);
        // The loading dialog shows the localized loading text.
        mDialog =
                BLProgressDialog.createDialog(getActivity(), BLMultiResourceFactory.text(R.string.common_general_load_ing));
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new MyBrandAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                UserBrandInfoResult.UserBrandInfo info = mData.get(position);
                addSuccess(info);
            }
        });

        mBtnReload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Hidden first because the load callbacks only ever make layouts visible and never
                // hide them.
                mLLError.setVisibility(View.GONE);
                initMyBrandData();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Reads the host after super.onAttach and casts it; a host that is not a
        // DeviceBrandListActivity throws ClassCastException.
        mActivity = (DeviceBrandListActivity) getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initMyBrandData, which uses it; initView must also run first, because
        // that is where the dialog and adapter are built.
        mIrDataManager = new BLIRCodeManager();
        initView();
        setListener();
        initMyBrandData();
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a pending load from calling back into the views after they are
        // destroyed; the dialog is dismissed so it does not outlive the view.
        if (mBackupObserver != null) {
            mBackupObserver.dispose();
            mBackupObserver = null;
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroyView();
    }
}

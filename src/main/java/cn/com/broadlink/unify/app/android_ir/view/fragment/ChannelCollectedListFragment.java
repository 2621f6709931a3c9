/*
 * Shows only the channels marked as collected for the device of the hosting ChannelListActivity.
 * initData reads all channels for that device from the local database and keeps those whose
 * collected flag is set. It runs again on view creation, on resume, and when the fragment turns
 * visible while resumed. Tapping a channel transmits its serial number character by character as
 * IR codes. Un-collecting a channel writes the change through the device manager, and the row
 * leaves this list only after the write succeeds.
 */
package cn.com.broadlink.unify.app.android_ir.view.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.activity.ChannelListActivity;
import cn.com.broadlink.unify.app.android_ir.view.adapter.ChannelListAdapter;
import cn.com.broadlink.unify.common.BLVibratorUtils;
import cn.com.broadlink.unify.libs.ircode.BLAndroidIRDeviceManager;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRCodeFunctionInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChannelCollectedListFragment extends BaseFragment {

    @BLViewInject(id = R.id.rv)
    public RecyclerView                   mRV;

    /**
     * The list object given to the adapter; it is cleared and refilled in place, and rows are
     * removed from it directly.
     */
    public List<IRChannelInfo>            mList    = new ArrayList<>();

    public BLAndroidIRDeviceManager mIrDeviceAccesser;

    public DBIRCodeHelper                 mIrDBHelper;

    public BLIRCodeHelper                 mIRCodeHelper;

    public ChannelListAdapter             mAdapter;

    public BLProgressDialog               mProgressDialog;

    /**
     * Assigned in onAttach and read for mDeviceInfo whenever the database or the device manager is
     * called.
     */
    public ChannelListActivity            mActivity;

    @Override
    public int provideLayout() {
        return R.layout.fragment_channel_collected_list;
    }

    private void initData() {
        mList.clear();
        List<IRChannelInfo> list = mIrDBHelper.queryChannelInfoByDeviceId(mActivity.mDeviceInfo.getId());
        if (list != null){
            // Filters the device's channels: if A and C are collected and B is not, mList becomes
            // A, C in query order; a null query result leaves it empty.
            for (IRChannelInfo info : list) {
                if (info.isCollected()){
                    mList.add(info);
                }
            }
        }
        // Only the adapter is refreshed here; the activity's data layout is not changed by this
        // fragment.
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ChannelListAdapter(mList);
        mRV.setAdapter(mAdapter);
        // Just the last row gets a 75dp bottom offset; when mList is empty the target position is
        // -1 and no row gets the offset.
        mRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
                // 为最后一个item预留底部空间
                if (parent.getChildLayoutPosition(view) == mList.size() - 1){
                    outRect.bottom = BLConvertUtils.dip2px(getActivity(), 75);
                } else {
                    outRect.bottom = 0;
                }
            }
        });
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
    }

    /**
     * Each character is used as a function name, with "." mapped to "dot", so "7.1" sends the
     * codes for "7", "dot" and "1" in order. Characters with no stored code for this device are
     * skipped silently.
     */
    private void sendCode(String serialNum) {
        for (int i = 0; i < serialNum.length(); i++) {
            String funciton = String.valueOf(serialNum.charAt(i));
            if (funciton.equals(".")) {
                funciton = "dot";
            }
            IRCodeFunctionInfo codeInfo = mIrDBHelper.queryCodeByFunction(mActivity.mDeviceInfo.getId(), funciton);
            if (codeInfo != null) {
                mIRCodeHelper.irCodeTransmiter(codeInfo.getCode(), BLVibratorUtils.instance().getVibrateStatus());
                upLoadData(funciton, codeInfo.getCode());
            }
        }
    }

    private void upLoadData(String fucntion, String code) {
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new ChannelListAdapter.OnClickListener() {

            @Override
            public void onClick(int position) {
                sendCode(mList.get(position).getSerialnum());
            }

            @Override
            public void onCollectListener(int position, boolean isCollect) {
                IRChannelInfo channelInfo = mList.get(position);
                // Set before the request completes; onNext with false and onError both restore the
                // opposite value.
                channelInfo.setCollected(isCollect);
                mProgressDialog.show();
                // The write runs on the io scheduler, and the callbacks run on the main thread so
                // they can change mList and the adapter.
                mIrDeviceAccesser.channelUpdate(mActivity.mDeviceInfo, channelInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<Boolean>() {
                        @Override
                        public void onNext(@NonNull Boolean isResult) {
                            if (isResult){
                                // After a successful un-collect the channel is removed by object
                                // identity so only collected channels stay listed; a successful
                                // collect leaves the list as it is.
                                if (!isCollect){
                                    mList.remove(channelInfo);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                channelInfo.setCollected(!isCollect);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // onComplete is not delivered after onError, so it is called here to
                            // dismiss the dialog.
                            onComplete();
                            channelInfo.setCollected(!isCollect);
                        }

                        @Override
                        public void onComplete() {
                            mProgressDialog.dismiss();
                        }
                    });
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Assumes the host is a ChannelListActivity; any other host throws ClassCastException
        // here.
        mActivity = (ChannelListActivity)context;
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created first because initView, setListener and initData use them, and setListener needs
        // the adapter that initView creates.
        mIrDBHelper = new DBIRCodeHelper();
        mIrDeviceAccesser = new BLAndroidIRDeviceManager();
        mIRCodeHelper = new BLIRCodeHelper();
        initView();
        setListener();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Read before the super call so the previous hint is compared; a reload happens only when
        // the fragment is resumed and the hint changes to visible.
        boolean visibleChange = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && visibleChange && getUserVisibleHint()){
            initData();
        }
    }
}

/*
 * Shows every IR channel stored locally for the device held by the hosting ChannelListActivity,
 * and lets the user send each channel or mark it as collected. initData refills mList from the
 * database and runs again from onViewCreated, from onResume, and when the fragment becomes visible
 * while resumed, so the list picks up changes made elsewhere. A tap turns the channel's serial
 * number into a chain of IR transmissions, one per character. The collect toggle writes the flag
 * through the device manager off the main thread and sets it back if the write fails.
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

public class ChannelAllListFragment extends BaseFragment {

    @BLViewInject(id = R.id.rv)
    public RecyclerView                   mRV;

    /**
     * The list object passed to the adapter; initData clears and refills it instead of replacing
     * it, then notifies the adapter.
     */
    public List<IRChannelInfo>            mList    = new ArrayList<>();

    public DBIRCodeHelper                 mIrDBHelper;

    public BLAndroidIRDeviceManager       mIrDeviceAccesser;

    public BLIRCodeHelper                 mIRCodeHelper;

    public ChannelListAdapter             mAdapter;

    public BLProgressDialog               mProgressDialog;

    /**
     * Set in onAttach; initData, sendCode and the collect toggle all read mDeviceInfo from it.
     */
    public ChannelListActivity            mActivity;

    @Override
    public int provideLayout() {
        return R.layout.fragment_channel_all_list;
    }

    private void initData() {
        mList.clear();
        List<IRChannelInfo> list = mIrDBHelper.queryChannelInfoByDeviceId(mActivity.mDeviceInfo.getId());
        // A null result is handled like an empty one: mList stays empty and showDataLayout
        // receives false.
        if (list != null){
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        mActivity.showDataLayout(!mList.isEmpty());
    }

    private void initView() {
        mRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ChannelListAdapter(mList);
        mRV.setAdapter(mAdapter);
        // Only the child at the last position gets a 75dp bottom gap; with an empty list, size
        // minus one is -1, so no child matches.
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
     * For serial number "12.5" this looks up functions "1", "2", "dot" and "5" for this device and
     * transmits each code it finds, in that order, with the current vibrate setting. Characters
     * with no stored code are skipped, and an empty serial number sends nothing.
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
                // The flag changes before the request so the item already holds the new state; a
                // false result or an error sets it back to the opposite value.
                channelInfo.setCollected(isCollect);
                mProgressDialog.show();
                // The update runs on the io scheduler and its result arrives on the main thread,
                // where the adapter and dialog are touched.
                mIrDeviceAccesser.channelUpdate(mActivity.mDeviceInfo, channelInfo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<Boolean>() {
                        @Override
                        public void onNext(@NonNull Boolean isResult) {
                            if (isResult){
                                mAdapter.notifyDataSetChanged();
                            } else {
                                channelInfo.setCollected(!isCollect);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // RxJava does not call onComplete after onError, so the dialog is
                            // dismissed from here.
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
        // The cast runs before super.onAttach; hosting this fragment in any other activity throws
        // ClassCastException.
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
        // The helpers must exist before the calls below: setListener needs the adapter built by
        // initView, and initData needs both the database helper and the adapter.
        mIrDBHelper = new DBIRCodeHelper();
        mIrDeviceAccesser = new BLAndroidIRDeviceManager();
        mIRCodeHelper = new BLIRCodeHelper();
        initView();
        setListener();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Compared before super stores the new hint, so this sees the old value; data reloads only
        // on a real change to visible while resumed.
        boolean visibleChange = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && visibleChange && getUserVisibleHint()){
            initData();
        }
    }
}

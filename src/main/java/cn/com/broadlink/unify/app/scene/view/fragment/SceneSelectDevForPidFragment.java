/*
 * Lists endpoints that match a set of pids in a RecyclerView and lets the user select them. The
 * fragment is created with the initially selected device ids and the pids. onViewCreated builds
 * the adapter on mEndPointList, attaches the presenter and asks it to load by pid. Results arrive
 * in refreshData, which refills the list, reapplies the initial selections, updates the adapter
 * and then tells the optional refresh listener. getSelectedDevList reads from the adapter, so it
 * works only after the view is created.
 */
package cn.com.broadlink.unify.app.scene.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.presenter.SceneListDevByPidPresenter;
import cn.com.broadlink.unify.app.scene.view.ISceneListDevByPidMvpView;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneSelectDeviceAdapter;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

public class SceneSelectDevForPidFragment extends BaseFragment implements ISceneListDevByPidMvpView {
    @BLViewInject(id = R.id.rv_content)
    public RecyclerView                              mRvContent;

    public SceneSelectDeviceAdapter mSelectDeviceAdapter;
    public List<BLEndpointInfo>     mEndPointList   = new ArrayList<>();
    /**
     * 初始选中设备did列表
     */
    public ArrayList<String>        mInitialDevList = new ArrayList<>();
    /**
     * 支持的Pid
     */
    public ArrayList<String>        mPids           = new ArrayList<>();
    /**
     * 设备列表刷新监听
     */
    public OnDevListRefreshListener mOnDevListRefreshListener;
    /**
     * Passed to the adapter only in onViewCreated, so it must be set before the view is created to
     * take effect.
     */
    public SceneSelectDeviceAdapter.OnSelectionChangeListener mOnSelectionChangeListener;

    public SceneListDevByPidPresenter mListPwrDevPresenter;
    public BLRoomDataManager          mRoomDataManager;

    /**
     * Both lists are kept as given. The no-arg constructor leaves them empty, so an instance made
     * that way loads with no pids and no initial selection.
     */
    @SuppressLint("ValidFragment")
    public SceneSelectDevForPidFragment(ArrayList<String> mInitialDevList, ArrayList<String> pids) {
        this.mInitialDevList = mInitialDevList;
        this.mPids = pids;
    }

    public SceneSelectDevForPidFragment() {
    }

    public ArrayList<BLEndpointInfo> getSelectedDevList(){
        return mSelectDeviceAdapter.getSelectedList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSelectDeviceAdapter = new SceneSelectDeviceAdapter(mEndPointList, mRoomDataManager);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.setAdapter(mSelectDeviceAdapter);
        mListPwrDevPresenter.attachView(this);
        // The load request runs after attachView, so the presenter has a view to deliver the
        // result to.
        mListPwrDevPresenter.loadDevListByPid(mPids);
        // A selection listener set after this point is stored but never reaches the adapter.
        if (null != mOnSelectionChangeListener){
            mSelectDeviceAdapter.setOnSelectionChangeListener(mOnSelectionChangeListener);
        }
    }

    @Override
    public void refreshData(List<BLEndpointInfo> list) {

        // The list is refilled in place, and the initial selections are applied again after each
        // load. The listener receives this same list instance.
        if (mEndPointList != null){
            mEndPointList.clear();
            mEndPointList.addAll(list);
            mSelectDeviceAdapter.refreshInitialSelections(mInitialDevList);
        }

        mSelectDeviceAdapter.notifyDataSetChanged();
        if (null != mOnDevListRefreshListener){
            mOnDevListRefreshListener.onRefresh(mEndPointList);
        }
    }

    public void setOnDevListRefreshListener(OnDevListRefreshListener onDevListRefreshListener) {
        mOnDevListRefreshListener = onDevListRefreshListener;
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_recyclerview;
    }

    public void setOnSelectionChangeListener(SceneSelectDeviceAdapter.OnSelectionChangeListener onSelectionChangeListener) {
        mOnSelectionChangeListener = onSelectionChangeListener;
    }

    public interface OnDevListRefreshListener {
        void onRefresh(List<BLEndpointInfo> list);
    }
}

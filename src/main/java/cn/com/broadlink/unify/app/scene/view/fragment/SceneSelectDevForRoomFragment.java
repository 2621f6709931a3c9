/*
 * Shows the endpoints available to a scene as room groups in a RecyclerView under sticky headers
 * and lets the user pick some of them. The presenter is injected in onAttach. In onViewCreated it
 * is attached and asked to load. It answers through refreshData, which refills the shared
 * mEndPointList in place, reapplies the initial selections, redraws the adapter and then passes
 * the list to the refresh listener. The selection listener must be set before the view is created,
 * and getSelectedDevList works only after it, because both depend on the adapter built in
 * onViewCreated.
 */
package cn.com.broadlink.unify.app.scene.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.uiwidget.recyclerview.group.header.StickyHeaderLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.model.data.BLGroupList;
import cn.com.broadlink.unify.app.scene.presenter.SceneListPwrDevPresenter;
import cn.com.broadlink.unify.app.scene.view.ISceneListPwrDevMvpView;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneRoomDevAdapter;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import com.alibaba.fastjson.JSON;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

public class SceneSelectDevForRoomFragment extends BaseFragment implements ISceneListPwrDevMvpView {

    /**
     * Grouped data shown by the list; the adapter is built from this object, and refreshData
     * clears and refills it rather than assigning a new list.
     */
    public    List<BLGroupList<BLEndpointInfo>> mEndPointList       = new ArrayList<>();
    @BLViewInject(id = R.id.rv_content)
    public    RecyclerView                      mRvContent;
    public    SceneListPwrDevPresenter          mListPwrDevPresenter;
    @BLViewInject(id = R.id.shl_category_list)
    public    StickyHeaderLayout                mShlRoom;
    public    SceneRoomDevAdapter               mSelectDeviceAdapter;
    /**
     * Device identifiers to preselect; null when the no-argument constructor is used, and handed
     * to the adapter again on every refresh.
     */
    public    ArrayList<String>                 mInitialDevList;
    public    OnDevListRefreshListener          mOnDevListRefreshListener;
    public    SceneRoomDevAdapter.OnSelectionChangeListener mOnSelectionChangeListener;
    /**
     * Public no-argument constructor, which the framework uses when it recreates the fragment; it
     * leaves mInitialDevList null.
     */
    public    SceneSelectDevForRoomFragment(){

    }

    /**
     * Lint's ValidFragment check is suppressed because this constructor takes a parameter; the
     * list lives only in the field and is not put in the fragment's arguments.
     */
    @SuppressLint("ValidFragment")
    public SceneSelectDevForRoomFragment(ArrayList<String> initDevList) {
        mInitialDevList = initDevList;
    }

    private void provideMockEndpointInfo() {

        mEndPointList.clear();

        List<BLEndpointInfo> bedroom = new ArrayList<>();
        BLEndpointInfo blEndpointInfo = JSON.parseObject("{\"cookie\":\"eyJwYXNzd29yZCI6ODM5MTY5ODE5LCJkZXZ0eXBlIjoxMDAyNiwiZGV2bmFtZSI6IuaZuuiDvemBpeaOpyIsImxvY2siOmZhbHNlLCJhZXNrZXkiOiIzZjQ3NmM3Zjc2YmFlMjZlYWMyZDU5NWVlM2EwY2Y0ZCIsInRlcm1pbmFsaWQiOjEsImV4dGVuZCI6IntcInByb3RvY29sXCI6MX0ifQ==\",\"endpointId\":\"00000000000000000000b4430dd51fe7\",\"extend\":\"\",\"familyId\":\"0155c8c0dc4425deab65a6677df8c794\",\"friendlyName\":\"RM pro/pro+/home\",\"gatewayId\":\"\",\"icon\":\"https://files.example/ec4/v1/system/configfile/openlimit/queryfile?mtag=appmanage&mkey=b5a99296d5aebfa4fa23134ed2e92163\",\"irdata\":\"\",\"mac\":\"b4:43:0d:d5:1f:e7\",\"order\":0,\"productId\":\"0000000000000000000000002a270000\",\"roomId\":\"2009165364169568239\",\"type\":10026,\"vGroup\":\"\"}",
                BLEndpointInfo.class);

        bedroom.add(blEndpointInfo);

        List<BLEndpointInfo> dining = new ArrayList<>();
        BLEndpointInfo blEndpointInfo2 = JSON.parseObject("{\"cookie\":\"eyJwYXNzd29yZCI6ODM5MTY5ODE5LCJkZXZ0eXBlIjoxMDAyNiwiZGV2bmFtZSI6IuaZuuiDvemBpeaOpyIsImxvY2siOmZhbHNlLCJhZXNrZXkiOiIzZjQ3NmM3Zjc2YmFlMjZlYWMyZDU5NWVlM2EwY2Y0ZCIsInRlcm1pbmFsaWQiOjEsImV4dGVuZCI6IntcInByb3RvY29sXCI6MX0ifQ==\",\"endpointId\":\"00000000000000000000b4430dd51fe8\",\"extend\":\"\",\"familyId\":\"0155c8c0dc4425deab65a6677df8c794\",\"friendlyName\":\"RM pro/pro+/home\",\"gatewayId\":\"\",\"icon\":\"https://files.example/ec4/v1/system/configfile/openlimit/queryfile?mtag=appmanage&mkey=b5a99296d5aebfa4fa23134ed2e92163\",\"irdata\":\"\",\"mac\":\"b4:43:0d:d5:1f:e7\",\"order\":0,\"productId\":\"0000000000000000000000002a270000\",\"roomId\":\"2009165364169568239\",\"type\":10026,\"vGroup\":\"\"}",
                BLEndpointInfo.class);

        dining.add(blEndpointInfo2);

        BLGroupList<BLEndpointInfo> bedRoomInfo    = new BLGroupList("客厅", bedroom);

        mEndPointList.add(bedRoomInfo);
        BLGroupList<BLEndpointInfo> diningRoomInfo    = new BLGroupList("餐厅", dining);
        mEndPointList.add(diningRoomInfo);
    }

    /**
     * Delegates to the adapter, so it throws a NullPointerException if called before onViewCreated
     * has created the adapter.
     */
    public ArrayList<BLEndpointInfo> getSelectedDevList() {
        return mSelectDeviceAdapter.getSelectedList();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills mListPwrDevPresenter through the members injector; this must happen before
        // onViewCreated, which calls the presenter.
        AndroidSupportInjection.inject(this);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_header_recyclerview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSelectDeviceAdapter = new SceneRoomDevAdapter(mApplication, mEndPointList);

        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.setAdapter(mSelectDeviceAdapter);
        //粘性标题
        mShlRoom.setSticky(true);

        // The view is attached before loading so the presenter has a target for its refreshData
        // callback.
        mListPwrDevPresenter.attachView(this);
        mListPwrDevPresenter.loadAllDevSupportPwr();

        // The selection listener reaches the adapter only here, so one set through
        // setOnSelectionChangeListener after the view exists is never passed on.
        if (mOnSelectionChangeListener != null) {
            mSelectDeviceAdapter.setOnSelectionChangeListener(mOnSelectionChangeListener);
        }
    }

    /**
     * Called by the presenter with freshly loaded groups; the incoming items are copied into
     * mEndPointList, the initial selections are reapplied to them, and the refresh listener
     * receives mEndPointList rather than the argument.
     */
    @Override
    public void refreshData(List<BLGroupList<BLEndpointInfo>> endpointList) {
        if (mEndPointList != null) {
            mEndPointList.clear();
            mEndPointList.addAll(endpointList);
            mSelectDeviceAdapter.refreshInitialSelections(mInitialDevList);
        }
        // Sits outside the null check, so the adapter redraws after every refresh.
        mSelectDeviceAdapter.notifyDataSetChanged();

        if (mOnDevListRefreshListener != null) {
            mOnDevListRefreshListener.onRefresh(mEndPointList);
        }
    }
    public void setOnDevListRefreshListener(OnDevListRefreshListener onDevListRefreshListener) {
        this.mOnDevListRefreshListener = onDevListRefreshListener;
    }

    public void setOnSelectionChangeListener(SceneRoomDevAdapter.OnSelectionChangeListener onSelectionChangeListener) {
        this.mOnSelectionChangeListener = onSelectionChangeListener;
    }

    public interface OnDevListRefreshListener {
        void onRefresh(List<BLGroupList<BLEndpointInfo>> blEndpointList);
    }
}

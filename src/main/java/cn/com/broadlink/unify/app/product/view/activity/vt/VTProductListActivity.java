/*
 * Shows virtual device products in a two-column grid and applies for a virtual device when one is
 * tapped. The product list comes from VTProductListPresenter.initData. A tap passes the chosen
 * product's pid to the presenter's appVTDeviceInfo. The presenter reports back through the
 * IVTProductListMvpView callbacks. On success the room-selection screen opens with the device and
 * product info; on failure a toast shows the error text. The presenter is attached in onCreate and
 * detached in onDestroy.
 */
package cn.com.broadlink.unify.app.product.view.activity.vt;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.vt.VTProductListPresenter;
import cn.com.broadlink.unify.app.product.view.IVTProductListMvpView;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.adapter.vt.VTProductListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.List;

public class VTProductListActivity extends TitleActivity  implements IVTProductListMvpView {

    @BLViewInject(id = R.id.rv_data)
    public RecyclerView mRcvView;
    public VTProductListAdapter mVTProductListAdapter;
    /**
     * The same list instance is handed to the adapter, so the adapter position received in the
     * click listener indexes straight into it.
     */
    public List<VTProductListAdapter.VTProductInfo> mProductList = new ArrayList<>();
    public VTProductListPresenter mVtProductListPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vt_product_list);
        setTitle(R.string.common_add_device_type_title_virtual);
        setBackBlackVisible();
        initView();
        setListener();
    }

    private void initView() {
        // The presenter is created and attached here, before initData is called and before any
        // click can reach it.
        mVtProductListPresenter = new VTProductListPresenter();
        mVtProductListPresenter.attachView(this);

        mProductList.addAll(mVtProductListPresenter.initData(this));
        mVTProductListAdapter = new VTProductListAdapter(mProductList);
        mRcvView.setLayoutManager(new GridLayoutManager(this, 2));
        mRcvView.setAdapter(mVTProductListAdapter);
    }

    private void setListener() {
        // This must run after initView, because mVTProductListAdapter is created there and would
        // still be null here otherwise.
        mVTProductListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                VTProductListAdapter.VTProductInfo vtProductInfo = mProductList.get(position);
                // The outcome of this request arrives through vtApplySuccess or vtApplyFailed
                // rather than as a return value.
                mVtProductListPresenter.appVTDeviceInfo(vtProductInfo.getPid());
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mVtProductListPresenter.detachView();
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Builds a new dialog bound to this activity on every call.
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void vtApplySuccess(BLDNADevice device, BLProductInfo productInfo) {
        Intent intent = new Intent(this, FindDeviceChooseRoomActivity.class);
        // The extras are stored under the keys "INTENT_DEVICE" and "mProductInfo". This activity
        // does not finish, so it stays beneath the room-selection screen.
        intent.putExtra("INTENT_DEVICE", device);
        intent.putExtra("mProductInfo", productInfo);
        startActivity(intent);
    }

    @Override
    public void vtApplyFailed(BaseResult error) {
        // BLHttpErrCodeMsgUtils turns the result's error into user-facing text before it is
        // toasted.
        BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(error));
    }
}

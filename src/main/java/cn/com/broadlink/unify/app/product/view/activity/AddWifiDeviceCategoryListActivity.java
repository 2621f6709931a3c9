/*
 * Lets the user pick a Wi-Fi device category and then move on to that category's products. It is
 * the view side of an MVP pair: the activity creates and attaches
 * AddDeviceCategoryProductPresenter, starts its initData, and receives results through the
 * IAddDeviceCategoryProductMvpView callbacks. Category data fills mCategoryList, which the adapter
 * shares. Tapping a category asks the presenter for products, and onGetProductList opens
 * AddWifiDeviceProductListActivity with the category and product list as extras. The presenter is
 * detached in onDestroy.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.AddDeviceCategoryProductPresenter;
import cn.com.broadlink.unify.app.product.view.IAddDeviceCategoryProductMvpView;
import cn.com.broadlink.unify.app.product.view.adapter.AddWifiDeviceCategoryAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFlavor;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceCategoryInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/product/product_category_select")
public class AddWifiDeviceCategoryListActivity extends TitleActivity implements IAddDeviceCategoryProductMvpView {

    @BLViewInject(id = R.id.rcv_category)
    public RecyclerView                         mRevCategoryList;
    @BLViewInject(id = R.id.view_loading)
    public CommonDataLoadingView                mViewLoading;

    public List<AddDeviceCategoryInfo>  mCategoryList = new ArrayList<>();

    public AddWifiDeviceCategoryAdapter mAddWifiDeviceCategoryAdapter;

    public AddDeviceCategoryProductPresenter mAddDeviceCategoryProductPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.common_add_device_type_title_wifi);
        setContentView(R.layout.activity_add_wifi_device_type_select);
        setBackBlackVisible();
        initView();
        setListener();
        // Must come last: the presenter is created in initView, and its callbacks touch the
        // adapter and loading view that initView and setListener prepare.
        mAddDeviceCategoryProductPresenter.initData();
    }

    private void initView() {
        // The activity is passed both as the constructor argument and as the attached view.
        mAddDeviceCategoryProductPresenter = new AddDeviceCategoryProductPresenter(this);
        mAddDeviceCategoryProductPresenter.attachView(this);

        // Shares mCategoryList by reference, so refreshCategoryList updates it in place and then
        // calls notifyDataSetChanged.
        mAddWifiDeviceCategoryAdapter = new AddWifiDeviceCategoryAdapter(mCategoryList);
        mRevCategoryList.setLayoutManager(new LinearLayoutManager(AddWifiDeviceCategoryListActivity.this));
        mRevCategoryList.setAdapter(mAddWifiDeviceCategoryAdapter);
    }

    private void setListener() {
        mAddWifiDeviceCategoryAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The answer arrives later in onGetProductList, not as a return value.
                mAddDeviceCategoryProductPresenter.queryProductList(mCategoryList.get(position));
            }
        });

        mViewLoading.setOnLoadingDataViewListener(new CommonDataLoadingView.OnLoadingDataViewListener() {
            @Override
            public void onReloadBtnClick() {
                // The reload button on the error view starts the category query again, which calls
                // back into startQueryCategoryList and refreshCategoryList.
                mAddDeviceCategoryProductPresenter.queryCategoryList();
            }

            @Override
            public void onStartLoadingData() {

            }
        });

        // The guide button is added only when the installation guide flag is on and the build is
        // the global flavor.
        if (AppFunctionConfigs.product.isInstallationGuide() && AppFlavor.isGlobal()) {
            addRightBtn(BLMultiResourceFactory.text(R.string.common_device_device_guide2), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ARouter.getInstance().build("/product/device_category_list").navigation();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into an activity that is being
        // destroyed.
        mAddDeviceCategoryProductPresenter.detachView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void startQueryCategoryList() {
        // The spinner shows only on the first load. When categories are already on screen, a
        // refresh leaves them visible.
        if (mCategoryList.isEmpty()) {
            mViewLoading.showLoading();
        }
    }

    @Override
    public void refreshCategoryList(List<AddDeviceCategoryInfo> list) {
        // Three cases. A null result with nothing shown gives the error view. A null result with
        // old data hides loading and keeps the old rows. A non-null result, even an empty one,
        // replaces the rows.
        if (list == null && mCategoryList.isEmpty()) {
            mViewLoading.showLoadError();
        } else {
            mViewLoading.hide();
            if (list != null) {
                mCategoryList.clear();
                mCategoryList.addAll(list);
                mAddWifiDeviceCategoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetProductList(AddDeviceCategoryInfo addDeviceCategoryInfo, List<AddDeviceProductInfo> list) {
        Intent intent = new Intent();
        // Puts the whole category object under this key, not just an id, so its type must be
        // Parcelable or Serializable for putExtra to accept it.
        intent.putExtra("INTENT_CATEGORYID", addDeviceCategoryInfo);
        // The cast requires the presenter to pass an ArrayList whose elements are Parcelable.
        intent.putParcelableArrayListExtra("INTENT_ARRAY", (ArrayList<? extends Parcelable>)list);
        intent.setClass(this, AddWifiDeviceProductListActivity.class);
        startActivity(intent);
    }
}

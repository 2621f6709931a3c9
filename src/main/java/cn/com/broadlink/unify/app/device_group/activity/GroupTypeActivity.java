/*
 * Shows the device-group categories a user can create, each as an expandable row that loads its
 * products when needed, and opens the device-selection screen when a product is picked. onCreate
 * gets the injected presenter, builds the list and its adapter, asks the presenter for one fixed
 * category id, and registers the adapter's three callbacks. The presenter answers through the view
 * methods here. updateView fills mDevGroupProductList, the success and error callbacks redraw it,
 * and getProductNoMatch drops a category and, if it was first, starts loading the next one. The
 * adapter holds that same list object, so every change to it needs a notifyDataSetChanged to
 * appear. showNoMatchLayout swaps the content for the empty-state block.
 */
package cn.com.broadlink.unify.app.device_group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device_group.adapter.DeviceGroupTypeSelectAdapter;
import cn.com.broadlink.unify.app.device_group.data.DeviceGroupProductData;
import cn.com.broadlink.unify.app.device_group.presenter.GroupTypePresenter;
import cn.com.broadlink.unify.app.device_group.view.IGroupTypeView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.Map;
import java.util.List;
import java.util.ListIterator;

public class GroupTypeActivity extends TitleActivity implements IGroupTypeView {

    static public  String TAG = "Group";

    /**
     * Filled by GroupTypeActivity_MembersInjector during AndroidInjection.inject in onCreate, and
     * null until then.
     */
    public GroupTypePresenter      mGroupTypePresenter;

    @BLViewInject(id = R.id.data_layout )
    public ConstraintLayout        mDataLayout;

    @BLViewInject(id = R.id.ll_no_data )
    public LinearLayout            mNoDataLayout;

    @BLViewInject(id = R.id.ll_no_match )
    public LinearLayout            mNoMatchLayout;

    @BLViewInject(id = R.id.rv_group )
    public RecyclerView            mRvGroup;

    @BLViewInject(id = R.id.tv_title_group, textKey = R.string.common_main_creat_group)
    public TextView                mTvTitle;

    @BLViewInject(id = R.id.tv_desc_group, textKey = R.string.common_main_group_creat_tip)
    public TextView                mTvTip;

    @BLViewInject(id = R.id.iv_no_match)
    public ImageView                mIvNoMatch;

    @BLViewInject(id = R.id.tv_no_match)
    public TextView                mTvNoMatch;

    @BLViewInject(id = R.id.tv_nodata_title, textKey = R.string.common_main_creat_cannot_group)
    public TextView                mNoDataTitle;

    @BLViewInject(id = R.id.tv_nodata_tip, textKey = R.string.common_main_creat_not_support_home_group)
    public TextView                mNoDataTip;

    public DeviceGroupTypeSelectAdapter mDevGroupSelectAdapter;

    /**
     * Passed to the adapter by reference and only changed in place (clear/addAll, iterator
     * removal), never reassigned, so the adapter always renders this exact object.
     */
    public  List<DeviceGroupProductData> mDevGroupProductList  =new ArrayList<>();

    /**
     * Null until showNoMatchLayout puts a Cancel button in the title bar.
     */
    public Button            mBtnCancel;
    public BLProgressDialog                          mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before attachView, since mGroupTypePresenter is only set by this injection.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_group_type);

        mGroupTypePresenter.attachView(this);
        // initView must run before setListener, which registers callbacks on the adapter that
        // initView creates.
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // Unhooks the view from the presenter and closes any open progress dialog before the
        // activity is torn down.
        mGroupTypePresenter.detachView();
        dismissLoading();
        super.onDestroy();
    }

    private void initData() {
        // The presenter receives a list holding one fixed category id.
        ArrayList<String> categoryIds = new ArrayList<>();
        categoryIds.add("18");
        mGroupTypePresenter.queryGroupCategoryList(categoryIds);
    }

    private void initView() {

        setBackBlackVisible();
        setTitleBackgroundColor(this.getResources().getColor(R.color.title_bg_white));
        mRvGroup.setLayoutManager(new LinearLayoutManager(this));
        mDevGroupSelectAdapter = new DeviceGroupTypeSelectAdapter(this,  mDevGroupProductList);
        mRvGroup.setAdapter(mDevGroupSelectAdapter);

        // Created once here; showLoading and dismissLoading still null-check it.
        mProgressDialog = BLProgressDialog.createDialog(this);

    }


    private void setListener() {

        // Tapping a row header toggles its expanded flag. Collapsing only hides the products and
        // does not reset the loaded data.
        mDevGroupSelectAdapter.setOnItemClickListener(new DeviceGroupTypeSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {

                // Positions come from the adapter's bind-time capture; a negative value is ignored
                // instead of indexing the list.
                if (position < 0) {
                    return;
                }

                DeviceGroupProductData devGroupProductData = mDevGroupProductList.get(position);

                if (!devGroupProductData.isExpand()) {  //显示,请求数据
                    devGroupProductData.setExpand(true);
                    String productState = devGroupProductData.getProductState();
                    // Products are requested only while the row is still in the load state. A row
                    // already in success or fail shows its stored result again, and failed rows
                    // retry through the re-request callback instead.
                    if (DeviceGroupTypeSelectAdapter.PRODUCT_RESULT_LOAD.equals(productState)) {
                        mGroupTypePresenter.getGroupPidList(devGroupProductData);
                    }

                }else {
                    devGroupProductData.setExpand(false);
                }

                // A full redraw is needed because the arrow icon and the whole bottom section of
                // the row change.
                mDevGroupSelectAdapter.notifyDataSetChanged();

            }
        });

        mDevGroupSelectAdapter.setOnItemProductClickListener(new DeviceGroupTypeSelectAdapter.OnItemProductionListener() {
            @Override
            public void onItemProductionListener(DeviceGroupProductData devGroupProductData, BLProductInfo productInfo) {

                Map<String, List<BLEndpointInfo>> productMatchMap = devGroupProductData.getProductMatchMap();
                // The category's match map is keyed by pid and gives the endpoints matched to the
                // tapped product.
                List<BLEndpointInfo> endpointList = productMatchMap.get(productInfo.getPid());

                Intent intent = new Intent(GroupTypeActivity.this, GroupDeviceListSelectActivity.class);
                // With exactly one matched endpoint, only the single-device flag is sent.
                // Otherwise the product, a group name, the category id and the supported pids go
                // along. For example, a category named "Light" yields "Light " plus the localized
                // group word.
                if (endpointList.size() == 1) { //单个设备
                    intent.putExtra("intent_single_device", true);
                }else {
                    ArrayList<BLProductInfo> productInfoList = new ArrayList<>();
                    productInfoList.add(productInfo);
                    intent.putParcelableArrayListExtra("INTENT_ARRAY",productInfoList);
                    String name = devGroupProductData.getName() + " " + BLMultiResourceFactory.text(R.string.common_main_group_name_group);
                    intent.putExtra("INTENT_NAME", name);
                    intent.putExtra("INTENT_ID", devGroupProductData.getCategoryId());
                    ArrayList<String> pids = devGroupProductData.getSupportProducts();
                    intent.putStringArrayListExtra("INTENT_PIDS", pids);
                }

                startActivity(intent);

            }
        });

        // Retry from a failed row: the state goes back to load so the redraw shows the spinner,
        // and the same category object is requested again.
        mDevGroupSelectAdapter.setOnItemReRequestListener(new DeviceGroupTypeSelectAdapter.OnItemReRequestListener() {
            @Override
            public void onItemReRequestListener(int position) {
                if (position < 0) {
                    return;
                }

               DeviceGroupProductData devGroupProductData = mDevGroupProductList.get(position);
                devGroupProductData.setProductState(DeviceGroupTypeSelectAdapter.PRODUCT_RESULT_LOAD);
                mGroupTypePresenter.getGroupPidList(devGroupProductData);

                mDevGroupSelectAdapter.notifyDataSetChanged();

            }
        });


    }


    @Override
    public void updateView(List<DeviceGroupProductData> list) {

        // showNoMatchLayout runs right after and reverses these two visibility settings. The
        // screen ends with mDataLayout shown, the list hidden and the no-match block visible.
        if(list == null || list.size() == 0 ) {  //无数据，展示无可创建家庭组
            mDataLayout.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);

            showNoMatchLayout();
        }else {

            BLLogUtils.i(TAG,"请求分类数据成功, list size = " + list.size());

            mDataLayout.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
            mRvGroup.setVisibility(View.VISIBLE);
            // The first category is marked expanded on the incoming object before it is copied
            // into the shared list.
            list.get(0).setExpand(true);
            // Clearing and refilling keeps the list object the adapter already holds.
            mDevGroupProductList.clear();
            mDevGroupProductList.addAll(list);
            mDevGroupSelectAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 获取指定分类下产品列表成功
     */
    @Override
    public void getProductListSuccess(DeviceGroupProductData devGroupProductData) {
        // The category object is the one from the shared list, so a redraw shows whatever state
        // and products it now carries.
        mRvGroup.setVisibility(View.VISIBLE);
        mDevGroupSelectAdapter.notifyDataSetChanged();

        String categoryName = devGroupProductData.getName();

        ArrayList<BLProductInfo> productInfos = devGroupProductData.getProductInfoList();
        ArrayList<String> supportPids = devGroupProductData.getSupportProducts();
        // Logs only when both the product list and the supported-pid list are present.
        if (productInfos != null && supportPids != null) {
            BLLogUtils.i(TAG, "请求指定分类下的产品列表成功, " + "当前分类名 = " + categoryName + " ; product size = " + productInfos.size() + " ; supportPid size  = " + supportPids.size());
        }

    }

    @Override
    public void getProductListError(DeviceGroupProductData devGroupProductData) {

        mRvGroup.setVisibility(View.VISIBLE);
        mDevGroupSelectAdapter.notifyDataSetChanged();
    }

    /**
     * 请求分类下产品无可创建组的设备
     */
    @Override
    public void getProductNoMatch(DeviceGroupProductData devGroupProductData) {

        // Every entry with this category id is removed, not just the first, and the loop records
        // whether one of them sat at the head of the list.
        String productCateGoryId = devGroupProductData.getCategoryId();

        boolean removeIndex0 = false;
        ListIterator<DeviceGroupProductData> iterator = mDevGroupProductList.listIterator();
        while (iterator.hasNext()) {

            DeviceGroupProductData curData = iterator.next();
            if (curData.getCategoryId().equals(productCateGoryId)) {
                // After next(), previousIndex() is the position of curData in the list as it
                // stands after any earlier removals in this loop.
                int index = iterator.previousIndex();
                BLLogUtils.d(TAG, "移除分类,index = " + index);
                if (index == 0) {
                    removeIndex0 = true;
                }
                // Removing through the iterator keeps the ongoing iteration valid.
                iterator.remove();
            }

        }


        // No categories left means nothing can be grouped, so the no-match screen replaces the
        // list.
        if (mDevGroupProductList.isEmpty()) {
            BLLogUtils.d(TAG,"所有分类下都无匹配的家庭设备");

            showNoMatchLayout();

        }else {
            // The head row was the one auto-expanded, so the new head takes its place. For
            // example, with [A, B, C] and A not matching, the list becomes [B, C] and B is
            // expanded, set to load, and requested.
            if (removeIndex0) {
                BLLogUtils.d(TAG,"第一个分类下无匹配的家庭设备，自动请求下一个分类下产品并进行匹配");
                DeviceGroupProductData firstItem = mDevGroupProductList.get(0);
                firstItem.setProductState(DeviceGroupTypeSelectAdapter.PRODUCT_RESULT_LOAD);
                firstItem.setExpand(true);
                mGroupTypePresenter.getGroupPidList(firstItem);
            }else {
                mRvGroup.setVisibility(View.VISIBLE);
                mDevGroupSelectAdapter.notifyDataSetChanged();
            }
        }


    }

    @Override
    public void dismissLoading() {
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {

        // The isShowing check stops a second show while the dialog is already up.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 没有匹配的家庭设备
     */
    private void showNoMatchLayout() {

        // Clears the title bar's left-side views and puts a greyed Cancel button there, then hides
        // the list and the no-data block in favour of the no-match message.
        removeLeftAllViews();
        mBtnCancel = setBackVisible(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        mBtnCancel.setTextColor(getResources().getColor(R.color.text_disable));
        mRvGroup.setVisibility(View.GONE);
        mNoDataLayout.setVisibility(View.GONE);
        mDataLayout.setVisibility(View.VISIBLE);
        mNoMatchLayout.setVisibility(View.VISIBLE);
        mTvNoMatch.setText(BLMultiResourceFactory.text(R.string.common_main_group_no_main_device_creat));
    }


}

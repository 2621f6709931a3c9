/*
 * Product-category browser reached by the "/product/device_category_list" route. A left list of
 * product types and a right list of content are filled from one presenter query keyed by the phone
 * language. The two lists share positions: scrolling the content highlights the type at the same
 * index, and tapping a type scrolls the content to that index. An InstallGuideEvent from the
 * EventBus triggers an install-guide query, whose success opens BeginInstallGuideActivity. The
 * title-bar scan button checks camera permission before showing ScanBarcodeDialog.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.DeviceCategoryListPresenter;
import cn.com.broadlink.unify.app.product.view.IDeviceCategoryListView;
import cn.com.broadlink.unify.app.product.view.adapter.DeviceCategoryContentAdapter;
import cn.com.broadlink.unify.app.product.view.adapter.DeviceCategoryTypeAdapter;
import cn.com.broadlink.unify.app.product.view.fragment.ScanBarcodeDialog;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.product.event.InstallGuideEvent;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductGuideListInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;


@Route(path = "/product/device_category_list")
public class DeviceCategoryListActivity extends TitleActivity implements IDeviceCategoryListView {

    public static final String TAG = DeviceCategoryListActivity.class.getSimpleName();

    @BLViewInject(id = R.id.rv_type)
    public RecyclerView                  mRvType;
    @BLViewInject(id = R.id.rv_content)
    public RecyclerView                  mRvContent;
    @BLViewInject(id = R.id.layout_loading_view)
    public CommonDataLoadingView         mLoadingView;
    public DeviceCategoryTypeAdapter     mTypeAdapter;
    public DeviceCategoryContentAdapter  mContentAdapter;
    /**
     * Last position highlighted by scrolling; -1 means none yet, so the first real scroll position
     * always triggers an update.
     */
    public int                           mPrePosition    = -1;
    /**
     * Main-thread handler used only to re-attach the content scroll listener after a type tap.
     */
    public Handler                       mHandler        = new Handler(Looper.getMainLooper());
    /**
     * Final and shared by reference with the adapters, so new data must be applied with
     * clear/addAll, never by reassignment.
     */
    public final List<InstallProductListResult.ProductType> mProductTypeList = new ArrayList<>();
    public final List<ProductGuideListInfo> mContentList     = new ArrayList<>();

    /**
     * Created directly in onCreate rather than injected, and attached to this view there.
     */
    public DeviceCategoryListPresenter mPresenter;
    /**
     * Created lazily on the first onLoadingDetail call and reused after that.
     */
    public BLProgressDialog            mProgressDialog;

    @SuppressLint("UseCompatLoadingForDrawables")
    private void addListener() {
        addRightBtn(getResources().getDrawable(R.mipmap.icon_nav_scanning_black), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                checkPermissionOpenCamera(DeviceCategoryListActivity.this);
            }
        });

        mLoadingView.setOnLoadingDataViewListener(new CommonDataLoadingView.OnLoadingDataViewListener() {
            @Override
            public void onStartLoadingData() {
            }

            @Override
            public void onReloadBtnClick() {
                // Retrying repeats the same query that onCreate made.
                mPresenter.queryCategoryList(BLPhoneUtils.getLanguage());
            }
        });
    }

    private void checkPermissionOpenCamera(Context context) {
        // If the permission is already granted, the barcode dialog opens after a 50 ms post on the
        // main thread. Otherwise the permission is requested, and a denial shows an alert that can
        // open the app's system settings.
        if (BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.CAMERA"})) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> ScanBarcodeDialog.getInstance(false).showDialog(getSupportFragmentManager()), 50L);
            return;
        }
        BLAppPermissionUtils.permission("android.permission-group.CAMERA")
                .callback(new BLAppPermissionUtils.FullCallback() {
                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        String appNmae = BLMultiResourceFactory.text(R.string.common_system_camera);

                        BLAlertDialog.Builder(context)
                                .setTitle(BLMultiResourceFactory.text(R.string.common_notice_cannot_use, appNmae))
                                .setMessage(BLMultiResourceFactory.text(R.string.common_notice_open_permis, appNmae))
                                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
                                    @Override
                                    public void onClick(Button button) {
                                        BLAppPermissionUtils.launchAppDetailsSettings();
                                    }
                                })
                                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLAlertDialog.OnBLDialogBtnListener() {
                                    @Override
                                    public void onClick(Button button) {
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> ScanBarcodeDialog.getInstance(false).showDialog(getSupportFragmentManager()), 50L);
                    }
                }).request();
    }

    private void initRecycler() {
        mTypeAdapter = new DeviceCategoryTypeAdapter(mProductTypeList);
        mRvType.setAdapter(mTypeAdapter);
        final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Takes the content child at the list's top-left corner as the current section;
                // with no child there, nothing changes.
                View topView = recyclerView.findChildViewUnder(0, 0);

                if (topView != null) {
                    int topPosition = recyclerView.getChildAdapterPosition(topView);

                    // -1 is RecyclerView.NO_POSITION, returned for a child not bound to an adapter
                    // position.
                    if (topPosition != -1) {
                        // Updates only when the top item changes. For example, scrolling within
                        // item 3 selects type 3 once, and later scroll events do nothing until
                        // item 4 reaches the top.
                        if (mPrePosition != topPosition) {
                            BLLogUtils.i(TAG, "当前滚动position - > " + topPosition);

                            mPrePosition = topPosition;
                            mTypeAdapter.changeSelectPosition(topPosition);
                        }
                    }
                }
            }
        };
        mTypeAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(final int position) {
                // Detach the scroll listener while jumping so the programmatic scroll does not change the selected type
                mRvContent.removeOnScrollListener(scrollListener);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRvContent.getLayoutManager();
                if (layoutManager != null) {
                    // Offset 0 aligns the chosen content item with the top edge, which is the
                    // point the scroll listener samples.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
                mTypeAdapter.changeSelectPosition(position);

                // Cancels a re-attach still pending from an earlier tap. Without this, two quick
                // taps would post two adds and register the listener twice.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRvContent.addOnScrollListener(scrollListener);
                    }
                }, 100);
            }
        });
        mContentAdapter = new DeviceCategoryContentAdapter(mContentList);
        mRvContent.setAdapter(mContentAdapter);
        // Initial attach; each type tap detaches it and re-adds it 100 ms later.
        mRvContent.addOnScrollListener(scrollListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_category_list);
        setTitle(R.string.common_wifi_add_device_search_title);
        setBackBlackVisible();

        // Undone by EventBus.getDefault().unregister(this) in onDestroy, so keep the two calls paired.
        EventBus.getDefault().register(this);

        // Attached before initRecycler and the first query so callbacks find a view.
        mPresenter = new DeviceCategoryListPresenter();
        mPresenter.attachView(this);

        initRecycler();
        addListener();
        mPresenter.queryCategoryList(BLPhoneUtils.getLanguage());
    }

    @Override
    public void onQueryCategoryListSuccess(Pair<List<InstallProductListResult.ProductType>, List<ProductGuideListInfo>> requestTaskPair) {
        // Replaces rather than appends, so a reload after an error does not duplicate entries. The
        // pair's first list feeds the types and the second feeds the content, and each index of
        // one is treated as matching the same index of the other.
        mProductTypeList.clear();
        mContentList.clear();
        mProductTypeList.addAll(requestTaskPair.first);
        mContentList.addAll(requestTaskPair.second);

        mTypeAdapter.notifyDataSetChanged();
        mContentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryCategoryListFailure() {
        // Shows the error state, whose reload button calls onReloadBtnClick above.
        mLoadingView.showLoadError();
    }

    @Override
    public void onQueryInstallGuideSuccess(InstallGuideResult result) {
        Intent intent = new Intent(this, BeginInstallGuideActivity.class);
        intent.putExtra("INTENT_INSTALL_GUIDE", result);
        startActivity(intent);
    }

    @Override
    public void onQueryInstallGuideFailure(BaseDataResult result) {
        BLHttpErrCodeMsgUtils.errorMsgShow(result);
    }

    /**
     * Received only while registered, between onCreate and onDestroy.
     */
    @Subscribe
    public void onEventReceive(InstallGuideEvent event) {
        // The result comes back through onQueryInstallGuideSuccess or onQueryInstallGuideFailure.
        mPresenter.queryInstallGuide(event.productInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoading(boolean isShow) {
        // Drives the full-screen loading view; the modal dialog is handled separately by
        // onLoadingDetail.
        if (isShow) {
            mLoadingView.showLoading();
        } else {
            mLoadingView.hide();
        }
    }

    @Override
    public void onLoadingDetail(boolean isShow) {
        if (mProgressDialog == null) {
            mProgressDialog = BLProgressDialog.createDialog(this);
        }
        if (isShow) {
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }
}

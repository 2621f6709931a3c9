/*
 * Shows automation rules grouped by category, one tab and one LinkageFragment page per category,
 * through LinkageCategoryFragmentAdapter on a ViewPager. The presenter is injected in onAttach,
 * attached in onViewCreated and detached in onDestroy; in between it loads the categories and
 * calls back refreshCategoryList, refreshCompleted, onLoading or onQueryError. mCategory is the
 * one list shared with the adapter, so updates clear and refill it in place. Admin rights, the
 * home's endpoint count and whether the list is empty decide which add, edit, empty and error
 * views show. The host activity must be a HomepageActivity, because setTopColor casts to it.
 */
package cn.com.broadlink.unify.app.linkage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.pull.PtrClassicRefreshLayout;
import cn.com.broadlink.uiwidget.pull.PtrDefaultHandler;
import cn.com.broadlink.uiwidget.pull.PtrFrameLayout;
import cn.com.broadlink.uiwidget.pull.PtrHandler;
import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.activity.LinkageCategoryListActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageEditActivity;
import cn.com.broadlink.unify.app.linkage.adapter.LinkageCategoryFragmentAdapter;
import cn.com.broadlink.unify.app.linkage.presenter.LinkageCategoryListPresenter;
import cn.com.broadlink.unify.app.linkage.view.ICategoryListMvpView;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

public class LinkageCategoryListFragment extends BaseFragment implements ICategoryListMvpView {

    @BLViewInject(id = R.id.vp_ifttt)
    public ViewPager mVPIfttt;

    @BLViewInject(id = R.id.group_error)
    public ViewGroup mGroupError;
    @BLViewInject(id = R.id.ll_no_content)
    public ViewGroup mLlNoContent;

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_automation_main_title)
    public TextView mTVCenterTitle;

    @BLViewInject(id = R.id.img_add_right)
    public ImageView mImgAddRight;

    @BLViewInject(id = R.id.tv_add, textKey = R.string.common_automation_main_button_add)
    public TextView mTvAdd;

    @BLViewInject(id = R.id.rl_add)
    public RelativeLayout mRlAdd;

    @BLViewInject(id = R.id.pull_refresh_view)
    public PtrClassicRefreshLayout mPtrClassicRefreshLayout;

    @BLViewInject(id = R.id.tv_no_content_hint_title, textKey = R.string.common_automation_main_empty_headline)
    public TextView mTvContentHintTitle;

    @BLViewInject(id = R.id.tv_no_content_hint_msg, textKey = R.string.common_automation_main_empty_content)
    public TextView mTvNoContentHintMsg;

    @BLViewInject(id = R.id.tv_error_hint, textKey = R.string.common_general_load_failure)
    public TextView mTvErrorTip;

    @BLViewInject(id = R.id.btn_retry, textKey = R.string.common_general_button_retry)
    public Button mBtnRetry;

    @BLViewInject(id = R.id.tl_category)
    public BLTabLayout mTLCategory;

    @BLViewInject(id = R.id.img_edit)
    public ImageView mIvEditCategory;

    @BLViewInject(id = R.id.ll_ifttt_body)
    public LinearLayout         mLayoutIftttBody;
    /**
     * Created the first time onLoading needs it, then reused for every later show and dismiss.
     */
    public BLProgressDialog mLoadingDialog;

    public LinkageCategoryListPresenter mPresenter;

    /**
     * The adapter holds this same instance, so assigning a new list here would leave the tabs
     * showing old data.
     */
    public List<IFTCategory> mCategory = new ArrayList<>();

    public LinkageCategoryFragmentAdapter mLinkageCategoryAdapter;

    @Override
    public int provideLayout() {
        return R.layout.fragment_linkage_category_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onViewCreated, which calls mPresenter; onAttach always comes first in
        // the fragment lifecycle.
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData runs on every resume; the category list itself is only queried in
        // onViewCreated, on retry and on pull-to-refresh.
        mPresenter.initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached and the adapter built before the first query, because
        // refreshCategoryList both calls back into this view and uses mLinkageCategoryAdapter.
        mPresenter.attachView(this);
        initView();
        setListener();
        // The first load and retry pass true; pull-to-refresh passes false.
        mPresenter.queryLinkageList(true);
    }

    private void initView() {
        mPtrClassicRefreshLayout.getHeader()
                .setStyle(R.mipmap.icon_refresh_dropdown, getResources().getColor(R.color.theme_normal),
                        getResources().getDrawable(R.drawable.animated_progress_style_blue));
        setImgAddRightVisible();

        // Built on mCategory, so every page the adapter serves comes from the list that
        // refreshCategoryList fills.
        mLinkageCategoryAdapter = new LinkageCategoryFragmentAdapter(getChildFragmentManager(), mCategory);
        mVPIfttt.setAdapter(mLinkageCategoryAdapter);
        // Tabs follow the pager's adapter, so each category gets one tab.
        mTLCategory.setupWithViewPager(mVPIfttt);
    }

    /**
     * The top add icon is shown only to admins, and then only if the all-functions flag is on or
     * the home has at least one endpoint; an admin with zero endpoints and the flag off sees no
     * icon.
     */
    private void setImgAddRightVisible() {
        if (BLUserPermissions.isAdmin()) {
            if (AppFunctionConfigs.setting.isShowAllFuction() || HomeFamilyDataModel.getInstance()
                    .getEndpointList().size() > 0) {
                mImgAddRight.setVisibility(View.VISIBLE);
            } else {
                mImgAddRight.setVisibility(View.GONE);
            }
        } else {
            mImgAddRight.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mImgAddRight.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(getActivity(), LinkageEditActivity.class);
                startActivity(intent);
            }
        });
        mRlAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(getActivity(), LinkageEditActivity.class);
                startActivity(intent);
            }
        });

        mIvEditCategory.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(getActivity(), LinkageCategoryListActivity.class);
                startActivity(intent);
            }
        });

        mBtnRetry.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mPresenter.queryLinkageList(true);
            }
        });

        mPtrClassicRefreshLayout.setViewPager(mVPIfttt);
        mPtrClassicRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                LinkageFragment linkageFragment = mLinkageCategoryAdapter.getFragment(mVPIfttt.getCurrentItem());
                if (linkageFragment != null) {
                    return PtrDefaultHandler
                            .checkContentCanBePulledDown(frame, linkageFragment.getLinkListView(), header);
                } else {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mVPIfttt, header);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The pull header is stopped later by refreshCompleted or onQueryError, both of
                // which call refreshComplete.
                mPresenter.queryLinkageList(false);
            }
        });
    }

    @Override
    public void refreshCategoryList(List<IFTCategory> list) {
        // Clears and refills in place so the adapter, which holds this list, sees the new
        // categories before notifyDataSetChanged.
        mCategory.clear();
        mCategory.addAll(list);
        mLinkageCategoryAdapter.notifyDataSetChanged();
        mGroupError.setVisibility(View.GONE);
        // With 0 categories the empty view shows, the body hides and the add row shows for admins;
        // with 1 or more the body shows and the add row turns INVISIBLE, which keeps its layout
        // space.
        mLlNoContent.setVisibility((mCategory.size() == 0) ? View.VISIBLE : View.GONE);
        mLayoutIftttBody.setVisibility((mCategory.size() == 0) ? View.GONE : View.VISIBLE);
        mRlAdd.setVisibility((mCategory.size() == 0) && (BLUserPermissions.isAdmin()) ? View.VISIBLE : View.INVISIBLE);
        setTopColor();
        mTvContentHintTitle.setTextColor(getResources().getColor(R.color.main_device_empty_title));
        mTvNoContentHintMsg.setTextColor(getResources().getColor(R.color.main_device_empty_hint));
        // The category edit icon needs at least two categories and admin rights: with 1 category
        // it is INVISIBLE, with 2 an admin sees it.
        mIvEditCategory.setVisibility(
                (mCategory.size() > 1) && (BLUserPermissions.isAdmin()) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Changes the host's status bar and background only while this fragment is the homepage's
     * current one: white bar and device background when categories exist, transparent bar and
     * linkage picture when the list is empty.
     */
    private void setTopColor() {
        HomepageActivity parent = (HomepageActivity) getActivity();
        if (parent.getCurrentFragment() instanceof LinkageCategoryListFragment) {
            if (!mCategory.isEmpty()) {
                parent.setSystemStatusBarColor(getResources().getColor(R.color.page_bg_white));
                parent.setPageDrawable(R.drawable.shape_pic_home_bg_device);
            } else {
                parent.setSystemStatusBarColor(getResources().getColor(R.color.transparent));
                parent.setPageDrawable(R.mipmap.pic_linkage_bg);
            }
        }
    }

    @Override
    public void refreshCompleted() {
        mPtrClassicRefreshLayout.refreshComplete();
    }

    @Override
    public void onLoading(boolean isLoading) {
        // The dialog is created once and reused. While the activity is not resumed, show requests
        // are dropped.
        FragmentActivity activity = getActivity();
        // A hide request is carried out whatever the activity state once a dialog exists; before
        // one exists, a hide while resumed creates the dialog and dismisses it at once.
        if (!isLoading && mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            return;
        }
        if (BLAppUtils.isActivityOnResume(activity)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = BLProgressDialog.createDialog(activity);
            }
            if (isLoading) {
                mLoadingDialog.show();
            } else {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onQueryError() {
        // Stops the pull header and shows only the error group; the retry button queries again
        // with true, and a later successful refreshCategoryList hides the error group.
        mPtrClassicRefreshLayout.refreshComplete();
        mLayoutIftttBody.setVisibility(View.GONE);
        mLlNoContent.setVisibility(View.GONE);
        mGroupError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown again through show and hide, reloads presenter data and reapplies bar
        // colors and add-icon visibility, since these read the current list, permissions and
        // endpoint count each time they run.
        if (!hidden) {
            mPresenter.initData();
            setTopColor();
            setImgAddRightVisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached in onDestroy, not onDestroyView.
        mPresenter.detachView();
    }
}

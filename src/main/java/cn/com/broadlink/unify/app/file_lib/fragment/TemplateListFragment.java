/*
 * Shows the templates of one template type in a two-column grid and pages through them with a
 * presenter that calls back into this fragment. onViewCreated reads the type from the fragment
 * arguments, creates and attaches the presenter, wires the refresh, load-more, reload and
 * item-click handlers, and then asks for data. onLoadSuccess and onLoadFailed change the shared
 * mTempList that the adapter draws from, and they switch between the grid and the loading, empty
 * or error view. Tapping a grid cell opens the detail screen for that template.
 */
package cn.com.broadlink.unify.app.file_lib.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.refreshview.XRefreshView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.activity.TemplateDetailActivity;
import cn.com.broadlink.unify.app.file_lib.adapter.TemplateListAdapter;
import cn.com.broadlink.unify.app.file_lib.prestener.TemplateLoadDatePresenter;
import cn.com.broadlink.unify.app.file_lib.view.ITemplateLoadDateMvpView;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.TemplateInfo;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.TemplateTypeInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import java.util.ArrayList;
import java.util.List;

public class TemplateListFragment extends BaseFragment
    implements ITemplateLoadDateMvpView {

    public static final String INTENT_TEMP = "INTENT_TEMP";

    @BLViewInject(id = R.id.x_refreshview)
    public XRefreshView              mXRefreshView;
    @BLViewInject(id = R.id.layout_loading_view)
    public CommonDataLoadingView     mLoadingView;
    @BLViewInject(id = R.id.listview)
    public RecyclerView              mDateListView;

    public TemplateLoadDatePresenter mTemplateLoadDatePresenter;
    public TemplateListAdapter       mTemplateListAdapter;
    public TemplateTypeInfo          mTemplateTypeInfo;
    public List<TemplateInfo>        mTempList            = new ArrayList<>();

    /**
     * Stores the type under INTENT_TEMP in the argument bundle, where onViewCreated reads it back;
     * arguments are kept when Android recreates the fragment.
     */
    public static TemplateListFragment newInstance(TemplateTypeInfo templateTypeInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_TEMP, templateTypeInfo);
        TemplateListFragment templateListFragment = new TemplateListFragment();
        templateListFragment.setArguments(bundle);
        return templateListFragment;
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_template_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be built through newInstance, because getArguments() returns null when
        // no bundle was set and this line would then throw.
        mTemplateTypeInfo = getArguments().getParcelable(INTENT_TEMP);
        // The order matters: setListener uses the presenter from initData and the adapter from
        // initView, and refresh comes last so that its callbacks find the views and adapter ready.
        initData();
        initView();
        setListener();
        mTemplateLoadDatePresenter.refresh();
    }

    private void initData() {
        mTemplateLoadDatePresenter = new TemplateLoadDatePresenter(mTemplateTypeInfo);
        mTemplateLoadDatePresenter.attachView(this);
    }

    private void initView() {
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setAutoLoadMore(false);
        mDateListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter receives the same mTempList reference, and onLoadSuccess changes that list
        // in place before calling notifyDataSetChanged.
        mTemplateListAdapter = new TemplateListAdapter(getActivity(), mTempList);
        mDateListView.setAdapter(mTemplateListAdapter);
    }

    private void setListener() {
        mLoadingView.setOnLoadingDataViewListener(new CommonDataLoadingView.OnLoadingDataViewListener() {
            @Override
            public void onStartLoadingData() {
                CommonDataLoadingView.OnLoadingDataViewListener.super.onStartLoadingData();
            }

            @Override
            public void onReloadBtnClick() {
                // The reload button shows the spinner again and then starts over with the
                // presenter's refresh.
                mLoadingView.showLoading();
                mTemplateLoadDatePresenter.refresh();
            }

            @Override
            public void onEmptyBtnClick() {
                CommonDataLoadingView.OnLoadingDataViewListener.super.onEmptyBtnClick();
            }
        });
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Pull-down goes to refresh and pull-up goes to loadMore; results come back
                // through onLoadSuccess or onLoadFailed.
                mTemplateLoadDatePresenter.refresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                mTemplateLoadDatePresenter.loadMore();
            }
        });
        mTemplateListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes mTempList directly, so the adapter must show that same list
                // in the same order.
                TemplateInfo templateInfo = mTempList.get(position);
                // Sets the type name on the list element itself before sending it, so the detail
                // screen receives the category label along with the template.
                templateInfo.setTypeName(mTemplateTypeInfo.getName());
                Intent intent = new Intent();
                // Passing an object through putExtra requires TemplateInfo to be Parcelable or
                // Serializable.
                intent.putExtra("INTENT_DATA", templateInfo);
                intent.setClass(getActivity(), TemplateDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTemplateLoadDatePresenter.detachView();
    }

    @Override
    public void onLoadSuccess(boolean isFirstPage, boolean isLastPage,
        List<TemplateInfo> dateList) {
        for(TemplateInfo t:dateList){
            BLLogUtils.i("onLoadTemplateInfo:"+t.getTemplatefile());
        }
        // For the first page the refresh animation stops and old items are removed, so the new
        // page replaces the list. For a later page the items are appended: 20 shown plus a page of
        // 10 gives 30.
        if (isFirstPage) {
            mXRefreshView.stopRefresh();
            mTempList.clear();
        }
        mTempList.addAll(dateList);
        mTemplateListAdapter.notifyDataSetChanged();
        mXRefreshView.setVisibility(View.VISIBLE);
        // Tells the refresh view whether the last page has been reached, which decides whether
        // further load-more is offered.
        mXRefreshView.setLoadComplete(isLastPage);
        // If the list is still empty after adding the page, the empty state is shown in place of
        // the grid.
        if (mTempList.isEmpty()) {
            mLoadingView.showEmptyData(false);
        } else {
            mLoadingView.hide();
        }
    }

    @Override
    public void onLoadFailed(boolean isFirstPage) {
        // A failed first page only ends the pull-down animation. A failed later page resets
        // load-more with false, so the end of the data is not marked.
        if (isFirstPage) {
            mXRefreshView.stopRefresh();
        } else {
            mXRefreshView.setLoadComplete(false);
        }
        // Stops if the fragment is no longer attached to an activity, so the loading view is left
        // alone.
        if (getActivity() == null) {
            return;
        }
        // Items already on screen stay visible after a failure; the error view replaces the grid
        // only when nothing has loaded yet.
        if(!mTempList.isEmpty()){
            return;
        }
        mLoadingView.showLoadError();
        mXRefreshView.setVisibility(View.GONE);
    }
}

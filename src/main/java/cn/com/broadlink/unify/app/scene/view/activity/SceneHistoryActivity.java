/*
 * Shows one scene's execution history as a paged list with pull-to-refresh and automatic
 * load-more. SceneHistoryPresenter fetches the pages and reports back through the
 * ISceneHistoryMvpView callbacks, while this activity only renders them. onCreate injects and
 * attaches the presenter, wires the widgets and listeners, then reads the scene from the intent
 * and starts an automatic refresh. A refresh replaces the contents of mHistoryList and a load-more
 * appends to it; both then update the footer state. The dismissible tip banner stays hidden once
 * the user closes it, using a flag the presenter keeps.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.pull.PtrClassicRefreshLayout;
import cn.com.broadlink.uiwidget.pull.PtrDefaultHandler;
import cn.com.broadlink.uiwidget.pull.PtrFrameLayout;
import cn.com.broadlink.uiwidget.pull.PtrHandler;
import cn.com.broadlink.uiwidget.pull.loadmore.LoadMoreContainer;
import cn.com.broadlink.uiwidget.pull.loadmore.LoadMoreHandler;
import cn.com.broadlink.uiwidget.pull.loadmore.LoadMoreListViewContainer;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.push.view.widget.ILoadMoreFooterView;
import cn.com.broadlink.unify.app.scene.presenter.SceneHistoryPresenter;
import cn.com.broadlink.unify.app.scene.view.ISceneHistoryMvpView;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneHistoryAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SceneHistoryActivity extends TitleActivity implements ISceneHistoryMvpView {

    @BLViewInject(id = R.id.lv_history)
    public ListView mRvContent;

    @BLViewInject(id = R.id.lmv_execute_history)
    public LoadMoreListViewContainer mLMLNotificationDetail;

    @Inject
    public SceneHistoryPresenter mSceneHistoryPresenter;

    /**
     * Backing list shared with the adapter by reference; it is changed in place and then
     * notifyDataSetChanged is called, so it must not be reassigned.
     */
    public List<SceneExecuteTaskInfo> mHistoryList = new ArrayList<>();
    @BLViewInject(id = R.id.ptrl_execute_history)
    public PtrClassicRefreshLayout        mPtrNotificationDetail;
    public SceneHistoryAdapter            mSceneTimeListAdapter;
    /**
     * Read from the INTENT_SCENE extra in loadData; the refresh and load-more handlers use its
     * scene id, so it must be set before the first pull.
     */
    public BLSceneInfo                    mSceneInfo;

    @BLViewInject(id = R.id.tv_history_empty, textKey = R.string.common_scene_property_execution_history_no)
    public TextView mTvHistoryEmpty;
    @BLViewInject(id = R.id.ll_scene_history_tip)
    public LinearLayout mLLHistoryTip;
    @BLViewInject(id = R.id.tv_scene_history_tip, textKey = R.string.common_scene_property_execution_history_tips)
    public TextView mTvTips;
    @BLViewInject(id = R.id.btn_close_tip)
    public ImageView  mBtnCloseTip;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that mSceneHistoryPresenter is set before
        // attachView below.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secne_history_list);

        setBackBlackVisible();
        setTitle(R.string.common_scene_property_execution_history);

        // Attach before loadData, because the auto refresh it starts leads to presenter callbacks
        // into this view.
        mSceneHistoryPresenter.attachView(this);
        initView();
        setListener();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed activity.
        mSceneHistoryPresenter.detachView();
    }

    private void initView() {
        mSceneTimeListAdapter = new SceneHistoryAdapter(this, mHistoryList);
        mRvContent.setAdapter(mSceneTimeListAdapter);

        mPtrNotificationDetail.getHeader().setStyle(R.mipmap.icon_refresh_dropdown,
                getResources().getColor(R.color.theme_normal),
                getResources().getDrawable(R.drawable.animated_progress_style_blue));

        // With auto load-more the handler fires as the list nears its end, with no tap needed; the
        // footer view both shows the state and receives the UI callbacks.
        mLMLNotificationDetail.setAutoLoadMore(true);
        final ILoadMoreFooterView loadMoreFooterView = new ILoadMoreFooterView(this);
        mLMLNotificationDetail.setLoadMoreView(loadMoreFooterView);
        mLMLNotificationDetail.setLoadMoreUIHandler(loadMoreFooterView);

        // The close button stores the user's choice through the presenter, so the tip stays hidden
        // on later visits.
        mLLHistoryTip.setVisibility(mSceneHistoryPresenter.isCloseTips(this)? View.GONE : View.VISIBLE);
    }

    private void setListener() {

        mBtnCloseTip.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mSceneHistoryPresenter.closeTips(SceneHistoryActivity.this);
                mLLHistoryTip.setVisibility(View.GONE);
            }
        });

        mPtrNotificationDetail.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mSceneHistoryPresenter.refreshHistory(mSceneInfo.getSceneId());
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list is scrolled to its top, so a pull in
                // mid-list scrolls the list instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRvContent, header);
            }
        });
        mLMLNotificationDetail.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mSceneHistoryPresenter.loadMore(mSceneInfo.getSceneId());
            }
        });
    }

    private void loadData() {
        mSceneInfo = getIntent().getParcelableExtra("INTENT_SCENE");
        // autoRefresh leads to onRefreshBegin, which reads the scene id, so mSceneInfo is assigned
        // first.
        mPtrNotificationDetail.autoRefresh();
    }

    @Override
    public void onRefreshData(List<SceneExecuteTaskInfo> data, boolean hasMoreData) {
        // An empty first page shows the empty text in place of both the list and the tip.
        if (data.isEmpty()) {
            mTvHistoryEmpty.setVisibility(View.VISIBLE);
            mLLHistoryTip.setVisibility(View.GONE);
            mPtrNotificationDetail.setVisibility(View.GONE);
            // Passing true for an empty page tells the footer that the result was empty.
            mLMLNotificationDetail.loadMoreFinish(data.isEmpty(), hasMoreData);

            // The refresh is ended only if it is still running, because both autoRefresh and a
            // user pull lead here.
            if (mPtrNotificationDetail.isRefreshing()) {
                mPtrNotificationDetail.refreshComplete();
            }
        }
        else {
            mTvHistoryEmpty.setVisibility(View.GONE);
            // The tip comes back only if the user has not closed it.
            mLLHistoryTip.setVisibility(mSceneHistoryPresenter.isCloseTips(this)? View.GONE : View.VISIBLE);
            mPtrNotificationDetail.setVisibility(View.VISIBLE);
            // The new page replaces the list contents instead of being appended, so a refresh
            // starts the paging over.
            mHistoryList.clear();
            mHistoryList.addAll(data);
            mSceneTimeListAdapter.notifyDataSetChanged();
            mLMLNotificationDetail.loadMoreFinish(data.isEmpty(), hasMoreData);

            if (mPtrNotificationDetail.isRefreshing()) {
                mPtrNotificationDetail.refreshComplete();
            }
        }

    }

    @Override
    public void onRefreshFail() {
        // On failure only the refresh spinner stops; the list and its visibility keep their last
        // state.
        if (mPtrNotificationDetail.isRefreshing()) {
            mPtrNotificationDetail.refreshComplete();
        }
    }

    @Override
    public void onLoadMoreData(List<SceneExecuteTaskInfo> list, boolean hasMoreData) {
        // Each page is appended at the end; hasMoreData from the presenter decides whether the
        // footer keeps offering more.
        mHistoryList.addAll(list);
        mSceneTimeListAdapter.notifyDataSetChanged();

        mLMLNotificationDetail.loadMoreFinish(list.isEmpty(), hasMoreData);
    }

    @Override
    public void onLoadFail(BaseResult result) {
        // A null result is reported with status -2001; otherwise the footer shows the result's own
        // status and its mapped error message.
        mLMLNotificationDetail.loadMoreError(result == null? -2001 : result.getStatus(),
                BLHttpErrCodeMsgUtils.errorMsg(result));
    }


}

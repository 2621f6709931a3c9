/*
 * Shows one article category as a list page inside a parent LifeFragment, with pull-to-refresh,
 * automatic load-more at the bottom, a loading panel and a failure or empty panel. The presenter
 * is created in onViewCreated and reports back through the view callbacks. Refresh results replace
 * the contents of mArticleIntroduceList, load-more results are appended to it, and the adapter
 * reads that same list object. Tapping a row opens the detail page with a shared cover-image
 * transition, and the returned result either updates the row's read count or removes the row. Sort
 * or state events, and a country change reported by the presenter on resume or unhide, start a new
 * refresh.
 */
package cn.com.broadlink.unify.app.life.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.pull.PtrClassicRefreshLayout;
import cn.com.broadlink.uiwidget.pull.PtrDefaultHandler;
import cn.com.broadlink.uiwidget.pull.PtrFrameLayout;
import cn.com.broadlink.uiwidget.pull.PtrHandler;
import cn.com.broadlink.uiwidget.pull.loadmore.LoadMoreContainer;
import cn.com.broadlink.uiwidget.pull.loadmore.LoadMoreHandler;
import cn.com.broadlink.uiwidget.pull.loadmore.LoadMoreListViewContainer;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.activity.ArticleDetailInfoActivity;
import cn.com.broadlink.unify.app.life.adapter.ArticleListAdapter;
import cn.com.broadlink.unify.app.life.common.EventArticleSortChanged;
import cn.com.broadlink.unify.app.life.common.EventArticleStateChanged;
import cn.com.broadlink.unify.app.life.presenter.SmartLifeArticleListPresenter;
import cn.com.broadlink.unify.app.life.view.ISmartLifeArticleListMvpView;
import cn.com.broadlink.unify.app.push.view.widget.ILoadMoreFooterView;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;


public class ArticleListFragment extends BaseFragment implements ISmartLifeArticleListMvpView {

    @BLViewInject(id = R.id.pull_refresh_view)
    public   PtrClassicRefreshLayout  mPullRefreshLayout;
    @BLViewInject(id = R.id.rcv_article_list)
    public   ListView                 mRcvArticleList;
    @BLViewInject(id = R.id.lmv_data)
    public   LoadMoreListViewContainer         mLayoutLoadMore;
    @BLViewInject(id = R.id.layout_fail)
    public   LinearLayout             mLayoutContentHit;
    @BLViewInject(id = R.id.tv_loading_fail)
    public   TextView                 mTvContentHit;
    @BLViewInject(id = R.id.btn_loading)
    public   Button                   mBtnLoading;
    @BLViewInject(id = R.id.layout_loading)
    public   ConstraintLayout         mLayoutLoading;

    /**
     * Built over mArticleIntroduceList itself, so every change mutates that list in place and then
     * calls notifyDataSetChanged; assigning a new list to the field would leave the adapter
     * showing the old one.
     */
    public ArticleListAdapter mListAdapter;
    public List<ArticleIntroduce>      mArticleIntroduceList = new ArrayList<>();
    /**
     * Serves as both the footer view and the load-more UI handler; checkCountryChanged hides it
     * while the list is emptied.
     */
    public ILoadMoreFooterView mILoadMoreFooterView;
    public ArticleCategory mArticleCategory;
    /**
     * Index of this page in the parent's pager, read from the "INTENT_TAG" argument, and compared
     * with mVPLift.getCurrentItem() so that only the page on screen changes the parent's sort
     * control.
     */
    public int mPosition;
    /**
     * Null until onViewCreated, which is why checkCountryChanged tests it before use.
     */
    public SmartLifeArticleListPresenter mSmartLifeArticleListPresenter;

    @Override
    public int provideLayout() {
        return R.layout.fragment_life_article_list;
    }


    /**
     * Must run before setListener and before the presenter is attached, because the click listener
     * and the result callbacks use mListAdapter and the footer view.
     */
    private void initView() {

        mPullRefreshLayout.getHeader().setStyle(R.mipmap.icon_refresh_dropdown,
                getResources().getColor(R.color.theme_normal),
                getResources().getDrawable(R.drawable.animated_progress_style_blue));

        mLayoutLoadMore.setAutoLoadMore(true);
        mILoadMoreFooterView = new ILoadMoreFooterView(getActivity());
        mLayoutLoadMore.setLoadMoreView(mILoadMoreFooterView);
        mLayoutLoadMore.setLoadMoreUIHandler(mILoadMoreFooterView);

        mListAdapter = new ArticleListAdapter(getActivity(), mArticleIntroduceList);
        mRcvArticleList.setAdapter(mListAdapter);

    }

    private void setListener() {

        mRcvArticleList.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ArticleDetailInfoActivity.class);
                // The row is passed as a Parcelable under "INTENT_ARTICLE", the same key
                // onActivityResult reads back to match the article by id.
                intent.putExtra("INTENT_ARTICLE", (Parcelable) mListAdapter.getItem(position));
                Activity activity = getActivity();
                androidx.core.util.Pair[] sharedElements = new androidx.core.util.Pair[1];
                // Only the tapped row's cover image is shared, under the transition name
                // "cover:image".
                sharedElements[0] = new androidx.core.util.Pair<>(view.findViewById(R.id.iv_cover), "cover:image");
                // Convert the shared element pairs into platform pairs for the transition
                Pair[] pairs = new Pair[1];
                for (int i = 0; i < 1; i++) {
                    // ActivityOptions.makeSceneTransitionAnimation takes android.util.Pair values,
                    // so the single androidx pair is copied field by field.
                    pairs[i] = Pair.create(sharedElements[i].first, sharedElements[i].second);
                }
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, pairs);
                // Open the detail page for a result, handled in onActivityResult
                ActivityCompat.startActivityForResult(getActivity(), intent, 120, options.toBundle());
            }
        });

        mPullRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull gesture is tested against whichever panel is showing: the list while
                // the failure panel is gone, otherwise the failure panel. A refresh can start only
                // when that view is scrolled to its top.
                if (mLayoutContentHit.getVisibility() == View.GONE) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRcvArticleList, header);
                } else {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLayoutContentHit, header);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mSmartLifeArticleListPresenter.refresh();
            }
        });

        mLayoutLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The offset is the number of items already held, for example loadMore(20) after a
                // first page of 20.
                mSmartLifeArticleListPresenter.loadMore(mArticleIntroduceList.size());
            }
        });

        mBtnLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button swaps the failure panel for the loading panel before
                // refreshing; refreshCompleted hides the loading panel again.
                mLayoutContentHit.setVisibility(View.GONE);
                mLayoutLoading.setVisibility(View.VISIBLE);
                mSmartLifeArticleListPresenter.refresh();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mPosition stays 0 and mArticleCategory stays null, and that null is
        // what the presenter receives.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPosition = bundle.getInt("INTENT_TAG");
            mArticleCategory = bundle.getParcelable("INTENT_ID");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
        mSmartLifeArticleListPresenter = new SmartLifeArticleListPresenter(mArticleCategory);
        // The view is attached before initDBData so that the presenter already holds this view
        // when it starts its first load.
        mSmartLifeArticleListPresenter.attachView(this);
        mSmartLifeArticleListPresenter.initDBData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDestroy, so the sort and state events reach this
        // page for as long as it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mSmartLifeArticleListPresenter.detachView();
    }


    /**
     * True both before the first load and after a refresh that returned nothing or failed.
     */
    public boolean dataEmpty() {
        return mArticleIntroduceList.isEmpty();
    }


    @Override
    public void onStartRefreshData() {
        // The full loading panel appears only when nothing is on screen; with items already shown,
        // the pull header alone shows progress.
        if (mArticleIntroduceList.isEmpty()) {
            mLayoutContentHit.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshCompleted(boolean hasMore, List<ArticleIntroduce> list) {
        mLayoutLoading.setVisibility(View.GONE);
        LifeFragment fragment = (LifeFragment) getParentFragment();
        // The header may not be refreshing, for example when the retry button or a country change
        // started the refresh, so it is only completed when active.
        if (mPullRefreshLayout.isRefreshing()) {
            mPullRefreshLayout.refreshComplete();
        }

        mArticleIntroduceList.clear();
        if (list != null) {
            mArticleIntroduceList.addAll(list);
        }
        mListAdapter.notifyDataSetChanged();

        if (!mArticleIntroduceList.isEmpty()) {
            // Only the page currently selected in the parent's pager shows the sort control, so a
            // background page finishing its load leaves the control alone.
            if (fragment != null && mPosition == fragment.mVPLift.getCurrentItem()) {
                fragment.mTvSort.setVisibility(View.VISIBLE);
            }
            mLayoutLoadMore.setVisibility(View.VISIBLE);
            // The presenter's hasMore decides whether the footer keeps offering more pages.
            mLayoutLoadMore.loadMoreFinish(false, hasMore);
            mLayoutContentHit.setVisibility(View.GONE);
        } else {
            if (fragment != null && mPosition == fragment.mVPLift.getCurrentItem()) {
                fragment.hideSortView(this);
            }

            mLayoutLoadMore.setVisibility(View.GONE);
            mLayoutContentHit.setVisibility(View.VISIBLE);

            // Failure shows the retry text with the button; a successful but empty result shows
            // the no-content text without the button.
            if (list == null) {
                mTvContentHit.setText(BLMultiResourceFactory.text(R.string.common_general_load_failure_retry));
                mBtnLoading.setVisibility(View.VISIBLE);
            } else {
                mTvContentHit.setText(BLMultiResourceFactory.text(R.string.common_smart_life_article_no_content));
                mBtnLoading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadMoreCompleted(boolean hasMore, List<ArticleIntroduce> list) {
        // A null result is ignored, so the held items stay as they are.
        if (list != null) {
            mArticleIntroduceList.addAll(list);
            mListAdapter.notifyDataSetChanged();
            mLayoutLoadMore.loadMoreFinish(false, hasMore);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a country change made elsewhere triggers a reload on return.
        checkCountryChanged();
    }

    public boolean checkCountryChanged() {
        // False when the presenter is not created yet, so the first resume before onViewCreated
        // does nothing.
        boolean isCountryChanged = mSmartLifeArticleListPresenter != null && mSmartLifeArticleListPresenter.countryChanged();

        if (isAdded() && isCountryChanged) {
            mArticleIntroduceList.clear();
            // With the adapter in place, the list is emptied and redrawn before refresh, so
            // onStartRefreshData finds it empty and shows the loading panel.
            if (mListAdapter != null) {
                mILoadMoreFooterView.setVisibility(View.GONE);
                mListAdapter.notifyDataSetChanged();
                mSmartLifeArticleListPresenter.refresh();
            }
        }

        return isCountryChanged;
    }

    @Subscribe
    public void onEvent(EventArticleSortChanged event) {
        // The list jumps to the top only if it has rows. The refresh header is then shown either
        // way, so an empty page still reloads.
        if (!mArticleIntroduceList.isEmpty()) {
            mRcvArticleList.setSelection(0);
        }
        mPullRefreshLayout.setRefreshing();
    }

    @Subscribe
    public void onEvent(EventArticleStateChanged event) {
        if (!mArticleIntroduceList.isEmpty()) {
            mRcvArticleList.setSelection(0);
        }
        mPullRefreshLayout.setRefreshing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArticleIntroduce article = data.getParcelableExtra("INTENT_ARTICLE");
            // The existence flag defaults to true when the extra is missing, so such a result only
            // updates the read count.
            boolean exist = data.getBooleanExtra("INTENT_ARTICLE_EXIST", true);
            if (article != null) {
                for (ArticleIntroduce articleIntroduce : mArticleIntroduceList) {
                    if (articleIntroduce.getId().equals(article.getId())) {
                        if (exist) {
                            articleIntroduce.setReadnumber(article.getReadnumber());
                            mListAdapter.notifyDataSetChanged();
                            break;
                        } else {
                            // The loop breaks straight after removing from the list it iterates,
                            // which avoids the ConcurrentModificationException the for-each would
                            // otherwise raise.
                            mArticleIntroduceList.remove(articleIntroduce);
                            mListAdapter.notifyDataSetChanged();
                            if (mArticleIntroduceList.isEmpty()) {
                                // This repeats refreshCompleted's empty-content state. Here,
                                // though, the sort view is hidden whichever pager page is current.
                                LifeFragment fragment = (LifeFragment) getParentFragment();
                                if (fragment != null) {
                                    fragment.hideSortView(this);
                                }
                                mLayoutLoadMore.setVisibility(View.GONE);
                                mLayoutContentHit.setVisibility(View.VISIBLE);
                                mTvContentHit.setText(BLMultiResourceFactory.text(R.string.common_smart_life_article_no_content));
                                mBtnLoading.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the country check is repeated here
        // when the page becomes visible.
        if (!hidden){
            checkCountryChanged();
        }
    }
}

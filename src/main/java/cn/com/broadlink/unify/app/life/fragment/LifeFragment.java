/*
 * Shows article categories as tabs over a ViewPager and fills them from a presenter, which reports
 * back through onStartLoading, onLoadingDBCompleted and onLoadingCompleted. A category whose
 * product type is -1 is treated as the user's own tab. While that tab is selected, the sort label
 * and its popup offer publish-state filters instead of sort orders. Sort and state choices are
 * saved in shared storage singletons and announced over EventBus, so list pages can reload.
 * mCategoryList is the same list the pager adapter holds, so it is changed in place and followed
 * by notifyDataSetChanged. Adding an article is launched for a result, and a successful add
 * inserts or selects the own tab.
 */
package cn.com.broadlink.unify.app.life.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.activity.ArticleEditActivity;
import cn.com.broadlink.unify.app.life.adapter.LifeViewPageAdapter;
import cn.com.broadlink.unify.app.life.common.EventArticleSortChanged;
import cn.com.broadlink.unify.app.life.common.EventArticleStateChanged;
import cn.com.broadlink.unify.app.life.presenter.SmartLifeCategoryPresenter;
import cn.com.broadlink.unify.app.life.tools.ArticlePublishStateStorage;
import cn.com.broadlink.unify.app.life.tools.ArticleSortStorage;
import cn.com.broadlink.unify.app.life.view.ISmartLifeCategoryMvpView;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.base.activity.helper.TitleBarPopupViewHelper;
import cn.com.broadlink.unify.common.AppFlavor;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LifeFragment extends BaseFragment implements ISmartLifeCategoryMvpView {

    /**
     * Request code for the article editor; results with this code are handled here rather than
     * forwarded to the current page.
     */
    public final static int REQUEST_CODE_ADD_ARTICLE = 0x100;

    @BLViewInject(id = R.id.tl_category)
    public BLTabLayout         mTabCategory;
    @BLViewInject(id = R.id.vp_life)
    public ViewPager           mVPLift;
    @BLViewInject(id = R.id.iv_add)
    public ImageView           mIvAdd;
    @BLViewInject(id = R.id.tv_sort)
    public TextView            mTvSort;

    @BLViewInject(id = R.id.layout_loading)
    public ConstraintLayout    mLayoutLoading;
    @BLViewInject(id = R.id.layout_fail)
    public LinearLayout        mLayoutLoadFail;
    @BLViewInject(id = R.id.tv_loading_fail, textKey = R.string.common_general_load_failure_retry)
    public TextView            mTvLoadingFail;
    @BLViewInject(id = R.id.btn_loading, textKey = R.string.common_language_button_retry)
    public Button              mBtnReLoading;

    @BLViewInject(id = R.id.tv_name, textKey = R.string.common_smart_life_title)
    public TextView            mTvName;

    public BLAlertDialog mBLAlertDialog;

    public SmartLifeCategoryPresenter mSmartLifeCategoryPresenter;

    /**
     * True while the current page is the -1 category; decides which popup opens and which label
     * text is shown.
     */
    public boolean    mCategoryMe;
    /**
     * Whether index 0 holds the -1 tab; after an article is added, this decides between inserting
     * that tab and just switching to it.
     */
    public boolean    mHasMeTab;

    public PopupWindow mStateWindow;
    public PopupWindow mSortWindow;
    public TitleBarPopupViewHelper mTitleBarPopupViewHelper;

    /**
     * The adapter receives this exact instance in initView, so it must only be cleared and
     * refilled, never replaced.
     */
    public final List<ArticleCategory> mCategoryList = new ArrayList<>();
    public LifeViewPageAdapter         mLifeViewPageAdapter;

    @Override
    public int provideLayout() {
        return R.layout.fragment_life;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view is attached, and initView creates the adapter, before the query starts, because
        // the load callbacks call mLifeViewPageAdapter.notifyDataSetChanged.
        mSmartLifeCategoryPresenter = new SmartLifeCategoryPresenter();
        mSmartLifeCategoryPresenter.attachView(this);

        initView();
        setListener();

        mSmartLifeCategoryPresenter.queryPublishAndCategory();
    }

    private void initView() {
        mLifeViewPageAdapter = new LifeViewPageAdapter(mCategoryList, getChildFragmentManager());

        mVPLift.setAdapter(mLifeViewPageAdapter);
        // The tab layout takes its tabs and titles from the pager's adapter pages.
        mTabCategory.setupWithViewPager(mVPLift);

        createPopWindow();
    }

    private void createPopWindow() {
        mTitleBarPopupViewHelper = TitleBarPopupViewHelper.creater(getActivity());
        String[] sortNames = new String[] {
                        BLMultiResourceFactory.text(R.string.smart_life_latest_release),
                        BLMultiResourceFactory.text(R.string.smart_life_use_most)
        };
        // Position 0 maps to sort 0 (latest release) and any other position maps to 1 (most used);
        // the value is saved, the label refreshed and an event posted only when it differs from
        // the stored sort.
        mSortWindow = mTitleBarPopupViewHelper.createListPopupView(sortNames, new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                int sort = 0;
                if (position == 0) {
                    sort = 0;
                } else {
                    sort = 1;
                }
                if (sort != ArticleSortStorage.getInstance().getSort()) {
                    ArticleSortStorage.getInstance().setSort(sort);
                    refreshSortView();
                    EventBus.getDefault().post(new EventArticleSortChanged(sort));
                }
            }
        });

        // The displayed order differs from the state codes: positions 0, 1, 2, 3 map to states 0,
        // 4, 1, 3. refreshSortView and showPopWindow use the inverse of this mapping, so all three
        // must change together.
        String[] stateNames = new String[] {
                        BLMultiResourceFactory.text(R.string.ilife_title_audit_status4),
                        BLMultiResourceFactory.text(R.string.ilife_title_audit_status2),
                        BLMultiResourceFactory.text(R.string.ilife_title_audit_status1),
                        BLMultiResourceFactory.text(R.string.ilife_title_audit_status3)
        };
        mStateWindow = mTitleBarPopupViewHelper.createListPopupView(stateNames, new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                // Starting from the stored state means an unlisted position leaves the state
                // unchanged, so nothing is saved or posted.
                int state = ArticlePublishStateStorage.getInstance().getState();
                switch (position) {
                    case 0:
                        state = 0;
                        break;
                    case 1:
                        state = 4;
                        break;
                    case 2:
                        state = 1;
                        break;
                    case 3:
                        state = 3;
                        break;
                }
                if (state != ArticlePublishStateStorage.getInstance().getState()) {
                    ArticlePublishStateStorage.getInstance().setState(state);
                    refreshSortView();
                    EventBus.getDefault().post(new EventArticleStateChanged(state));
                }
            }
        });
    }

    /**
     * Sets the label to the current choice: the state name on the own tab, otherwise the sort
     * name. A state other than 0, 1, 3 or 4 leaves the previous text.
     */
    private void refreshSortView() {
        if (mCategoryMe) {
            switch (ArticlePublishStateStorage.getInstance().getState()) {
                case 0:
                    mTvSort.setText(BLMultiResourceFactory.text(R.string.ilife_title_audit_status4));
                    break;
                case 1:
                    mTvSort.setText(BLMultiResourceFactory.text(R.string.ilife_title_audit_status1));
                    break;
                case 3:
                    mTvSort.setText(BLMultiResourceFactory.text(R.string.ilife_title_audit_status3));
                    break;
                case 4:
                    mTvSort.setText(BLMultiResourceFactory.text(R.string.ilife_title_audit_status2));
                    break;
            }
        } else {
            if (ArticleSortStorage.getInstance().getSort() == 1) {
                mTvSort.setText(BLMultiResourceFactory.text(R.string.smart_life_use_most));
            } else {
                mTvSort.setText(BLMultiResourceFactory.text(R.string.smart_life_latest_release));
            }
        }
    }

    private void setListener() {

        mIvAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Works on a copy so the shared list is untouched; the -1 tab is dropped because
                // it is not a category to file an article under. This assumes mCategoryList has at
                // least one entry.
                ArrayList<ArticleCategory> data = new ArrayList<>(mCategoryList);
                if (mCategoryList.get(0).getProducttype() == -1) {
                    data.remove(0);
                }
                Intent intent = new Intent(v.getContext(), ArticleEditActivity.class);
                intent.putParcelableArrayListExtra("INTENT_ARTICLE_CATEGORY_LIST", data);
                startActivityForResult(intent, REQUEST_CODE_ADD_ARTICLE);
            }
        });

        mBtnReLoading.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mSmartLifeCategoryPresenter.queryPublishAndCategory();
            }
        });

        mTvSort.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Places the popup 5dp left of and 8dp above the label's screen position; for
                // example, at (600, 200) with a density of 3 this gives (585, 176).
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int marginRight = BLConvertUtils.dip2px(getActivity(), 5);
                int marginTop = BLConvertUtils.dip2px(getActivity(), 8);

                int x = location[0] - marginRight;
                int y = location[1] - marginTop;
                showPopWindow(v, x, y);
            }
        });

        mVPLift.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // getFragment can return null for a page not yet created; the mode flag and label
                // then keep their previous values. onHiddenChanged(false) tells the newly shown
                // page that it is visible.
                ArticleListFragment fragment = mLifeViewPageAdapter.getFragment(position);
                if (fragment != null) {
                    fragment.onHiddenChanged(false);
                    ArticleCategory category = mCategoryList.get(position);
                    mCategoryMe = category.getProducttype() == -1;
                    hideSortView(fragment);
                    refreshSortView();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                BLLogUtils.i("onPageScrolled " + position + " positionOffsetx:" + positionOffset);
                BLLogUtils.i("onPageScrolled " + position + " positionOffsetPixels:" + positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * On ordinary tabs the label is made INVISIBLE, which keeps its layout space, when the page
     * has no data; on the own tab it is always shown. A null fragment on an ordinary tab leaves
     * the visibility unchanged.
     */
    public void hideSortView(ArticleListFragment fragment) {
        if (!mCategoryMe) {
            if (fragment != null) {
                mTvSort.setVisibility(fragment.dataEmpty() ? View.INVISIBLE : View.VISIBLE);
            }
        } else {
            mTvSort.setVisibility(View.VISIBLE);
        }
    }

    private void showPopWindow(View v, int x, int y) {
        // Opens the state or sort popup according to mCategoryMe, then highlights the row for the
        // stored value. For example, state 4 selects row 1.
        mTitleBarPopupViewHelper.showPopupView(x, y, mCategoryMe ? mStateWindow : mSortWindow, v, true);
        if (mCategoryMe) {
            switch (ArticlePublishStateStorage.getInstance().getState()) {
                case 0:
                    mTitleBarPopupViewHelper.getAdapter(mStateWindow).setSelectItem(0);
                    break;
                case 1:
                    mTitleBarPopupViewHelper.getAdapter(mStateWindow).setSelectItem(2);
                    break;
                case 3:
                    mTitleBarPopupViewHelper.getAdapter(mStateWindow).setSelectItem(3);
                    break;
                case 4:
                    mTitleBarPopupViewHelper.getAdapter(mStateWindow).setSelectItem(1);
                    break;
            }
        } else {
            if (ArticleSortStorage.getInstance().getSort() == 1) {
                mTitleBarPopupViewHelper.getAdapter(mSortWindow).setSelectItem(1);
            } else {
                mTitleBarPopupViewHelper.getAdapter(mSortWindow).setSelectItem(0);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the top colors are reapplied; categories are reloaded only
        // when the presenter reports that the country changed.
        if (!hidden) {
            setTopColor();
            if (mSmartLifeCategoryPresenter.countryChanged()) {
                mSmartLifeCategoryPresenter.queryPublishAndCategory();
            }
        }
    }

    @Override
    public void onStartLoading() {
        // The full-screen loading state is shown only when nothing is displayed yet; a reload over
        // existing categories keeps them visible.
        if (mCategoryList.isEmpty()) {
            mLayoutLoading.setVisibility(View.VISIBLE);
            mLayoutLoadFail.setVisibility(View.GONE);
            mTabCategory.setVisibility(View.GONE);
            mTvSort.setVisibility(View.INVISIBLE);
            mVPLift.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingDBCompleted(List<ArticleCategory> list) {
        // Serves cached and remote lists alike, and onActivityResult also calls it to rebuild the
        // list with an inserted own tab.
        mLayoutLoading.setVisibility(View.GONE);
        mLayoutLoadFail.setVisibility(View.GONE);
        mTabCategory.setVisibility(View.VISIBLE);
        mVPLift.setVisibility(View.VISIBLE);

        mCategoryList.clear();
        mCategoryList.addAll(list);
        mLifeViewPageAdapter.notifyDataSetChanged();

        // An empty list leaves the flags, label and add button as they were.
        if (!mCategoryList.isEmpty()) {
            mCategoryMe = mCategoryList.get(0).getProducttype() == -1;
            mHasMeTab = mCategoryMe;
            if (mCategoryMe) {
                mVPLift.setCurrentItem(0);
            }
            refreshSortView();
            // Right after notifyDataSetChanged, page 0's fragment may be null, in which case
            // hideSortView leaves the label visibility unchanged.
            hideSortView(mLifeViewPageAdapter.getFragment(0));
            // The add button is shown only in the global flavor.
            mIvAdd.setVisibility(AppFlavor.isGlobal() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoadingCompleted(boolean success, List<ArticleCategory> list) {
        // On failure, the retry layout appears only if there is nothing to show, so previously
        // loaded categories stay on screen.
        mLayoutLoading.setVisibility(View.GONE);
        if (success) {
            onLoadingDBCompleted(list);
            // A successful but empty result prompts the user with a dialog whose confirm button
            // calls initView on the host HomepageActivity.
            if (mCategoryList.isEmpty()) {
                showEmptyDialogTip();
            }
        } else {
            if (mCategoryList.isEmpty()) {
                mLayoutLoadFail.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showEmptyDialogTip() {
        // Because the field is cleared on dismiss, at most one such dialog is open at a time.
        if (getActivity() != null && mBLAlertDialog == null) {
            mBLAlertDialog = BLAlertDialog.Builder(getActivity()).setMessage(BLMultiResourceFactory
                            .text(R.string.smart_life_switch_country_tip))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_ok), dialog -> ((HomepageActivity) getActivity()).initView())
                            .setOnDismissListener(dialog -> mBLAlertDialog = null);
            mBLAlertDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results can arrive before the pager and adapter exist; they are ignored in that case.
        if (mLifeViewPageAdapter == null || mVPLift == null) {
            return;
        }
        // If the current page has no fragment, the result is dropped, including a successful add.
        ArticleListFragment fragment = (ArticleListFragment) mLifeViewPageAdapter.getFragment(mVPLift.getCurrentItem());
        if (fragment == null) {
            return;
        }
        // After a successful add without an own tab, a -1 category titled with the "mine" text is
        // prepended, and the list is rebuilt through onLoadingDBCompleted, which selects it.
        // Otherwise the pager moves to page 0, the state filter is reset to 0, and an event tells
        // the lists to reload.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ADD_ARTICLE) {
            if (!mHasMeTab) {
                ArticleCategory category = new ArticleCategory();
                category.setProducttype(-1);
                category.setName(BLMultiResourceFactory.text(R.string.ilife_menu_mine));
                List<ArticleCategory> list = new ArrayList<>(mCategoryList);
                list.add(0, category);
                onLoadingDBCompleted(list);
            } else {
                mVPLift.setCurrentItem(0);
                ArticlePublishStateStorage.getInstance().setState(0);
                refreshSortView();
                EventBus.getDefault().post(new EventArticleStateChanged());
            }
        } else {
            // Any other result goes to the current page's fragment.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTopColor();
    }

    /**
     * Casts the host to HomepageActivity and recolors the page and status bar only while this
     * fragment is the host's current one.
     */
    private void setTopColor() {
        HomepageActivity activity = ((HomepageActivity) getActivity());
        if (activity.getCurrentFragment() instanceof LifeFragment) {
            activity.setPageDrawable(R.color.page_common_bg);
            activity.setSystemStatusBarColor(getResources().getColor(R.color.common_white));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view that was attached in onViewCreated.
        mSmartLifeCategoryPresenter.detachView();
    }

    /**
     * Does nothing unless index 0 holds the -1 tab; otherwise it drops that tab, resets both flags
     * and refreshes the label and pages.
     */
    public void removeMeTab() {
        if (!mCategoryList.isEmpty() && mCategoryList.get(0).getProducttype() == -1) {
            mCategoryMe = false;
            mHasMeTab = false;
            mCategoryList.remove(0);
            refreshSortView();
            mLifeViewPageAdapter.notifyDataSetChanged();
        }
    }
}

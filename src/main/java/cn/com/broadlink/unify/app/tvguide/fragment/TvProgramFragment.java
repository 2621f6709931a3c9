/*
 * Shows a TV program grid, one row per channel beside a horizontally scrolling time line, inside
 * the home page activity. On view creation it builds and attaches a presenter, gives the grid
 * adapter the shared container's channel list, wires listeners, asks the presenter to start from
 * cache and registers with EventBus. The presenter then reports back through the view callbacks
 * (loading, success, failure, empty channels, beta expired), which switch between the loading
 * view, the program list and the empty-channel group. mEmptyFlag, set by those callbacks, makes
 * the date, TV and more buttons ignore clicks while no channels exist. A main-thread runnable
 * moves the current-time indicator every five seconds while the page is resumed and shown, and
 * time-line scroll callbacks move it at once.
 */
package cn.com.broadlink.unify.app.tvguide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.tvguide.activity.ProgramChannelActivity;
import cn.com.broadlink.unify.app.tvguide.adapter.ChannelProgramGridViewAdapter;
import cn.com.broadlink.unify.app.tvguide.alert.AlertProgramInfoFragment;
import cn.com.broadlink.unify.app.tvguide.alert.AlertTvDeviceListFragment;
import cn.com.broadlink.unify.app.tvguide.alert.AlertTvGuideWeekSelect;
import cn.com.broadlink.unify.app.tvguide.common.ActivityPathGuide;
import cn.com.broadlink.unify.app.tvguide.mvpview.IProgramListMvpView;
import cn.com.broadlink.unify.app.tvguide.presenter.TVProgramPresenter;
import cn.com.broadlink.unify.app.tvguide.presenter.TVProgramSubscriber;
import cn.com.broadlink.unify.app.tvguide.presenter.TvGuideProgramContainer;
import cn.com.broadlink.unify.app.tvguide.view.ColumnVerticalGridView;
import cn.com.broadlink.unify.app.tvguide.view.RowScrollHelper;
import cn.com.broadlink.unify.app.tvguide.view.TVProgramTimeHelper;
import cn.com.broadlink.unify.app.tvguide.view.TimeLineRecyclerView;
import cn.com.broadlink.unify.base.activity.helper.TitleBarPopupViewHelper;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.DataTvProgramInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TvProgramInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvProgramFragment extends BaseFragment implements IProgramListMvpView {

    /**
     * Shared by both ways of opening channel management; onActivityResult reloads the program data
     * only for this code.
     */
    public static final int REQUEST_CODE_MANAGER_CHANNEL = 0x100;

    /**
     * Five seconds, i.e. 5000 ms between indicator updates.
     */
    public final long TIME_INDICATOR_UPDATE_INTERVAL = TimeUnit.SECONDS.toMillis(5);
    /**
     * Bound to the main looper so the runnable may touch views directly.
     */
    public final Handler mTimeIndicatorUpdateHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each update, so the loop runs until removeCallbacks is called in
     * onPause, onHiddenChanged(true) or onDestroy; every start removes it first so two loops never
     * run at once.
     */
    public final Runnable mTimeIndicatorRunnable = new Runnable() {
        @Override
        public void run() {
            updateTimeIndicatorViewPosition();
            mTimeIndicatorUpdateHandler.postDelayed(this, TIME_INDICATOR_UPDATE_INTERVAL);
        }
    };

    @BLViewInject(id = R.id.tv_date)
    public TextView mTvDate;
    @BLViewInject(id = R.id.iv_more)
    public ImageView mIvMore;
    @BLViewInject(id = R.id.iv_tv)
    public ImageView mIvTv;
    @BLViewInject(id = R.id.view_program)
    public ColumnVerticalGridView mColumnVerticalGridView;
    @BLViewInject(id = R.id.view_time_line)
    public TimeLineRecyclerView mTimeLineRecyclerView;
    @BLViewInject(id = R.id.layout_loading_view)
    public CommonDataLoadingView mCommonDataLoadingView;
    @BLViewInject(id = R.id.layout_program_list)
    public LinearLayout mLayoutProgramList;
    @BLViewInject(id = R.id.tv_now, textKey = R.string.common_date_now)
    public TextView mTvNow;
    @BLViewInject(id = R.id.group_channel_empty)
    public ViewGroup mGroupChannelEmpty;
    @BLViewInject(id = R.id.tv_empty_tip, textKey = R.string.common_list_first_remark)
    public TextView mTvEmptyTip;
    @BLViewInject(id = R.id.btn_manager, textKey = R.string.common_program_list_channel)
    public Button mBtnManage;
    @BLViewInject(id = R.id.group_content)
    public ViewGroup mGroupContent;

    /**
     * Vertical current-time marker; it is placed by its leftMargin, so its layout params must be
     * FrameLayout.LayoutParams for the cast in updateTimeIndicatorViewPosition.
     */
    @BLViewInject(id = R.id.view_time_indicator)
    public View mViewTimeIndicator;

    public ChannelProgramGridViewAdapter mVerticalGridViewAdapter;
    public TitleBarPopupViewHelper       mTitleBarPopupViewHelper;
    public PopupWindow                   mMorePopupWindow;
    /**
     * True only after onChannelEmpty; loadSuccess and loadFailed clear it again.
     */
    public boolean                       mEmptyFlag;
    public TVProgramPresenter            mTVProgramPresenter;


    @Override
    public int provideLayout() {
        return R.layout.fragment_tv_program;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPageBackground();
        // The presenter must exist and be attached before initData and the click listeners call
        // it.
        mTVProgramPresenter = new TVProgramPresenter();
        mTVProgramPresenter.attachView(this);
        // initView runs before setListener because setListener installs a listener on the adapter
        // that initView creates, and initMorePopWindow needs the popup helper made just above it.
        initView();
        setListener();
        initData();
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return leaves the grid as it is; only RESULT_OK triggers a forced
        // reload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MANAGER_CHANNEL:
                    mTVProgramPresenter.loadProgramData(true);
                    break;
                default:
                    break;
            }
        }
    }

    private void initData() {
        // Data arrives later through the view callbacks such as loadSuccess or onChannelEmpty.
        mTVProgramPresenter.initByCache();
    }

    private void initMorePopWindow() {
        // Position 0 is always the reservation entry; the channel entry is added only for admins,
        // so the else branch in the click handler is reached only by admins.
        ArrayList<String> menuList = new ArrayList<>();
        menuList.add(BLMultiResourceFactory.text(R.string.common_program_list_television_reserve));
        if (BLUserPermissions.isAdmin()) {
            menuList.add(BLMultiResourceFactory.text(R.string.common_program_list_channel));
        }
        // The popup is built once, so the admin check is read only when the view is created.
        mMorePopupWindow = mTitleBarPopupViewHelper.createListPopupView(menuList, new OnSingleItemClickListener() {

            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    toSubscribeTaskListPage();
                } else {
                    startActivityForResult(new Intent(getActivity(), ProgramChannelActivity.class), REQUEST_CODE_MANAGER_CHANNEL);
                }
            }

        });
    }

    private void initView() {
        mTitleBarPopupViewHelper = TitleBarPopupViewHelper.creater(getActivity());
        // The adapter starts from the container's channel list; loadSuccess later refills the
        // container and notifies the adapter.
        mVerticalGridViewAdapter = new ChannelProgramGridViewAdapter(TvGuideProgramContainer.getInstance().getChannelList());
        mColumnVerticalGridView.setAdapter(mVerticalGridViewAdapter);
        // The helper is a shared singleton; onDestroy clears these references only if they still
        // belong to this page.
        RowScrollHelper.getInstance().setVerticalGridView(mColumnVerticalGridView);
        RowScrollHelper.getInstance().addTimeLineView(mTimeLineRecyclerView);

        // Starts as the "today" label; a week selection replaces it with the chosen day's text.
        mTvDate.setText(BLMultiResourceFactory.text(R.string.common_device_notification_center_today));
        initMorePopWindow();
    }

    private void setListener() {
        mCommonDataLoadingView.setOnLoadingDataViewListener(new CommonDataLoadingView.OnLoadingDataViewListener() {
            @Override
            public void onStartLoadingData() {

            }

            @Override
            public void onReloadBtnClick() {
                // The retry button forces a fresh load rather than reusing the cache.
                mTVProgramPresenter.loadProgramData(true);
            }
        });

        mBtnManage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                startActivityForResult(new Intent(getActivity(), ProgramChannelActivity.class), REQUEST_CODE_MANAGER_CHANNEL);
            }
        });

        mTvDate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mEmptyFlag) {
                    return;
                }
                // The callback gives the chosen date and its label; "now" and the indicator show
                // only for today, and the adapter keeps the date, which
                // updateTimeIndicatorViewPosition reads back through getDate.
                new AlertTvGuideWeekSelect().showAlert(getActivity(), TvGuideProgramContainer.getInstance().getProgramDateList(), (date, text) -> {
                    final boolean todayDate = mTVProgramPresenter.isTodayDate(date);
                    mTvNow.setVisibility(todayDate ? View.VISIBLE : View.GONE);
                    mViewTimeIndicator.setVisibility(todayDate ? View.VISIBLE : View.GONE);
                    mTvDate.setText(text);
                    mVerticalGridViewAdapter.notifyDataSetChanged(date);
                });
            }
        });

        mIvTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mEmptyFlag) {
                    return;
                }
                AlertTvDeviceListFragment.toDeviceHomePage(getActivity(), getChildFragmentManager());
            }
        });

        mTvNow.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Repositions the indicator right after the scroll instead of waiting up to five
                // seconds for the next tick.
                RowScrollHelper.getInstance().scrollToCurrentTimePosition();
                updateTimeIndicatorViewPosition();
            }
        });

        mIvMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mEmptyFlag) {
                    return;
                }
                // The popup's x is the icon's screen x minus the popup width plus 35dp, and its y
                // is the icon's y plus 20dp; e.g. icon at x 1000, popup 400 px wide, density 3
                // gives x = 1000 - 400 + 105 = 705.
                int[] viewLocation = new int[2];
                v.getLocationOnScreen(viewLocation);
                mTitleBarPopupViewHelper.showPopupView(viewLocation[0] - mMorePopupWindow.getWidth() + BLConvertUtils.dip2px(getActivity(), 35f),
                        viewLocation[1] + BLConvertUtils.dip2px(getActivity(), 20f), mMorePopupWindow, v, false);
            }
        });

        mVerticalGridViewAdapter.setOnProgramClickListener(new ChannelProgramGridViewAdapter.OnProgramClickListener() {
            @Override
            public void onClickProgram(TVChannelInfo channelInfo, TvProgramInfo programInfo) {
                // The dialog receives whether TVProgramSubscriber already holds a subscription for
                // this channel and program.
                AlertProgramInfoFragment.getInstance(channelInfo, programInfo, TVProgramSubscriber.getInstance().isSubscribed(channelInfo, programInfo))
                        .showDialog(getChildFragmentManager());
            }
        });

        mTimeLineRecyclerView.setOnScrollListener(new TimeLineRecyclerView.OnScrollListener() {
            @Override
            public void onOnScroll(int scrollX) {
                // Uses the scroll offset supplied by the callback rather than reading it from
                // TVProgramTimeHelper.
                updateTimeIndicatorViewPosition(scrollX);
            }
        });
    }

    private void setPageBackground() {
        // The cast requires the host to be HomepageActivity; the null check covers a fragment that
        // is no longer attached.
        HomepageActivity activity = (HomepageActivity) getActivity();
        if (activity != null) {
            activity.setPageDrawable(R.color.page_common_bg);
            activity.setSystemStatusBarColor(getResources().getColor(R.color.page_bg_white));
        }
    }

    @Override
    public void onLoadProgramSubscribeTaskListSuccess() {
        // Refreshes the row contents after the subscription tasks change, without rebuilding the
        // adapter.
        mColumnVerticalGridView.notifySubItemDataSetChanged();
    }

    @Override
    public void betaExpired() {
        // Shows the upgrade message with no retry button, so onReloadBtnClick cannot be reached
        // from this state.
        mCommonDataLoadingView.showLoadError();
        mCommonDataLoadingView.setVisibility(View.VISIBLE);
        mCommonDataLoadingView.setErrorTipText(R.string.common_general_list_upgrade);
        mCommonDataLoadingView.showRetryButton(false);
    }

    @Override
    public void onLoadingData() {
        // While loading, the whole program list is hidden behind the loading view.
        mCommonDataLoadingView.setVisibility(View.VISIBLE);
        mCommonDataLoadingView.showLoading();
        mLayoutProgramList.setVisibility(View.GONE);
    }

    @Override
    public void loadSuccess(List<TVChannelInfo> channelList, List<DataTvProgramInfo> programInfoList) {
        // Clears the empty flag, shows the content group and hides the empty group, then stores
        // both lists in the shared container before notifying the adapter.
        mEmptyFlag = false;
        mCommonDataLoadingView.hide();
        mLayoutProgramList.setVisibility(View.VISIBLE);
        mGroupContent.setVisibility(View.VISIBLE);
        mGroupChannelEmpty.setVisibility(View.GONE);
        TvGuideProgramContainer.getInstance().setChannelProgramInfo(channelList, programInfoList);
        mVerticalGridViewAdapter.notifyDataSetChangedOverride();
    }

    @Override
    public void loadFailed() {
        // The flag is cleared on failure too, and the list stays hidden behind the error view.
        mEmptyFlag = false;
        mCommonDataLoadingView.showLoadError();
        mLayoutProgramList.setVisibility(View.GONE);
    }

    @Override
    public void onChannelEmpty() {
        // Shows the list layout but swaps its content for the empty group with the manage button,
        // and blocks the header buttons through the flag.
        mEmptyFlag = true;
        mCommonDataLoadingView.hide();
        mLayoutProgramList.setVisibility(View.VISIBLE);
        mGroupContent.setVisibility(View.GONE);
        mGroupChannelEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Without this the self-posting runnable would keep firing after the page is gone.
        mTimeIndicatorUpdateHandler.removeCallbacks(mTimeIndicatorRunnable);
        mTVProgramPresenter.detachView();
        // The helper outlives the page, so it lets go of this page's lists unless a newer page has
        // registered its own.
        if (RowScrollHelper.getInstance().mVerticalGridView == mColumnVerticalGridView) {
            RowScrollHelper.getInstance().setVerticalGridView(null);
            RowScrollHelper.getInstance().mHeadTimeLineView = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible the page resets the shared activity background, reloads only after a
        // family switch, always requeries the subscription tasks and restarts the indicator loop.
        if (!hidden) {
            setPageBackground();
            // The presenter is null until onViewCreated has run.
            if (mTVProgramPresenter != null) {
                if (mTVProgramPresenter.familySwitched()) {
                    mTVProgramPresenter.loadProgramData(true);
                }
                mTVProgramPresenter.queryProgramSubscribeTaskList(getActivity(), false);
            }

            // The runnable is removed before posting so that only one update loop runs.
            mTimeIndicatorUpdateHandler.removeCallbacks(mTimeIndicatorRunnable);
            mTimeIndicatorUpdateHandler.post(mTimeIndicatorRunnable);
        } else {
            mTimeIndicatorUpdateHandler.removeCallbacks(mTimeIndicatorRunnable);
        }
    }

    /**
     * Runs on the main thread for any posted IFTTTInfo; the guard skips the refresh before the
     * adapter exists or when the fragment is not attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeTaskChange(final IFTTTInfo ifttTInfo) {
        if (mVerticalGridViewAdapter != null && isAdded()) {
            onLoadProgramSubscribeTaskListSuccess();
        }
    }

    @Override
    public void toSubscribeTaskListPage() {
        // Routes to the reservation path, which is the base guide path plus its tv_reservation
        // segment.
        ARouter.getInstance().build(ActivityPathGuide.ReservationProgram.PATH)
                .navigation(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the first update at once and restarts the loop; the removal keeps a single loop.
        mTimeIndicatorUpdateHandler.removeCallbacks(mTimeIndicatorRunnable);
        mTimeIndicatorUpdateHandler.post(mTimeIndicatorRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        mTimeIndicatorUpdateHandler.removeCallbacks(mTimeIndicatorRunnable);
    }

    private void updateTimeIndicatorViewPosition() {
        // Takes the current time-line scroll offset from TVProgramTimeHelper.
        updateTimeIndicatorViewPosition(TVProgramTimeHelper.getInstance().timeLineScrollX());
    }

    private void updateTimeIndicatorViewPosition(final int rowScroll) {
        // When the grid shows another day nothing changes; the date selection has already set the
        // indicator to GONE for that case.
        if (mTVProgramPresenter == null
                || !mTVProgramPresenter.isTodayDate(mVerticalGridViewAdapter.getDate())) {
            return;
        }

        // Pixel width of one minute on the time line.
        final float minutePixelWidth = TVProgramTimeHelper.getInstance().minuteWidth();
        // 每毫秒对应的像素宽度
        final float millisecondWidth = minutePixelWidth / 60f / 1000f;

        // The base is today's midnight, to which the scroll offset is added as elapsed time.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Converts the scroll offset into the time shown at the left edge; e.g. 4 px per minute
        // and 2400 px scrolled give 2400 / (4/60000) = 36,000,000 ms, so the left edge shows
        // 10:00.
        final long time = calendar.getTimeInMillis()
                + (int) (rowScroll / millisecondWidth);

        // If "now" is left of the visible range the indicator is hidden; otherwise it sits now
        // minus left-edge time converted to pixels, plus 66dp; e.g. at 10:30 with the edge at
        // 10:00, 1,800,000 ms × 4/60000 = 120 px, plus 66dp.
        if (time < System.currentTimeMillis()) {
            final int timeDistance = (int) (System.currentTimeMillis() - time);
            final int marginLeft = (int) (timeDistance * millisecondWidth)
                    + BLConvertUtils.dip2px(BLAppUtils.getApp(), 66);

            final FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) mViewTimeIndicator.getLayoutParams();
            layoutParams.leftMargin = marginLeft;
            mViewTimeIndicator.setLayoutParams(layoutParams);
            mViewTimeIndicator.setVisibility(View.VISIBLE);
        } else {
            mViewTimeIndicator.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the notifications of one category chosen on the notification center screen, with
 * pull-to-refresh and automatic load-more at the end of the list. onCreate injects and attaches
 * the presenter, hands it the category from the "PUSH_CATEGORY" extra, builds the title from that
 * category, and starts the first load with a progress dialog. The boolean given to
 * updateNotifications is true for the first load and for refreshes, and false for load-more. The
 * presenter replies with the complete list to display, which replaces the shown items, and with
 * separate calls to end a refresh or a load-more.
 */
package cn.com.broadlink.unify.app.push.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.pull.PtrClassicFrameLayout;
import cn.com.broadlink.uiwidget.pull.PtrDefaultHandler;
import cn.com.broadlink.uiwidget.pull.PtrFrameLayout;
import cn.com.broadlink.uiwidget.pull.PtrHandler;
import cn.com.broadlink.uiwidget.pull.loadmore.LoadMoreContainer;
import cn.com.broadlink.uiwidget.pull.loadmore.LoadMoreHandler;
import cn.com.broadlink.uiwidget.pull.loadmore.LoadMoreListViewContainer;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.push.adapter.NotificationListAdapter;
import cn.com.broadlink.unify.app.push.model.NotificationCenterListItem;
import cn.com.broadlink.unify.app.push.model.NotificationListItem;
import cn.com.broadlink.unify.app.push.presenter.NotificationDeviceDetailPresenter;
import cn.com.broadlink.unify.app.push.view.INotificationDeviceDetailView;
import cn.com.broadlink.unify.app.push.view.widget.ILoadMoreFooterView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/push/notification_device_detail")
public class NotificationDeviceDetailActivity extends TitleActivity implements INotificationDeviceDetailView {

    /**
     * Assigned by AndroidInjection.inject, through the members injector.
     */
    public NotificationDeviceDetailPresenter presenter;

    @BLViewInject(id = R.id.ptr_notification_detail)
    public PtrClassicFrameLayout       mPtrNotificationDetail;

    @BLViewInject(id = R.id.lml_notification_detail)
    public LoadMoreListViewContainer   mLMLNotificationDetail;

    @BLViewInject(id = R.id.lv_notification_detail)
    public ListView                    mLvNotificationDetail;

    public NotificationListAdapter adapter;
    public List<NotificationListItem> notificationListItems = new ArrayList<>();
    public BLProgressDialog           progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inject and attach come before initData, which calls presenter.setNotificationCenterItem.
        AndroidInjection.inject(this);
        presenter.attachView(this);
        setContentView(R.layout.activity_notification_device_detail);
        setBackBlackVisible();
        initData();
        // initView must run before the first load, because that load uses the progressDialog
        // created there.
        initView();
        setListener();

        presenter.updateNotifications(progressDialog, true);
    }

    private void initData() {
        // The extra is required: getType is called on it without a null check, so a missing extra
        // throws.
        NotificationCenterListItem unionCategoryListItem = getIntent().getParcelableExtra("PUSH_CATEGORY");
        presenter.setNotificationCenterItem(unionCategoryListItem);
        String title = "";
        // Type 1 gets the automation title. Any other type gets room and device name, e.g.
        // "Kitchen" and "Lamp" give "Kitchen Lamp". An empty device name blanks the whole title,
        // even when a room is set.
        if(unionCategoryListItem.getType() == 1){
            title = BLMultiResourceFactory.text(R.string.common_automation_main_title);
        }else{
            String deviceName = unionCategoryListItem.getDeviceName();
            title = String.format("%s %s",unionCategoryListItem.getRoomName(), deviceName);
            if(TextUtils.isEmpty(deviceName)){
                title = "";
            }
        }
        setTitle(title);
    }

    private void initView() {
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));

        progressDialog = BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_load_ing));

        mPtrNotificationDetail.getHeader().setStyle(R.mipmap.icon_refresh_dropdown, getResources().getColor(R.color.theme_normal),
                getResources().getDrawable(R.drawable.animated_progress_style_blue));

        mLMLNotificationDetail.setAutoLoadMore(true);
        // One footer object is both the visible load-more view and its UI handler, so it draws the
        // loading, finished and error states.
        ILoadMoreFooterView footerView = new ILoadMoreFooterView(this);
        mLMLNotificationDetail.setLoadMoreView(footerView);
        mLMLNotificationDetail.setLoadMoreUIHandler(footerView);

        adapter = new NotificationListAdapter(notificationListItems, this);
        mLvNotificationDetail.setAdapter(adapter);
    }

    private void setListener() {
        mPtrNotificationDetail.setPtrHandler(new PtrHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                // Same true flag as the first load, but with no dialog, since the pull header
                // shows progress.
                presenter.updateNotifications(null, true);
            }

            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the ListView itself, so a pull starts only as its scroll position allows.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLvNotificationDetail, header);
            }
        });

        mLMLNotificationDetail.setLoadMoreHandler(new LoadMoreHandler() {
            @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // False tells the presenter this is a load-more, not a reload.
                presenter.updateNotifications(null, false);
            }
        });
    }

    @Override public void loadMoreError(String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                mLMLNotificationDetail.loadMoreError(0, errorMsg);
            }
        });
    }

    @Override public void loadMoreFinish(boolean isEmpty, boolean hasMore) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // Both flags pass through unchanged. Posting to the UI thread lets the presenter
                // call from any thread.
                mLMLNotificationDetail.loadMoreFinish(isEmpty, hasMore);
            }
        });
    }

    @Override public void updateNotification(List<NotificationListItem> loadMore) {
        runOnUiThread(()->{
            // The given list fully replaces the shown items, so a load-more result has to contain
            // every item to display, not only the new page.
            notificationListItems.clear();
            notificationListItems.addAll(loadMore);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Unlike the other callbacks, this one runs directly on the caller's thread, so it must be
     * called on the UI thread.
     */
    @Override public void onRefreshComplete() {
        if(mPtrNotificationDetail.isRefreshing()){
            mPtrNotificationDetail.refreshComplete();
        }
    }
}

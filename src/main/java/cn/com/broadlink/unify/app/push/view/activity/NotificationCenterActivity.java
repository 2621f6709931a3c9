/*
 * Shows a pull-to-refresh list of notification categories and opens a category's detail screen
 * when one is tapped. onCreate injects the presenter, attaches this view, and asks for data with a
 * progress dialog; pull-to-refresh and later resumes ask again without a dialog. The presenter
 * answers through updateNotificationInfo and onRefreshComplete, which run their work on the UI
 * thread and rebuild the list the adapter was given. progressDialog also serves as a marker: it is
 * nulled when the first result arrives, so onResume reloads only after a first load has returned.
 */
package cn.com.broadlink.unify.app.push.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.pull.PtrClassicRefreshLayout;
import cn.com.broadlink.uiwidget.pull.PtrDefaultHandler;
import cn.com.broadlink.uiwidget.pull.PtrFrameLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.push.adapter.NotificationCenterListAdapter;
import cn.com.broadlink.unify.app.push.model.NotificationCenterListItem;
import cn.com.broadlink.unify.app.push.presenter.NotificationCenterPresenter;
import cn.com.broadlink.unify.app.push.view.INotificationCenterView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/push/notification_center")
public class NotificationCenterActivity extends TitleActivity implements INotificationCenterView {

    /**
     * Filled in by AndroidInjection.inject in onCreate, through the members injector. It must be
     * set before attachView or any load call.
     */
    public NotificationCenterPresenter presenter;

    @BLViewInject(id = R.id.ptr_notification)
    public PtrClassicRefreshLayout ptrClassicRefreshLayout;

    @BLViewInject(id = R.id.rcv_notification)
    public RecyclerView  mRvNotificationList;

    @BLViewInject(id = R.id.fl_empty_notification_result)
    public FrameLayout mFlEmptyView;

    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_device_notification_center_no)
    public TextView mTVEmpty;


    public BLProgressDialog      progressDialog;

    /**
     * Handed to the adapter at construction. Afterwards it is only cleared and refilled, never
     * replaced, so the adapter keeps working with the same instance.
     */
    public List<NotificationCenterListItem> notificationCenterListItems = new ArrayList<>();

    public NotificationCenterListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
        // Injection has to come before attachView, because presenter is null until the injector
        // assigns it.
        AndroidInjection.inject(this);
        presenter.attachView(this);
        initView();
        setListener();

        // Only the first load passes a dialog. Refresh and resume pass null and rely on the pull
        // header or nothing.
        presenter.updateNotificationInfo(progressDialog);
    }

    private void initView() {
        setTitle(BLMultiResourceFactory.text(R.string.common_device_notification_center));
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setBackBlackVisible();

        adapter = new NotificationCenterListAdapter(notificationCenterListItems, this);
        mRvNotificationList.setLayoutManager(new LinearLayoutManager(this));
        mRvNotificationList.setAdapter(adapter);

        // Created before the first load. onResume treats a non-null value as meaning "first load
        // not answered yet".
        progressDialog = BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_load_ing));

        ptrClassicRefreshLayout.getHeader().setStyle(R.mipmap.icon_refresh_dropdown, getResources().getColor(R.color.theme_normal),
                getResources().getDrawable(R.drawable.animated_progress_style_blue));
    }

    private void setListener() {
        ptrClassicRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                // Asks the pull check about the RecyclerView rather than the content view passed
                // in, so the list's own scroll position decides whether a pull may start.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRvNotificationList, footer);
            }

            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                // Null dialog, because the pull header already shows progress.
                presenter.updateNotificationInfo(null);
            }
        });

        // The tapped item goes out as the "PUSH_CATEGORY" parcelable extra, which
        // NotificationDeviceDetailActivity reads in initData.
        adapter.setOnItemClickListener(position ->
                ARouter.getInstance().build("/push/notification_device_detail")
                        .withParcelable("PUSH_CATEGORY", adapter.getItem(position)).navigation());
    }

    @Override public void onRefreshComplete() {
        // Wrapped in runOnUiThread, so the presenter may call it from any thread.
        runOnUiThread(()->{
            // Guarded because the first, dialog-driven load also ends here, while no pull refresh
            // is running.
            if(ptrClassicRefreshLayout.isRefreshing()){
                ptrClassicRefreshLayout.refreshComplete();
            }
        });

    }

    @Override public void onResume() {
        super.onResume();
        // Example: on the first resume after onCreate the dialog is still set, so there is no
        // duplicate load. After a result has nulled it, every resume reloads silently.
        if(progressDialog == null){
            presenter.updateNotificationInfo(null);
        }
    }

    @Override public void updateNotificationInfo(NotificationCenterListItem union, List<NotificationCenterListItem> temp) {
        runOnUiThread(() -> {
            // Nulling here is what lets onResume start reloading from now on.
            progressDialog = null;
            notificationCenterListItems.clear();
            // The union item, when present, always takes the first row, ahead of the rest.
            if(union != null){
                notificationCenterListItems.add(union);
            }
            // temp must not be null: addAll would throw a NullPointerException.
            notificationCenterListItems.addAll(temp);
            // When the list is empty, the empty view is shown and the adapter is notified so that
            // no rows remain.
            if(notificationCenterListItems.isEmpty() && union == null){
                mFlEmptyView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }else{
                mFlEmptyView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }
}

/*
 * Lists the user's TV program reservation tasks and lets each be opened in a details dialog or
 * deleted in edit mode. The presenter loads tasks, calling onStartLoading and then
 * onLoadSubscribeTaskListCompleted; on success the list is refilled from TVProgramSubscriber's
 * valid linkage list. Deleting goes through TVProgramSubscriber.unsubscribe; on success the entry
 * is removed here and the IFTTTInfo is posted on EventBus for other subscribers. The activity
 * registers in onCreate and unregisters in onDestroy, and refreshView switches between the list
 * and the empty layout after every change.
 */
package cn.com.broadlink.unify.app.tvguide.activity;

import dagger.android.AndroidInjection;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.tvguide.adapter.ReservationProgramAdapter;
import cn.com.broadlink.unify.app.tvguide.alert.AlertProgramInfoFragment;
import cn.com.broadlink.unify.app.tvguide.mvpview.IReservationProgramView;
import cn.com.broadlink.unify.app.tvguide.presenter.ReservationProgramPresenter;
import cn.com.broadlink.unify.app.tvguide.presenter.TVProgramSubscriber;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TvProgramInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/guide/tv_reservation")
public class ReservationProgramActivity extends TitleActivity implements IReservationProgramView {

    @Inject
    public ReservationProgramPresenter mPresenter;
    @BLViewInject(id = R.id.rv_reservation)
    public RecyclerView                mRecyclerView;
    @BLViewInject(id = R.id.layout_loading_view)
    public CommonDataLoadingView       mLayoutLoading;
    @BLViewInject(id = R.id.layout_empty)
    public FrameLayout                 mLayoutEmpty;
    @BLViewInject(id = R.id.tv_empty_hint, textKey = R.string.common_program_reserve_no)
    public TextView                    mTvEmptyHint;

    /**
     * Handed to the adapter by reference in initView, so it is always changed in place.
     */
    public final List<IFTTTInfo>       mProgramList = new ArrayList<>();
    public ReservationProgramAdapter   mAdapter;
    public BLProgressDialog            mLoadingDialog;
    public boolean                     mEdit;
    public Button                      mEditBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        // The view is attached and the EventBus registration made before super.onCreate and before
        // the layout is set.
        mPresenter.attachView(this);
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reservation_program);
        setTitle(BLMultiResourceFactory.text(R.string.common_program_list_television_reserve));
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setBackBlackVisible();

        initView();
        addListener();

        // Must follow addListener: onStartLoading hides mEditBtn, which addListener creates.
        mPresenter.queryProgramSubscribeTaskList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void addListener() {
        mEditBtn = addRightBtn(R.string.common_main_button_edit, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Toggles edit mode in the adapter and flips the button label between "edit" and
                // "finish".
                mEdit = !mEdit;
                mAdapter.setEdit(mEdit);
                mEditBtn.setText(BLMultiResourceFactory.text(mEdit ? R.string.common_general_button_finish : R.string.common_main_button_edit));
            }
        });
        mAdapter.setOnItemProgramClickListener(new ReservationProgramAdapter.OnItemProgramClickListener() {
            @Override
            public void onClick(IFTTTInfo info, TVChannelInfo channelInfo, TvProgramInfo programInfo, BLEndpointInfo endpointInfo) {
                // Item clicks open the details dialog only outside edit mode; in edit mode only
                // the delete callback acts.
                if (!mEdit) {
                    AlertProgramInfoFragment alertProgramInfoFragment = AlertProgramInfoFragment.getInstance(channelInfo, programInfo, info, endpointInfo);
                    alertProgramInfoFragment.showDialog(getSupportFragmentManager());
                }
            }

            @Override
            public void onDelete(IFTTTInfo info, TVChannelInfo channelInfo, TvProgramInfo programInfo) {
                onDeleteTask(info, channelInfo, programInfo);
            }
        });
        mLayoutLoading.setOnLoadingDataViewListener(new CommonDataLoadingView.OnLoadingDataViewListener() {
            @Override
            public void onStartLoadingData() {

            }

            @Override
            public void onReloadBtnClick() {
                // Retry after a failed load re-runs the same query.
                mPresenter.queryProgramSubscribeTaskList();
            }
        });
    }

    private void onDeleteTask(IFTTTInfo info, TVChannelInfo channelInfo, TvProgramInfo programInfo) {
        TVProgramSubscriber.getInstance().unsubscribe(this, info, channelInfo, programInfo, new TVProgramSubscriber.OnProgramUnSubscriberListener() {
            @Override
            public void onSuccess(IFTTTInfo info) {
                // Removes the entry here at once; the posted event also reaches this activity's
                // own subscriber, which then finds no match and only refreshes the views.
                onSubscribeTaskChange(info);
                EventBus.getDefault().post(info);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void initView() {
        mLoadingDialog = BLProgressDialog.createDialog(this);
        mAdapter = new ReservationProgramAdapter(mProgramList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onStartLoading() {
        mLayoutLoading.setVisibility(View.VISIBLE);
        mLayoutEmpty.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mLayoutLoading.showLoading();
        mEditBtn.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSubscribeTaskListCompleted(boolean success) {
        if (success) {
            mLayoutLoading.setVisibility(View.GONE);
            mProgramList.clear();
            // The rows come from TVProgramSubscriber's valid linkage list, not from the presenter,
            // and replace the previous contents.
            mProgramList.addAll(TVProgramSubscriber.getInstance().getValidLinkageList());
            mAdapter.notifyDataSetChanged();
            refreshView();
        } else {
            // On failure the loading view shows its error state with retry, and the list and empty
            // layout stay hidden.
            mLayoutLoading.setVisibility(View.VISIBLE);
            mLayoutLoading.showLoadError();
            mLayoutEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeTaskChange(IFTTTInfo info) {
        // Matches by rule id and removes at most one entry; the break right after remove ends
        // iteration, since going on after removing would throw ConcurrentModificationException.
        for (IFTTTInfo ifttt : mProgramList) {
            if (ifttt.getRuleid().equals(info.getRuleid())) {
                mProgramList.remove(ifttt);
                break;
            }
        }
        mAdapter.notifyDataSetChangedDate();
        refreshView();
    }

    private void refreshView() {
        // With no tasks the edit button is hidden as well, so edit mode cannot be toggled on an
        // empty list.
        if (mProgramList.isEmpty()) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mEditBtn.setVisibility(View.GONE);
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mEditBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoading(boolean showLoading) {
        if (showLoading) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }
}

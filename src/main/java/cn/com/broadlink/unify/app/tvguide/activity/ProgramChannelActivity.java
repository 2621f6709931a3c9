/*
 * Shows the user's associated TV channels, lets each one be switched, and lets channels be added
 * or, in an edit mode, reordered by drag and edited before saving. Two lists back two adapters:
 * mOriginalChannelList feeds the switch view and mEditChannelList, a cloned copy, feeds the edit
 * view. Edits change only the copy, which is copied back after the presenter reports a successful
 * upload. MD5 hashes of the lists detect unsaved edits on back and decide whether the caller gets
 * RESULT_OK. Switch toggles arrive as EventChannelSwitch events over EventBus, registered in
 * onCreate and unregistered in onDestroy.
 */
package cn.com.broadlink.unify.app.tvguide.activity;

import dagger.android.AndroidInjection;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.touch.ItemDragCallback;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.tvguide.adapter.ProgramChannelEditAdapter;
import cn.com.broadlink.unify.app.tvguide.adapter.ProgramChannelSwitchAdapter;
import cn.com.broadlink.unify.app.tvguide.event.EventChannelSwitch;
import cn.com.broadlink.unify.app.tvguide.mvpview.IProgramChannelView;
import cn.com.broadlink.unify.app.tvguide.presenter.ProgramChannelPresenter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IProgramChannelView, so the presenter reports query and upload results and loading
 * state through the callbacks below.
 */
public class ProgramChannelActivity extends TitleActivity implements IProgramChannelView {

    public static final String          TAG                        = ProgramChannelActivity.class.getSimpleName();
    @Inject
    public ProgramChannelPresenter      mChannelPresenter;
    /**
     * Request codes for AddProgramChannelActivity; onActivityResult uses them to tell an added
     * list from an edited one.
     */
    public static final int             REQUEST_CODE_ADD_CHANNEL   = 0x100;
    public static final int             REQUEST_CODE_EDIT_CHANNEL  = 0x101;
    @BLViewInject(id = R.id.layout_loading_view)
    public CommonDataLoadingView        mCommonDataLoadingView;
    @BLViewInject(id = R.id.btn_add_channel, textKey = R.string.common_ir_add_channel)
    public Button                       mBtnAdd;
    @BLViewInject(id = R.id.group_content)
    public ViewGroup                    mGroupContent;
    @BLViewInject(id = R.id.rv_channel)
    public RecyclerView                 mRecyclerView;
    @BLViewInject(id = R.id.group_bottom)
    public ViewGroup                    mGroupBottom;
    public BLProgressDialog             mLoadingDialog;
    public Button                       mRightBtn;
    public ProgramChannelSwitchAdapter  mSwitchAdapter;
    public ProgramChannelEditAdapter    mEditAdapter;
    /**
     * Handed to mSwitchAdapter by reference in initView, so it must be changed in place
     * (clear/addAll) and never replaced, or the adapter would show a stale list.
     */
    public final List<TVChannelInfo>    mOriginalChannelList       = new ArrayList<>();
    /**
     * Working copy for edit mode; handed to mEditAdapter by reference like the list above.
     */
    public final List<TVChannelInfo>    mEditChannelList           = new ArrayList<>();
    public ItemTouchHelper              mTouchHelper;
    public boolean                      mEditMode;
    public boolean                      mShowAdd;
    /**
     * MD5 of the edit list taken on entering edit mode; back() compares against it to see whether
     * anything changed.
     */
    public String                       mEditHash;
    /**
     * Position of the last toggled channel, kept so a failed toggle upload can be reverted on that
     * row.
     */
    public int                          mSwitchPos;
    /**
     * Set when an empty edit list is saved, so the empty layout is shown once the upload succeeds.
     */
    public boolean                      mEmptyFlag;
    /**
     * MD5 of the list after the first successful query; stays null if the query never succeeded,
     * and back() then returns RESULT_CANCELED.
     */
    public String                       mInitHash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so mChannelPresenter is set before anything can use
        // it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_program_channel);

        setTitle(BLMultiResourceFactory.text(R.string.common_program_list_channel));
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setBackBlackVisible();

        mChannelPresenter.attachView(this);
        mLoadingDialog = BLProgressDialog.createDialog(this);

        EventBus.getDefault().register(this);

        // initView must come before addListener, which sets a listener on mEditAdapter;
        // addListener in turn creates mRightBtn, which showEmptyLayout needs once initData's query
        // returns.
        initView();
        addListener();

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void addListener() {
        mCommonDataLoadingView.setOnLoadingDataViewListener(new CommonDataLoadingView.OnLoadingDataViewListener() {
            @Override
            public void onStartLoadingData() {

            }

            @Override
            public void onReloadBtnClick() {
                // While the empty state is shown its retry button reads "add channel", so a click
                // is routed to the add button instead of a reload.
                if (mShowAdd) {
                    mBtnAdd.performClick();

                } else {
                    mCommonDataLoadingView.showLoading();
                    mChannelPresenter.queryAssociateChannelList();
                }
            }
        });

        mBtnAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(mBtnAdd.getContext(), AddProgramChannelActivity.class);
                // The field is built as an ArrayList, so this cast holds; the add screen gets the
                // current list so it can return the full new list.
                intent.putParcelableArrayListExtra("INTENT_KEY_CHANNELS", (ArrayList<? extends Parcelable>) mOriginalChannelList);
                startActivityForResult(intent, REQUEST_CODE_ADD_CHANNEL);
            }
        });

        mEditAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {

            @Override
            public void onClick(int position) {
                TVChannelInfo channel = mEditChannelList.get(position);
                // A channel that still has a subscribed program cannot be edited; the user gets a
                // toast instead of the edit screen.
                if (mEditAdapter.checkSubscribeProgram(channel.getSerial())) {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.program_edit_delete_toast3));
                } else {
                    Intent intent = new Intent(mBtnAdd.getContext(), AddProgramChannelActivity.class);
                    intent.putExtra("INTENT_KEY_EDIT", channel);
                    intent.putParcelableArrayListExtra("INTENT_KEY_CHANNELS", (ArrayList<? extends Parcelable>) mEditChannelList);
                    startActivityForResult(intent, REQUEST_CODE_EDIT_CHANNEL);
                }
            }
        });

        mRightBtn = addRightBtn(R.string.common_main_button_edit, getResources().getColorStateList(R.color.selector_btn_theme_blue), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                switchMode();
            }
        });
        // Stays disabled until a non-empty query result enables it in showEmptyLayout(false).
        mRightBtn.setEnabled(false);
    }

    private void initView() {
        mSwitchAdapter = new ProgramChannelSwitchAdapter(mOriginalChannelList);
        mEditAdapter = new ProgramChannelEditAdapter(mEditChannelList);
        mRecyclerView.setAdapter(mSwitchAdapter);
        // The drag callback is bound to the edit adapter; the helper is attached to the
        // RecyclerView only while in edit mode.
        ItemTouchHelper.Callback callback = new ItemDragCallback(mEditAdapter);
        mTouchHelper = new ItemTouchHelper(callback);
    }

    private void initData() {
        mGroupContent.setVisibility(View.GONE);
        mCommonDataLoadingView.showLoading();
        mChannelPresenter.queryAssociateChannelList();
    }

    @Override
    public void back() {
        if (mEditMode) {
            // In edit mode, back compares the current hash with the one taken on entry: unchanged
            // leaves edit mode quietly; changed asks the user, where "save" runs switchMode to
            // upload and "don't save" drops the copy.
            String newHash = BLEncryptUtils.md5HexStr(mEditChannelList);
            if (mEditHash.equals(newHash)) {
                exitEditMode();
            } else {
                BLAlertDialog.Builder(this)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_list_edit_save))
                        .setCacelButton(BLMultiResourceFactory.text(R.string.common_automation_edit_pop_up_button_not_save), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button b) {
                                exitEditMode();
                            }
                        })
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_automation_edit_pop_up_button_save), (b) -> switchMode())
                        .show();
            }
        } else {
            String newHash = BLEncryptUtils.md5HexStr(mOriginalChannelList);
            // Outside edit mode the activity closes, returning RESULT_OK only if the list differs
            // from what the first query returned.
            if (mInitHash == null || mInitHash.equals(newHash)) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    private void switchMode() {
        if (!mEditMode) {
            enterEditMode();
        } else {
            // An empty list gets one blank TVChannelInfo before uploading; onUploadSuccess drops
            // entries without channel or serial, so the placeholder never reaches the shown list.
            // Example: deleting all 3 channels uploads [blank], the original list becomes empty,
            // and mEmptyFlag brings up the empty layout.
            if (mEditChannelList.isEmpty()) {
                mEmptyFlag = true;
                mEditChannelList.add(new TVChannelInfo());
            }
            // true marks an edit upload; edit mode is left only in onUploadSuccess, so a failed
            // save keeps the user's edits on screen.
            mChannelPresenter.uploadChannelList(mEditChannelList, true);

        }
    }

    private void exitEditMode() {
        mEditMode = false;
        mGroupContent.setPadding(0, 0, 0, 0);
        mGroupBottom.setVisibility(View.VISIBLE);
        mRightBtn.setText(BLMultiResourceFactory.text(R.string.common_main_button_edit));
        // Passing null detaches the helper, turning drag off in switch mode.
        mTouchHelper.attachToRecyclerView(null);
        mRecyclerView.setAdapter(mSwitchAdapter);
    }

    private void enterEditMode() {
        mEditMode = true;

        // Items are cloned so edits never touch the shown list until saved; an item whose clone
        // throws is left out of the copy.
        mEditChannelList.clear();
        for (TVChannelInfo channel : mOriginalChannelList) {
            try {
                mEditChannelList.add(channel.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // Hash is taken after copying, so it matches the copy as first shown.
        mEditHash = BLEncryptUtils.md5HexStr(mEditChannelList);

        mGroupBottom.setVisibility(View.GONE);
        mRightBtn.setText(BLMultiResourceFactory.text(R.string.common_general_button_save));
        mRecyclerView.setAdapter(mEditAdapter);
        mTouchHelper.attachToRecyclerView(mRecyclerView);
        // Adds 12dp of top padding, converted to pixels, in edit mode; exitEditMode resets it to
        // 0.
        mGroupContent.setPadding(0, BLConvertUtils.dip2px(this, 12), 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An add result replaces the whole shown list with the returned one and leaves the empty
        // state.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD_CHANNEL && data != null) {
            mEmptyFlag = false;
            showEmptyLayout(false);

            ArrayList<TVChannelInfo> list = data.getParcelableArrayListExtra("INTENT_KEY_RESULT_CHANNELS");
            mOriginalChannelList.clear();
            mOriginalChannelList.addAll(list);
            mSwitchAdapter.notifyDataSetChanged();
        }
        // An edit result replaces only the working copy; the shown list changes after the save
        // upload succeeds.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT_CHANNEL && data != null) {
            ArrayList<TVChannelInfo> list = data.getParcelableArrayListExtra("INTENT_KEY_RESULT_CHANNELS");
            mEditChannelList.clear();
            mEditChannelList.addAll(list);
            mEditAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onQuerySuccess(List<TVChannelInfo> channelInfoList) {
        // Either way the hash is taken, so mInitHash is non-null after any successful query, even
        // for an empty list.
        if (channelInfoList.isEmpty()) {
            showEmptyLayout(true);
        } else {
            showEmptyLayout(false);

            // Appends rather than replaces, relying on the list still being empty when the query
            // returns.
            mOriginalChannelList.addAll(channelInfoList);
            mSwitchAdapter.notifyDataSetChanged();
        }
        mInitHash = BLEncryptUtils.md5HexStr(mOriginalChannelList);
    }

    @Override
    public void onQueryFailure() {
        BLLogUtils.i(TAG, "onQueryFailure");
        mCommonDataLoadingView.showLoadError();
    }

    @Override
    public void onUploadSuccess(boolean isEdit) {
        // Toggle uploads (isEdit false) need no action on success, since the shown list already
        // holds the change.
        if (isEdit) {
            mOriginalChannelList.clear();
            for (TVChannelInfo info : mEditChannelList) {
                // Keeps only entries with both a channel and a serial, which drops the blank
                // placeholder from switchMode.
                if (!TextUtils.isEmpty(info.getChannel()) && !TextUtils.isEmpty(info.getSerial())) {
                    mOriginalChannelList.add(info);
                }
            }
            exitEditMode();
            if (mEmptyFlag) {
                showEmptyLayout(true);
            }
        }
    }

    @Override
    public void onUploadFailure(boolean isEdit) {
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.program_list_operate_toast1));
        // Only a toggle failure is reverted in the UI; an edit failure keeps edit mode and the
        // copy as they are.
        if (!isEdit) {
            mSwitchAdapter.notifySwitchFail(mSwitchPos);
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

    private void showEmptyLayout(boolean show) {
        // Reuses the load-error view as the empty state with add-channel text; mShowAdd makes its
        // retry button open the add screen.
        if (show) {
            mShowAdd = true;
            mRightBtn.setVisibility(View.INVISIBLE);
            mGroupContent.setVisibility(View.GONE);
            mCommonDataLoadingView.showLoadError();
            mCommonDataLoadingView.setErrorTipText(R.string.program_list_add_channel_tip1);
            mCommonDataLoadingView.setErrorImage(R.mipmap.pic_default_error);
            mCommonDataLoadingView.setRetryText(R.string.common_ir_add_channel);
        } else {
            mShowAdd = false;
            // Enabling here is what first activates the edit button after a non-empty load.
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setEnabled(true);
            mCommonDataLoadingView.hide();
            mGroupContent.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(EventChannelSwitch event) {
        // Stores the position first so onUploadFailure can revert that row, then uploads the whole
        // shown list as a non-edit upload.
        mSwitchPos = event.position;
        mChannelPresenter.uploadChannelList(mOriginalChannelList, false);
    }
}

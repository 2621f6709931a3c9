/*
 * Lists the IR channels stored locally for one device, which arrives as an intent extra, and lets
 * the user add, rename and bulk-delete them. onResume reloads the channels from the database into
 * mList, which is the same list the adapter displays. It then switches between the data view and
 * the empty view and rebuilds the title bar. mInEdit decides which title buttons are shown and
 * whether the add button or the delete button is visible. In edit mode, selection changes from the
 * adapter update the title count, the select-all toggle and whether delete is enabled. A
 * successful delete removes the rows locally; if none remain, the screen opens the channel list
 * and closes.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.adapter.ManageChannelListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.BLAndroidIRDeviceManager;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRChannelInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理页
 */
public class ManageChannelActivity extends TitleActivity {

    /**
     * The adapter is given this same instance, so it is changed in place with clear and addAll
     * rather than replaced; a new list would not reach the adapter.
     */
    public List<IRChannelInfo> mList = new ArrayList<>();

    public BLAndroidIRDeviceManager mIrDeviceAccesser;

    @BLViewInject(id = R.id.rv)
    public RecyclerView mRV;

    @BLViewInject(id = R.id.btn_add_channel, textKey = R.string.common_ir_add_channel)
    public Button mBtnAdd;

    @BLViewInject(id = R.id.btn_delete, textKey = R.string.common_ir_delete)
    public Button mBtnDelete;

    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_ir_no_channel)
    public TextView mTVEmpty;

    @BLViewInject(id = R.id.btn_empty_add, textKey = R.string.common_ir_add_channel)
    public Button mBtnEmptyAdd;

    @BLViewInject(id = R.id.ll_empty)
    public LinearLayout mLLEmpty;

    @BLViewInject(id = R.id.rl_data)
    public RelativeLayout mRLData;

    public BLProgressDialog mProgressDialog;

    public IRDeviceInfo mIrDeviceInfo;

    public ManageChannelListAdapter mAdapter;

    public DBIRCodeHelper mIrDBHelper;

    /**
     * True while the selection UI is shown; it controls which buttons initTitle builds and whether
     * onResume rebuilds the title.
     */
    public boolean mInEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIrDBHelper = new DBIRCodeHelper();
        mIrDeviceAccesser = new BLAndroidIRDeviceManager();
        setContentView(R.layout.activity_manage_channel);

        // At this point mList is still empty, so the title shows a disabled Edit button until
        // onResume reloads the data and calls initTitle again.
        initTitle();
        initData();
        initView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        mList.clear();
        // Requires the INTENT_DEVICE_INFO extra, since the device id is read from it on every
        // resume.
        List<IRChannelInfo> lst = mIrDBHelper.queryChannelInfoByDeviceId(mIrDeviceInfo.getId());
        if (lst != null) {
            mList.addAll(lst);
        }
        mAdapter.notifyDataSetChanged();

        if (mList.isEmpty()){
            mRLData.setVisibility(View.GONE);
            mLLEmpty.setVisibility(View.VISIBLE);
        } else {
            mRLData.setVisibility(View.VISIBLE);
            mLLEmpty.setVisibility(View.GONE);
        }

        // The title is rebuilt after the reload because the Edit button's state depends on whether
        // the list is empty. In edit mode the title already reflects the current selection.
        if (!mInEdit) {
            initTitle();
        }
    }

    /**
     * Both sides of the title are cleared first, so that repeated calls do not stack duplicate
     * buttons.
     */
    private void initTitle() {
        removeLeftAllViews();
        removeRightAllViews();
        if (mInEdit) {
            // 编辑状态
            addLeftBtn(BLMultiResourceFactory.text(R.string.common_ir_select_all), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    mAdapter.selectAll();
                }
            });
            // The count starts at 0 here, and onSelectChange replaces it with the adapter's
            // selection size.
            setTitle(BLMultiResourceFactory.text(R.string.common_ir_manage_channel_select, 0));
            addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    exitEdit();
                }
            });
        } else {
            // 非编辑
            setBackBlackVisible();
            setTitle(BLMultiResourceFactory.text(R.string.common_ir_manage_channel));
            // With no channels, the Edit button is drawn in the disabled colour and its click does
            // nothing, so edit mode cannot be entered.
            if (mList.isEmpty()) {
                addRightBtn(BLMultiResourceFactory.text(R.string.common_ir_edit), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        // 无数据
                    }
                });
            } else {
                addRightBtn(BLMultiResourceFactory.text(R.string.common_ir_edit), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        intoEdit();
                    }
                });
            }
        }
    }

    private void initData() {
        // The same key is used when passing the device on to AddChannelActivity and
        // ChannelListActivity.
        mIrDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE_INFO");
    }

    private void initView() {
        mRV.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ManageChannelListAdapter(mList);
        mRV.setAdapter(mAdapter);
        mRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the last row gets a 75dp bottom offset, leaving space below it; every other
                // row gets none.
                if (parent.getChildLayoutPosition(view) == mList.size() - 1) {
                    outRect.bottom = BLConvertUtils.dip2px(ManageChannelActivity.this, 75.0F);
                } else {
                    outRect.bottom = 0;
                }
            }
        });
        mProgressDialog = BLProgressDialog.createDialog(this);
    }

    private void intoEdit() {
        mInEdit = true;
        initTitle();
        mBtnAdd.setVisibility(View.GONE);
        mBtnDelete.setVisibility(View.VISIBLE);
        // Delete stays disabled until onSelectChange reports at least one selected channel.
        mBtnDelete.setEnabled(false);
        mAdapter.setEdit(true);
    }

    private void exitEdit() {
        mInEdit = false;
        initTitle();
        mBtnAdd.setVisibility(View.VISIBLE);
        mBtnDelete.setVisibility(View.GONE);
        mAdapter.setEdit(false);
    }

    private void setListener() {
        mBtnAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                toAddActivity();
            }
        });

        mBtnDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showDeleteHintDialog();
            }
        });

        mAdapter.setOnItemClickListener(new ManageChannelListAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(ManageChannelActivity.this, ChannelRenameActivity.class);
                // The cast requires IRChannelInfo to be Serializable, or it fails at runtime; the
                // renamed data is picked up by the reload in onResume on return.
                intent.putExtra("INTENT_CHANNEL_INFO", (Serializable) mList.get(position));
                startActivity(intent);
            }
        });

        mAdapter.setOnItemSelectListener(new ManageChannelListAdapter.OnItemSelectListener() {
            @Override
            public void onSelectChange() {
                setTitle(BLMultiResourceFactory.text(R.string.common_ir_manage_channel_select, mAdapter.getSelectChannelInfo().size()));
                removeLeftAllViews();
                // The left button toggles, for example: with 3 channels and 3 selected it offers
                // select-none, and with 2 selected it offers select-all.
                if (mAdapter.getSelectChannelInfo().size() == mList.size()) {
                    addLeftBtn(BLMultiResourceFactory.text(R.string.common_scene_execution_select_none), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            mAdapter.unselectAll();
                        }
                    });
                } else {
                    addLeftBtn(BLMultiResourceFactory.text(R.string.common_ir_select_all), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            mAdapter.selectAll();
                        }
                    });
                }
                if (mAdapter.getSelectChannelInfo().size() > 0) {
                    mBtnDelete.setEnabled(true);
                } else {
                    mBtnDelete.setEnabled(false);
                }
            }
        });

        mBtnEmptyAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                toAddActivity();
            }
        });
    }

    private void showDeleteHintDialog() {
        BLAlertDialog dialog = BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_delete_select_channel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_delete), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button btn) {
                        // The selection is captured before the asynchronous call, so the local
                        // removal later uses exactly the list that was sent for deletion.
                        final List<IRChannelInfo> deleteList = mAdapter.getSelectChannelInfo();
                        mProgressDialog.show();
                        mIrDeviceAccesser.channelListDelete(mIrDeviceInfo, deleteList).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DisposableObserver<Boolean>() {
                                    @Override
                                    public void onNext(Boolean value) {
                                        // On true, the rows are removed locally without querying
                                        // the database again, and exitEdit rebuilds the title from
                                        // the smaller list; on false, the screen stays in edit
                                        // mode and only the dialog is dismissed.
                                        if (value) {
                                            mList.removeAll(deleteList);
                                            exitEdit();
                                            // When no channels remain, this screen hands over to
                                            // ChannelListActivity for the same device and closes
                                            // itself.
                                            if (mList.size() == 0) {
                                                Intent intent = new Intent(ManageChannelActivity.this, ChannelListActivity.class);
                                                intent.putExtra("INTENT_DEVICE_INFO", mIrDeviceInfo);
                                                startActivity(intent);
                                                back();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Errors only dismiss the dialog; the list and the edit
                                        // state are left unchanged.
                                        onComplete();
                                    }

                                    @Override
                                    public void onComplete() {
                                        mProgressDialog.dismiss();
                                    }
                                });
                    }
                });
        // The cancel button is added after building, with an empty argument array for the text
        // lookup.
        dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel, new Object[0])).show();
    }

    /**
     * Used by both the bottom add button and the empty-state add button; returning from it
     * triggers onResume, which reloads the list.
     */
    private void toAddActivity() {
        Intent intent = new Intent(ManageChannelActivity.this, AddChannelActivity.class);
        intent.putExtra("INTENT_DEVICE_INFO", mIrDeviceInfo);
        startActivity(intent);
    }

}

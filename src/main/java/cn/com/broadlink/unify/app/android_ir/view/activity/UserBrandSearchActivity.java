/*
 * Searches a user's backed-up remote codes by keyword for the device type passed in the intent,
 * then opens the matching panel activity in mode 2 for a key-match test. A search starts from the
 * keyboard's search action and runs BLIRCodeManager.searchBackupCodeList on an IO thread. Results
 * arrive on the main thread into mData, the list the adapter reads. A progress dialog covers each
 * request and closes on completion or error. Clearing the text empties the list, and onDestroy
 * drops pending requests.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.adapter.UserBrandSearchAdapter;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.data.UserBrandInfoResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户品牌搜索
 */
public class UserBrandSearchActivity extends BaseActivity {

    /**
     * Read from the intent, defaulting to -1; the same value filters the search and chooses the
     * target panel.
     */
    public                  int                   mType;
    @Override
    public int provideLayout() {
        return R.layout.activity_official_brand_search;
    }

    public BLIRCodeManager mIrDataManager;
    @BLViewInject(id = R.id.ll_content)
    public LinearLayout mLLContent;
    @BLViewInject(id = R.id.ll_title)
    public LinearLayout mLLTitle;
    @BLViewInject(id = R.id.et_search, hintKey = R.string.common_ir_search)
    public EditText                               mETSearch;
    @BLViewInject(id = R.id.iv_del)
    public ImageView                              mIVDel;
    @BLViewInject(id = R.id.tv_cancel)
    public TextView                               mTVCancel;
    @BLViewInject(id = R.id.rv)
    public RecyclerView                           mRV;
    @BLViewInject(id = R.id.ll_empty)
    public LinearLayout                           mLLEmpty;
    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_ir_empty)
    public TextView                               mTVEmpty;

    /**
     * The adapter holds this same list instance, so results are applied in place with clear and
     * addAll rather than by replacing the field.
     */
    public List<UserBrandInfoResult.UserBrandInfo> mData    = new ArrayList<>();
    public UserBrandSearchAdapter                 mAdapter;
    public BLProgressDialog                       mDialog;
    /**
     * Holds each search subscription so onDestroy can dispose the ones still running.
     */
    private final CompositeDisposable             mDisposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mIrDataManager = new BLIRCodeManager();
        super.onCreate(savedInstanceState);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        mType = getIntent().getIntExtra("INTENT_DEVICE_TYPE", -1);
    }

    private void initView() {
        // When a status bar is available, the title bar is extended by the status-bar height and
        // system-window fitting is turned off, so the title draws beneath the status bar without
        // being covered.
        if (mSystemBarTintManager.isStatusBarAvailable()) {
            setTitleTopMargin(BLSettings.STATUS_HEIGHT);
            setFitsSystemWindows(false);
        }
        mRV.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserBrandSearchAdapter(mData);
        mRV.setAdapter(mAdapter);
        mDialog = BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_load_ing));
    }

    private void setListener() {
        mETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field hides the delete icon and clears the shown results at once.
                if (s.toString().length() == 0) {
                    mIVDel.setVisibility(View.INVISIBLE);
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    mIVDel.setVisibility(View.VISIBLE);
                }
            }
        });
        mETSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text triggers a request.
                // Returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mETSearch.getText()
                            .toString();
                    if (!TextUtils.isEmpty(key)) {
                        searchUserBrand(key);
                    }
                }
                return false;
            }
        });
        mIVDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Setting empty text goes through afterTextChanged, which also clears the results.
                mETSearch.setText("");
            }
        });
        mTVCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                finish();
            }
        });
        mAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes mData, the list the adapter displays.
                dealWithBrand(mData.get(position));
            }
        });
    }

    private void dealWithBrand(UserBrandInfoResult.UserBrandInfo codeResult) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_TITLE", BLMultiResourceFactory.text(R.string.common_ir_tree_key_match_test_title));
        // Types 6 and 9 both open IrCommonPanelActivity, and 14 and 15 share
        // DvDOrAmplifierActivity. Case 9 falls through to an empty default, so the fall-through
        // has no effect.
        switch (mType) {
            case 1:
                intent.setClass(this, TvMainActivity.class);
                break;
            case 2:
                intent.setClass(this, StbMainActivity.class);
                break;
            case 6:
                intent.setClass(this, IrCommonPanelActivity.class);
                break;
            case 10:
                intent.setClass(this, TvBoxMainActivity.class);
                break;
            case 11:
                intent.setClass(this, ProjectorMainActivity.class);
                break;
            case 12:
                intent.setClass(this, SpeakerMainActivity.class);
                break;
            case 14:
            case 15:
                intent.setClass(this, DvDOrAmplifierActivity.class);
                break;
            case 9:
                intent.setClass(this, IrCommonPanelActivity.class);
            default:
                break;
        }
        // Mode 2 puts the opened panel into its test mode, where cancel simply goes back. The
        // chosen brand result travels with the type.
        intent.putExtra("INTENT_DEVICE_TYPE", mType);
        intent.putExtra("INTENT_CODE_RESULT", codeResult);
        intent.putExtra("INTENT_MODE", 2);
        startActivity(intent);
    }

    private void searchUserBrand(String keyword) {
        // The dialog is shown before subscribing, and onComplete or onError closes it.
        mDialog.show();
        mDisposables.add(mIrDataManager.searchBackupCodeList(keyword, mType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UserBrandInfoResult.UserBrandInfo>>() {
                    @Override
                    public void onComplete() {
                        // The dismiss is skipped once the activity is finishing, to avoid touching
                        // a closing window.
                        if (!isFinishing() && mDialog != null) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is handled exactly like completion: the dialog closes, and the
                        // list and empty view stay as they were.
                        onComplete();
                    }

                    @Override
                    public void onNext(List<UserBrandInfoResult.UserBrandInfo> codeResults) {
                        // A null result changes nothing. An empty result shows the empty view and
                        // hides the list without clearing mData. A non-empty result replaces mData
                        // entirely.
                        if (codeResults != null) {
                            if (codeResults.isEmpty()) {
                                mLLEmpty.setVisibility(View.VISIBLE);
                                mRV.setVisibility(View.GONE);
                            } else {
                                mLLEmpty.setVisibility(View.GONE);
                                mRV.setVisibility(View.VISIBLE);
                                mData.clear();
                                mData.addAll(codeResults);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes any search still in flight, so its callbacks never touch views after
        // destruction.
        mDisposables.clear();
        super.onDestroy();
    }

    private void setFitsSystemWindows(boolean fits) {
        mLLContent.setFitsSystemWindows(fits);
    }

    /**
     * 修改顶部导航栏位置，留出状态栏高度
     */
    private void setTitleTopMargin(int height) {
        // Grows the title bar rather than shifting it. For example, a 100px bar with a 60px status
        // bar becomes 160px with 60px top padding, leaving 100px for the title content.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLLTitle.getLayoutParams();
        layoutParams.height += height;
        mLLTitle.setLayoutParams(layoutParams);
        mLLTitle.setPadding(0, height, 0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The soft keyboard is requested for the search field every time the window regains focus.
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mETSearch);
        }
    }
}

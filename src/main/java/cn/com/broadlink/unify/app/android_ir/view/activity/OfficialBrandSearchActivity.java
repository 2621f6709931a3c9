/*
 * Lets the user search one device type's official brand list and continue to code selection for a
 * chosen brand. On creation, every brand of the type is loaded once from the local database into
 * mAllData. Each edit of the search box filters that in-memory list into mData, which the adapter
 * displays, so clicks resolve by position against mData. Picking a brand fetches its IR tree in
 * the background behind a progress dialog. When the tree carries a code id, the next selection
 * screen starts with the tree, brand and type.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.adapter.OfficialBrandSearchAdapter;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.data.IrTreeResult;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OfficialBrandSearchActivity extends BaseActivity {
    @BLViewInject(id = R.id.ll_title)
    public LinearLayout        mLLTitle;

    @BLViewInject(id = R.id.et_search, hintKey = R.string.common_ir_search)
    public EditText            mETSearch;

    @BLViewInject(id = R.id.iv_del)
    public ImageView            mIVDel;

    @BLViewInject(id = R.id.tv_cancel)
    public TextView            mTVCancel;

    @BLViewInject(id = R.id.ll_content)
    public LinearLayout        mLLContent;
    @BLViewInject(id = R.id.ll_empty)
    public LinearLayout        mLLEmpty;

    @BLViewInject(id = R.id.tv_empty, textKey = R.string.common_ir_empty)
    public TextView            mTVEmpty;

    @BLViewInject(id = R.id.rv)
    public RecyclerView        mRV;

    public BLProgressDialog mProgressDialog;

    public OfficialBrandSearchAdapter  mAdapter;
    /**
     * Holds the current matches. The adapter is constructed over this same list, so it is cleared
     * and refilled in place rather than replaced, and item positions index into it.
     */
    public List<IRBrandInfo>           mData   = new ArrayList<IRBrandInfo>();
    /**
     * Holds every brand of mType. It is filled once in onCreate and never reloaded; each search
     * filters from here.
     */
    public List<IRBrandInfo>           mAllData = new ArrayList<IRBrandInfo>();

    public BLIRCodeManager mIrDataManager;
    public DBIRCodeHelper mIrDBHelper;

    /**
     * Device type read from the intent, or -1 when absent. It is passed to every brand query and
     * decides which selection screen opens next.
     */
    public int                          mType;

    @Override
    public int provideLayout() {
        return R.layout.activity_official_brand_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIrDataManager = new BLIRCodeManager();
        mIrDBHelper = new DBIRCodeHelper();

        // Brands are loaded synchronously before the views are set up, so the first keystroke
        // already searches the full list. setListener must come after initView because it
        // registers on mAdapter, which initView creates.
        initData();
        initView();

        setListener();
    }

    //******************** 数据初始化 *****************************
    private void initData() {
        mType = getIntent().getIntExtra("INTENT_DEVICE_TYPE", -1);
        initOfficialBrandData();
    }

    private void initOfficialBrandData() {
        // The letters A to Z are each queried through queryBrandNorList, while the final "#" slot
        // uses queryBrandOtherList. The results are appended in this index order, so search
        // results keep that order too.
        String[] indexData = new String[]{ "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
        for(int i = 0; i < indexData.length; i++){
            List<IRBrandInfo> list = null;
            if(i == indexData.length - 1){
                list = mIrDBHelper.queryBrandOtherList(mType);
            }else{
                list = mIrDBHelper.queryBrandNorList(indexData[i], mType);
            }
            // Each query must return a list, even an empty one, because addAll is called on the
            // result directly.
            mAllData.addAll(list);
        }
    }

    //********************* 视图初始化 ************************
    private void initView(){
        // When the status bar is available, the layout is drawn beneath it. The title therefore
        // grows by the status bar height, and the content stops applying system-window insets.
        if(mSystemBarTintManager.isStatusBarAvailable()){
            setTitleTopMargin(BLSettings.STATUS_HEIGHT);
            setFitsSystemWindows(false);
        }

        mRV.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OfficialBrandSearchAdapter(mData);
        mRV.setAdapter(mAdapter);

        mProgressDialog = BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_load_ing));
    }

    private void setFitsSystemWindows(boolean fitsSystemWindows) {
        mLLContent.setFitsSystemWindows(fitsSystemWindows);
    }

    private void setTitleTopMargin(int statusBarHeight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLLTitle.getLayoutParams();
        // The height grows and the top padding is set by the same amount, so the title's own
        // contents stay below the status bar. For example, a 48px title with a 24px status bar
        // becomes 72px tall with 24px of top padding.
        params.height += statusBarHeight;
        mLLTitle.setLayoutParams(params);
        mLLTitle.setPadding(0, statusBarHeight, 0, 0);
    }

    //******************** 事件监听 *****************************************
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
                // An empty box resets to the initial state: no empty hint, the delete icon hidden
                // but still taking space, and the list cleared. The delete icon reaches this path
                // too, because it empties the text.
                if (s.toString().length() == 0) {
                    mLLEmpty.setVisibility(View.GONE);
                    mIVDel.setVisibility(View.INVISIBLE);
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    mIVDel.setVisibility(View.VISIBLE);
                    // Every non-empty edit re-filters all of mAllData from scratch. Deleting
                    // characters therefore widens the results, just as typing narrows them.
                    search(s.toString());
                }
            }
        });

        mIVDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Setting empty text fires afterTextChanged, which performs the reset.
                mETSearch.setText("");
            }
        });

        mTVCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Hides the soft keyboard that onWindowFocusChanged opened, before leaving.
                closeInputMethod();
                finish();
            }
        });

        mAdapter.setOnItemClickListener(new OfficialBrandSearchAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The position is taken from mData, so it relies on the adapter still showing that
                // same list when clicked.
                IRBrandInfo irBrandInfo = mData.get(position);
                dealWithBrand(irBrandInfo);
            }
        });
    }

    private void search(String key) {
        mData.clear();
        for (IRBrandInfo irBrandInfo : mAllData) {
            // The name is matched case-sensitively against the raw key, while pinyin is matched
            // against the upper-cased key. For example, typing "ge" matches a name containing "ge"
            // or a pinyin containing "GE".
            if (irBrandInfo.getName().contains(key) || irBrandInfo.getPinyin().contains(key.toUpperCase())) {
                mData.add(irBrandInfo);
            }
        }
        // With no match, the empty hint replaces the list. The adapter is notified only when there
        // are matches.
        if(mData.isEmpty()){
            mLLEmpty.setVisibility(View.VISIBLE);
            mRV.setVisibility(View.GONE);
        }else{
            mLLEmpty.setVisibility(View.GONE);
            mRV.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, so the keyboard is requested again each time this window
        // regains focus, not only on first display.
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mETSearch);
        }
    }

    private void dealWithBrand(IRBrandInfo irBrandInfo) {
        if (irBrandInfo == null) {
            return;
        }
        // The dialog is dismissed in onComplete, and onError calls onComplete too, so the error
        // path also closes it.
        mProgressDialog.show();
        mIrDataManager.getIrTree(irBrandInfo.getType(), irBrandInfo.getBrandid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<IrTreeResult>() {
                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onNext(IrTreeResult irTreeResult) {
                        // Nothing starts when the result is null or unsuccessful, or when it
                        // carries neither a hot code id nor a no-byte code id.
                        if (irTreeResult == null) {
                            return;
                        }
                        if (irTreeResult.isSuccess()) {
                            if ((irTreeResult.getRespbody().getHotircode() != null && irTreeResult.getRespbody().getHotircode().getIrcodeid() != null)
                                    || (irTreeResult.getRespbody().getNobyteircode() != null && irTreeResult.getRespbody().getNobyteircode().getIrcodeid() != null)) {
                                // Type 3 opens AcHotSelectActivity and every other type opens
                                // IrTreeHotSelectActivity. Both receive the tree, brand and type
                                // extras.
                                Intent intent = new Intent();
                                // 空调类型
                                if (mType == 3) {
                                    intent.setClass(OfficialBrandSearchActivity.this, AcHotSelectActivity.class);
                                } else {
                                    intent.setClass(OfficialBrandSearchActivity.this, IrTreeHotSelectActivity.class);
                                }
                                intent.putExtra("INTENT_IR_TREE", irTreeResult);
                                intent.putExtra("INTENT_BRAND_INFO", irBrandInfo);
                                intent.putExtra("INTENT_DEVICE_TYPE", mType);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }
}

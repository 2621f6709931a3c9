/*
 * Lets the user try candidate IR code plans for one brand and device type, one plan at a time.
 * initData reads the code tree from the launching intent and builds two lists: mAllData holds
 * every plan in order, and mData holds the rows shown so far, which it hands to IrTreeAdapter.
 * Testing a plan either opens the key match screen or downloads a code and opens the panel for
 * mType. When a test started from the next button reports RESULT_NOT_MATCH, onActivityResult
 * reveals the next row, advances the adapter and rewrites the hint and button texts. mFinal tracks
 * whether the plan about to be tested is the last one, and is passed on as INTENT_LAST_ONE.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.adapter.IrTreeAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.data.CodeInfoResult;
import cn.com.broadlink.unify.libs.ircode.data.IrTreeResult;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class IrTreeHotSelectActivity extends TitleActivity {


    /**
     * Request code for every test launched from the next button; onActivityResult reacts only to
     * results that carry it.
     */
    public static final int REQUEST_TEST = 1001;

    @BLViewInject(id = R.id.tv_hint_title, textKey = R.string.common_ir_tree_hot_select_title)
    public TextView mTVHintTitle;

    @BLViewInject(id = R.id.tv_hint_content, textKey = R.string.common_ir_tree_hot_select_tips_match)
    public TextView mTVHintContent;

    @BLViewInject(id = R.id.rv_plan)
    public RecyclerView mRVPlan;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_ir_tree_hot_test_plan)
    public Button mBtnNext;

    public BLProgressDialog       mDialog;
    public IRBrandInfo            mBrandInfo;
    public String                 mDeviceName;
    public IrTreeResult           mIrTreResult;
    public BLIRCodeManager        mIrDataManager;
    /**
     * Rows currently displayed, passed to the adapter in initView; onActivityResult adds rows to
     * it and then calls nextStep.
     */
    public List<IrTreeAdapter.IrTreeItem> mData    = new ArrayList<>();
    /**
     * Full ordered plan list: hot codes, then the key match row, then non-hot codes. mData is
     * always a prefix of it, apart from a trailing COUNT row.
     */
    public List<IrTreeAdapter.IrTreeItem> mAllData = new ArrayList<>();
    public IrTreeAdapter          mAdapter;
    public int mType;
    /**
     * Whether the plan about to be tested is the last one; it is sent to the next screen as
     * INTENT_LAST_ONE.
     */
    public boolean                mFinal;

    /**
     * Sentinel irId for the key match row, which opens the key match screen instead of downloading
     * a code.
     */
    public static final String KEY_MATCH = "KEY_MATCH";
    /**
     * Sentinel irId for the row that shows how many plans remain; that row is never a plan to
     * test.
     */
    public static final String COUNT = "COUNT";
    /**
     * Number of hot-code rows plus the key match row. Once the adapter step reaches it, a
     * remainder row follows each newly revealed plan.
     */
    public int mShowCountSize = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIrDataManager = new BLIRCodeManager();
        setContentView(R.layout.activity_ir_tree_hot_select);
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_add_device_title));
        // initData must run before initView because the adapter is built from mData. setListener
        // comes last because it registers on mAdapter.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // The tree and its respbody are used without a null check, so the caller must supply
        // "INTENT_IR_TREE".
        mIrTreResult = (IrTreeResult) getIntent().getSerializableExtra("INTENT_IR_TREE");
        mBrandInfo = (IRBrandInfo) getIntent().getSerializableExtra("INTENT_BRAND_INFO");
        mType = getIntent().getIntExtra("INTENT_DEVICE_TYPE", 0);
        // heatCount is kept for the total in the non-hot page titles. index is the running 1-based
        // plan number shared by both loops.
        int heatCount = 0;
        int index = 1;
        //处理热点码
        if (mIrTreResult.getRespbody().getHotircode() != null && mIrTreResult.getRespbody().getHotircode().getIrcodeid() != null) {
            heatCount = mIrTreResult.getRespbody().getHotircode().getIrcodeid().size();
            int heatCodeCount = 0;
            for (String irCway : mIrTreResult.getRespbody().getHotircode().getIrcodeid()) {
                IrTreeAdapter.IrTreeItem item = new IrTreeAdapter.IrTreeItem();
                // Here heatCodeCount + 1 always equals index, so a row's name and page title carry
                // the same number.
                item.setIndex(heatCodeCount + 1 + "");
                String name = BLMultiResourceFactory.text(R.string.common_ir_tree_hot_plan, item.getIndex());
                // Only the first three hot plans get hint suffixes.
                if (index == 1) {
                    name = name + BLMultiResourceFactory.text(R.string.common_ir_tree_hot_plan_hint1);
                } else if (index == 2) {
                    name = name + BLMultiResourceFactory.text(R.string.common_ir_tree_hot_plan_hint2);
                } else if (index == 3) {
                    name = name + BLMultiResourceFactory.text(R.string.common_ir_tree_hot_plan_hint3);
                }
                item.setName(name);
                // Page title gets the plan number and the hot-code count, e.g. 2 and 3 for the
                // second of three hot codes.
                item.setPageTitle(BLMultiResourceFactory.text(R.string.common_plan_title, index, mIrTreResult.getRespbody().getHotircode().getIrcodeid().size()));
                heatCodeCount++;
                index++;
                item.setIrId(irCway);
                mData.add(item);
            }
            mShowCountSize = mShowCountSize + mIrTreResult.getRespbody().getHotircode().getIrcodeid().size();
        }

        //如果存在匹配树 则加入到数据源中
        if (mIrTreResult.getRespbody().getMatchtree() != null && !TextUtils.isEmpty(mIrTreResult.getRespbody().getMatchtree().getKey()) && mIrTreResult.getRespbody().getMatchtree().getCodeList() != null) {
            IrTreeAdapter.IrTreeItem item = new IrTreeAdapter.IrTreeItem();
            item.setName(BLMultiResourceFactory.text(R.string.common_ir_tree_hot_key_match));
            item.setIrId(KEY_MATCH);
            mData.add(item);
            mShowCountSize++;
        }
        // mAllData starts as a copy of the shown rows, which keeps mData a prefix of it.
        mAllData.addAll(mData);

        //处理非热点码
        if (mIrTreResult.getRespbody().getNobyteircode() != null && mIrTreResult.getRespbody().getNobyteircode().getIrcodeid() != null) {
            // total counts hot and non-hot codes but not the key match row. Example: 2 hot codes,
            // a match tree and 3 non-hot codes give indices 1, 2, then 3, 4, 5 for the non-hot
            // rows, each titled against 5.
            int total = mIrTreResult.getRespbody().getNobyteircode().getIrcodeid().size() + heatCount;
            for (String irCway : mIrTreResult.getRespbody().getNobyteircode().getIrcodeid()) {
                IrTreeAdapter.IrTreeItem item = new IrTreeAdapter.IrTreeItem();
                item.setIndex(index + "");
                item.setName(BLMultiResourceFactory.text(R.string.common_ir_tree_hot_plan, item.getIndex()));
                item.setPageTitle(BLMultiResourceFactory.text(R.string.common_plan_title, index, total));
                index++;
                item.setIrId(irCway);
                // Non-hot rows go only into mAllData; onActivityResult reveals them one at a time.
                mAllData.add(item);
            }
        }
        // This is computed after every row, key match included, is in mAllData, so the first plan
        // is the last one only when nothing else follows it.
        mFinal = mAllData.size() == 1;
        // With no hot codes and no key match row, nothing would be shown, so the first non-hot
        // plans are shown with hints instead. Every row here has an index. Example: four non-hot
        // codes give mData = plans 1–3, while mShowCountSize stays 0.
        if(mData.size()==0){
            for (IrTreeAdapter.IrTreeItem item : mAllData) {
                String name = item.getName();
                if (item.getIndex().equals("1")) {
                    name = name + BLMultiResourceFactory.text(R.string.common_ir_tree_hot_plan_hint1);
                } else if (item.getIndex().equals("2")) {
                    name = name + BLMultiResourceFactory.text(R.string.common_ir_tree_hot_plan_hint2);
                } else if (item.getIndex().equals("3")) {
                    name = name + BLMultiResourceFactory.text(R.string.common_ir_tree_hot_plan_hint3);
                }
                item.setName(name);
                mData.add(item);
                // Stopping after index "3" caps the initial list at three rows.
                if(item.getIndex().equals("3")){
                    break;
                }
            }
        }
    }

    private void initView() {
        // Together with the empty onBackPressed, this leaves the cancel button as the way out of
        // this screen.
        setSwipeBackEnable(false);
        mRVPlan.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new IrTreeAdapter(mData);
        mRVPlan.setAdapter(mAdapter);
        mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_ir_tree_hot_test_plan, 1));
        // Maps mType to the device name used in hint texts. The same codes choose the panel in
        // toTestActivity.
        switch (mType) {
            case 1:
                //电视
                mDeviceName = BLMultiResourceFactory.text(R.string.common_panel_tv);
                break;
            case 2:
                //机顶盒
                mDeviceName = BLMultiResourceFactory.text(R.string.common_panel_set_top_box);
                break;
            case 9:
                mDeviceName = BLMultiResourceFactory.text(R.string.common_panel_fan);
                break;
            case 10:
                mDeviceName = BLMultiResourceFactory.text(R.string.common_panel_smart_tv_box);
                break;
            case 11:
                //投影仪
                mDeviceName = BLMultiResourceFactory.text(R.string.common_panel_projector);
                break;
            case 12:
                //音响
                mDeviceName = BLMultiResourceFactory.text(R.string.common_panel_audio);
                break;
            case 15:
                //DVD
                mDeviceName = BLMultiResourceFactory.text(R.string.common_panel_dvd);
                break;
            case 14:
                //功放
                mDeviceName = BLMultiResourceFactory.text(R.string.common_panel_amplifier);
                break;
            case 6:
                //射灯
                mDeviceName = BLMultiResourceFactory.text(R.string.common_panel_lamp);
                break;
            default:
                break;
        }

        //处理提示文案
        if (mIrTreResult.getRespbody().getMatchtree() != null && !TextUtils.isEmpty(mIrTreResult.getRespbody().getMatchtree().getKey()) && mIrTreResult.getRespbody().getMatchtree().getCodeList() != null) {
            mTVHintContent.setText(BLMultiResourceFactory.text(R.string.common_ir_tree_hot_select_tips_match, mBrandInfo.getBrand(), mDeviceName));
        } else {
            mTVHintContent.setText(BLMultiResourceFactory.text(R.string.common_ir_tree_hot_select_tips_not_match, mBrandInfo.getBrand(), mDeviceName));
        }
        // Created once here and shown during every download.
        mDialog = BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_load_ing));
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLAlertDialog.Builder(IrTreeHotSelectActivity.this).setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm)).
                        setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add)).
                        setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button v) {
                                // Confirming exit returns to device-type selection. This screen
                                // itself is finished here.
                                Intent intent = new Intent(IrTreeHotSelectActivity.this, IrDeviceTypeSelectActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }).show();
            }
        });
        // Re-tests start without a result, so their outcome never reaches onActivityResult and the
        // list does not advance. Such a panel also gets no INTENT_LAST_ONE.
        mAdapter.setReTestClickListener(new IrTreeAdapter.ReTestClickListener() {
            @Override
            public void onClick(IrTreeAdapter.IrTreeItem item) {
                if (item.getIrId().equals(KEY_MATCH)) {
                    toKeyMatchActivity(false);
                } else {
                    downLoadIr(item, false);
                }

            }
        });

        // Tests the adapter's current row. This is the only path whose result advances the list.
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mAdapter.getCurrentItem().getIrId().equals(KEY_MATCH)) {
                    toKeyMatchActivity(true);
                } else {
                    downLoadIr(mAdapter.getCurrentItem(), true);
                }
            }
        });
    }


    /**
     * Sends the whole tree so the key match screen can work from its match tree. The current
     * mFinal tells that screen whether it is the last option.
     */
    private void toKeyMatchActivity(boolean isForResult) {
        Intent intent = new Intent(this, IrTreeKeyMatchActivity.class);
        intent.putExtra("INTENT_IR_TREE", mIrTreResult);
        intent.putExtra("INTENT_LAST_ONE", mFinal);
        intent.putExtra("INTENT_DEVICE_TYPE", mType);
        intent.putExtra("INTENT_BRAND_INFO", mBrandInfo);
        if (isForResult) {
            startActivityForResult(intent, REQUEST_TEST);
        } else {
            startActivity(intent);
        }
    }

    private void downLoadIr(IrTreeAdapter.IrTreeItem item, boolean isForResult) {
        // The dialog is shown before subscribing. The download runs on the io scheduler and
        // callbacks come on the main thread, so they may touch views.
        mDialog.show();
        mIrDataManager.downloadIrCode(item.getIrId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<CodeInfoResult>() {
            @Override
            public void onComplete() {
                mDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // Errors reuse onComplete only to dismiss the dialog; no message is shown.
                onComplete();
            }

            @Override
            public void onNext(CodeInfoResult codeWay) {
                // A null result, or a failing status other than -16107, opens no screen.
                if (codeWay != null) {
                    if(codeWay.isSuccess()){
                        toTestActivity(item.getPageTitle(), codeWay,isForResult );

                    } else if(codeWay.getStatus()== -16107){
                        toVerificationActivity();
                    }
                }
            }
        });
    }

    /**
     * Opens the panel used to test a downloaded code, passing the page title built in initData.
     */
    private void toTestActivity(String pageTitle, CodeInfoResult codeInfoResult, boolean isForResult) {
        Intent    intent    = new Intent();
        intent.putExtra("INTENT_TITLE", pageTitle);
        // The panel is chosen by mType: 14 and 15 share one screen, and 6 and 9 share another.
        switch (mType) {
            case 1:
                intent.setClass(this, TvMainActivity.class);
                break;
            case 2:
                intent.setClass(this, StbMainActivity.class);
                break;
            case 9:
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
            case 15:
                intent.setClass(this, DvDOrAmplifierActivity.class);
                break;
            case 14:
                intent.setClass(this, DvDOrAmplifierActivity.class);
                break;
            case 6:
                intent.setClass(this, IrCommonPanelActivity.class);
                break;
            default:
                break;

        }
        intent.putExtra("INTENT_DEVICE_TYPE", mType);
        intent.putExtra("INTENT_CODE_RESULT", codeInfoResult);
        intent.putExtra("INTENT_MODE", 1);
        intent.putExtra("INTENT_BRAND_INFO", mBrandInfo);
        if (isForResult) {
            // The last-plan flag is only sent when a result is expected, since only that path
            // advances the list.
            intent.putExtra("INTENT_LAST_ONE", mFinal);
            startActivityForResult(intent, REQUEST_TEST);
        } else {
            startActivity(intent);
        }
    }

    private void toVerificationActivity() {
        Intent intent = new Intent(this, IrVerificationCodeActivity.class);
        startActivity(intent);
    }

    /**
     * Back presses are ignored; leaving goes through the cancel confirmation.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a not-matched result from a next-button test advances; any other result changes
        // nothing here.
        if (requestCode == REQUEST_TEST && resultCode == BaseIrDeviceActivity.RESULT_NOT_MATCH) {
            // Dropping the trailing COUNT row makes mData.size() equal the number of plan rows
            // shown, which is also the mAllData position of the next row.
            if(mData.get(mData.size() - 1).getIrId().equals(COUNT)){
                mData.remove(mData.size()-1);
            }
            // A row is revealed only when the step equals the number of rows shown and mAllData
            // still has more. Example: mShowCountSize 3 and mAllData size 6, with step 3, add
            // mAllData[3] and a remainder row of 2; the next rounds add rows with remainders 1 and
            // then 0.
            if(mAdapter.getCurrentStep()==mData.size() && mAllData.size()>mData.size()){
                mData.add(mAllData.get(mData.size()));
                if (mAdapter.getCurrentStep() >= mShowCountSize) {
                    IrTreeAdapter.IrTreeItem item=new IrTreeAdapter.IrTreeItem();
                    String count = BLMultiResourceFactory.text(R.string.common_ir_tree_hot_remainder,mAllData.size()-mData.size());
                    item.setIrId(COUNT);
                    item.setName(count);
                    mData.add(item);
                }
            }
            // nextStep runs after the list changes so the current item can be the row just added.
            mAdapter.nextStep();
            mRVPlan.scrollToPosition(mData.size() - 1);
            String btnText       ;
            String hintTitleText ;
            String hintContent ;
            // A key match row gets its own button and hint texts. A plan row gets texts built from
            // its index.
            if (mAdapter.getCurrentItem().getIrId().equals(KEY_MATCH)) {
                btnText = BLMultiResourceFactory.text(R.string.common_ir_tree_hot_key_match );
                hintTitleText = BLMultiResourceFactory.text(R.string.common_ir_tree_hot_hint_title_next_match_title,mDeviceName);
                hintContent = BLMultiResourceFactory.text(R.string.common_ir_tree_hot_hint_title_next_match_content,mDeviceName);
            } else {
                btnText = BLMultiResourceFactory.text(R.string.common_ir_tree_hot_test_plan, mAdapter.getCurrentItem().getIndex());
                // A key match row has no index, so when it came just before, the title uses only
                // the current plan number.
                if (mAdapter.getPreviousItem().getIrId().equals(KEY_MATCH)){
                    hintTitleText = BLMultiResourceFactory.text(R.string.common_ir_tree_hot_hint_content_next_other_title, mAdapter.getCurrentItem().getIndex());
                }
                else {
                    hintTitleText = BLMultiResourceFactory.text(R.string.common_ir_tree_hot_title_next_match, mAdapter.getPreviousItem().getIndex(), mAdapter.getCurrentItem().getIndex());
                }
                hintContent = BLMultiResourceFactory.text(R.string.common_ir_tree_hot_hint_title_next, mAdapter.getCurrentItem().getIndex());
            }

            mBtnNext.setText(btnText);
            mTVHintTitle.setText(hintTitleText);
            mTVHintContent.setText(hintContent);

            // && binds tighter than ||, so there are two cases. Either every mAllData row plus a
            // COUNT row is shown and the step is size - 1, or every row is shown without a COUNT
            // row and the step equals size. Nothing resets mFinal to false.
            if(mAdapter.getCurrentStep()==mData.size()-1 && mData.get(mData.size() - 1).getIrId().equals(COUNT) && mData.size()==mAllData.size()+1 || mAdapter.getCurrentStep()==mData.size() && mData.size()==mAllData.size()){
                mFinal=true;
            }
        }
    }
}

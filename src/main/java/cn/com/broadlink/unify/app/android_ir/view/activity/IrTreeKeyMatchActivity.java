/*
 * Guides the user through a tree of infrared codes for one device type, one key at a time, to find
 * the code set the device answers to. The tree comes in through the intent. mCodeList holds the
 * current level and mIndex the candidate within it; all the click handlers read and change these
 * two fields. The user taps the key icon to send the candidate, then answers whether the device
 * reacted. A yes moves down the tree or downloads a leaf's code set, and a no moves to the next
 * sibling or ends in failure. The single Test button is relabelled and given a new listener for
 * each next step, and a download opens a per-type test panel.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.IrFunctionConstant;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.data.CodeInfoResult;
import cn.com.broadlink.unify.libs.ircode.data.IrTreeResult;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class IrTreeKeyMatchActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_function_name)
    public TextView mTVFunctionName;

    /**
     * Declared as a Button although it shows the key's drawable as its background; tapping it
     * sends the current candidate's code.
     */
    @BLViewInject(id = R.id.iv_function_icon)
    public Button mIVIcon;

    /**
     * Shows the 1-based position of the candidate in the current level, so mIndex 0 is shown as 1.
     */
    @BLViewInject(id = R.id.tv_scheme_num)
    public TextView mTVSchemeNum;

    @BLViewInject(id = R.id.tv_hint_content, textKey = R.string.common_ir_tree_key_turn_on_note)
    public TextView mTVHintContent;

    @BLViewInject(id = R.id.tv_hint_title, textKey = R.string.common_ir_tree_key_match_hint_title)
    public TextView mTVHintTitle;

    @BLViewInject(id = R.id.btn_negative, textKey = R.string.common_ir_tree_key_match_no_response)
    public Button   mBtnNegative;

    @BLViewInject(id = R.id.btn_positive, textKey = R.string.common_ir_tree_key_match_response)
    public Button   mBtnPositive;

    @BLViewInject(id = R.id.btn_test, textKey = R.string.common_ir_tree_key_match_test)
    public Button    mBtnTest;

    /**
     * Holds the responded and no-response buttons; it stays hidden until a code has been sent.
     */
    @BLViewInject(id = R.id.ll_btn)
    public LinearLayout mLLBtn;
    @BLViewInject(id = R.id.ll_hint)
    public LinearLayout mLLHint;

    /**
     * The current tree level; when the flow descends it is replaced by a child's list and mIndex
     * is reset to 0.
     */
    public List<IrTreeResult.IrCode> mCodeList;
    public IrTreeResult       mIrTreeResult;
    public int                 mType;
    /**
     * Position of the candidate in mCodeList; after two "test again" steps it is 2 and the label
     * reads 3.
     */
    public int                 mIndex = 0;
    public BLIRCodeHelper      mIRCodeHelper;
    public BLProgressDialog mDialog;
    public BLIRCodeManager mIrDataManager;
    /**
     * Read from INTENT_LAST_ONE; dealFail uses it to choose between opening the fail screen and
     * returning RESULT_NOT_MATCH to the caller.
     */
    public boolean             mFinal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIrDataManager = new BLIRCodeManager();
        mIRCodeHelper = new BLIRCodeHelper();
        setContentView(R.layout.activity_ir_tree_key_match);
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_tree_key_match_title));
        // initData must run before initView, which reads mIrTreeResult and mType; listeners are
        // attached last, once the views are filled.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // Requires INTENT_IR_TREE to be present; the root of its match tree supplies the first key
        // and level.
        mIrTreeResult = (IrTreeResult) getIntent().getSerializableExtra("INTENT_IR_TREE");
        mCodeList = mIrTreeResult.getRespbody().getMatchtree().getCodeList();
        // Defaults to 0, which selects the non-panel lookups for names and icons and no target
        // class in toTestActivity.
        mType = getIntent().getIntExtra("INTENT_DEVICE_TYPE", 0);
        mFinal = getIntent().getBooleanExtra("INTENT_LAST_ONE", false);
    }

    private void initView() {
        // With swipe-back off and onBackPressed empty, the only ways out are the cancel dialog or
        // the match flow itself.
        setSwipeBackEnable(false);
        mTVFunctionName.setText(getButtonName(mIrTreeResult.getRespbody().getMatchtree().getKey()));
        mIVIcon.setBackgroundResource(getButtonImg(mIrTreeResult.getRespbody().getMatchtree().getKey()));
        mTVSchemeNum.setText(BLMultiResourceFactory.text(R.string.common_ir_hot_number, 1));
        mDialog = BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_load_ing));
    }

    private void setListener() {
        // Cancel asks for confirmation first; confirming opens device type selection and finishes
        // this screen.
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel),  new OnSingleClickListener(){
            @Override
            public void doOnClick(View v) {
                BLAlertDialog.Builder(IrTreeKeyMatchActivity.this).setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add), new BLAlertDialog.OnBLDialogBtnListener(){

                    @Override
                    public void onClick(Button btn) {
                        Intent intent = new Intent(IrTreeKeyMatchActivity.this, IrDeviceTypeSelectActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).show();
            }
        });

        // Sends the candidate at mIndex; it can be tapped again to resend the same code.
        mIVIcon.setOnClickListener(new OnSingleClickListener(){
            @Override
            public void doOnClick(View v) {
                sendCode(mCodeList.get(mIndex).getCode());
            }
        });

        // The device reacted to the candidate: download its code set, download a single leaf
        // child, or move on to the child key.
        mBtnPositive.setOnClickListener(new OnSingleClickListener(){
            @Override
            public void doOnClick(View v) {
                if (!TextUtils.isEmpty(mCodeList.get(mIndex).getIrcodeid())) {//已经是最底层了，能下载遥控码
                    mBtnTest.setText(BLMultiResourceFactory.text(R.string.common_ir_tree_key_match_test));
                    mBtnTest.setVisibility(View.VISIBLE);
                    mBtnTest.setOnClickListener(new OnSingleClickListener(){
                        @Override
                        public void doOnClick(View v) {
                            downLoadIr(mCodeList.get(mIndex).getIrcodeid());
                        }
                    });


                }else if (mCodeList.get(mIndex).getChirdren() == null) {
                    // A node with no code set id and no children is a dead end, so the match ends
                    // through dealFail.
                    dealFail();
                }else if (mCodeList.get(mIndex).getChirdren().getCodeList().size() == 1 && !TextUtils.isEmpty(mCodeList.get(mIndex).getChirdren().getCodeList().get(0).getIrcodeid())){
                    //下一个是底层就直接下载
                    mBtnTest.setText(BLMultiResourceFactory.text(R.string.common_ir_tree_key_match_test));
                    // A single child that is a leaf is downloaded directly, which skips asking
                    // about one more key.
                    mBtnTest.setVisibility(View.VISIBLE);
                    mBtnTest.setOnClickListener(new OnSingleClickListener(){
                        @Override
                        public void doOnClick(View v) {
                            downLoadIr(mCodeList.get(mIndex).getChirdren().getCodeList().get(0).getIrcodeid());
                        }
                    });
                }else {//如果还有层级，继续选按键
                    // Otherwise Test switches to the child key. The name and icon must be read
                    // before mCodeList is replaced, because after that mIndex points into the new
                    // list.
                    mBtnTest.setText(BLMultiResourceFactory.text(R.string.common_ir_tree_key_match_test_next_key));
                    mBtnTest.setVisibility(View.VISIBLE);
                    mBtnTest.setOnClickListener(new OnSingleClickListener(){
                        @Override
                        public void doOnClick(View v) {
                            mBtnTest.setVisibility(View.GONE);
                            mLLBtn.setVisibility(View.GONE);
                            mTVFunctionName.setText(getButtonName(mCodeList.get(mIndex).getChirdren().getKey()));
                            mIVIcon.setBackgroundResource(getButtonImg(mCodeList.get(mIndex).getChirdren().getKey()));
                            // From here mCodeList is the child level; mIndex is reset next so it
                            // does not index past the new list.
                            mCodeList = mCodeList.get(mIndex).getChirdren().getCodeList();
                            mIndex = 0;
                            mTVSchemeNum.setText(BLMultiResourceFactory.text(R.string.common_ir_hot_number, 1));
                        }
                    });
                }
            }
        });

        // The device did not react: inspect the next sibling at mIndex + 1.
        mBtnNegative.setOnClickListener(new OnSingleClickListener(){
            @Override
            public void doOnClick(View v) {
                // Bounds check: with a size of 3 and mIndex 2, 3 < 3 fails and the flow goes to
                // dealFail.
                if (mIndex +1 < mCodeList.size()){
                    if (mCodeList.get(mIndex + 1).getCode() != null){//还有遥控码
                        mBtnTest.setText(BLMultiResourceFactory.text(R.string.common_ir_tree_hot_test_again));
                        mBtnTest.setVisibility(View.VISIBLE);
                        mBtnTest.setOnClickListener(new OnSingleClickListener(){
                            @Override
                            public void doOnClick(View v) {
                                // mIndex only advances when Test is tapped, not when no-response
                                // is tapped. The buttons are hidden until the icon is tapped again
                                // to send the new candidate; going from 0 to 1 shows 2.
                                mIndex ++;
                                mBtnTest.setVisibility(View.GONE);
                                mLLBtn.setVisibility(View.GONE);
                                mTVSchemeNum.setText(BLMultiResourceFactory.text(R.string.common_ir_hot_number, mIndex + 1));
                            }
                        });

                    }else if (!TextUtils.isEmpty(mCodeList.get(mIndex + 1).getIrcodeid())){//如果下一个无效但是下下个是叶子节点
                        mBtnTest.setText(BLMultiResourceFactory.text(R.string.common_ir_tree_key_match_test));
                        mBtnTest.setVisibility(View.VISIBLE);
                        mBtnTest.setOnClickListener(new OnSingleClickListener(){
                            @Override
                            public void doOnClick(View v) {
                                // The sibling's code set is downloaded directly; mIndex is not
                                // moved.
                                downLoadIr(mCodeList.get(mIndex + 1).getIrcodeid());
                            }
                        });
                    }else if (mCodeList.get(mIndex +1 ).getChirdren() != null && !TextUtils.isEmpty(mCodeList.get(mIndex + 1).getChirdren().getKey())){//如果下一个无效但是下下个是节点,
                        mBtnTest.setText(BLMultiResourceFactory.text(R.string.common_ir_tree_key_match_test_next_key));
                        mBtnTest.setVisibility(View.VISIBLE);
                        mBtnTest.setOnClickListener(new OnSingleClickListener(){
                            @Override
                            public void doOnClick(View v) {
                                mBtnTest.setVisibility(View.GONE);
                                mLLBtn.setVisibility(View.GONE);
                                mTVFunctionName.setText(getButtonName(mCodeList.get(mIndex + 1).getChirdren().getKey()));
                                mIVIcon.setBackgroundResource(getButtonImg(mCodeList.get(mIndex + 1).getChirdren().getKey()));
                                // Descends through the sibling's children, so the name and icon
                                // above are taken from the sibling before the list is replaced.
                                mCodeList = mCodeList.get(mIndex + 1).getChirdren().getCodeList();
                                mIndex = 0;
                                mTVSchemeNum.setText(BLMultiResourceFactory.text(R.string.common_ir_hot_number, 1));
                            }
                        });
                    }else {
                        //否则允许退出
                        dealFail();
                    }
                }else{
                    //否则允许退出
                    dealFail();
                }
            }
        });




    }

    /**
     * Shows the progress dialog, runs the download on the IO scheduler and handles the result on
     * the main thread.
     */
    private void downLoadIr(String s) {
        mDialog.show();
        mIrDataManager.downloadIrCode(s).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<CodeInfoResult>() {
                    @Override
                    public void onNext(CodeInfoResult result) {
                        // On success the test panel opens, and status -16107 opens the
                        // verification screen. Any other status or a null result leaves the user
                        // here, and onComplete only dismisses the dialog.
                        if (result != null) {
                            if (result.isSuccess()) {
                                toTestActivity(result);
                            } else if (result.getStatus() == -16107){
                                toVerificationActivity();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The error path goes through onComplete so the dialog is dismissed either
                        // way.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * Hides the hint and any pending Test action and shows the response buttons, so the user
     * answers for this transmission before choosing the next step.
     */
    private void sendCode(byte[] code) {
        mLLHint.setVisibility(View.GONE);
        mLLBtn.setVisibility(View.VISIBLE);
        mBtnTest.setVisibility(View.GONE);
        mIRCodeHelper.irCodeTransmiter(code, true);
    }

    /**
     * Left empty so the back key does nothing.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * On the last tree the fail screen opens. Otherwise Test is relabelled so that tapping it
     * returns RESULT_NOT_MATCH to the caller and closes this screen.
     */
    private void dealFail() {
        if (mFinal) {
            toFailActivity();
        } else {
            mBtnTest.setText(BLMultiResourceFactory.text(R.string.common_ir_tree_key_match_test_left));
            mBtnTest.setVisibility(View.VISIBLE);
            mBtnTest.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    setResult(BaseIrDeviceActivity.RESULT_NOT_MATCH);
                    finish();
                }
            });
        }

    }

    private void toVerificationActivity() {
        startActivity(new Intent(this,IrVerificationCodeActivity.class));

    }

    private void toFailActivity() {
        Intent intent = new Intent(this, IrMatchFailActivity.class);
        intent.putExtra("INTENT_DEVICE_TYPE", mType);
        // Requires INTENT_BRAND_INFO to hold an IRBrandInfo; only its brand value is passed on.
        intent.putExtra("INTENT_BRAND_INFO", ((IRBrandInfo) getIntent().getSerializableExtra("INTENT_BRAND_INFO")).getBrand());
        startActivity(intent);
    }

    /**
     * Opens the test panel chosen by mType, passing the downloaded result in mode 1 and marked as
     * the last one.
     */
    private void toTestActivity(CodeInfoResult result) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_TITLE", BLMultiResourceFactory.text(R.string.common_ir_tree_key_match_test_title));

        // Types 6 and 9 share the common panel and 14 and 15 share one activity; for an unlisted
        // type no class is set on the intent.
        switch (mType) {
        case 1:
            intent.setClass(this, TvMainActivity.class);
            break;
        case 15:
            intent.setClass(this, DvDOrAmplifierActivity.class);
            break;
        case 2:
            intent.setClass(this, StbMainActivity.class);
            break;
        case 6:
            intent.setClass(this, IrCommonPanelActivity.class);
            break;
        case 9:
            intent.setClass(this, IrCommonPanelActivity.class);
            break;
        case 14:
            intent.setClass(this, DvDOrAmplifierActivity.class);
            break;
        case 11:
            intent.setClass(this, ProjectorMainActivity.class);
            break;
        case 12:
            intent.setClass(this, SpeakerMainActivity.class);
            break;
        case 10:
            intent.setClass(this, TvBoxMainActivity.class);
            break;
        default:
            break;
        }
        intent.putExtra("INTENT_DEVICE_TYPE", this.mType);
        intent.putExtra("INTENT_LAST_ONE", true);
        intent.putExtra("INTENT_CODE_RESULT", result);
        intent.putExtra("INTENT_MODE", 1);
        intent.putExtra("INTENT_BRAND_INFO", getIntent().getSerializableExtra("INTENT_BRAND_INFO"));
        startActivity(intent);
    }

    /**
     * Types 6 and 9 look up the key name by key and type; every other type looks it up by key
     * alone.
     */
    private String getButtonName(String key) {
        if (mType == 6 || mType ==9){
            return BLMultiResourceFactory.text(IrFunctionConstant.getCommonPanelBtnName(key,mType));
        }else {
            return BLMultiResourceFactory.text(IrFunctionConstant.getBtnNameByFunction(key));
        }
    }

    /**
     * Uses the same type split as getButtonName, returning a drawable resource for the key icon.
     */
    private int getButtonImg(String key) {
        if (mType == 6 || mType ==9){
            return IrFunctionConstant.getCommonPanelDrawable(key);
        }else {
            return IrFunctionConstant.getDrwableByFunction(key);
        }
    }

}

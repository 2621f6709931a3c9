/*
 * Collects a brand and a model for a device type and submits them as a wish through
 * BLIRCodeManager, then swaps the input form for a success panel. onCreate reads the device type
 * and a prefilled brand from the launching Intent and wires the listeners. Only after that does it
 * fill the brand field, so the brand watcher runs on the prefilled text. Commit checks both fields
 * for special characters, then calls addWish on an IO thread while a progress dialog is shown. A
 * true result shows the success panel, which offers navigation home or back to device type
 * selection.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * @ClassName IrAddWishActivity
 * @Description 许愿界面
 */
public class IrAddWishActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_hint_title, textKey = R.string.common_ir_add_wish_input_tips)
    public TextView mTVHintTitle;

    @BLViewInject(id = R.id.tv_hint_content, textKey = R.string.common_ir_add_wish_tips)
    public TextView mTVHintContent;

    @BLViewInject(id = R.id.rl_input)
    public RelativeLayout mRLInput;

    @BLViewInject(id = R.id.tv_brand, textKey = R.string.common_ir_add_wish_brand)
    public TextView mTVBrand;

    @BLViewInject(hintKey = R.string.common_ir_add_wish_brand_hint, id = R.id.et_brand)
    public EditText mETBrand;

    @BLViewInject(id = R.id.iv_brand_del)
    public ImageView mIVBrandDel;

    @BLViewInject(id = R.id.tv_model, textKey = R.string.common_ir_add_wish_model)
    public TextView mTVModel;

    @BLViewInject(hintKey = R.string.common_ir_add_wish_model_hint, id = R.id.et_model)
    public EditText mETModel;

    @BLViewInject(id = R.id.iv_model_del)
    public ImageView mIVModelDel;

    @BLViewInject(id = R.id.btn_commit, textKey = R.string.common_ir_add_wish_commit)
    public Button mBtnCommit;

    @BLViewInject(id = R.id.ll_success)
    public LinearLayout mLLSuccess;

    @BLViewInject(id = R.id.tv_add_success, textKey = R.string.common_ir_add_wish_success)
    public TextView mTVAddSuccess;

    @BLViewInject(id = R.id.btn_homepage, textKey = R.string.common_ir_back_to_homepage)
    public Button mBtnHomepage;

    @BLViewInject(id = R.id.btn_add_other, textKey = R.string.common_ir_add_other_ir_device)
    public Button mBtnAddOther;

    /**
     * Created in onCreate before any listener can fire; only addWish uses it.
     */
    public BLIRCodeManager mIrDataManager;

    /**
     * Localized type name derived in initData from the INTENT_DEVICE_TYPE extra; stays null when
     * the code matches no case.
     */
    public String              mType;
    /**
     * Brand from the INTENT_BRAND_INFO extra; used only to prefill the brand field and may be
     * null.
     */
    public String              mBrand;
    /**
     * Created in initView; shown by addWish and dismissed when the request completes or fails.
     */
    public BLProgressDialog    mDialog;
    /**
     * Holds the current submission so onDestroy can dispose it.
     */
    private DisposableObserver<Boolean> mWishObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIrDataManager = new BLIRCodeManager();
        setContentView(R.layout.activity_ir_add_wish_activity);
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_add_wish_title));
        setBackBlackVisible();
        initData();
        // Listeners are attached before initView sets the brand text, so that setText fires the
        // brand watcher and shows the delete icon for a prefilled brand.
        setListener();
        initView();
    }

    private void initData() {
        // A missing extra gives 0, which falls to default and leaves mType null; for example 3
        // selects the air conditioner panel string.
        int deviceType = getIntent().getIntExtra("INTENT_DEVICE_TYPE", 0);
        switch (deviceType) {
            case 2:
                mType = getString(R.string.common_panel_set_top_box);
                break;
            case 1:
                mType = getString(R.string.common_panel_tv);
                break;
            case 3:
                mType = getString(R.string.common_panel_air_conditioner);
                break;
            case 9:
                mType = getString(R.string.common_panel_fan);
                break;
            case 6:
                mType = getString(R.string.common_panel_lamp);
                break;
            case 10:
                mType = getString(R.string.common_panel_smart_tv_box);
                break;
            case 11:
                mType = getString(R.string.common_panel_projector);
                break;
            case 12:
                mType = getString(R.string.common_panel_audio);
                break;
            case 14:
                mType = getString(R.string.common_panel_amplifier);
                break;
            case 15:
                mType = getString(R.string.common_panel_dvd);
                break;
            default:
                break;
        }
        mBrand = getIntent().getStringExtra("INTENT_BRAND_INFO");
    }

    private void initView() {
        mETBrand.setText(mBrand);
        // Puts the cursor after the prefilled brand, for example at position 3 for "abc".
        mETBrand.setSelection(mETBrand.getText().toString().length());
        mDialog = BLProgressDialog.createDialog(this);
    }

    private void setListener() {
        mETBrand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Commit is enabled only when both fields are non-empty. For example, brand "abc"
                // with an empty model shows the delete icon but leaves commit alone. Typing "x" in
                // the model then enables it, and clearing either field disables it again.
                if (s.toString().length() == 0) {
                    mIVBrandDel.setVisibility(View.INVISIBLE);
                    mBtnCommit.setEnabled(false);
                } else {
                    mIVBrandDel.setVisibility(View.VISIBLE);
                    if (mETModel.getText().toString().length() > 0) {
                        mBtnCommit.setEnabled(true);
                    }
                }
            }
        });
        mETModel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the brand watcher, with the two fields' roles swapped.
                if (s.toString().length() == 0) {
                    mIVModelDel.setVisibility(View.INVISIBLE);
                    mBtnCommit.setEnabled(false);
                } else {
                    mIVModelDel.setVisibility(View.VISIBLE);
                    if (mETBrand.getText().toString().length() > 0) {
                        mBtnCommit.setEnabled(true);
                    }
                }
            }
        });
        mIVBrandDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Clearing the text fires the watcher, which hides this icon and disables commit.
                mETBrand.setText("");
            }
        });
        mIVModelDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mETModel.setText("");
            }
        });
        mBtnCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                checkInput();
            }
        });
        mBtnHomepage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Navigates by router path; this activity is not finished here.
                ARouter.getInstance().build("/common/home").navigation();
            }
        });
        mBtnAddOther.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Starts type selection without finishing this activity, so going back returns to
                // the success panel.
                Intent intent = new Intent(IrAddWishActivity.this, IrDeviceTypeSelectActivity.class);
                startActivity(intent);
            }
        });
    }

    private void checkInput() {
        // If either field contains a character BLRegexUtils flags as special, a toast is shown and
        // nothing is sent; both fields must pass before submitting.
        if (BLRegexUtils.isSpecialChar(mETBrand.getText().toString()) || BLRegexUtils.isSpecialChar(mETModel.getText().toString())) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_special_characters_not_support));
        } else {
            addWish();
        }
    }

    private void addWish() {
        // Shown before subscribing so the dialog covers the whole request.
        mDialog.show();
        // The request runs on the IO scheduler and results are delivered on the main thread, which
        // the callbacks need because they touch views and the dialog.
        mWishObserver = mIrDataManager.addWish(mType, mETBrand.getText().toString(), mETModel.getText().toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                // A false result changes nothing here; onComplete dismisses the dialog, the form
                // stays and no message is shown.
                if (result) {
                    showSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are routed to onComplete so the dialog is dismissed either way; the error
                // itself is not reported.
                onComplete();
            }

            @Override
            public void onComplete() {
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null until the first commit; disposing keeps callbacks from reaching the dialog and
        // views of a destroyed activity.
        if (mWishObserver != null) {
            mWishObserver.dispose();
        }
        super.onDestroy();
    }

    private void showSuccess() {
        // Hides the title bar and the input form and reveals the success panel with its home and
        // add-other buttons.
        titleBarGone();
        mRLInput.setVisibility(View.GONE);
        mLLSuccess.setVisibility(View.VISIBLE);
    }
}

/*
 * Device-type picker for adding an IR device, reached through the "/ir/add" path. Each tile calls
 * loadProductInfo with a numeric type and the activity for the next step. That method makes sure
 * product info for the type's pid is cached, fetching it when it is missing. Then
 * queryBackUpStatus asks for the user's backed-up codes of that type. If there are any, it opens
 * the backup list, and otherwise it opens the next-step activity. A hint dialog appears on the
 * first visit only, controlled by a stored boolean. One progress dialog is shared by both
 * asynchronous steps.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.IRElectricTypes;
import cn.com.broadlink.unify.libs.ircode.data.UserBrandInfoResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 红外设备选择
 */
@Route(path = "/ir/add")
public class IrDeviceTypeSelectActivity extends TitleActivity {

    /**
     * Created in onCreate and used by queryBackUpStatus to fetch the user's backed-up code list.
     */
    public BLIRCodeManager mIrDataManager;

    /**
     * Created in initView and shown or dismissed by both loadProductInfo and queryBackUpStatus.
     * Because it is created in onCreate, it exists before any tile can be clicked.
     */
    public BLProgressDialog mProgressDialog;

    @BLViewInject(id = R.id.ll_tv)
    public RelativeLayout mLLTv;
    @BLViewInject(id = R.id.tv_tv, textKey = R.string.common_panel_tv)
    public TextView mTVTv;

    @BLViewInject(id = R.id.ll_air_con)
    public RelativeLayout mLLAirCon;
    @BLViewInject(id = R.id.tv_air_con, textKey = R.string.common_panel_air_conditioner)
    public TextView mTVAirCon;

    @BLViewInject(id = R.id.ll_top_box)
    public RelativeLayout mLLTopBox;
    @BLViewInject(id = R.id.tv_top_box, textKey = R.string.common_panel_set_top_box)
    public TextView mTVTopBox;

    @BLViewInject(id = R.id.ll_lamp)
    public RelativeLayout mLLLamp;
    @BLViewInject(id = R.id.tv_lamp, textKey = R.string.common_panel_lamp)
    public TextView mTVLamp;

    @BLViewInject(id = R.id.ll_tv_box)
    public RelativeLayout mLLTvBox;
    @BLViewInject(id = R.id.tv_tv_box, textKey = R.string.common_panel_smart_tv_box)
    public TextView mTVTvBox;

    @BLViewInject(id = R.id.ll_fan)
    public RelativeLayout mLLFan;
    @BLViewInject(id = R.id.tv_fan, textKey = R.string.common_panel_fan)
    public TextView mTVFan;

    @BLViewInject(id = R.id.ll_projector)
    public RelativeLayout mLLProjector;
    @BLViewInject(id = R.id.tv_projector, textKey = R.string.common_panel_projector)
    public TextView mTVProjector;

    @BLViewInject(id = R.id.ll_speaker)
    public RelativeLayout mLLSpeaker;
    @BLViewInject(id = R.id.tv_speaker, textKey = R.string.common_panel_audio)
    public TextView mTVSpeaker;

    @BLViewInject(id = R.id.ll_amplifier)
    public RelativeLayout mLLAmplifier;
    @BLViewInject(id = R.id.tv_amplifier, textKey = R.string.common_panel_amplifier)
    public TextView mTVAmplifier;

    @BLViewInject(id = R.id.ll_dvd)
    public RelativeLayout mLLDvd;
    @BLViewInject(id = R.id.tv_dvd, textKey = R.string.common_panel_dvd)
    public TextView mTVDvd;

    /**
     * Preference key for the first-run hint. Reading it defaults to true, so the hint shows until
     * showIrHintDialog stores false.
     */
    public final String SHOW_IR_HINT = "SHOW_IR_HINT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIrDataManager = new BLIRCodeManager();

        setContentView(R.layout.activity_ir_device_select);
        setTitle(BLMultiResourceFactory.text(R.string.common_ir_title_select_device_type));
        setBackBlackVisible();

        // Listeners fire only on later clicks, so mProgressDialog, which initView creates next, is
        // ready before any handler uses it.
        setListener();
        initView();
    }

    private void initView() {
        if (BLPreferencesUtils.getBoolean(this, SHOW_IR_HINT, true)) {
            showIrHintDialog();
        }

        mProgressDialog = BLProgressDialog.createDialog(this);
    }

    private void setListener() {
        // The type numbers match the cases in IrDeviceLinkActivity's switch. TV is 1, set-top box
        // 2, air conditioner 3, lamp 6, fan 9, TV box 10, projector 11, speaker 12, amplifier 14
        // and DVD 15. Only TV continues to AddTvReadyActivity, and every other tile goes to
        // AddOtherDeviceReadyActivity.
        mLLTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                loadProductInfo(1, AddTvReadyActivity.class);
            }
        });
        mLLAirCon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                loadProductInfo(3, AddOtherDeviceReadyActivity.class);
            }
        });
        mLLTopBox.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                loadProductInfo(2, AddOtherDeviceReadyActivity.class);
            }
        });
        mLLLamp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                loadProductInfo(6, AddOtherDeviceReadyActivity.class);
            }
        });
        mLLTvBox.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                loadProductInfo(10, AddOtherDeviceReadyActivity.class);
            }
        });
        mLLFan.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                loadProductInfo(9, AddOtherDeviceReadyActivity.class);
            }
        });
        mLLProjector.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                loadProductInfo(11, AddOtherDeviceReadyActivity.class);
            }
        });
        mLLSpeaker.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                loadProductInfo(12, AddOtherDeviceReadyActivity.class);
            }
        });
        mLLDvd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                loadProductInfo(15, AddOtherDeviceReadyActivity.class);
            }
        });
        mLLAmplifier.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                loadProductInfo(14, AddOtherDeviceReadyActivity.class);
            }
        });
    }

    /**
     * Maps the type to a pid with IRElectricTypes.transformPid and checks the product cache. On a
     * miss, it fetches the detail with the progress dialog showing. A null or unsuccessful result,
     * or an error, dismisses the dialog and stops there, so the user stays on this screen.
     */
    private void loadProductInfo(int deviceType, Class clazz) {
        String pid = IRElectricTypes.transformPid(deviceType);
        if (ProductDataCacheProvider.getInstance().productInfo(pid) == null) {
            ParamGetProductDetail paramGetProductDetail = new ParamGetProductDetail();
            paramGetProductDetail.setPid(pid);
            mProgressDialog.show();

            // The request runs on the io scheduler, and the callbacks run on the main thread
            // because they touch the dialog and start activities.
            IProductService.Creater.newService(true)
                    .productDetail(paramGetProductDetail)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<ProductInfoResult>() {
                        @Override
                        public void onNext(ProductInfoResult value) {
                            mProgressDialog.dismiss();
                            if (value != null && value.isSuccess()) {
                                // The fetched info is cached first, so a later tap on the same
                                // type takes the cache-hit branch with no request.
                                ProductDataCacheProvider.getInstance().cacheProductInfo(value.getProductinfo());
                                // The dialog was just dismissed, and queryBackUpStatus shows it
                                // again for the second request.
                                queryBackUpStatus(deviceType, clazz);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mProgressDialog.dismiss();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            queryBackUpStatus(deviceType, clazz);
        }
    }

    /**
     * Queries the current user's backed-up codes for the type. Afterwards it opens either the
     * backup list or clazz, and both keep the type under "INTENT_DEVICE_TYPE".
     */
    private void queryBackUpStatus(int deviceType, Class clazz) {
        mProgressDialog.show();
        mIrDataManager.queryBackupCodeList(BLAccountCacheHelper.userInfo().getUserId(), deviceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<List<UserBrandInfoResult.UserBrandInfo>>() {
                    @Override
                    public void onNext(List<UserBrandInfoResult.UserBrandInfo> value) {
                        // A non-empty list goes to IrDeviceBackupListActivity. The cast to
                        // Serializable throws ClassCastException if the list's runtime type is not
                        // Serializable.
                        if (value != null && value.size() > 0) {
                            Intent intent = new Intent(IrDeviceTypeSelectActivity.this, IrDeviceBackupListActivity.class);
                            intent.putExtra("INTENT_CODE_RESULT", (Serializable) value);
                            intent.putExtra("INTENT_DEVICE_TYPE", deviceType);
                            startActivity(intent);
                        } else {
                            // A null or empty list means there is no backup, so adding continues
                            // with the normal next-step activity.
                            Intent intent = new Intent(IrDeviceTypeSelectActivity.this, clazz);
                            intent.putExtra("INTENT_DEVICE_TYPE", deviceType);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error falls back to the same next-step activity as an empty result,
                        // so a failed query does not block adding the device.
                        Intent intent = new Intent(IrDeviceTypeSelectActivity.this, clazz);
                        intent.putExtra("INTENT_DEVICE_TYPE", deviceType);
                        startActivity(intent);
                        // RxJava does not call onComplete after onError, so it is invoked by hand
                        // to dismiss the progress dialog.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // On the success path, the dialog stays up after onNext and is dismissed
                        // only when the stream completes.
                        mProgressDialog.dismiss();
                    }
                });
    }

    private void showIrHintDialog() {

        // The flag is stored before the dialog appears, so the hint is shown once however it is
        // closed.
        BLPreferencesUtils.putBoolean(this, SHOW_IR_HINT, false);

        View hintView = getLayoutInflater().inflate(R.layout.dialog_ir_hint, null);

        TextView tvTitle = hintView.findViewById(R.id.tv_hint_title);
        TextView tvHintText = hintView.findViewById(R.id.tv_hint_content);
        ImageView ivClose = hintView.findViewById(R.id.iv_close);

        tvTitle.setText(BLMultiResourceFactory.text(R.string.common_ir_tips_title));
        tvHintText.setText(BLMultiResourceFactory.text(R.string.common_ir_tips_content));

        final Dialog dialog = new Dialog(this, R.style.BLTheme_Dialog);
        dialog.setContentView(hintView);

        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}

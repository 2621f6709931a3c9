/*
 * Screen for adding a device by NFC. Tapping the scan button opens a scan dialog with a 30-second
 * timeout, or asks the user to enable NFC. A tag delivered through onNewIntent is read on an IO
 * thread, and the text of its first NDEF text record is stored as the serial code. The scan dialog
 * then shows success, or an alert offers a retry. A ScanNfcSuccessEvent from EventBus hands the
 * stored code to AddNfcPresenter. The presenter calls back through IAddNfcView to open the product
 * page, show errors or toggle a progress dialog.
 */
package cn.com.broadlink.unify.app.nfc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.nfc.dialog.NfcScanDialog;
import cn.com.broadlink.unify.app.nfc.event.ScanNfcSuccessEvent;
import cn.com.broadlink.unify.app.nfc.presenter.AddNfcPresenter;
import cn.com.broadlink.unify.app.nfc.view.IAddNfcView;
import cn.com.broadlink.unify.app.product.view.activity.ProductInfoActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;

import dagger.android.AndroidInjection;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**

 Des: NFC入网
 */

@Route(path = "/nfc/add_nfc")
public class AddNfcActivity extends TitleActivity implements IAddNfcView {

    public static final String TAG = AddNfcActivity.class.getSimpleName();

    @BLViewInject(id = R.id.tv_add_tip,textKey = R.string.common_add_device_nfc_tip_title)
    public TextView mTvTip;
    @BLViewInject(id = R.id.tv_step1,textKey = R.string.common_add_device_nfc_tip_content_1)
    public TextView mTvStep1;
    @BLViewInject(id = R.id.tv_step2,textKey = R.string.common_add_device_nfc_tip_content_2)
    public TextView mTvStep2;
    @BLViewInject(id = R.id.tv_step3,textKey = R.string.common_add_device_nfc_tip_content_3)
    public TextView mTvStep3;
    @BLViewInject(id = R.id.tv_scan_nfc,textKey = R.string.common_add_device_nfc_button)
    public TextView mTvScan;


    /**
     * The dialog from NfcScanDialog.getInstance(), shown again on each scan or retry.
     */
    public NfcScanDialog mScanDialog;
    /**
     * Written by readTag on an IO thread and read on the main thread when the success event
     * arrives; holds the text from the last successful read.
     */
    public String mSnCode;

    /**
     * Main-thread handler that only carries the scan timeout; cleared when the dialog is dismissed
     * and in onDestroy.
     */
    public final Handler  mHandler = new Handler(Looper.getMainLooper());
    public final Runnable mScanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {

            // Fires 30 seconds after a scan starts, unless the dialog was dismissed first, because
            // dismissal removes this runnable.
            mScanDialog.dismissAllowingStateLoss();
            showAlertDialog(BLMultiResourceFactory.text(R.string.common_nfc_scan_timeout));
        }
    };
    public BLProgressDialog mProgressDialog;

    @Inject
    public AddNfcPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before attachView below, which needs mPresenter set.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_add_nfc);
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_add_device_type_title_nfc));

        // Registered for the whole activity lifetime so onEventReceive can get
        // ScanNfcSuccessEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mPresenter.attachView(this);

        initView();
        addListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so it cannot dismiss the dialog or open an alert after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // Must run before addListener, which attaches the dismiss listener to this dialog.
        mScanDialog = NfcScanDialog.getInstance();
    }

    private void addListener() {

        mTvScan.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                  // A null adapter is handled like disabled NFC and sends the user to the settings
                  // prompt.
                  NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(AddNfcActivity.this);
                  if(nfcAdapter != null && nfcAdapter.isEnabled()){
                      BLLogUtils.d(TAG,"NFC Enable");
                      mScanDialog.showDialog(getSupportFragmentManager());
                      // 30000 ms is 30 s; the retry button in showAlertDialog posts the same
                      // runnable again.
                      mHandler.postDelayed(mScanTimeoutRunnable, 30000);
                  }else {
                      BLLogUtils.d(TAG,"NFC Disable");
                      openSystemNFC();
                  }
            }
        });


        mScanDialog.addOnDismissListener(() -> {
            BLLogUtils.d(TAG,"ScanDialog dismiss");
            // Any dismissal, whether success, invalid tag or user cancel, stops the timeout.
            mHandler.removeCallbacks(mScanTimeoutRunnable);
        });

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BLLogUtils.d(TAG,"NFC onNewIntent");
        String action = intent.getAction();
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            BLLogUtils.e(TAG,"onNewIntent -> ACTION_NDEF_DISCOVERED");
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            readTag(tag);
        }else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            BLLogUtils.e(TAG,"onNewIntent -> ACTION_TECH_DISCOVERED");
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            readTag(tag);

        }else if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            BLLogUtils.e(TAG,"onNewIntent -> ACTION_TAG_DISCOVERED");
        }

    }


    /**
     * Returns at once; the result is handled asynchronously and the subscription is not kept.
     */
    @SuppressLint("CheckResult")
    private void readTag(Tag tag) {
        Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Connect and read, then close in finally, so the tag connection is released even
                // when reading throws.
                Ndef ndef = Ndef.get(tag);
                NdefMessage ndefMessage;
                try {
                    ndef.connect();

                    ndefMessage = ndef.getNdefMessage();
                } finally {
                    ndef.close();
                }
                // A tag with no NDEF message falls through to false.
                if (ndefMessage != null) {
                    // Only the first record is inspected; later records are ignored.
                    NdefRecord record = ndefMessage.getRecords()[0];

                    if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN
                            && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
                        // 解析NDEF
                        byte[] payload = record.getPayload();

                        // In an NDEF text record's status byte, bit 7 picks the encoding and the
                        // low seven bits give the language-code length. Status 0x02 means UTF-8
                        // with a 2-byte code, so on a 12-byte payload the text is bytes 3 to 11,
                        // which is 9 bytes.
                        String textEncoding = ((payload[0] & 0x80) == 0) ? "UTF-8" : "UTF-16";
                        int languageCodeLength = payload[0] & 0x7F;
                        String text = new String(payload, languageCodeLength + 1,
                                payload.length - languageCodeLength - 1, Charset.forName(textEncoding));

                        // The whole decoded text becomes the serial code, with no trimming or
                        // checking here.
                        mSnCode = text;

                        BLLogUtils.d(TAG,"readTag ,NFC tag payload - >"+mSnCode);
                        return true;
                    }
                    BLLogUtils.e(TAG,"readTag -> \u6807\u7b7eTNF \u6216\u8005 RTD \u683c\u5f0f\u9519\u8bef");
                }
                return false;

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<Boolean, Throwable>() {
                    @Override
                    public void accept(Boolean aBoolean, Throwable throwable) throws Exception {
                        // A null Boolean means the callable threw, so errors take the same path as
                        // an unreadable tag.
                        if (aBoolean !=null && aBoolean) {
                            // Only the success view is shown here; resolving the code waits for
                            // ScanNfcSuccessEvent.
                            mScanDialog.showSuccessView(BLMultiResourceFactory.text(R.string.common_nfc_scan_success));
                        }else {
                            // Dismissing also removes the timeout through the dismiss listener.
                            mScanDialog.dismiss();
                            showAlertDialog(BLMultiResourceFactory.text(R.string.common_nfc_scan_invalid));
                        }
                    }
                });
    }


    /**
     * Confirm opens the system NFC settings; afterwards the user must tap scan again to start a
     * scan.
     */
    private void openSystemNFC() {

        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_nfc_permission_content))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), button -> startActivity(new Intent(Settings.ACTION_NFC_SETTINGS)))
                .show();
    }



    /**
     * Shared by the timeout and invalid-tag cases; retry reopens the scan dialog and restarts the
     * 30 s timeout.
     */
    private void showAlertDialog(String message) {

        BLAlertDialog.Builder(this)
                .setMessage(message)
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_language_button_retry),
                        button -> {
                            mScanDialog.showDialog(getSupportFragmentManager());
                            mHandler.postDelayed(mScanTimeoutRunnable, 30000);
                        })
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(ScanNfcSuccessEvent event) {
        BLLogUtils.e(TAG,"onEventReceive -> resolveSNCode");
            mPresenter.resolveQrCode(mSnCode);
    }




    @Override
    public void errorNetwork(String errorMessage) {
        BLToastUtils.show(errorMessage);
    }

    @Override
    public void go2ProductInfoPage(String pid, String deviceId, String snCode) {
        // The three extra keys are what ProductInfoActivity receives; this activity stays on the
        // back stack.
        Intent intent = new Intent(this, ProductInfoActivity.class);
        intent.putExtra("INTENT_PID", pid);
        intent.putExtra("INTENT_DID",deviceId);
        intent.putExtra("INTENT_SN_CODE",snCode);
        startActivity(intent);
    }

    @Override
    public void invalidQrCode(String errorMsg) {
        BLAlertDialog.Builder(this)
                .setMessage(errorMsg)
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm))
                .setCacelButton(null)
                .show();
    }

    @Override
    public void showDialog(boolean show) {
        if (mProgressDialog == null) {
            mProgressDialog = BLProgressDialog.createDialog(this, R.string.common_add_device_scan_load_device_loading);
        }

        if (show) {
            mProgressDialog.show();
        }else {
            mProgressDialog.dismiss();
        }
    }
}

/*
 * Handles an NFC launch in a screen that never stays open. After injection it attaches itself as
 * the presenter's view and tries a local login. On success it hands the discovered tag to the
 * presenter; otherwise it opens the loading screen. onCreate ends with finish() on both paths, and
 * the view callbacks only finish again on the UI thread.
 */
package cn.com.broadlink.unify.app.nfc.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.LoadingActivity;
import cn.com.broadlink.unify.app.nfc.presenter.NfcInductionPresenter;
import cn.com.broadlink.unify.app.nfc.view.INfcInductionView;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import dagger.android.AndroidInjection;

public class NfcInductionActivity extends AppCompatActivity
        implements INfcInductionView {

    public static final String  TAG             = NfcInductionActivity.class.getSimpleName();

    public final Handler mHandler = new Handler(Looper.getMainLooper());

    public NfcInductionPresenter   mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before attachView, because the injector is what sets mPresenter; without it the
        // next calls would hit a null field.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_nfc_induction);
        BLLogUtils.d(TAG, "onCreate");
        mPresenter.attachView(this);

        if (checkLogin()) {
            readTag();
        } else {
            startActivity(new Intent(this, LoadingActivity.class));
        }
        // Runs after readTag has already handed the tag to the presenter, so the screen closes
        // whether or not a tag was read.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BLLogUtils.d(TAG, "onDestroy");
        // Removes every callback and message still queued on mHandler so none runs after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onReadTagFailed() {
        runOnUiThread(this::finish);
    }

    @Override
    public void onNotify() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private boolean checkLogin() {
        // 本地自动登录
        BLAccountService accountService = new BLAccountService();
        return accountService.localLogin();
    }

    private void readTag() {
        // 接收NFC调起
        Intent intent = getIntent();
        // Only ACTION_NDEF_DISCOVERED launches are read; any other action skips the presenter and
        // the activity simply finishes.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            BLLogUtils.d(TAG, "execute -> action = " + intent.getAction());
            // getParcelableExtra returns null when EXTRA_TAG is absent, and that null is passed on
            // to the presenter unchanged.
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            mPresenter.readTag(tag);
        }
    }
}

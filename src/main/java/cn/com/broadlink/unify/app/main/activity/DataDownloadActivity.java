/*
 * Lets the user request a download of their account data. The button first checks the storage
 * permission, then the injected DataDownloadPresenter starts the download. The presenter shows
 * progress through progressDialog() and reports back through downloadResult. While it reports a
 * download in progress, the back key is ignored.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.presenter.DataDownloadPresenter;
import cn.com.broadlink.unify.app.main.view.IDataDownloadMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import dagger.android.AndroidInjection;

import java.util.List;

public class DataDownloadActivity extends TitleActivity implements IDataDownloadMvpView{

    @BLViewInject(id=R.id.btn_download, textKey = R.string.common_account_download_data_title)
    public Button mBtnDownload;

    @BLViewInject(id=R.id.tv_download_hint, textKey = R.string.common_account_download_data_tip)
    public TextView mTvTip;

    @BLViewInject(id=R.id.tv_download_tile, textKey = R.string.common_account_download_data)
    public TextView mTvTile;

    /**
     * Assigned by DataDownloadActivity_MembersInjector during AndroidInjection.inject.
     */
    public DataDownloadPresenter mDataDownloadPresenter;

    /**
     * With storage already granted, the download starts at once. Otherwise it starts only from the
     * onGranted callback, and a denial does nothing.
     */
    private void downloadUserData() {
        if (!BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.STORAGE"})) {
            BLAppPermissionUtils.permission("android.permission-group.STORAGE")
                    .callback(new BLAppPermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            mDataDownloadPresenter.downloadUserData();
                        }
                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                        }
                    }).request();
        } else {
            mDataDownloadPresenter.downloadUserData();

        }
    }

    private void setListener() {
        mBtnDownload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                downloadUserData();
            }
        });
    }

    @Override
    public void downloadResult(BLProgressDialog progressDialog, boolean success) {
        if(success) {
            progressDialog.toastShow(BLMultiResourceFactory.text(R.string.common_account_download_data_sccuss), R.mipmap.icon_toast_right);
        }
        else {
            progressDialog.dismiss();
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_account_download_data_fail));
        }
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(DataDownloadActivity.this, BLMultiResourceFactory.text(R.string.common_account_download_data_ing));
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while inDownloadData() is true, so the screen cannot be left
        // mid-download.
        if (!mDataDownloadPresenter.inDownloadData()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate here, so mDataDownloadPresenter is set before
        // attachView below.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setTitle(R.string.common_account_download_data);
        setContentView(R.layout.activity_download_data);
        setBackBlackVisible();
        mDataDownloadPresenter.attachView(this);
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDataDownloadPresenter.detachView();
    }
}

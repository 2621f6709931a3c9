/*
 * Exports the user's family and device data through a DownloadBackupTask run inside an AsyncTask,
 * with a non-cancellable progress dialog shown meanwhile. The presenter keeps one backup helper
 * for its whole life, a busy flag the view can poll through inDownloadData, and a detach hook that
 * raises the helper's cancelled flag. When the task ends, the view receives the dialog together
 * with a success flag.
 */
package cn.com.broadlink.unify.app.main.presenter;

import android.os.AsyncTask;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.view.IDataDownloadMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import app.backup.DownloadBackupTask;

public class DataDownloadPresenter extends IBasePresenter<IDataDownloadMvpView>{

    /**
     * Built once per presenter from five localized label texts, looked up when the presenter is
     * created.
     */
    public DownloadBackupTask               mPackageUserDataHelper = new DownloadBackupTask(BLMultiResourceFactory.text(R.string.common_general_device_account),
    BLMultiResourceFactory.text(R.string.common_general_device_username),
    BLMultiResourceFactory.text(R.string.common_general_device_list),
    BLMultiResourceFactory.text(R.string.common_general_device_name),
    BLMultiResourceFactory.text(R.string.common_general_device_share));
    public BLFamilyDataManager                 mBLFamilyDataManager;
    public BLEndpointDataManager               mEndpointDataManager;
    /**
     * Set true in onPreExecute and false in onPostExecute, both on the main thread, so
     * inDownloadData reports whether a task is between those two points.
     */
    public boolean                             mInDownloadData = false;

    public DataDownloadPresenter(BLFamilyDataManager familyDataManager,
                                 BLEndpointDataManager endpointDataManager){
        mBLFamilyDataManager = familyDataManager;
        mEndpointDataManager = endpointDataManager;
    }

    @Override
    public void detachView() {
        super.detachView();
        mPackageUserDataHelper.cancelled = true;
    }

    public boolean inDownloadData() {
        return mInDownloadData;
    }

    public void downloadUserData() {
        // Each call starts a new task; this method does not check the busy flag itself, and
        // inDownloadData exposes that flag to callers.
        new DownLoadDataTask().execute();
    }

    public class DownLoadDataTask extends AsyncTask<Void, Void, BaseResult> {

        public BLProgressDialog        progressDialog;

        /**
         * Private, so tasks are created only through downloadUserData.
         */
        private DownLoadDataTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mInDownloadData = true;

            progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;
            if (progressDialog != null) {
                // Neither the back key nor a touch outside closes the dialog, so it stays up until
                // the view handles downloadResult.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }

        @Override
        protected BaseResult doInBackground(Void... voids) {
            // Any exception is printed and turned into a null result, which onPostExecute reports
            // as a failure.
            try {
                return mPackageUserDataHelper.backupToGallery(mBLFamilyDataManager, mEndpointDataManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            // Cleared before the attachment check so the flag resets even when the view has gone.
            mInDownloadData = false;
            if (isViewAttached()) {
                // The presenter never dismisses the dialog; it is handed to the view with success
                // true only for a non-null successful result.
                getMvpView().downloadResult(progressDialog, result != null && result.isSuccess());
            }
        }
    }
}

/*
 * Sends a delete or rename request for one file to the file library service. The request runs on
 * the IO scheduler and its result arrives on the main thread. Each request shows a progress dialog
 * when subscribed and closes it on error or on completion. Only a result whose isSuccess() is true
 * reaches the attached view, through onDeleteSuccess or onRenameSuccess. Both methods need an
 * attached view, because onSubscribe gets its Context from getMvpView().
 */
package cn.com.broadlink.unify.app.file_lib.prestener;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.view.IFileDetailModifyMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.IFileLibraryService;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ParamDeleteFile;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ParamFileRename;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FileInfoModifyPresenter extends IBasePresenter<IFileDetailModifyMvpView> {

    public void delete(final FileInfo fileInfo){
        ParamDeleteFile paramDeleteFile = new ParamDeleteFile();
        // The delete parameter holds a list of ids; only this one file's id is added to it.
        paramDeleteFile.getFileidlist().add(fileInfo.getFileid());
        IFileLibraryService.Creater.newService(true).deleteFile(paramDeleteFile)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseResult>() {

                public BLProgressDialog progressDialog;

                @Override
                public void onSubscribe(Disposable d) {
                    // onSubscribe runs on the thread that calls delete, so the dialog is created
                    // there, before the request switches to the IO scheduler; delete must
                    // therefore be called from the main thread.
                    progressDialog = BLProgressDialog.createDialog(getMvpView().getContext(), BLMultiResourceFactory.text(R.string.common_general_deleting));
                    progressDialog.show();
                }

                @Override
                public void onNext(BaseResult deleteResult) {
                    // A result that is not successful only closes the dialog in onComplete, and
                    // the view gets no callback.
                    if (deleteResult.isSuccess()) {
                        getMvpView().onDeleteSuccess(fileInfo);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On error the dialog is closed and nothing is reported to the view.
                    progressDialog.dismiss();
                }

                @Override
                public void onComplete() {
                    progressDialog.dismiss();
                }
            });
    }

    public void rename(final FileInfo fileInfo, final String newName){
        ParamFileRename paramFileRename = new ParamFileRename();
        // The folder name and file id identify the file to rename; newName is sent to the service
        // and also passed back to the view on success.
        paramFileRename.setFoldername(fileInfo.getFoldername());
        paramFileRename.setFileid(fileInfo.getFileid());
        paramFileRename.setNewfilename(newName);
        IFileLibraryService.Creater.newService(true).fileRename(paramFileRename)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseResult>() {

                public BLProgressDialog progressDialog;

                @Override
                public void onSubscribe(Disposable d) {
                    // As in delete, the dialog is created on the calling thread before the request
                    // runs, so rename also needs the main thread.
                    progressDialog = BLProgressDialog.createDialog(getMvpView().getContext(), BLMultiResourceFactory.text(R.string.common_general_deleting));
                    progressDialog.show();
                }

                @Override
                public void onNext(BaseResult deleteResult) {
                    if (deleteResult.isSuccess()) {
                        getMvpView().onRenameSuccess(fileInfo,newName);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors only close the dialog; the view is not told about them.
                    progressDialog.dismiss();
                }

                @Override
                public void onComplete() {
                    progressDialog.dismiss();
                }
            });
    }
}

/*
 * Loads one page of files of the type held in mFileTableInfo, from the root folder, using the file
 * library service, and reports the result to the attached view. The request runs on the IO
 * scheduler and its result arrives on the main thread; each subscription is handed to
 * addDisposable. Page index 0 counts as the first page: on success and on failure alike, the view
 * receives pageIndex == 0 as its first-page flag.
 */
package cn.com.broadlink.unify.app.file_lib.prestener;

import cn.com.broadlink.unify.app.file_lib.data.FileLibraryConst;
import cn.com.broadlink.unify.app.file_lib.data.FileTableInfo;
import cn.com.broadlink.unify.app.file_lib.view.IFileLibraryLoadDataMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.IFileLibraryService;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ParamQueryTypeFileList;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ResultQueryFileList;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FileLibraryLoadDatePresenter
        extends IBasePresenter<IFileLibraryLoadDataMvpView> {

    public FileTableInfo mFileTableInfo;


    public FileLibraryLoadDatePresenter(FileTableInfo fileTableInfo) {
        mFileTableInfo = fileTableInfo;
    }

    /**
     * Builds a new query for each call, taking the file type from mFileTableInfo, the requested
     * page index and the root folder name from FileLibraryConst.
     */
    private Observable<ResultQueryFileList> getRequester(int pageIndex) {
        ParamQueryTypeFileList paramQueryTypeFileList = new ParamQueryTypeFileList();
        paramQueryTypeFileList.setFiletype(mFileTableInfo.getType());
        paramQueryTypeFileList.setIndex(pageIndex);
        paramQueryTypeFileList.setFoldername(FileLibraryConst.RootPath());
        return IFileLibraryService.Creater.newService(false).fileList(paramQueryTypeFileList);
    }


    /**
     * Example: loadData(0) that succeeds calls onLoadCompleted(true, files, filenum), and
     * loadData(2) that fails calls onLoadFailed(false).
     */
    public void loadData(final int pageIndex) {
        getRequester(pageIndex).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultQueryFileList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ResultQueryFileList result) {
                        // A result that is not successful is treated the same way as a network
                        // error.
                        if (result.isSuccess()) {
                            // The file count from getFilenum() is passed along with the page's
                            // files.
                            getMvpView().onLoadCompleted(pageIndex == 0, result.getFilelist(),result.getFilenum());
                        } else {
                            getMvpView().onLoadFailed(pageIndex == 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onLoadFailed(pageIndex == 0);
                    }

                    // Nothing is sent to the view on completion; the view hears only from onNext
                    // or onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

}

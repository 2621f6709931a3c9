/*
 * MVP view callbacks for a paged file list; isPullDown tells a refresh from a load-more, and
 * success carries the page and the total count.
 */
package cn.com.broadlink.unify.app.file_lib.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;

import java.util.List;

public interface IFileLibraryLoadDataMvpView extends IBaseMvpView {

    void onLoadCompleted(boolean isPullDown, List<FileInfo> fileLibraryInfos, int totalNum);

    void onLoadFailed(boolean isPullDown);

}

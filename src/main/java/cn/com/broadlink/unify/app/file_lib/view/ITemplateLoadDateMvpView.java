/*
 * MVP view callbacks for a paged template list; isPullDown tells a refresh from a load-more, and
 * hasMore says whether more pages remain.
 */
package cn.com.broadlink.unify.app.file_lib.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.TemplateInfo;

import java.util.List;

public interface ITemplateLoadDateMvpView extends IBaseMvpView {

    void onLoadSuccess(boolean isPullDown, boolean hasMore, List<TemplateInfo> templateList);

    void onLoadFailed(boolean isPullDown);


}

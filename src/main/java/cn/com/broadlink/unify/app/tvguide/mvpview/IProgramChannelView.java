/*
 * A loading-capable view for the associated channel list. It receives query results or a query
 * failure, and upload outcomes that carry back whether the upload was an add.
 */
package cn.com.broadlink.unify.app.tvguide.mvpview;

import cn.com.broadlink.unify.base.mvp.IBaseLoadingMvpView;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;

import java.util.List;

public interface IProgramChannelView extends IBaseLoadingMvpView {
    void onQuerySuccess(List<TVChannelInfo> list);

    void onQueryFailure();

    void onUploadSuccess(boolean isAdd);

    void onUploadFailure(boolean isAdd);
}

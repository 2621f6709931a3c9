/*
 * Reports the end of account linking with a success flag and the server's BaseResult.
 */
package cn.com.broadlink.unify.app.main.view;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

public interface ISkillApp2AppAccountLinkingMvpView extends IProgressDialogMvpView {
    void onLinkingCompleted(boolean isSuccess, BaseResult baseResult);
}

/*
 * Declares callbacks for a device feedback screen with loading support: issue types as a string
 * map, the user's phone and email, an uploaded picture path, and success of report submission.
 */
package cn.com.broadlink.unify.app.device.view;

import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.unify.base.mvp.IBaseLoadingMvpView;

import java.util.Map;

public interface IDeviceFeedbackView extends IBaseLoadingMvpView {

    void showIssueTypeList(Map<String, String> issueTypeList);

    void refreshPhoneAndEmail(BLGetUserPhoneAndEmailResult blGetUserPhoneAndEmailResult);

    void onUploadPicSuccess(String picPath);

    void onSubmitReportSuccess();
}

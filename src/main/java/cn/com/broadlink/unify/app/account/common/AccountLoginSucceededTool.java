/*
 * Finishes the login flow, either by returning to an app-flip activity already on the stack or by
 * moving on to the home screen or family creation. Both public methods first look up the task of
 * an AppFlipBaseActivity in the app's activity list. When the caller runs in that same task, every
 * other activity is finished so the app-flip screen is left, otherwise normal navigation happens.
 */
package cn.com.broadlink.unify.app.account.common;

import android.app.Activity;
import android.content.Intent;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.account.activity.AppFlipBaseActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyCreateSelectAddressActivity;
import cn.com.broadlink.unify.libs.data_picker.BLDataPickerAccount;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class AccountLoginSucceededTool {

    public static volatile AccountLoginSucceededTool mInstance;

    public static AccountLoginSucceededTool getInstance() {
        if (mInstance == null) {
            synchronized (AccountLoginSucceededTool.class) {
                if (mInstance == null) {
                    mInstance = new AccountLoginSucceededTool();
                }
            }
        }
        return mInstance;
    }

    public void toHomePage(Activity mActivity) {
        // This is looked up before the null check. In the condition below, the null test on the
        // Integer must come before the comparison, which unboxes it.
        Integer googleAppFlipActivityTaskId = googleAppFlipActivityTaskId();
        if (mActivity != null) {
            // Login is reported to BLDataPickerAccount before either branch runs.
            BLDataPickerAccount.login(BLAccountCacheHelper.userInfo().getUserId());
            if (googleAppFlipActivityTaskId != null && mActivity.getTaskId() == googleAppFlipActivityTaskId) {
                finishAllActivity();
            } else {
                ARouter.getInstance().build("/common/home").navigation();
                mActivity.finish();
            }
        }
    }

    public void toCreateFamily(Activity mActivity) {
        Integer googleAppFlipActivityTaskId = googleAppFlipActivityTaskId();
        if (mActivity != null) {
            if (googleAppFlipActivityTaskId != null && mActivity.getTaskId() == googleAppFlipActivityTaskId) {
                finishAllActivity();
            } else {
                // Unlike toHomePage, the calling activity is not finished here and no login is
                // reported.
                mActivity.startActivity(new Intent(mActivity, FamilyCreateSelectAddressActivity.class));
            }
        }
    }

    private Integer googleAppFlipActivityTaskId() {
        List<Activity> taskActivities = BLAppUtils.getActivityList();
        // Scans from the end of the list and returns the task id of the first AppFlipBaseActivity
        // met, or null if there is none. The task id and component of every activity visited are
        // logged.
        for (int i = taskActivities.size() - 1; i >= 0; i--) {
            Activity activity = taskActivities.get(i);
            BLLogUtils.i("AccountLoginSucceededTool", activity.getTaskId() + ":" + activity.getComponentName());
            if (activity instanceof AppFlipBaseActivity) {
                return activity.getTaskId();
            }
        }
        return null;
    }

    private void finishAllActivity() {
        List<Activity> activityList = BLAppUtils.getActivityList();
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            // AppFlipBaseActivity instances are kept alive. Every other activity in the list is
            // finished, whatever its task.
            if (!(activity instanceof AppFlipBaseActivity)) {
                activity.finish();
            }
        }
    }

}

/*
 * Shows a one-time TV guide confirmation dialog to each logged-in user and records in a private
 * SharedPreferences file that the user has confirmed it. The flag is keyed by user id, so another
 * account on the same device sees the dialog again, and mDialog keeps at most one dialog showing
 * at a time.
 */
package cn.com.broadlink.unify.app.tvguide.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class TvGuideBetaAlert {

    public static volatile TvGuideBetaAlert mInstance;

    public SharedPreferences mTipSharedPreferences = BLAppUtils.getApp().getSharedPreferences("TvGuideBetaTip", Context.MODE_PRIVATE);
    public Dialog mDialog = null;

    public static TvGuideBetaAlert getInstance() {
        if (mInstance == null) {
            synchronized (TvGuideBetaAlert.class) {
                if (mInstance == null) {
                    mInstance = new TvGuideBetaAlert();
                }
            }
        }
        return mInstance;
    }

    /**
     * False until setGuided stores true under the current user id.
     */
    private boolean isGuided() {
        String uid = BLAccountCacheHelper.userInfo().getUserId();
        return  mTipSharedPreferences.getBoolean(uid, false);
    }

    private void setGuided() {
        String uid = BLAccountCacheHelper.userInfo().getUserId();
        SharedPreferences.Editor editor = mTipSharedPreferences.edit();
        editor.putBoolean(uid, true);
        editor.apply();
    }

    /**
     * Returns without showing when the user already confirmed, an attached dialog is still
     * showing, or the activity is finishing.
     */
    public void show(Activity activity) {
        // mDialog stops a second dialog from stacking. It is cleared when the dialog is dismissed,
        // and ignored once its window is no longer attached.
        if(isGuided() || (mDialog != null && mDialog.isShowing()
                && mDialog.getWindow().getDecorView().getWindowToken() != null) || activity.isFinishing()) return;
        mDialog = BLAlertDialog.Builder(activity)
                .setMessage(BLMultiResourceFactory.text(R.string.common_program_use_list_confirm))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), (dialog -> {
                    // Only the confirm button marks the user as guided; a dialog closed any other
                    // way leaves the flag false, so show displays it again next time.
                    setGuided();
                    mDialog = null;
                })).show();
        mDialog.setOnDismissListener(d -> mDialog = null);
    }
}

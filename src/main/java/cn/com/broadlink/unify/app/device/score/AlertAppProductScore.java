/*
 * Shows the product rating dialogs and sends the user's choice to the server through
 * ProductMarkStateRecorder.updateProductScore. show picks one of two dialogs. A star-rating dialog
 * appears when either argument is null, and a dialog inviting a product comment appears when both
 * a supported product and an existing score are given. Each button handler sets the op code and
 * the family country on the shared ProductScore and then submits it. The callback creates a
 * progress dialog in onSubmit and uses it again in onCompleted; the alert closes only when the
 * server reports success, except that a failed rating submit also closes it. A low rating turns
 * the same alert into a feedback prompt that routes to a web page.
 */
package cn.com.broadlink.unify.app.device.score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.BLRatingBar;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductScore;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductSupportScore;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.launcher.ARouter;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

public class AlertAppProductScore {

    /**
     * Created lazily by getInstance; volatile so the double-checked lock in getInstance sees a
     * fully built instance.
     */
    public volatile static AlertAppProductScore mInstance;

    /**
     * Used by the comment dialog. Both methods return false, and the button handlers in this class
     * close the alert by calling dismiss themselves.
     */
    public BLAlertDialog.BLDialogDismissListener dialogDismissListener = new BLAlertDialog.BLDialogDismissListener() {

        @Override
        public boolean confimBtnDismiss() {
            return false;
        }

        @Override
        public boolean cancelBtnDismiss() {
            return false;
        }
    };


    public static AlertAppProductScore getInstance() {

        if (mInstance == null) {
            synchronized (AlertAppProductScore.class) {
                if (mInstance == null) {
                    mInstance = new AlertAppProductScore();
                }
            }
        }
        return mInstance;
    }

    /**
     * score is null when no record exists yet, and supportPid is the product entry whose link is
     * opened after a comment. If either argument is null, the rating dialog is shown; if score is
     * null there, its buttons only close it.
     */
    public void show(Context context, ProductSupportScore supportPid, ProductScore score) {

        if (supportPid != null && score != null) {
            showFeedbackAlert(context, supportPid, score);
        }else{
            showScoreAlert(context, score);
        }
    }


    private void showScoreAlert(Context context, ProductScore score) {

        // Inflated without a parent because the view is handed to the dialog through setView.
        View scoreView = LayoutInflater.from(context).inflate(R.layout.alert_app_product_score, null);
        BLRatingBar ratingBar = scoreView.findViewById(R.id.rating_bar_star);
        // When the bar reports a rating of zero, that zero is written back with setStar; other
        // values are left as the bar set them.
        ratingBar.setOnRatingChangeListener(new BLRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float rating) {
                if (rating == 0) {
                    ratingBar.setStar(rating);
                }
            }
        });

        final BLAlertDialog alertDialog = BLAlertDialog.Builder(context).setTitle(
                BLMultiResourceFactory.text(R.string.score_window_tip)).setView(scoreView);
        alertDialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel),
            new BLAlertDialog.OnBLDialogBtnListener() {
                @Override
                public void onClick(Button button) {
                    // With no score record there is nothing to send, so Cancel just closes the
                    // dialog.
                    if (score == null) {
                        alertDialog.dismiss();
                        return;
                    }
                    cancelProductScore(context, score, alertDialog);
                }
            });
        // Same false/false listener as dialogDismissListener, built inline for this dialog.
        alertDialog.setBLDialogDismissListener(new BLAlertDialog.BLDialogDismissListener() {
            @Override
            public boolean confimBtnDismiss() {
                return false;
            }

            @Override
            public boolean cancelBtnDismiss() {
                return false;
            }
        });
        alertDialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_submit),
            new BLAlertDialog.OnBLDialogBtnListener() {

                @Override
                public void onClick(Button button) {
                    if (score == null) {
                        alertDialog.dismiss();
                        return;
                    }
                    // The star value is truncated to an int before sending, so 3.5 stars is stored
                    // as 3, which then counts as a low rating in submitScore.
                    score.setScore((int) ratingBar.getStar());
                    submitScore(context, score, alertDialog);
                }
            });
        alertDialog.show();
    }

    /**
     * Shown for a product that already holds a score. Cancel records OP_CANCEL and the comment
     * button records OP_COMMENT; once the server accepts either one, clickCounter stops prompting
     * for this product.
     */
    private void showFeedbackAlert(Context context, ProductSupportScore supportPid, ProductScore score) {


        final BLAlertDialog alertDialog = BLAlertDialog.Builder(context);
        alertDialog.setTitle(BLMultiResourceFactory.text(R.string.score_window_tip4));
        alertDialog.setMessage(BLMultiResourceFactory.text(R.string.score_window_tip5));
        alertDialog.setBLDialogDismissListener(dialogDismissListener);
        alertDialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel),
            new BLAlertDialog.OnBLDialogBtnListener() {
                @Override
                public void onClick(Button button) {
                    cancelProductScore(context, score, alertDialog);
                }
            });
        alertDialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_comment),
            new BLAlertDialog.OnBLDialogBtnListener() {

                @Override
                public void onClick(Button button) {
                    feedbackToAmazon(context, supportPid, score, alertDialog);
                }
            });
        alertDialog.show();
    }

    /**
     * Marks the record as cancelled. On failure the error is shown and the alert stays open so the
     * user can try again; on success the alert closes.
     */
    private void cancelProductScore(Context context, ProductScore score, BLAlertDialog alertDialog) {

        score.setOp(ProductMarkStateRecorder.OP_CANCEL);
        score.setCountry(HomeFamilyDataModel.getInstance().getFamilyInfo().getCountryCode());
        ProductMarkStateRecorder.getInstance().updateProductScore(score, new ProductMarkStateRecorder.OnProductScoreSubmitCallback() {
            // Assigned in onSubmit, which updateProductScore calls from onSubscribe before any
            // result arrives, so it is set by the time onCompleted runs.
            public BLProgressDialog progressDialog;

            @Override
            public void onSubmit() {

                progressDialog = BLProgressDialog.createDialog(context);
                progressDialog.show();
            }

            @Override
            public void onCompleted(BaseResult result) {

                progressDialog.dismiss();
                // A null result comes from onError in updateProductScore, meaning the request
                // threw instead of returning a response.
                if (result == null || !result.isSuccess()) {
                    BLHttpErrCodeMsgUtils.errorMsgShow(result);
                } else {
                    alertDialog.dismiss();
                }

            }
        });
    }

    private void submitScore(Context context, ProductScore score, BLAlertDialog alertDialog) {

        score.setOp(ProductMarkStateRecorder.OP_SCORE);
        score.setCountry(HomeFamilyDataModel.getInstance().getFamilyInfo().getCountryCode());
        ProductMarkStateRecorder.getInstance().updateProductScore(score, new ProductMarkStateRecorder.OnProductScoreSubmitCallback() {
            public BLProgressDialog progressDialog;

            @Override
            public void onSubmit() {

                progressDialog = BLProgressDialog.createDialog(context);
                progressDialog.show();
            }

            @Override
            public void onCompleted(BaseResult result) {

                // The click counter is reset whatever the outcome. After a failed submit the local
                // record is unchanged, so the prompt returns only once the stored count climbs
                // from 0 back to 5.
                ProductMarkStateRecorder.getInstance().resetClickTime(score.getPid());
                if (result == null || !result.isSuccess()) {
                    // On failure the alert closes and the progress dialog is reused as a short
                    // failure toast.
                    alertDialog.dismiss();
                    progressDialog.showFast();
                    progressDialog.toastShow(BLMultiResourceFactory.text(R.string.score_submit_fail),
                            R.mipmap.icon_toast_fail);
                } else {
                    // Ratings up to SCORE_FEEDBACK (3) keep the alert open and swap its buttons,
                    // title and message into a feedback offer. For example, 2 stars leads here,
                    // while 4 stars goes to the success toast.
                    if (score.getScore() <= ProductMarkStateRecorder.SCORE_FEEDBACK) {
                        progressDialog.dismiss();
                        alertDialog.setCacelButton(
                                BLMultiResourceFactory.text(R.string.common_general_button_cancel),
                                new BLAlertDialog.OnBLDialogBtnListener() {
                                    @Override
                                    public void onClick(Button b) {
                                        alertDialog.dismiss();
                                    }
                                });
                        alertDialog.setConfimButton(
                                BLMultiResourceFactory.text(R.string.common_general_button_feedback),
                                new BLAlertDialog.OnBLDialogBtnListener() {

                                    @Override
                                    public void onClick(Button b) {
                                        alertDialog.dismiss();
                                        // Closes the alert first, then opens the app's web page
                                        // route with the feedback URL.
                                        ARouter.getInstance().build("/common/web").withString("url", OnlineH5Ids.FEEDBACK).navigation();
                                    }
                                });
                        alertDialog.setTitle(BLMultiResourceFactory.text(R.string.score_window_tip2));
                        alertDialog.setMessage(BLMultiResourceFactory.text(R.string.score_window_tip3));
                    } else {
                        alertDialog.dismiss();
                        progressDialog.showFast();
                        progressDialog.toastShow(BLMultiResourceFactory.text(R.string.score_submit_success),
                                R.mipmap.icon_toast_right);
                    }
                }
            }
        });
    }

    /**
     * Records OP_COMMENT. Once the server accepts it, the alert closes and the product link from
     * supportPid opens in the browser; on failure the error is shown and the alert stays.
     */
    private void feedbackToAmazon(Context context, ProductSupportScore supportPid, ProductScore score, BLAlertDialog alertDialog) {

        score.setOp(ProductMarkStateRecorder.OP_COMMENT);
        score.setCountry(HomeFamilyDataModel.getInstance().getFamilyInfo().getCountryCode());
        ProductMarkStateRecorder.getInstance().updateProductScore(score, new ProductMarkStateRecorder.OnProductScoreSubmitCallback() {
            public BLProgressDialog progressDialog;

            @Override
            public void onSubmit() {

                progressDialog = BLProgressDialog.createDialog(context);
                progressDialog.show();
            }

            @Override
            public void onCompleted(BaseResult result) {

                progressDialog.dismiss();
                if (result == null || !result.isSuccess()) {
                    BLHttpErrCodeMsgUtils.errorMsgShow(result);
                } else {
                    alertDialog.dismiss();
                    BLIntentSystemUtils.toBrowser(context, supportPid.getProductlink());
                }

            }
        });
    }
}

// Stands in for the payment SDK's PayExecutor (the payment SDK is not served): never pays.
package app.payment.alipay;

import android.app.Activity;

/**
 * Runs a payment for a signed order string, on a worker thread. No payment service can be reached
 * here, so every payment ends unpaid: the task's listener hears onPlayFail(RESULT_NOT_PAID, ...)
 * on the activity's main thread.
 */
public class PayExecutor implements Runnable {
    /** Result code of a payment that was not made. */
    public static final int RESULT_NOT_PAID = 4000;

    private final PayTask mTask;
    private final Activity mActivity;
    private final String mOrderInfo;

    public PayExecutor(PayTask task, Activity activity, String orderInfo) {
        mTask = task;
        mActivity = activity;
        mOrderInfo = orderInfo;
    }

    @Override
    public void run() {
        final PayListener listener = mTask.listener;
        if (listener == null) {
            return;
        }
        final String msg = mOrderInfo == null || mOrderInfo.isEmpty() ? "empty order" : "payment service unavailable, not paid";
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPlayFail(RESULT_NOT_PAID, msg);
            }
        });
    }
}

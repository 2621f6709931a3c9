// Stands in for the payment SDK's PayListener (the payment SDK is not served).
package app.payment.alipay;

/**
 * Outcome of a payment; one method is called, on the main thread.
 */
public interface PayListener {

    void onPlaySuccess();

    /**
     * @param code the payment service's result code
     * @param msg  its message
     */
    void onPlayFail(int code, String msg);
}

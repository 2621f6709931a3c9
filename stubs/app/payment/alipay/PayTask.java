// Stands in for the payment SDK's PayTask (the payment SDK is not served).
package app.payment.alipay;

/**
 * One payment; {@link #listener} hears its outcome. Run it with {@link PayExecutor}.
 */
public class PayTask {
    public PayListener listener;
}

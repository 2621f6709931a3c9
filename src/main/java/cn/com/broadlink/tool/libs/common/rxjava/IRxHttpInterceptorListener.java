package cn.com.broadlink.tool.libs.common.rxjava;

/**
 * What the http layer asks of the app: texts for error toasts and the reaction to an invalid
 * session. Passed to {@link AppServiceFactory#init}; called on the main thread.
 */
public interface IRxHttpInterceptorListener {

    /** The text of the multi-language key (e.g. "common_error_1001"), or null when there is none. */
    String multiLanguageText(String key);

    /** The server reported that the account or its session is no longer valid. */
    void onAccountSessionInvalid();
}

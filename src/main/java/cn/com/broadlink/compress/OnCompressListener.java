package cn.com.broadlink.compress;

/**
 * Told on the main thread when a compression ends: success and the result (null on failure).
 */
public interface OnCompressListener<T> {

    void onCompressFinish(boolean isSuccess, T t);
}

package cn.com.broadlink.unify.libs.h5_bridge;

/**
 * Implemented on the native side; onBack passes the page's return data as a raw String.
 */
public interface INativePageCallbacker {
    /**
     * H5页面返回到前一个页面
     *
     * @param param 回参数据
     */
    void onBack(String param);
}

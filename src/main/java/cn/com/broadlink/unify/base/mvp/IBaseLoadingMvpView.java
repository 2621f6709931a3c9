package cn.com.broadlink.unify.base.mvp;

/**
 * 实现 loading 框
 */
public interface IBaseLoadingMvpView extends IBaseMvpView{
    /**
     * true shows the loading dialog and false hides it.
     */
    void onLoading(boolean show);
}

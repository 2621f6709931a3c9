/*
 * Every request goes through load, which refuses to start while another is in flight, builds the
 * query with param, runs it on an IO thread and reports on the main thread. Only a successful
 * answer moves mPage and mLoadedCount, so a failed loadMore asks for the same page again next
 * time.
 */
package cn.com.broadlink.unify.app.file_lib.prestener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.unify.app.file_lib.view.ITemplateLoadDateMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.IFileLibraryService;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ParamQueryTemplate;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ResultTemplateData;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.TemplateInfo;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.TemplateTypeInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the templates of one template type page by page (first page 1). {@link #refresh()} starts
 * again from the first page, {@link #loadMore()} asks for the next one; the view hears whether
 * more pages remain (fewer templates loaded than the server's total).
 */
public class TemplateLoadDatePresenter extends IBasePresenter<ITemplateLoadDateMvpView> {

    public final TemplateTypeInfo mTemplateTypeInfo;
    /** The last page loaded (0: none yet). */
    public int                    mPage;
    /** Templates loaded so far over all pages. */
    public int                    mLoadedCount;
    /**
     * Set when a request starts and cleared in onNext or onError; while it is set, refresh and
     * loadMore are dropped, not queued.
     */
    private boolean               mLoading;

    public TemplateLoadDatePresenter(TemplateTypeInfo templateTypeInfo) {
        mTemplateTypeInfo = templateTypeInfo;
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        // With nothing loaded yet mPage is 0, so this requests page 1 and is handled exactly like
        // refresh.
        load(mPage + 1);
    }

    private ParamQueryTemplate param(int page) {
        ParamQueryTemplate param = new ParamQueryTemplate();
        param.setPage(page);
        // Type -1 lists every type; otherwise only templates of the type's id.
        if (mTemplateTypeInfo != null && mTemplateTypeInfo.getId() != -1) {
            JSONObject typeFilter = new JSONObject();
            typeFilter.put("column", "type");
            typeFilter.put("value", mTemplateTypeInfo.getId());
            JSONArray filter = new JSONArray();
            filter.add(typeFilter);
            param.setFilter(filter);
        }
        return param;
    }

    private void load(final int page) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        // Page 1 always counts as a pull-down: it resets mLoadedCount below and is reported to the
        // view that way.
        final boolean isPullDown = page == 1;
        IFileLibraryService.Creater.newService(false).templateQuery(param(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultTemplateData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ResultTemplateData result) {
                        // Cleared before the attachment check, so an answer arriving after the
                        // view detached still lets later loads start.
                        mLoading = false;
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null or failed answer, or one without a result body, is a failure and
                        // leaves mPage and mLoadedCount unchanged.
                        if (result == null || !result.isSuccess() || result.getResult() == null) {
                            getMvpView().onLoadFailed(isPullDown);
                            return;
                        }
                        List<TemplateInfo> list = result.getResult().getData() == null
                                ? new ArrayList<>() : result.getResult().getData();
                        mPage = page;
                        // Example: page 1 with 20 templates gives 20; page 2 with 15 makes 35; a
                        // later refresh returning 20 resets it to 20.
                        mLoadedCount = (isPullDown ? 0 : mLoadedCount) + list.size();
                        // An empty page ends paging even below the server's total; with 35 loaded
                        // of a total of 50 this is true, with 50 of 50 false.
                        boolean hasMore = !list.isEmpty() && mLoadedCount < result.getResult().getTotal();
                        getMvpView().onLoadSuccess(isPullDown, hasMore, list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoading = false;
                        if (isViewAttached()) {
                            getMvpView().onLoadFailed(isPullDown);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

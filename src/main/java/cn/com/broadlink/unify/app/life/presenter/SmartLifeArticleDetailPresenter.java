/*
 * Loads an article's detail for a screen through an MVP view, falling back to the local database
 * when the network fetch fails, and then handles comment paging, comment publishing, the
 * read-state toggle and building an edit request. refreshArticleDetailInfo stores the loaded
 * detail in mArticleDetailInfo and starts a one-second read timer. loadCommentList, publishComment
 * and makeEditParam all read that field, so a detail should have loaded first. The timer counts
 * seconds only while mInRead is true, which onActivityResume and onActivityPause toggle, and
 * detachView stops the timer and reports the counted seconds. Comment paging state (mPageIndex,
 * mResultArticleCommentList, mLoadCommentDisposable) persists across calls.
 */
package cn.com.broadlink.unify.app.life.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.activity.AlertPublishArticleComment;
import cn.com.broadlink.unify.app.life.view.ArticleBottomView;
import cn.com.broadlink.unify.app.life.view.ISmartLifeArticleDetailMvpView;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.life.SmartLifeServiceManager;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;
import cn.com.broadlink.unify.libs.data_logic.life.service.ISmartLifeService;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ArticleCommentInfo;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamArticleDetail;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamPubArticleDetail;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryArticleCommentInfo;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamSetArticleReadState;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamUpsertArticle;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultArticleCommentList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultArticleDetailInfo;
import cn.com.broadlink.unify.libs.data_picker.BLDataPickerSmartLife;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Requests run on the io scheduler and deliver on the Android main thread. Each callback that
 * calls getMvpView checks isViewAttached first, because results can arrive after the view has
 * detached.
 */
public class SmartLifeArticleDetailPresenter extends IBasePresenter<ISmartLifeArticleDetailMvpView> {
    public SmartLifeServiceManager mSmartLifeServiceManager;

    /**
     * The timer task counts a second only while this is true, so time with the screen paused is
     * left out.
     */
    public boolean               mInRead;
    /**
     * Null means no timer is running. startTimer creates one only when this is null, so repeated
     * successful loads do not stack timers, and stopReadTimer sets it back to null.
     */
    public Timer                 mReadTimer;
    /**
     * Whole seconds of foreground reading, incremented on the timer's thread once per second. For
     * example, reading 30 seconds, pausing for 10 and reading 5 more gives 35.
     */
    public long                  mReadTime;

    // {{ Article Information
    public ArticleDetailInfo mArticleDetailInfo;
    // }}

    // {{ Article Comment Information
    public int mPageIndex = 0;
    /**
     * Non-null and not disposed while a comment page request is in flight, and loadCommentList
     * returns early in that case, so only one page request runs at a time. It is cleared on
     * completion or error.
     */
    public Disposable                mLoadCommentDisposable;
    /**
     * Holds the accumulated comment pages: the first successful response is kept as is and later
     * pages are appended to its list. Its total, from that first response, is compared with the
     * loaded count to stop paging.
     */
    public ResultArticleCommentList  mResultArticleCommentList;

    // }}

    public SmartLifeArticleDetailPresenter() {
        // Creates its own service manager; the database helper used for offline fallbacks and
        // category lookups is reached through it.
        mSmartLifeServiceManager = new SmartLifeServiceManager();
    }

    /**
     * Chooses the endpoint from the introduce's state: 0 or 4 uses queryArticleDetail, and any
     * other state uses queryPubArticleDetail with the article id. On success the detail is stored
     * and reading time starts. On failure a cached copy may be shown through onLoadDBCompleted;
     * otherwise onLoadCompleted gets null data so the view can show its failed or empty state.
     */
    public void refreshArticleDetailInfo(final ArticleIntroduce articleIntroduce) {
        getMvpView().onStartLoadData();
        int state = articleIntroduce.getState();
        Observable<ResultArticleDetailInfo> observable;
        if (state == 0 || state == 4) {
            // State 0 identifies the article by its did, while state 4 sends the article id in the
            // did field; for example, state 4 with article id "a1" sends did "a1".
            String did = state == 0 ? articleIntroduce.getDid() : articleIntroduce.getArticleid();
            ParamArticleDetail param = new ParamArticleDetail();
            param.setDid(did);
            // The country code comes from the current family, so the detail query is scoped to
            // that family's region.
            param.setCountry(HomeFamilyDataModel.getInstance().getFamilyInfo().getCountryCode());
            observable = mSmartLifeServiceManager.queryArticleDetail(param, articleIntroduce);
        } else {
            ParamPubArticleDetail param = new ParamPubArticleDetail();
            param.setArticleid(articleIntroduce.getArticleid());
            observable = mSmartLifeServiceManager.queryPubArticleDetail(param, articleIntroduce);
        }
        // Registered through addDisposable, unlike the other requests in this class, which
        // subscribe with plain Observers.
        addDisposable(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> {
                    if (isViewAttached()) {
                        if (action.isSuccess()) {
                            // The timer starts only after a successful network load; the cached
                            // fallbacks below never start it, so only network-loaded articles
                            // accumulate reading time.
                            startTimer();
                            mArticleDetailInfo = (ArticleDetailInfo) action.getData();
                            getMvpView().onLoadCompleted(action, action.getData());
                        } else {
                            // Fall back to the locally cached article
                            if (action.getStatus() == -74987) {
                                // The did is tried before the article id, each together with the
                                // product type. If both are empty, mArticleDetailInfo keeps
                                // whatever value it already held.
                                if (!TextUtils.isEmpty(articleIntroduce.getDid())) {
                                    mArticleDetailInfo = mSmartLifeServiceManager.getDBLifeHelper().queryArticleDetailInfo(articleIntroduce.getDid(), articleIntroduce.getProducttype());
                                } else if (!TextUtils.isEmpty(articleIntroduce.getArticleid())) {
                                    mArticleDetailInfo = mSmartLifeServiceManager.getDBLifeHelper().queryPubArticleDetailInfo(articleIntroduce.getArticleid(), articleIntroduce.getProducttype());
                                }
                                if (mArticleDetailInfo != null) {
                                    getMvpView().onLoadDBCompleted(mArticleDetailInfo);
                                } else {
                                    getMvpView().onLoadCompleted(null, null);
                                }
                            } else {
                                // Any other failure status passes the result to the view with no
                                // data, so the view can report the server status.
                                getMvpView().onLoadCompleted(action, null);
                            }
                        }
                    }
                }, throwable -> {
                    // A thrown error always tries the cache by did and product type, whatever
                    // state chose the request, and never starts the read timer.
                    if (isViewAttached()) {
                        mArticleDetailInfo = mSmartLifeServiceManager.getDBLifeHelper().queryArticleDetailInfo(articleIntroduce.getDid(), articleIntroduce.getProducttype());
                        if (mArticleDetailInfo != null) {
                            getMvpView().onLoadDBCompleted(mArticleDetailInfo);
                        } else {
                            getMvpView().onLoadCompleted(null, null);
                        }
                    }
                }));
    }

    @Override
    public void detachView() {
        // The timer is stopped before reporting so mReadTime no longer changes. Nothing is sent if
        // no detail loaded or no seconds were counted.
        super.detachView();
        stopReadTimer();
        if (mArticleDetailInfo != null && mReadTime > 0) {
            BLDataPickerSmartLife.readArticle(BLAccountCacheHelper.userInfo().getUserId(), mArticleDetailInfo.getDid(), mReadTime);
        }
    }

    public void onActivityResume() {
        mInRead = true;
    }

    public void onActivityPause() {
        mInRead = false;
    }

    /**
     * Sends the view flag given as action for the article's did. The listener's onSubscribe only
     * learns whether the result succeeded, while the view's progress dialog covers the request.
     */
    public void setViewState(int action, ArticleDetailInfo detail, final ArticleBottomView.OnLikeSubscribeListener onLikeSubscribeListener) {
        ParamSetArticleReadState param = new ParamSetArticleReadState();
        param.setDid(detail.getDid());
        param.setView(action);
        mSmartLifeServiceManager.setArticleReadState(param, detail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {

                    // Evaluated when the anonymous Observer is constructed, before subscription.
                    // It is null if the view has already detached, and then no dialog is shown or
                    // dismissed.
                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(@NonNull BaseResult baseResult) {
                        if (isViewAttached()) {
                            onLikeSubscribeListener.onSubscribe(baseResult.isSuccess());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // An error only reuses onComplete to dismiss the dialog; the listener is
                        // not told about the failure.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                });
    }

    /**
     * Loads the next page of comments starting at offset mPageIndex. A request still in flight or
     * a fully loaded list ends the call before any request is sent.
     */
    public void loadCommentList() {
        //如果评论请求没有结束，无法执行加载下一页的动作
        if (mLoadCommentDisposable != null && !mLoadCommentDisposable.isDisposed()) {
            // 没有请求完成
            return;
        }
        // For example, with a total of 25, a loaded count of 25 stops here, while a loaded count
        // of 20 continues to the request.
        if (mResultArticleCommentList != null
                && mResultArticleCommentList.getData().size() >= mResultArticleCommentList.getTotal()) {
            // 已经加载完毕
            return;
        }
        // An article with an empty did cannot be queried for comments, so the view gets a zero
        // total and an empty list at once.
        if (mArticleDetailInfo != null && TextUtils.isEmpty(mArticleDetailInfo.getDid())) {
            getMvpView().loadCommentCompleted(0, new ArrayList<>());
            return;
        }
        final ParamQueryArticleCommentInfo info = new ParamQueryArticleCommentInfo();
        info.setDid(mArticleDetailInfo.getDid());
        // The offset is a count of comments rather than a page number: it grows by each page's
        // size and by one per published comment.
        info.setOffset(mPageIndex);
        ISmartLifeService.Creater.newService(false)
                .queryPublishCommentList(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultArticleCommentList>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Storing the disposable here, before any result arrives, is what makes
                        // the in-flight guard at the top of loadCommentList work.
                        mLoadCommentDisposable = disposable;
                        if (isViewAttached()) {
                            getMvpView().loadCommentStart();
                        }
                    }

                    @Override
                    public void onNext(@NonNull ResultArticleCommentList data) {
                        if (data.isSuccess()) {
                            // A null list is replaced with an empty one so the size sum and addAll
                            // below work on every successful response.
                            if (data.getData() == null) {
                                data.setData(new ArrayList<>());
                            }
                            // For example, an offset of 0 and a page of 10 comments makes the next
                            // request start at 10.
                            mPageIndex += data.getData().size();
                            if (mResultArticleCommentList == null) {
                                mResultArticleCommentList = data;
                            } else {
                                mResultArticleCommentList.getData().addAll(data.getData());
                            }
                        }
                        if (isViewAttached()) {
                            if (data.isSuccess()) {
                                getMvpView().loadCommentCompleted(data.getTotal(), data.getData());
                            } else {
                                // On a failed status the view keeps the previously known total, or
                                // 0 if nothing has loaded yet, and gets a null list meaning no new
                                // items.
                                getMvpView().loadCommentCompleted(mResultArticleCommentList == null ? 0 : mResultArticleCommentList.getTotal(), null);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Clearing the disposable lets the next loadCommentList call retry.
                        mLoadCommentDisposable = null;
                        if (isViewAttached()) {
                            getMvpView().loadCommentCompleted(mResultArticleCommentList == null ? 0 : mResultArticleCommentList.getTotal(), null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mLoadCommentDisposable = null;
                    }
                });
    }


    /**
     * Builds the comment locally from the cached account's id, nickname and icon, so the same
     * object can be handed to the view on success without fetching it back.
     */
    public void publishComment(Context context, String text, AlertPublishArticleComment.PublishCallback callback) {
        final ArticleCommentInfo commentInfo = new ArticleCommentInfo();
        commentInfo.setDid(mArticleDetailInfo.getDid());
        commentInfo.setContent(text);
        commentInfo.setUserid(BLAccountCacheHelper.userInfo().getUserId());
        commentInfo.setUsername(BLAccountCacheHelper.userInfo().getUserNickName());
        commentInfo.setAvator(BLAccountCacheHelper.userInfo().getUserIconPath());
        // Milliseconds divided by 1000 give whole seconds; for example, 12345 ms becomes 12.
        commentInfo.setCreatetime(System.currentTimeMillis() / 1000);
        ISmartLifeService.Creater
                .newService(false)
                .publishComment(commentInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {

                    public BLProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // The dialog is made from the caller's Context rather than from the view,
                        // at subscription time.
                        progressDialog = BLProgressDialog.createDialog(context);
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(@NonNull BaseResult baseResult) {
                        if (isViewAttached()) {
                            progressDialog.dismiss();
                            if (baseResult.isSuccess()) {
                                // Counts the new comment in the offset used by the next
                                // loadCommentList call.
                                mPageIndex += 1;
                                callback.onSubmitSuccess();
                                getMvpView().publishCommentCompleted(commentInfo);
                            } else {
                                BLToastUtils.show(BLMultiResourceFactory.text(R.string.ilife_edit_release_fail_toast));
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        if (isViewAttached()) {
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reads categories from the local database for the family's country and returns them in a new
     * ArrayList.
     */
    public ArrayList<ArticleCategory> queryCategoryList() {
        List<ArticleCategory> categoryList = mSmartLifeServiceManager.getDBLifeHelper().queryArticleCategory(HomeFamilyDataModel.getInstance().getFamilyInfo().getCountryCode());
        return new ArrayList<>(categoryList);
    }

    /**
     * Builds an upsert request for editing the loaded article. Author fields come from the cached
     * account and state is set to 1. Content comes from the loaded detail with empty blocks
     * removed, and the id, cover, name, subtitle and product type come from the introduce when one
     * is given.
     */
    public ParamUpsertArticle makeEditParam(ArticleIntroduce introduce) {
        ParamUpsertArticle param = new ParamUpsertArticle();
        param.setCreator(BLAccountCacheHelper.userInfo().getUserNickName());
        param.setUserid(BLAccountCacheHelper.userInfo().getUserId());
        param.setCountry(HomeFamilyDataModel.getInstance().getFamilyInfo().getCountryCode());
        param.setState(1);
        if (mArticleDetailInfo != null) {
            List<ArticleInfo> articleList = mArticleDetailInfo.getContent();
            if (articleList != null && !articleList.isEmpty()) {
                // Removal goes through the iterator so blocks can be dropped while walking the
                // list; for example, blocks [text, empty, image] become [text, image].
                ListIterator<ArticleInfo> iterator = articleList.listIterator();
                while (iterator.hasNext()) {
                    if (checkEditElementEmpty(iterator.next())) {
                        iterator.remove();
                    }
                }
                // If the loaded detail or its content list is null or empty, the request's content
                // is left unset.
                param.setContent(articleList);
            }
        }
        if (introduce != null) {
            param.setArticleid(introduce.getArticleid());
            param.setCoverdisplaystyle(introduce.getCoverdisplaystyle());
            param.setHeadimage(introduce.getHeadimage());
            param.setName(introduce.getName());
            param.setSubtitle(introduce.getSubtitle());
            // The introduce's product type is cast to int for the request.
            param.setProducttype((int) introduce.getProducttype());
        }
        return param;
    }

    /**
     * A block counts as empty only when its content, image and video are all null or empty.
     */
    private boolean checkEditElementEmpty(ArticleInfo articleInfo) {
        String content = articleInfo.getContent();
        String image = articleInfo.getImage();
        String video = articleInfo.getVideo();
        return TextUtils.isEmpty(content) && TextUtils.isEmpty(image) && TextUtils.isEmpty(video);
    }

    private void startTimer() {
        if (mReadTimer == null) {
            // The count resets only when a new timer is created. A load that finds a timer already
            // running keeps the seconds counted so far.
            mReadTime = 0;
            mReadTimer = new Timer();
            // No initial delay and a 1000 ms period, run on the Timer's own background thread.
            // Ticks while paused or before a detail exists do nothing.
            mReadTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mInRead && mArticleDetailInfo != null) {
                        BLLogUtils.i("Article ReadTime:" + mReadTime);
                        mReadTime++;
                    }
                }
            }, 0, 1000);
        }
    }

    private void stopReadTimer() {
        if (mReadTimer != null) {
            // Cancelling stops future ticks, and nulling the field lets a later successful load
            // start a fresh timer.
            mReadTimer.cancel();
            mReadTimer = null;
        }
    }
}

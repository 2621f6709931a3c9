/*
 * Presenter for the article editing screen. It uploads a local media file, sends the article to
 * the smart life service to publish or delete it, edits or removes content items through an
 * ArticleEditZipper, and saves the draft as JSON in an ArticleEditCache. Each task runs on the io
 * scheduler, and its result reaches the attached view on the main thread. Each subscription is
 * passed to addDisposable so that the base presenter keeps it. Publishing clears the cached draft
 * only after the server reports success, so a failed publish keeps the draft.
 */
package cn.com.broadlink.unify.app.life.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.view.IArticleEditView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.life.ArticleEditZipper;
import cn.com.broadlink.unify.libs.data_logic.life.cache.ArticleEditCache;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleInfo;
import cn.com.broadlink.unify.libs.data_logic.life.service.ISmartLifeService;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamUpsertArticle;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultUploadFile;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSON;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class ArticleEditPresenter extends IBasePresenter<IArticleEditView> {


    /**
     * Sends the file at mediaUrl as a multipart part named "file", along with a plain-text second
     * part holding "vt". On success the view gets the returned URL through onUploadSuccess;
     * otherwise a toast is shown.
     */
    public void uploadFile(String mediaUrl) {
        getMvpView().onLoading(true);
        File file = new File(mediaUrl);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        String name = null;
        try {
            // URL-encoding keeps the part's file name ASCII, so "my photo.jpg" becomes
            // "my+photo.jpg".
            name = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If the path has no name part, as with an empty mediaUrl giving "", no request is sent.
        if (TextUtils.isEmpty(name)) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.ilife_edit_style_photo_fail));
            return;
        }
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", name, requestBody);
        RequestBody titleBody = RequestBody.create(MediaType.parse("text/plain"), "vt");

        addDisposable(ISmartLifeService.Creater.newService(false)
                .uploadFile(body, titleBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<ResultUploadFile, Throwable>() {
                    @Override
                    public void accept(ResultUploadFile data, Throwable throwable) throws Exception {
                        getMvpView().onLoading(false);
                        if (data != null && data.isSuccess()) {
                            getMvpView().onUploadSuccess(data.getUrl());
                        } else {
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.ilife_edit_style_photo_fail));
                        }
                    }
                }));
    }

    /**
     * Sets the state on the caller's own object, so the caller sees state 2 after this call.
     */
    public void deleteArticle(ParamUpsertArticle paramUpsertArticle) {
        getMvpView().onLoading(true);

        // state 2 is sent for deletion
        paramUpsertArticle.setState(2);

        addDisposable(ISmartLifeService.Creater.newService(false)
                .upsertPubArticle(paramUpsertArticle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<BaseResult, Throwable>() {
                    @Override
                    public void accept(BaseResult data, Throwable throwable) throws Exception {
                        getMvpView().onLoading(false);
                        // Since only one of data and throwable is set, onDeleteResult is called
                        // exactly once per request.
                        if (data != null) {
                            getMvpView().onDeleteResult(data.isSuccess());
                        }
                        if (throwable != null) {
                            getMvpView().onDeleteResult(false);
                        }
                    }
                }));
    }

    /**
     * Also sets the state on the caller's object, here to 1. The view gets onPublishSuccess only
     * when the server result reports success.
     */
    public void publishArticle(ParamUpsertArticle paramUpsertArticle, ArticleEditCache cache) {
        getMvpView().onLoading(true);

        // state 1 is sent for publishing
        paramUpsertArticle.setState(1);

        addDisposable(ISmartLifeService.Creater.newService(false)
                .upsertPubArticle(paramUpsertArticle)
                .map(new Function<BaseResult, BaseResult>() {
                    @Override
                    public BaseResult apply(BaseResult data) throws Exception {
                        if (data.isSuccess()) {
                            cache.deleteData();
                        }
                        return data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<BaseResult, Throwable>() {
                    @Override
                    public void accept(BaseResult data, Throwable throwable) throws Exception {
                        getMvpView().onLoading(false);
                        if (data != null) {
                            if (data.isSuccess()) {
                                getMvpView().onPublishSuccess();
                            } else {
                                getMvpView().onPublishFailure();
                            }
                        }
                        if (throwable != null) {
                            getMvpView().onPublishFailure();
                        }
                    }
                }));
    }

    /**
     * Runs reAddContent on the io thread, then reports the same position to the view through
     * onEditSuccess. The empty error handler means a failed edit sends nothing to the view.
     */
    public void editContent(ArticleEditZipper zipper, ArticleInfo content, int position) {
        addDisposable(Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                zipper.reAddContent(content, position);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        getMvpView().onEditSuccess(position);
                    }
                }, throwable -> {
                }));
    }

    /**
     * Runs removeContent on the io thread and passes its result to onDeleteContent. In RxJava 2 a
     * null return from fromCallable becomes an error, so data is null and the view is not called.
     */
    public void deleteContent(ArticleEditZipper zipper, ArticleInfo content) {
        addDisposable(Single.fromCallable(() -> zipper.removeContent(content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data, throwable) -> {
                    if (data != null) {
                        getMvpView().onDeleteContent(data);
                    }
                }));
    }

    /**
     * Serializes the whole ParamUpsertArticle with fastjson and hands the string to cache.saveData
     * on the io thread. onSaveSuccess follows on the main thread once saving completes.
     */
    public void saveEditInfo(ArticleEditCache cache, ParamUpsertArticle articleInfo) {
        addDisposable(Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                cache.saveData(JSON.toJSONString(articleInfo));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        getMvpView().onSaveSuccess();
                    }
                }));
    }
}

/*
 * Presenter for the article style screen. It uploads one local file to the smart life service and
 * hands the returned URL to the view, or shows a failure toast. The request runs on the io
 * scheduler and reports on the main thread, and addDisposable keeps the subscription.
 */
package cn.com.broadlink.unify.app.life.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.view.IArticleStyleView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.life.service.ISmartLifeService;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultUploadFile;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class ArticleStylePresenter extends IBasePresenter<IArticleStyleView> {


    /**
     * Builds a multipart request from the file at mediaUrl. The "file" part carries the bytes and
     * the URL-encoded file name, and a plain-text part carries "vt".
     */
    public void uploadFile(String mediaUrl) {
        getMvpView().onLoading(true);
        File file = new File(mediaUrl);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        String name = null;
        try {
            // With UTF-8 encoding, a name such as "a b.png" is sent as "a+b.png".
            name = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty name, as from an empty path, stops the method before any request is made.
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

}

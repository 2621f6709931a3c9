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

import k.b0;
import k.v;
import k.w;

/**
 * Presenter for the style screen; its only job is uploading a picked media file.
 */
public class ArticleStylePresenter extends IBasePresenter<IArticleStyleView> {


    public void uploadFile(String mediaUrl) {
        getMvpView().onLoading(true);
        File file = new File(mediaUrl);
        b0 requestBody = b0.create(v.c("application/otcet-stream"), file);
        String name = null;
        try {
            // The encoded name goes into the multipart part. If encoding throws, name stays null.
            name = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Aborts before any request when the name is null or empty, showing the upload-failure
        // toast.
        if (TextUtils.isEmpty(name)) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.ilife_edit_style_photo_fail));
            return;
        }
        w.b_2 body = w.b_2.b("file", name, requestBody);
        b0 titleBody = b0.create(v.c("text/plain"), "vt");
        // Runs on the io thread and reports on the main thread. Success requires non-null data
        // with isSuccess; every other outcome shows the same toast.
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

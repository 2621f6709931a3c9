/*
 * Shows scene icon categories in a three-column grid and lets the user pick one, or pick a picture
 * that is made round, written back to its file, uploaded and used as the icon. onCreate injects a
 * catalogue presenter and a property presenter, builds the adapter and asks the catalogue
 * presenter for data, which comes back through refreshCatList and is flattened into one list. A
 * chosen category or an uploaded image changes mSceneInfo, and the "INTENT_CALLBACK" extra decides
 * what happens next: for SceneEditActivity the scene goes straight back as the result, and for
 * ScenePropertyActivity it is saved through the property presenter first and returned in
 * onSaveSucc. The upload subscription is kept so onDestroy can dispose it.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dagger.android.AndroidInjection;

import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLBitmapUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.recyclerview.divideritemdecoration.BLDividerBuilder;
import cn.com.broadlink.uiwidget.recyclerview.divideritemdecoration.BLDividerItemDecoration;
import cn.com.broadlink.uiwidget.recyclerview.divideritemdecoration.Divider;
import cn.com.broadlink.uiwidget.recyclerview.group.header.StickyHeaderLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.model.data.BLSceneGroup;
import cn.com.broadlink.unify.app.scene.presenter.SceneCatListPresenter;
import cn.com.broadlink.unify.app.scene.presenter.ScenePropertyPresenter;
import cn.com.broadlink.unify.app.scene.view.ISceneCatListMvpView;
import cn.com.broadlink.unify.app.scene.view.IScenePropertyMvpView;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneCategoryAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.PictureSelectHelper;
import cn.com.broadlink.unify.libs.data_logic.common.AppCommonService;
import cn.com.broadlink.unify.libs.data_logic.common.data.DataUploadFile;
import cn.com.broadlink.unify.libs.data_logic.common.data.ParamUploadFile;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.SceneClassifyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements two view interfaces: the catalogue presenter calls refreshCatList and the property
 * presenter calls onSaveSucc.
 */
public class SceneSelectCatActivity extends TitleActivity implements ISceneCatListMvpView, IScenePropertyMvpView {

    @Inject
    public SceneCatListPresenter mSceneCatListPresenter;

    @Inject
    public ScenePropertyPresenter mPropertyPresenter;

    @BLViewInject(id = R.id.shl_category_list)
    public StickyHeaderLayout   mShlCategoryList;
    @BLViewInject(id = R.id.rv_content)
    public RecyclerView         mRvContent;
    public SceneCategoryAdapter mAdapter;

    /**
     * Shared with the adapter and changed in place, so adapter positions from item clicks index
     * straight into it.
     */
    public List<SceneClassifyInfo> mSceneClassifyList = new ArrayList<>();
    /**
     * May be null when the intent had no scene; the click and upload paths then change and return
     * nothing.
     */
    public BLSceneInfo             mSceneInfo;

    public PictureSelectHelper mPictureSelectHelper;

    /**
     * Kept only so onDestroy can cancel an upload still in flight.
     */
    private Disposable mUploadDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_recyclerview);
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_scene_icon));
        // Both presenters are null until this injection, so the attachView calls must follow it.
        AndroidInjection.inject(this);
        mSceneCatListPresenter.attachView(this);
        mPropertyPresenter.attachView(this);
        mSceneInfo = getIntent().getParcelableExtra("INTENT_SCENE");
        mPictureSelectHelper = new PictureSelectHelper(this);
        // initView must run before setListener, which sets a listener on the adapter created
        // there; data is requested last so the adapter exists when refreshCatList arrives.
        initView();
        setListener();
        mSceneCatListPresenter.initData();
    }

    private void initView() {
        mAdapter = new SceneCategoryAdapter(this, mSceneClassifyList);
        mRvContent.setAdapter(mAdapter);
        // Three columns, matching the modulo 3 used by the divider below.
        mRvContent.setLayoutManager(new GridLayoutManager(this, 3));
        mRvContent.addItemDecoration(new DividerItemDecoration(this));
        mShlCategoryList.setBackgroundColor(getResources().getColor(R.color.page_bg_white));
    }

    /**
     * Flattens every group's categories into one list: groups with 4 and 2 categories give
     * positions 0 to 5. Null data leaves the list empty, and the adapter is notified either way.
     */
    private void initData(List<BLSceneGroup> data) {
        mSceneClassifyList.clear();
        if (data != null) {
            for (BLSceneGroup g : data) {
                mSceneClassifyList.addAll(g.getCategoryList());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public class DividerItemDecoration extends BLDividerItemDecoration {

        /**
         * ARGB colour used for every grid line.
         */
        public int diciderColor = 0xFFE1E1E1;

        private DividerItemDecoration(Context context) {
            super(context);
        }

        /**
         * Every cell gets a bottom line; a right line is added except in the last column. Position
         * 4 gives 4 % 3 = 1, so it gets one, while position 5 gives 2 and does not.
         */
        @Override
        public Divider getDivider(int itemPosition) {
            BLDividerBuilder builder = new BLDividerBuilder();
            builder.setBottomSideLine(true, diciderColor, 1, 0f, 0f);
            if (itemPosition % 3 != 2) {
                builder.setRightSideLine(true, diciderColor, 1, 0f, 0f);
            }

            return builder.create();
        }
    }

    private void setListener() {
        // The camera button in the title bar starts the picture flow in selectPic.
        addRightBtn(getResources().getDrawable(R.mipmap.icon_camera), new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                selectPic();
            }
        });

        mAdapter.setOnItemClickListener(new SceneCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mSceneInfo != null) {
                    SceneClassifyInfo intoClassify = mSceneClassifyList.get(position);
                    BLSceneExtendInfo extendInfo   = mSceneInfo.getExtendInfo();
                    // The scene is changed in place: the category's type id goes into the extend
                    // info and its icon becomes the scene icon.
                    extendInfo.setTypeId(intoClassify.getTypeid());
                    mSceneInfo.setExtendInfo(extendInfo);
                    mSceneInfo.setIcon(intoClassify.getIcon());
                    // A SceneEditActivity caller gets the scene back at once, and a
                    // ScenePropertyActivity caller gets it only after the save succeeds
                    // (onSaveSucc). Any other value just shows a toast and the page stays open.
                    String INTENT_CALLBACK = getIntent().getStringExtra("INTENT_CALLBACK");
                    if (SceneEditActivity.class.getName().equals(INTENT_CALLBACK)) {
                        goBack(mSceneInfo);
                    } else if (ScenePropertyActivity.class.getName().equals(INTENT_CALLBACK)) {
                        mPropertyPresenter.saveScene(mSceneInfo);
                    } else {
                        BLToastUtils.show("callback param is null, this should not happen");
                    }
                }
            }
        });
    }

    /**
     * The scene goes back under "INTENT_SCENE" with RESULT_OK, the form
     * ScenePropertyActivity.onActivityResult reads.
     */
    private void goBack(BLSceneInfo scene) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_SCENE", scene);
        setResult(RESULT_OK, intent);
        back();
    }

    /**
     * The picker hands back a file path; the image is decoded with Glide, converted by
     * BLBitmapUtils.toImageCircle, written back over the same file and uploaded only if that write
     * succeeded.
     */
    private void selectPic() {
        mPictureSelectHelper.showSelectPictureAlert(new PictureSelectHelper.OnPictureSelectedLister() {
            @Override
            public void onChoose(final String path) {
                // The memory cache is skipped, so a bitmap held in memory for this path is not
                // reused for the decode.
                GlideApp.with(SceneSelectCatActivity.this)
                        .asBitmap()
                        .load(new File(path))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        Transition<? super Bitmap> transition) {
                                BLLogUtils.i("width:" + resource.getWidth() + " width:" + resource.getHeight());
                                Bitmap bp = BLBitmapUtils.toImageCircle(resource);
                                // The converted image replaces the picked file on disk, and that
                                // same path is what gets uploaded.
                                if (saveBitmaptoSDCard(bp, path)) {
                                    upLoadData(path);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the helper finish a camera or gallery request and call onChoose with the
        // resulting path.
        mPictureSelectHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Overwrites the file at the given path with a PNG. Errors are printed, and the method returns
     * whether the whole image was written.
     */
    private boolean saveBitmaptoSDCard(Bitmap bitmap, String fileName) {
        File          file = new File(fileName);
        FileOutputStream fos  = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(file);
            // compress returns false when the image was not fully written, which becomes the
            // result.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure while flushing or closing also counts as not saved, even if
                    // compress succeeded.
                    saved = false;
                }
            }
        }

        return saved;
    }

    /**
     * Sends a multipart request: a "file" part with the image bytes as octet-stream and a
     * text/plain part holding the JSON of a ParamUploadFile whose mtag is "file_familyicon". The
     * request runs on the IO scheduler and its callbacks on the main thread.
     */
    private void upLoadData(String path) {
        final File      file         = new File(path);
        RequestBody     fileBody     = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part filePart     = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        ParamUploadFile    reqBodyJson = new ParamUploadFile();
        reqBodyJson.setMtag("file_familyicon");
        RequestBody jsonBody = RequestBody.create(MediaType.parse("text/plain"), JSON.toJSONString(reqBodyJson));
        AppCommonService.Creater.newService()
                .uploadFile(filePart, jsonBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<DataUploadFile>>() {

                    // Created along with the observer and shown in onSubscribe, so it is visible
                    // for the whole request.
                    public BLProgressDialog progressDialog = BLProgressDialog.createDialog(SceneSelectCatActivity.this);

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroy can dispose the request.
                        mUploadDisposable = d;
                        progressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_uploading));
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(BaseDataResult<DataUploadFile> dataUploadFileBaseDataResult) {
                        // A null or unsuccessful result takes the error path: network-failure
                        // toast, then dialog dismissed.
                        if (dataUploadFileBaseDataResult == null || !dataUploadFileBaseDataResult.isSuccess()) {
                            onError(null);
                            return;
                        }
                        DataUploadFile dataUploadFile = dataUploadFileBaseDataResult.dataInfo(DataUploadFile.class);
                        String         url            = dataUploadFile.getFilepath();
                        // The server's file path becomes the scene icon in dealUrl.
                        dealUrl(url);
                    }

                    @Override
                    public void onError(Throwable e) {
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                        // RxJava calls either onError or onComplete, never both, so the dialog is
                        // dismissed from here on failure.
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
     * Same routing as a category click, except that only the icon is changed; the type id in the
     * extend info keeps its current value.
     */
    private void dealUrl(String url) {
        if (mSceneInfo != null) {
            mSceneInfo.setIcon(url);
            String INTENT_CALLBACK = getIntent().getStringExtra("INTENT_CALLBACK");
            if (SceneEditActivity.class.getName().equals(INTENT_CALLBACK)) {
                goBack(mSceneInfo);
            } else if (ScenePropertyActivity.class.getName().equals(INTENT_CALLBACK)) {
                mPropertyPresenter.saveScene(mSceneInfo);
            } else {
                BLToastUtils.show("callback param is null, this should not happen");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops a pending upload from delivering results to this activity after it is
        // destroyed.
        if (mUploadDisposable != null) {
            mUploadDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void refreshCatList(List<BLSceneGroup> groupList) {
        initData(groupList);
    }

    @Override
    public void onDelSucc() {

    }

    /**
     * The property presenter has saved the scene, so it goes back to ScenePropertyActivity, which
     * redraws from it.
     */
    @Override
    public void onSaveSucc() {
        goBack(mSceneInfo);
    }

    @Override
    public BLProgressDialog deleteProgressDialog() {
        // No dialogs are supplied from this page, and its shown code never asks the presenter to
        // delete.
        return null;
    }

    @Override
    public BLProgressDialog saveProgressDialog() {
        return null;
    }
}

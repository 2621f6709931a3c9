/*
 * Lets the user choose a device icon and returns its URL to the caller. There are three sources.
 * The user can tap an image from a server-provided library shown in a 4-column grid, or restore
 * the product's default shortcut icon, taken from the product cache or fetched from the product
 * detail service. The user can also pick a picture through PictureSelectHelper; it is decoded with
 * Glide, cropped to a circle, written back as PNG over the same file, uploaded as multipart, and
 * the returned server filepath is used. Every successful path ends in backFileUrl(), which sets
 * RESULT_OK with "INTENT_ICON_PATH" and closes the page. onActivityResult() forwards to the helper
 * so picture selection can complete.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLBitmapUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.divideritemdecoration.BLDividerBuilder;
import cn.com.broadlink.uiwidget.recyclerview.divideritemdecoration.BLDividerItemDecoration;
import cn.com.broadlink.uiwidget.recyclerview.divideritemdecoration.Divider;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.adapter.IrPhotoLibraryAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.PictureSelectHelper;
import cn.com.broadlink.unify.libs.data_logic.common.AppCommonService;
import cn.com.broadlink.unify.libs.data_logic.common.data.DataUploadFile;
import cn.com.broadlink.unify.libs.data_logic.common.data.ParamUploadFile;
import cn.com.broadlink.unify.libs.data_logic.common.data.PhotoLibraryInfoResult;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DevicePhotoLibraryActivity extends TitleActivity {

    @BLViewInject(id = R.id.rcv_photo_library)
    public RecyclerView mRcvPhotoLibrary;

    @BLViewInject(id = R.id.recover_icon, textKey = R.string.common_device_property_device_icon_default)
    public Button mRecoverIconBtn;

    /**
     * Built over mPhotoList by reference, so changing the list and calling notifyDataSetChanged()
     * updates the grid.
     */
    public IrPhotoLibraryAdapter mPhotoLibraryAdapter;

    public List<String> mPhotoList = new ArrayList<>();

    public PictureSelectHelper mPictureSelectHelper;

    /**
     * Optional; when it is absent, the restore-default button is hidden because that button's
     * click reads it.
     */
    public BLEndpointInfo mEndpointInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_photo_library);
        setTitle(BLMultiResourceFactory.text(R.string.common_device_property_icon_library));
        setBackBlackVisible();

        mPictureSelectHelper = new PictureSelectHelper(this);
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        // initView() must create the adapter before setListener() attaches the item click listener
        // to it; downLoadData() only starts an async request.
        initView();
        downLoadData();
        setListener();
    }

    private void initView() {
        //设置布局管理器为4列网格
        mRcvPhotoLibrary.setLayoutManager(new GridLayoutManager(this, 4));
        //设置分割线
        mRcvPhotoLibrary.addItemDecoration(new DividerItemDecoration(this));
        mRecoverIconBtn.setVisibility(null == mEndpointInfo ? View.GONE : View.VISIBLE);
        //设置适配器
        mPhotoLibraryAdapter = new IrPhotoLibraryAdapter(DevicePhotoLibraryActivity.this, mPhotoList);
        mRcvPhotoLibrary.setAdapter(mPhotoLibraryAdapter);
    }

    private void downLoadData() {
        // Requests the "device" image library on the io scheduler and delivers the result on the
        // main thread.
        IProductService.Creater.newService(true)
                .imageLib("device")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoLibraryInfoResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        //do nothing
                    }

                    @Override
                    public void onNext(PhotoLibraryInfoResult photoLibraryInfoResult) {
                        if (null != photoLibraryInfoResult && photoLibraryInfoResult.isSuccess()) {
                            // The list is replaced only on a successful result; failures and
                            // errors leave the current (initially empty) list unchanged.
                            mPhotoList.clear();
                            mPhotoList.addAll(photoLibraryInfoResult.getImages());
                            mPhotoLibraryAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void setListener() {
        addRightBtn(getResources().getDrawable(R.mipmap.icon_camera), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                selectPic();
            }
        });

        mPhotoLibraryAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes the same list the adapter displays.
                backFileUrl(mPhotoList.get(position));
            }
        });

        mRecoverIconBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cache first; on a miss, loadProductInfo() checks the cache again and then asks
                // the server.
                BLProductInfo productInfo = ProductDataCacheProvider.getInstance().productInfo(mEndpointInfo.getProductId());
                if (null == productInfo) {
                    loadProductInfo(mEndpointInfo.getProductId());
                } else {
                    backFileUrl(productInfo.getShortcuticon());
                }
            }
        });
    }

    private void loadProductInfo(final String pid) {
        BLProductInfo productInfo = ProductDataCacheProvider.getInstance().productInfo(pid);
        if (null != productInfo) {
            backFileUrl(productInfo.getShortcuticon());
        } else {
            ParamGetProductDetail param = new ParamGetProductDetail();
            param.setPid(pid);
            IProductService.Creater.newService(true)
                    .productDetail(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ProductInfoResult>() {

                        // Created with the observer, before subscription, and shown in
                        // onSubscribe.
                        public BLProgressDialog progressDialog = BLProgressDialog.createDialog(DevicePhotoLibraryActivity.this, BLMultiResourceFactory.text(R.string.common_general_downloading));

                        // Keeps the fetched product from a successful onNext until onComplete uses
                        // it.
                        public BLProductInfo productInfo;

                        @Override
                        public void onSubscribe(Disposable d) {
                            progressDialog.show();
                        }

                        @Override
                        public void onNext(ProductInfoResult productInfoResult) {
                            if (null != productInfoResult && productInfoResult.isSuccess()) {
                                productInfo = productInfoResult.getProductinfo();
                                // Caches the fetched product so later restores of the same pid
                                // skip the network call.
                                ProductDataCacheProvider.getInstance().cacheProductInfo(productInfo);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors share the completion path so the dialog is dismissed; with no
                            // successful onNext, productInfo is still null and the page stays
                            // open.
                            onComplete();
                        }

                        @Override
                        public void onComplete() {
                            // Once the activity is finishing, its dialog and result are left
                            // alone.
                            if (isFinishing()) {
                                return;
                            }
                            progressDialog.dismiss();
                            if (null != productInfo) {
                                backFileUrl(productInfo.getShortcuticon());
                            }
                        }
                    });
        }
    }

    private void selectPic() {
        mPictureSelectHelper.showSelectPictureAlert(new PictureSelectHelper.OnPictureSelectedLister() {
            @Override
            public void onChoose(final String path) {
                // Memory and disk caches are bypassed, so the picked file is decoded fresh from
                // disk each time.
                GlideApp.with(DevicePhotoLibraryActivity.this)
                        .asBitmap()
                        .load(new File(path))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                BLLogUtils.i("width:" + resource.getWidth() + " width:" + resource.getHeight());
                                // The circular crop overwrites the picked file, and the upload
                                // reads that same path, so uploading runs only after a successful
                                // write.
                                Bitmap circleBitmap = BLBitmapUtils.toImageCircle(resource);
                                if (saveBitmap2SDCard(circleBitmap, path)) {
                                    upLoadData(path);
                                }
                            }
                        });
            }
        });
    }

    private void upLoadData(final String path) {
        File file = new File(path);
        // The image goes out as a binary form part named "file" that carries the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        ParamUploadFile paramUploadFile = new ParamUploadFile();
        paramUploadFile.setMtag("file_familyicon");
        // The upload tag "file_familyicon" is sent as a JSON text part serialized by fastjson.
        RequestBody tag = RequestBody.create(MediaType.parse("text/plain"), JSON.toJSONString(paramUploadFile));

        AppCommonService.Creater.newService()
                .uploadFile(part, tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<DataUploadFile>>() {

                    public BLProgressDialog progressDialog = BLProgressDialog.createDialog(DevicePhotoLibraryActivity.this);

                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_uploading));
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(BaseDataResult<DataUploadFile> result) {
                        if (null != result && result.isSuccess()) {
                            // On success the server's filepath becomes the chosen icon URL.
                            backFileUrl(result.dataInfo(DataUploadFile.class).getFilepath());
                        } else {
                            // An unsuccessful result goes through onError(null), which reaches
                            // onComplete and closes the dialog; no URL is returned.
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the helper deliver the chosen picture to the onChoose callback in selectPic().
        mPictureSelectHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns compress()'s result; an exception while opening or compressing returns false, and a
     * failed flush or close also turns the result to false. For example, compress returning true
     * followed by close throwing gives false. The finally block also runs on the early return.
     */
    private boolean saveBitmap2SDCard(Bitmap bitmap, String path) {
        File file = new File(path);
        FileOutputStream f = null;
        boolean saved = false;
        try {
            f = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 100.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (f != null) {
                try {
                    f.flush();
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    saved = false;
                }
            }
        }
        return saved;
    }


    /**
     * The single exit for every selection path: it hands the URL back and closes the page.
     */
    private void backFileUrl(String url) {
        Intent data = new Intent();
        data.putExtra("INTENT_ICON_PATH", url);
        setResult(Activity.RESULT_OK, data);
        back();
    }

    /**
     * Draws grid lines for the 4-column layout, so each cell is separated below and to its right
     * except at the row end.
     */
    public static class DividerItemDecoration extends BLDividerItemDecoration {
        /**
         * ARGB colour used for both the bottom and right lines.
         */
        int dividerColor = 0xffE1E1E1;

        private DividerItemDecoration(final Context context) {
            super(context);
        }

        @Override
        public Divider getDivider(int itemPosition) {
            BLDividerBuilder builder = new BLDividerBuilder();

            // Every cell gets a 1-pixel bottom line.
            builder.setBottomSideLine(true, dividerColor, 1, 0, 0);
            // Cells whose position mod 4 is 3 form the last column and get no right line; for
            // example, position 7 gives 3 and is skipped, while position 5 gives 1 and gets the
            // line.
            if (itemPosition % 4 != 3) {
                builder.setRightSideLine(true, dividerColor, 1, 0, 0);
            }
            return builder.create();
        }
    }
}

/*
 * Lets the user pick an automation icon, either from twenty-two bundled images or from a picture
 * of their own. Both paths go through the injected presenter, which uploads the image. The
 * presenter reports back through the view interface: progressDialog() gives it the dialog to show
 * while it works, and iconUrl() hands over the uploaded image's URL. That URL is returned to the
 * caller as the activity result. Picture choosing is delegated to PictureSelectHelper, which needs
 * onActivityResult forwarded to it to deliver the chosen file.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.adapter.LinkageBackgroundAdapter;
import cn.com.broadlink.unify.app.linkage.presenter.LinkageBackgroundSelectPresenter;
import cn.com.broadlink.unify.app.linkage.view.ILinkageBackgroundSelectView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.PictureSelectHelper;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联动图标选择器
 */
public class LinkageBackgroundSelectActivity extends TitleActivity implements ILinkageBackgroundSelectView {

    @BLViewInject(id = R.id.gv_pic)
    public GridView            mGVPic;
    /**
     * Holds drawable resource IDs in grid order; a grid position indexes straight into this list.
     */
    public List<Integer>       mList;
    public LinkageBackgroundAdapter mAdapter;
    public BLProgressDialog    mProgressDialog;
    public PictureSelectHelper mPictureSelectHelper;

    /**
     * Filled by the members injector during AndroidInjection.inject and stays null before that
     * call.
     */
    public LinkageBackgroundSelectPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before attachView on the next line, because mPresenter is only assigned by
        // injection.
        AndroidInjection.inject(this);
        mPresenter.attachView(this);
        setContentView(R.layout.activity_linkage_background_select);
        setTitle(BLMultiResourceFactory.text(R.string.common_automation_edit_icon));
        setBackBlackVisible();
        // The helper is created before setListener, since the camera button's callback uses it.
        mPictureSelectHelper = new PictureSelectHelper(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // These are the bundled icons; their order here is the order they appear in the grid.
        Integer[] arrays        = new Integer[]{
                R.mipmap.linkage_pic_1,
                R.mipmap.linkage_pic_2,
                R.mipmap.linkage_pic_3,
                R.mipmap.linkage_pic_4,
                R.mipmap.linkage_pic_5,
                R.mipmap.linkage_pic_6,
                R.mipmap.linkage_pic_7,
                R.mipmap.linkage_pic_8,
                R.mipmap.linkage_pic_9,
                R.mipmap.linkage_pic_10,
                R.mipmap.linkage_pic_11,
                R.mipmap.linkage_pic_12,
                R.mipmap.linkage_pic_13,
                R.mipmap.linkage_pic_14,
                R.mipmap.linkage_pic_15,
                R.mipmap.linkage_pic_16,
                R.mipmap.linkage_pic_17,
                R.mipmap.linkage_pic_18,
                R.mipmap.linkage_pic_19,
                R.mipmap.linkage_pic_20,
                R.mipmap.linkage_pic_21,
                R.mipmap.linkage_pic_22,
        };
        List<Integer>   list    = new ArrayList<>();
        // Copies the array into a list, which is what the adapter takes and what item clicks index
        // into.
        Collections.addAll(list, arrays);
        mList = list;
    }

    private void initView() {
        mAdapter = new LinkageBackgroundAdapter(mList);
        mGVPic.setAdapter(mAdapter);
        // The dialog is created once here and handed to the presenter on every progressDialog()
        // call.
        mProgressDialog = BLProgressDialog.createDialog(this);
    }

    private void selectPic() {
        // The four numbers are passed to the helper unchanged; onChoose receives the path of the
        // resulting picture file.
        mPictureSelectHelper.showSelectPictureAlert(1372, 608, 1372, 608, new PictureSelectHelper.OnPictureSelectedLister() {
            @Override
            public void onChoose(String path) {
                // A user-chosen picture is uploaded as a file, unlike the bundled icons, which go
                // up as bitmaps.
                mPresenter.upLoadFile(new File(path));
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

        mGVPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Decodes the tapped bundled icon into a bitmap so it can be uploaded the same way
                // as a custom picture.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mList.get(position));
                // The upload name comes from the resource entry name; for example, tapping
                // linkage_pic_3 uploads "linkage_pic_3.png".
                mPresenter.uploadBitmap(bitmap, getResources().getResourceEntryName(mList.get(position)) + ".png");
            }
        });
    }

    @Override
    public BLProgressDialog progressDialog() {
        return mProgressDialog;
    }

    @Override
    public void iconUrl(String url) {
        // Called by the presenter after a successful upload; the URL is returned under
        // "INTENT_URL" with RESULT_OK and the screen closes.
        Intent intent = new Intent();
        intent.putExtra("INTENT_URL", url);
        setResult(RESULT_OK, intent);
        back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture helper launches other activities, so their results must pass through here to
        // reach onChoose.
        mPictureSelectHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed activity.
        mPresenter.detachView();
    }
}

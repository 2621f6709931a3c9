/*
 * Shows the file library as category tabs over a ViewPager, swapping a shared loading view against
 * the data layout, and lets the user pick and upload new files. onCreate builds the category list
 * and two presenters, binds views, wires listeners, builds the pager and asks the load presenter
 * for page 0; results come back through onLoadCompleted or onLoadFailed. An upload runs from the
 * add button through FileLibSelectHelper to onSelected, then FileLibraryPresenter, whose progress
 * and completion callbacks drive the progress dialog. setAlertStyle switches the screen to a
 * dialog-like look, and the mStyleAlert flag it sets changes how empty results are shown.
 */
package cn.com.broadlink.unify.app.file_lib.activity;

import android.content.Intent;
import android.net.Uri;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.unify.app.main.activity.LoadingActivity;
import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BLBottomSimpleAlert;
import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.adapter.BaseFileAdapter;
import cn.com.broadlink.unify.app.file_lib.adapter.FileCategoryFragmentAdapter;
import cn.com.broadlink.unify.app.file_lib.adapter.FileListAdapter;
import cn.com.broadlink.unify.app.file_lib.data.EventBusAddFile;
import cn.com.broadlink.unify.app.file_lib.data.FileTableInfo;
import cn.com.broadlink.unify.app.file_lib.fragment.FileDetailInfoAlertFragment;
import cn.com.broadlink.unify.app.file_lib.itfs.IFileHandleCallback;
import cn.com.broadlink.unify.app.file_lib.prestener.FileLibraryLoadDatePresenter;
import cn.com.broadlink.unify.app.file_lib.prestener.FileLibraryPresenter;
import cn.com.broadlink.unify.app.file_lib.tools.FileLibSelectHelper;
import cn.com.broadlink.unify.app.file_lib.view.AlertUploadFileProgress;
import cn.com.broadlink.unify.app.file_lib.view.IFileLibraryLoadDataMvpView;
import cn.com.broadlink.unify.app.file_lib.view.IFileLibraryMvpView;
import cn.com.broadlink.unify.app.file_lib.view.IFileListAdapterProvider;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/filelibrary/main")
public class FileLibraryActivity extends BaseActivity
        implements IFileLibraryMvpView, IFileLibraryLoadDataMvpView,
        IFileListAdapterProvider, FileLibSelectHelper.OnFileSelectCallback, FileListAdapter.IFileMoreViewDelegate {

    /**
     * Tab order follows insertion order, so "all" is tab 0; the integer paired with each label is
     * not in tab order (music 1, video 2, picture 4, ppt 5, web 3).
     */
    public List<FileTableInfo> mCategoryList = new ArrayList<>();

    public ConstraintLayout mLayoutTitle;

    public TextView      mTvTitle;
    public ImageView     mIvBack;
    public TextView      mTvAdd;
    public LinearLayout  mLayoutAdd;
    public ImageView     mIvAdd;
    public ImageView     mIvHelp;
    public LinearLayout  mLayoutContent;
    public BLTabLayout   mTLCategory;
    public ViewPager     mViewPager;
    public LinearLayout  mLayoutData;
    public CommonDataLoadingView mLoadingView;

    public FileLibraryPresenter       mFileLibraryPresenter;
    public FileLibraryLoadDatePresenter mFileLibraryLoadDatePresenter;
    /**
     * The field shares its type's name; in the `new` expression in initView Java still resolves
     * the name to the class.
     */
    public FileCategoryFragmentAdapter  FileCategoryFragmentAdapter;
    public FileLibSelectHelper          mFileLibSelectHelper;
    public AlertUploadFileProgress      mUploadProgressAlert;

    /**
     * Set only by setAlertStyle; when true, an empty result shows the data layout instead of the
     * empty state, and the add bar can appear.
     */
    public boolean mStyleAlert = false;

    @Override
    public int provideLayout() {
        return R.layout.activity_file_library;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the listeners and onActivityResult use it, because both call into it.
        mFileLibSelectHelper = new FileLibSelectHelper(this, this);

        // Order matters: initData fills mCategoryList before initView hands it to the pager
        // adapter, findView binds views before setListener attaches to them, and loadFileData runs
        // last because it needs mLoadingView and the load presenter.
        initData();
        findView();
        setListener();
        initView();
        loadFileData();
    }

    private void findView() {
        mLayoutTitle = findViewById(R.id.layout_title);

        mLayoutContent = findViewById(R.id.layout_body);
        mTLCategory = findViewById(R.id.tl_category);
        mViewPager = findViewById(R.id.viewpage);
        mLoadingView = findViewById(R.id.layout_loading_view);
        mLayoutData = findViewById(R.id.layout_data);

        mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_back);
        mIvAdd = findViewById(R.id.iv_add);
        mIvHelp = findViewById(R.id.iv_help);

        mLayoutAdd = findViewById(R.id.layout_add);
        mTvAdd = findViewById(R.id.btn_next);
        mTvAdd.setText(BLMultiResourceFactory.text(R.string.file_lib_add_file_to_device));
    }

    private void initData() {
        mCategoryList.add(new FileTableInfo(BLMultiResourceFactory.text(R.string.common_all), -1));
        mCategoryList.add(new FileTableInfo(BLMultiResourceFactory.text(R.string.file_lib_music), 1));
        mCategoryList.add(new FileTableInfo(BLMultiResourceFactory.text(R.string.file_lib_video), 2));
        mCategoryList.add(new FileTableInfo(BLMultiResourceFactory.text(R.string.file_lib_picture), 4));
        mCategoryList.add(new FileTableInfo(BLMultiResourceFactory.text(R.string.file_lib_ppt), 5));
        mCategoryList.add(new FileTableInfo(BLMultiResourceFactory.text(R.string.file_lib_web), 3));

        mFileLibraryPresenter = new FileLibraryPresenter();
        mFileLibraryPresenter.attachView(this);

        // The load presenter is built with the first entry, the "all" category.
        mFileLibraryLoadDatePresenter = new FileLibraryLoadDatePresenter(mCategoryList.get(0));
        mFileLibraryLoadDatePresenter.attachView(this);
    }

    private void initView() {
        mUploadProgressAlert = new AlertUploadFileProgress(this);
        // Grows the title bar by the status bar height so its content sits below the status bar.
        setTitleTopMargin(BLSettings.STATUS_HEIGHT);

        mTvTitle.setText(BLMultiResourceFactory.text(R.string.me_file_library));

        FileCategoryFragmentAdapter = new FileCategoryFragmentAdapter(this, getSupportFragmentManager(), mCategoryList);
        mViewPager.setAdapter(FileCategoryFragmentAdapter);
        // The tab layout takes its tabs from the pager adapter built over mCategoryList.
        mTLCategory.setupWithViewPager(mViewPager);
    }

    private void setListener() {
        mIvBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });

        mIvAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mFileLibSelectHelper.showAddSelectAlert();
            }
        });

        mIvHelp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                new BLBottomSimpleAlert.Builder()
                        .setTitle(BLMultiResourceFactory.text(R.string.file_lib_support_hint_title))
                        .setMessage(BLMultiResourceFactory.text(R.string.file_lib_support_hint_content))
                        .create()
                        .showDialog(getSupportFragmentManager());
            }
        });

        // The empty-state button opens the same add picker as the add icon; the reload button
        // reruns the first-page load.
        mLoadingView.setOnLoadingDataViewListener(new CommonDataLoadingView.OnLoadingDataViewListener() {
            @Override
            public void onEmptyBtnClick() {
                mFileLibSelectHelper.showAddSelectAlert();
            }

            @Override
            public void onReloadBtnClick() {
                loadFileData();
            }
        });

    }

    /**
     * Worked example: with a height of 100 and a margin of 60 the height becomes 160 with top
     * padding 60; setAlertStyle then passes -60, bringing the height back to 100, and Math.max
     * clamps the padding to 0. The cast requires the title's parent to be a LinearLayout.
     */
    private void setTitleTopMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutTitle.getLayoutParams();
        layoutParams.height += margin;
        mLayoutTitle.setLayoutParams(layoutParams);
        mLayoutTitle.setPadding(0, Math.max(margin, 0), 0, 0);
    }

    /**
     * Hides the data while loading; the result arrives in onLoadCompleted or onLoadFailed.
     */
    private void loadFileData() {
        mLoadingView.showLoading();
        mLayoutData.setVisibility(View.GONE);
        mFileLibraryLoadDatePresenter.loadData(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters were attached in initData and are detached here so they stop calling
        // back into this activity.
        mFileLibraryPresenter.detachView();
        mFileLibraryLoadDatePresenter.detachView();
    }

    @Override
    public BaseFileAdapter newAdapter(List<FileInfo> fileList) {
        return new FileListAdapter(this, fileList, this);
    }

    @Override
    public void errFileTooLong() {
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.file_lib_upload_time_to_long))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), null)
                .show();
    }

    @Override
    public void errFileTooLarge() {
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.file_lib_upload_size_to_large))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are forwarded to the select helper, which reports a chosen file back
        // through onSelected.
        mFileLibSelectHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onSelected(int type, String filePath, long duration, boolean mHasControl, String cutFilePath) {
        // Only the file name is derived here; type, duration, control flag and cut path pass
        // through to the presenter unchanged.
        File selectFile = new File(filePath);
        mFileLibraryPresenter.uploadFile(type, selectFile.getName(), selectFile, duration, mHasControl, cutFilePath);
    }

    @Override
    public void notFamilyAdmin() {
        // Confirming closes the screen.
        BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.file_lib_upload_file_no_permission))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), (v) -> {
                    back();
                }).show();
    }

    @Override
    public void appUnLogin() {
        // Cancel just closes the screen; confirm opens LoadingActivity and then closes this one.
        BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.common_widget_login_pop_up_content))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), (v) -> {
                    back();
                })
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_widget_login_pop_up_button), (v) -> {
                    Intent intent = new Intent();
                    intent.setClass(this, LoadingActivity.class);
                    startActivity(intent);
                    back();
                }).show();
    }

    @Override
    public void onSharedUploadFile(Uri uploadUri) {
        // Shared content is always uploaded with type 4, the same number the picture tab uses, and
        // a zero duration.
        mFileLibSelectHelper.uploadFile(this, 4, uploadUri, 0L);
    }

    @Override
    public void onStartUploadFile() {
        // The dialog's button both dismisses the dialog and asks the presenter to cancel the
        // upload.
        mUploadProgressAlert.buildAlert(new BLAlertDialog.OnBLDialogBtnListener() {
            @Override
            public void onClick(Button button) {
                mUploadProgressAlert.dismiss();
                mFileLibraryPresenter.cancelUpload();
            }
        });
    }

    @Override
    public void onUploadFileProgress(int progress) {
        // Scale to 97% so the bar only reaches 100 once the upload has completed
        progress = (int) (progress * 0.97f);
        // A final copy is needed because the lambda below can only capture effectively final
        // locals; for example 50 becomes (int) 48.5 = 48, and 100 becomes 97.
        int finalProgress = progress;
        // The dialog is updated on the UI thread whatever thread reports progress.
        runOnUiThread(() -> mUploadProgressAlert.setProgress(finalProgress));
    }

    @Override
    public void onUploadFileCompleted(boolean success, FileInfo fileInfo) {
        // Jumps the bar to 100 before dismissing, since progress callbacks top out at 97.
        mUploadProgressAlert.setProgress(100);
        mUploadProgressAlert.dismiss();
        BLToastUtils.show(BLMultiResourceFactory.text(success ? R.string.common_upload_file_success : R.string.common_upload_file_fail));
        if (success) {
            // On success the new file is posted on EventBus for subscribers, and the data layout
            // is shown, which replaces an empty-state view shown before.
            EventBus.getDefault().post(new EventBusAddFile(fileInfo));
            showDateView();
        }
    }

    @Override
    public void onLoadCompleted(boolean isAppend, List<FileInfo> datas, int page) {
        // The add bar is visible only when the screen is in alert style and the page has data; for
        // example alert style with three files shows it, while the normal style always hides it.
        mLayoutAdd.setVisibility(!(mStyleAlert && !datas.isEmpty()) ? View.GONE : View.VISIBLE);
        if (datas.isEmpty()) {
            // In alert style an empty page still shows the data layout; otherwise the empty state
            // is shown, with BLUserPermissions.isAdmin() passed to it.
            if (mStyleAlert) {
                mLayoutData.setVisibility(View.VISIBLE);
                mLoadingView.hide();
            } else {
                mLayoutData.setVisibility(View.GONE);
                mLoadingView.showEmptyData(BLUserPermissions.isAdmin());
            }
        } else {
            showDateView();
        }
    }

    @Override
    public void onLoadFailed(boolean isAppend) {
        // The error view's reload button reruns loadFileData.
        mLoadingView.showLoadError();
        mLayoutData.setVisibility(View.GONE);
    }

    private void showDateView() {
        mLoadingView.hide();
        mLayoutData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoreClick(FileInfo info, IFileHandleCallback callback) {
        // The callback from the list adapter goes to the detail dialog, which receives the file's
        // actions.
        FileDetailInfoAlertFragment.newInstance(info, callback).showDialog(getSupportFragmentManager());
    }

    /**
     * Touches views, so it must run after onCreate has bound them. It removes the status-bar
     * offset added in initView and replaces the add icon's listener, so that button closes the
     * screen instead of opening the picker.
     */
    public void setAlertStyle() {
        mStyleAlert = true;
        mIvBack.setVisibility(View.INVISIBLE);
        mIvHelp.setVisibility(View.GONE);
        mLayoutContent.setBackgroundResource(R.drawable.shape_file_lib_alert_bg);
        setTitleTopMargin(-BLSettings.STATUS_HEIGHT);
        mIvAdd.setImageResource(R.mipmap.icon_flies_close);
        mIvAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                FileLibraryActivity.this.back();
            }
        });
    }

}

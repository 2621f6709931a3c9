/*
 * Hosts the file library screen, where two tabs switch between a file list fragment and a template
 * fragment in one container, and an add button leads to file upload. onCreate builds the select
 * helper and the presenter before the views, so both exist by the time any listener can fire. A
 * picked file arrives through onSelected, which hands it to the presenter, and the callbacks
 * onStartUploadFile and onUploadFileCompleted open and close a progress dialog around the upload.
 * A successful upload is posted on EventBus and shown in the file fragment. Shared URIs and
 * activity results are routed to the select helper.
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

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.adapter.BaseFileAdapter;
import cn.com.broadlink.unify.app.file_lib.adapter.FileListAdapter;
import cn.com.broadlink.unify.app.file_lib.data.EventBusAddFile;
import cn.com.broadlink.unify.app.file_lib.fragment.FileDetailInfoAlertFragment;
import cn.com.broadlink.unify.app.file_lib.fragment.FileLibParentFragment;
import cn.com.broadlink.unify.app.file_lib.fragment.TemplateParentFragment;
import cn.com.broadlink.unify.app.file_lib.itfs.IFileHandleCallback;
import cn.com.broadlink.unify.app.file_lib.prestener.FileLibraryPresenter;
import cn.com.broadlink.unify.app.file_lib.tools.FileLibSelectHelper;
import cn.com.broadlink.unify.app.file_lib.view.AlertUploadFileProgress;
import cn.com.broadlink.unify.app.file_lib.view.IFileLibraryMvpView;
import cn.com.broadlink.unify.app.file_lib.view.IFileListAdapterProvider;
import cn.com.broadlink.unify.app.main.activity.LoadingActivity;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import java.io.File;
import java.util.List;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

/**
 *  文件库界面
 */
@Route(path = "/filelibrary/main")
public class FileLibActivity extends BaseActivity implements IFileLibraryMvpView ,
        FileLibSelectHelper.OnFileSelectCallback ,IFileListAdapterProvider,FileListAdapter.IFileMoreViewDelegate {

    /**
     * Created and attached in onCreate and detached in onDestroy; it receives the upload requests
     * built in onSelected.
     */
    public FileLibraryPresenter    mFileLibraryPresenter;
    /**
     * Created only in onStartUploadFile and dismissed in onUploadFileCompleted, so the start
     * callback must come before the completion callback.
     */
    public BLProgressDialog        mProgressDialog;
    public AlertUploadFileProgress mUploadProgressAlert;

    /**
     * Shows the add-file choice and receives shared URIs and activity results; this activity is
     * passed as both of its constructor arguments.
     */
    public FileLibSelectHelper mFileLibSelectHelper;

    public BLTabLayout         mTLCategory;
    public ConstraintLayout    mLayoutTitle;
    public LinearLayout        mLayoutAdd;
    public ImageView           mIvBack;
    public ImageView           mIvAdd;
    public ImageView           mIvHelp;
    public TextView            mTvTitle;
    public Button              mTvNewFile;
    /**
     * Tag of the tab now shown, TAG_FILE or TAG_TEMP. It is null until the first switchFragment
     * call, which is what lets that first call run.
     */
    public String              mTable;
    public LinearLayout        mLayoutContent;
    /**
     * Fragment now visible in the container; switchFragment hides it before showing the next one.
     */
    public BaseFragment        mCurtFragment;
    public TemplateParentFragment     mTemplateFragment;
    public FileLibParentFragment mFileLibParentFragment;
    /**
     * Each tag names both a tab and the fragment added for it, so switchFragment can find
     * fragments the fragment manager already holds under the same string.
     */
    public  final String        TAG_FILE = "TAG_FILE";
    public  final String        TAG_TEMP = "TAG_TEMP";

    @Override
    public int provideLayout() {
        return R.layout.fragment_file_lib;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper and presenter are made before the views, and initData gets the intent that
        // launched this screen.
        mFileLibSelectHelper = new FileLibSelectHelper(this,this);
        mFileLibraryPresenter = new FileLibraryPresenter();
        mFileLibraryPresenter.attachView(this);
        mFileLibraryPresenter.initData(this, getIntent());

        findView();
        initView();
        // Shows the file tab first. The tab listener is attached afterwards in setListener, so
        // adding the tabs in initView cannot reach switchFragment.
        switchFragment(TAG_FILE);
        setListener();

    }

    private void findView() {
        mTLCategory = findViewById(R.id.tl_category);
        mLayoutTitle = findViewById(R.id.layout_title);
        mLayoutContent = findViewById(R.id.layout_body);
        mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_back);
        mIvAdd = findViewById(R.id.iv_add);
		mIvHelp = findViewById(R.id.iv_help);
        mLayoutAdd = findViewById(R.id.layout_add);
        mTvNewFile = findViewById(R.id.btn_add_new_file);
    }

    private void initView() {
        mUploadProgressAlert = new AlertUploadFileProgress(this);
        setTitleTopMargin(BLSettings.STATUS_HEIGHT);

        mTvTitle.setText(BLMultiResourceFactory.text(R.string.me_file_library));
        // The tab tags are the same strings as the fragment tags; onTabSelected turns a tag back
        // into a string to pick the fragment.
        mTLCategory.addTab(mTLCategory.newTab().setTag(TAG_FILE).setText(BLMultiResourceFactory.text(R.string.file_lib_tab_file)));
        mTLCategory.addTab(mTLCategory.newTab().setTag(TAG_TEMP).setText(BLMultiResourceFactory.text(R.string.file_lib_tab_template)));
    }

    private void setListener() {
        mIvBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                back();
            }
        });

        // The add icon and the new-file button both open the same add selection alert.
        mIvAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                uploadFie();
            }
        });

        mTvNewFile.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                uploadFie();
            }
        });

        mIvHelp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Opens the web route with the help center address as its url extra.
                ARouter.getInstance().build("/common/web")
                        .withString("url", OnlineH5Ids.HELP_CENTER)
                        .navigation();
            }
        });

        mTLCategory.addOnTabSelectedListener(new BLTabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(final BLTabLayout.Tab tab) {
                BLLogUtils.i("addOnTabSelectedListener:"+tab.getTag());
                // In switchFragment, any tag other than TAG_FILE selects the template fragment.
                switchFragment(String.valueOf(tab.getTag()));
            }

            @Override
            public void onTabUnselected(final BLTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(final BLTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Only shows the choice of file source; the upload itself starts later, in onSelected.
     */
    public void uploadFie() {
        mFileLibSelectHelper.showAddSelectAlert();
    }

    /**
     * Grows the title bar by top and pushes its content down by the same amount. For example, a
     * height of 48 with top 24 becomes 72. setAlertStyle passes the negative value to take the
     * height back off, and the padding then goes back to zero.
     */
    private void setTitleTopMargin(int top) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutTitle.getLayoutParams();
        layoutParams.height = layoutParams.height + top;
        mLayoutTitle.setLayoutParams(layoutParams);
        mLayoutTitle.setPadding(0, Math.max(top, 0), 0, 0);
    }

    private void switchFragment(String mTable) {
        // Returns early when the requested tab is already shown. On the first call this.mTable is
        // null, so equals is false and the switch runs; for example, onCreate's
        // switchFragment(TAG_FILE) compares against null and goes on.
        if(mTable.equals(this.mTable)){
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Reuses fragments the fragment manager already holds under these tags, for example after
        // the activity is rebuilt, so that a second copy is not added.
        if(mFileLibParentFragment==null){
            mFileLibParentFragment = (FileLibParentFragment) fragmentManager.findFragmentByTag(TAG_FILE);
        }
        if(mTemplateFragment==null){
            mTemplateFragment = (TemplateParentFragment) fragmentManager.findFragmentByTag(TAG_TEMP);
        }

        BaseFragment targetFragment = null;
        if(TAG_FILE.equals(mTable)){
            if(mFileLibParentFragment==null){
                // The file fragment is built only once, with isFragmentSelectDevice() as its
                // argument, and is added under TAG_FILE.
                mFileLibParentFragment = FileLibParentFragment.newInstance(isFragmentSelectDevice());
                transaction.add(R.id.layout_fragment,mFileLibParentFragment,TAG_FILE);
            }
            targetFragment = mFileLibParentFragment;

        }else{
            if(mTemplateFragment==null){
                mTemplateFragment = new TemplateParentFragment();
                transaction.add(R.id.layout_fragment,mTemplateFragment,TAG_TEMP);
            }
            targetFragment = mTemplateFragment;
        }

        // If a fragment is currently shown, it is hidden. On the first switch there is none, so
        // the only fragment hidden is a found template fragment that is not the target.
        if(mCurtFragment!=null){
            transaction.hide(mCurtFragment);
        }else if(mTemplateFragment!=null && mTemplateFragment!=targetFragment){
            transaction.hide(mTemplateFragment);
        }
        if(targetFragment!=null){
            transaction.show(targetFragment);
        }
        // State is updated before the commit, so a later call with the same tag returns at once.
        this.mTable = mTable;
        mCurtFragment = targetFragment;
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFileLibraryPresenter.detachView();

    }

    @Override
    public void onSelected(final int type, final String path, final long duration, final boolean isOriginal, final String title) {
        File uploadFile = new File(path);
        // The presenter gets the file name taken from the path, the File itself, and the type,
        // duration, original flag and title unchanged.
        mFileLibraryPresenter.uploadFile(type, uploadFile.getName(), uploadFile, duration, isOriginal, title);
    }

    @Override
    public void onSharedUploadFile(final Uri uploadUri) {
        // A shared Uri goes through the select helper with a fixed type of 4 and zero duration,
        // not straight to the presenter.
        mFileLibSelectHelper.uploadFile(this, 4, uploadUri, 0L);
    }

    @Override
    public void notFamilyAdmin() {
        // The only button confirms, and confirming closes the screen with back().
        BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.file_lib_upload_file_no_permission))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), (v) -> {
                    back();
                }).show();
    }

    @Override
    public void errFileTooLarge() {
        // Shows only a message; unlike notFamilyAdmin, no back() call is tied to the button. The
        // same holds for errFileTooLong.
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.file_lib_upload_size_to_large))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), null)
                .show();
    }

    @Override
    public void errFileTooLong() {
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.file_lib_upload_time_to_long))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), null)
                .show();
    }

    @Override
    public void onStartUploadFile() {
        // A new dialog is made at each upload start and kept in mProgressDialog for
        // onUploadFileCompleted.
        mProgressDialog = BLProgressDialog.createDialog(this);
        mProgressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_uploading));
        mProgressDialog.show();
    }

    @Override
    public void onUploadFileCompleted(final boolean success, final FileInfo fileInfo) {
        // Dismisses the dialog from onStartUploadFile first, then shows a success or failure toast
        // in either case.
        mProgressDialog.dismiss();
        BLToastUtils.show(BLMultiResourceFactory.text(success ? R.string.common_upload_file_success : R.string.common_upload_file_fail));
        if (success) {
            // On success the new file is posted on EventBus and the file fragment switches to its
            // data view; that fragment exists from the first switchFragment(TAG_FILE) call in
            // onCreate.
            EventBus.getDefault().post(new EventBusAddFile(fileInfo));
            mFileLibParentFragment.showDataView();
        }
    }

    @Override
    public void appUnLogin() {
        // Cancel only leaves the screen; confirm opens LoadingActivity and then also leaves this
        // screen.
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
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base class runs, every result goes to the select helper, with this activity as
        // the first argument.
        mFileLibSelectHelper.onActivityResult(this,requestCode,resultCode,data);
    }

    /**
     * This value is passed to FileLibParentFragment.newInstance when the file tab is first built;
     * here it is always false.
     */
    public boolean isFragmentSelectDevice() {
        return false;
    }

    @Override
    public void onMoreClick(FileInfo fileInfo, IFileHandleCallback fileHandleCallback) {
        // Opens the detail dialog for one file and passes along the callback the caller gave for
        // acting on it.
        FileDetailInfoAlertFragment.newInstance(fileInfo,fileHandleCallback).showDialog(getSupportFragmentManager());
    }

    public void setAlertStyle(){
        // Turns the screen into its popup form: the add area is shown, back stays in the layout
        // but is invisible, help and tabs are removed, and the content gets a popup background.
        mLayoutAdd.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.INVISIBLE);
        mIvHelp.setVisibility(View.GONE);
        mTLCategory.setVisibility(View.GONE);
        mLayoutContent.setBackgroundResource(R.drawable.shape_file_lib_alert_bg);

        // Takes back the status bar height added in initView. The add icon becomes a close icon,
        // and its new listener replaces the upload one and only calls back().
        setTitleTopMargin(-BLSettings.STATUS_HEIGHT);
        mIvAdd.setImageResource(R.mipmap.icon_flies_close);
        mIvAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });
    }

    @Override
    public BaseFileAdapter newAdapter(List<FileInfo> fileList) {
        // Supplies the adapter for file lists. This activity is passed as the context and again as
        // the third argument, matching the IFileMoreViewDelegate it implements for onMoreClick.
        return new FileListAdapter(this, fileList, this);
    }
}

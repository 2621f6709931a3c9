/*
 * Hosts the file library as a tab strip over a ViewPager with one page per file category, and
 * switches between the loading view and the paged data. The category list is built first in
 * onViewCreated, since both the presenter and the page adapter take it. A single load of the all
 * category then runs only to learn whether any files exist; its result is broadcast as an
 * EventBusFileDataChanged and picks the data, empty or error state. In the alert style, the picker
 * layout, the pages are shown even when the library is empty.
 */
package cn.com.broadlink.unify.app.file_lib.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.activity.FileLibActivity;
import cn.com.broadlink.unify.app.file_lib.adapter.FileCategoryFragmentAdapter;
import cn.com.broadlink.unify.app.file_lib.data.EventBusFileDataChanged;
import cn.com.broadlink.unify.app.file_lib.data.FileTableInfo;
import cn.com.broadlink.unify.app.file_lib.prestener.FileLibraryLoadDatePresenter;
import cn.com.broadlink.unify.app.file_lib.view.IFileLibraryLoadDataMvpView;
import cn.com.broadlink.unify.app.file_lib.view.IFileListAdapterProvider;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileLibParentFragment extends BaseFragment implements IFileLibraryLoadDataMvpView {

    /**
     * Argument key for the alert style flag, written by newInstance and read in onCreate.
     */
    public static final String INTENT_STYLE_SELECT_FILE = "INTENT_STYLE_SELECT_FILE";

    /**
     * Gives the tab order and the type code each page filters on; -1 stands for every type.
     */
    public List<FileTableInfo> mCategoryList = new ArrayList<>();

    public ViewPager mViewPager;

    public BLTabLayout mTLCategory;

    /**
     * Built over mCategoryList, so pages appear in that list's order.
     */
    public FileCategoryFragmentAdapter FileCategoryFragmentAdapter;

    /**
     * Chooses the layout and whether an empty library still shows the pages.
     */
    public boolean mStyleAlert = false;

    public FileLibraryLoadDatePresenter mFileLibraryLoadDatePresenter;

    public CommonDataLoadingView mLoadingView;

    public LinearLayout mLayoutData;

    public static FileLibParentFragment newInstance(boolean styleAlert) {
        Bundle args = new Bundle();
        args.putBoolean(INTENT_STYLE_SELECT_FILE, styleAlert);
        FileLibParentFragment fragment = new FileLibParentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is read without a null check, so the fragment has to be made through
        // newInstance.
        mStyleAlert = getArguments().getBoolean(INTENT_STYLE_SELECT_FILE);
        BLLogUtils.i("mStyleAlert:" + mStyleAlert);
    }

    @Override
    public int provideLayout() {
        // Relies on onCreate having read the flag before the layout is inflated.
        return mStyleAlert ? R.layout.activity_h5_select_file_library : R.layout.activity_file_library;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData creates the list and presenter that initView and loadFileData
        // use, and findView must fill the view fields before setListener and initView touch them.
        initData();
        findView(view);
        setListener();
        initView();
        loadFileData();
    }

    private void loadFileData() {
        mLoadingView.showLoading();
        mLayoutData.setVisibility(View.GONE);
        // Offset 0 asks for the first page of the all category; only whether the result is empty
        // matters here.
        mFileLibraryLoadDatePresenter.loadData(0);
    }

    private void setListener() {
        // The empty button starts an upload through the host, which must be a FileLibActivity;
        // reload repeats the first-page load.
        mLoadingView.setOnLoadingDataViewListener(new CommonDataLoadingView.OnLoadingDataViewListener() {
            @Override
            public void onEmptyBtnClick() {
                ((FileLibActivity)getActivity()).uploadFie();
            }
            @Override
            public void onReloadBtnClick() {
                //重新加载数据
                loadFileData();
            }

        });
    }

    private void initView() {
        // The host activity must implement IFileListAdapterProvider; using the child fragment
        // manager ties the pages to this fragment.
        FileCategoryFragmentAdapter = new FileCategoryFragmentAdapter((IFileListAdapterProvider) getActivity(), getChildFragmentManager(), mCategoryList);
        mViewPager.setAdapter(FileCategoryFragmentAdapter);
        mTLCategory.setupWithViewPager(mViewPager);
    }

    private void initData() {
        // The field outlives the view, so it is cleared first to keep a recreated view from
        // getting a second set of tabs.
        mCategoryList.clear();
        mCategoryList.add(new FileTableInfo(BLMultiResourceFactory.text(R.string.common_all), -1));
        mCategoryList.add(new FileTableInfo(BLMultiResourceFactory.text(R.string.file_lib_music), 1));
        mCategoryList.add(new FileTableInfo(BLMultiResourceFactory.text(R.string.file_lib_video), 2));
        mCategoryList.add(new FileTableInfo(BLMultiResourceFactory.text(R.string.file_lib_picture), 4));
        mCategoryList.add(new FileTableInfo(BLMultiResourceFactory.text(R.string.file_lib_web), 3));
        // The presenter loads for the first entry, the all category with type -1.
        mFileLibraryLoadDatePresenter = new FileLibraryLoadDatePresenter(mCategoryList.get(0));
        mFileLibraryLoadDatePresenter.attachView(this);
    }

    private void findView(View rootView) {
        mTLCategory = rootView.findViewById(R.id.tl_category);
        mViewPager = rootView.findViewById(R.id.viewpage);
        mLoadingView = rootView.findViewById(R.id.layout_loading_view);
        mLayoutData = rootView.findViewById(R.id.layout_data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFileLibraryLoadDatePresenter.detachView();
    }

    @Override
    public void onLoadCompleted(boolean isRefresh, List<FileInfo> fileInfos, int totalCount) {
        // A null list broadcasts nothing; an empty one broadcasts true, so zero files gives
        // EventBusFileDataChanged(true).
        if (fileInfos != null) {
            EventBus.getDefault().post(new EventBusFileDataChanged(fileInfos.isEmpty()));
        }
        if(fileInfos != null && !fileInfos.isEmpty()){
            showDataView();
        }else if (mStyleAlert) {
            mLayoutData.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        }else{
            mLayoutData.setVisibility(View.GONE);
            mLoadingView.showEmptyData(BLUserPermissions.isAdmin());
        }
    }

    @Override
    public void onLoadFailed(boolean isRefresh) {
        // A failed load hides the pages and shows the error state, whose reload button calls
        // loadFileData.
        mLoadingView.showLoadError();
        mLayoutData.setVisibility(View.GONE);
    }

    public void showDataView(){
        mLoadingView.hide();
        mLayoutData.setVisibility(View.VISIBLE);
    }

}

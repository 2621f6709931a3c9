/*
 * Shows one category's files in a pull-to-refresh, load-more list, keeping them in mFileList,
 * which the adapter from the host's IFileListAdapterProvider reads directly. A page can start from
 * a list and total count passed in its arguments, or else asks the presenter for offset 0.
 * Pull-down reloads from 0 and reaching the end loads from the current list size. Each load result
 * goes through refreshView, which switches between empty and list states and tells the load-more
 * footer whether the total has been reached. EventBus events for added, selected and deleted files
 * keep the list in step while the view exists.
 */
package cn.com.broadlink.unify.app.file_lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.com.broadlink.uiwidget.pull.PtrClassicFrameLayout;
import cn.com.broadlink.uiwidget.pull.PtrDefaultHandler;
import cn.com.broadlink.uiwidget.pull.PtrFrameLayout;
import cn.com.broadlink.uiwidget.pull.PtrHandler;
import cn.com.broadlink.uiwidget.pull.loadmore.LoadMoreListViewContainer;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.adapter.BaseFileAdapter;
import cn.com.broadlink.unify.app.file_lib.data.EventBusAddFile;
import cn.com.broadlink.unify.app.file_lib.data.EventBusFileDataChanged;
import cn.com.broadlink.unify.app.file_lib.data.EventBusFileSelectChanged;
import cn.com.broadlink.unify.app.file_lib.data.FileTableInfo;
import cn.com.broadlink.unify.app.file_lib.prestener.FileLibraryLoadDatePresenter;
import cn.com.broadlink.unify.app.file_lib.view.IFileLibraryLoadDataMvpView;
import cn.com.broadlink.unify.app.file_lib.view.IFileListAdapterProvider;
import cn.com.broadlink.unify.app.push.view.widget.ILoadMoreFooterView;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class FileListFragment extends BaseFragment implements IFileLibraryLoadDataMvpView {

    /**
     * The adapter is built over this same list, so changes only show after notifyDataSetChanged.
     */
    public List<FileInfo> mFileList = new ArrayList<>();

    public static final String INTENT_TABLE = "intent_table_info";

    /**
     * Optional preloaded items; when present they replace the first request.
     */
    public static final String INTENT_LIST = "INTENT_LIST";

    /**
     * Total count that goes with the preloaded items.
     */
    public static final String INTENT_COUNT = "INTENT_COUNT";

    @BLViewInject(id = R.id.listview)
    public ListView mListViewFile;

    @BLViewInject(id = R.id.lml_lisview)
    public LoadMoreListViewContainer mLoadMoreViewContainer;

    @BLViewInject(id = R.id.ptr_refresh_layout)
    public PtrClassicFrameLayout mPtrClassicFrameLayout;

    @BLViewInject(id = R.id.layout_loading_view)
    public CommonDataLoadingView mLoadingView;

    /**
     * Category of this page; type -1 accepts every file type in the event handlers.
     */
    public FileTableInfo mFileTableInfo;

    public FileLibraryLoadDatePresenter mFileLibraryLoadDatePresenter;

    public IFileListAdapterProvider mIFileListAdapterProvider;

    public BaseFileAdapter mFileListAdapter;

    /**
     * Total files reported for this category; compared with mFileList.size() to decide whether
     * more can be loaded.
     */
    public int mFileListCount;

    /**
     * Used by the framework when it recreates the page. The adapter provider is then taken from
     * the host activity in onAttach.
     */
    public FileListFragment() {
    }

    public FileListFragment(IFileListAdapterProvider fileListAdapterProvider) {
        mIFileListAdapterProvider = fileListAdapterProvider;
    }

    public static FileListFragment newInstance(IFileListAdapterProvider fileListAdapterProvider, FileTableInfo fileTableInfo) {
        // No preloaded list, so onViewCreated fetches the first page itself.
        return newInstance(fileListAdapterProvider, fileTableInfo, null, 0);
    }

    public static FileListFragment newInstance(IFileListAdapterProvider fileListAdapterProvider, FileTableInfo fileTableInfo, ArrayList<FileInfo> fileInfos, int fileCount) {
        Bundle args = new Bundle();
        args.putParcelable(INTENT_TABLE, fileTableInfo);
        args.putParcelableArrayList(INTENT_LIST, fileInfos);
        args.putInt(INTENT_COUNT, fileCount);
        FileListFragment fragment = new FileListFragment(fileListAdapterProvider);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the framework rebuilds the page the provider comes from the host, which must then
        // implement IFileListAdapterProvider.
        if (mIFileListAdapterProvider == null) {
            mIFileListAdapterProvider = (IFileListAdapterProvider) context;
        }
        if (getArguments() != null) {
            mFileTableInfo = getArguments().getParcelable(INTENT_TABLE);
            ArrayList<FileInfo> list = getArguments().getParcelableArrayList(INTENT_LIST);
            if (list != null) {
                // Preloaded items fill mFileList, which makes onViewCreated skip the first
                // request.
                mFileList.addAll(list);
            }
            mFileListCount = getArguments().getInt(INTENT_COUNT);
        }
        // The presenter is created here, before any view exists, using whatever category the
        // arguments gave.
        mFileLibraryLoadDatePresenter = new FileLibraryLoadDatePresenter(mFileTableInfo);
        mFileLibraryLoadDatePresenter.attachView(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is matched by the unregister in onDestroyView. The handlers below touch views,
        // so they must not run before this point.
        EventBus.getDefault().register(this);
        setListener();
        initView();
        // A preloaded list is shown at once; an empty one starts a load from offset 0 behind the
        // loading view.
        if (!mFileList.isEmpty()) {
            refreshView();
        } else {
            mFileLibraryLoadDatePresenter.loadData(0);
            mLoadingView.showLoading();
        }
    }

    private void initView() {
        mPtrClassicFrameLayout
                .getHeader()
                .setStyle(R.mipmap.icon_refresh_dropdown, getResources().getColor(R.color.theme_normal), getResources().getDrawable(R.drawable.animated_progress_style_blue));

        // With auto load-more on, the container calls the load-more handler as the list reaches
        // its end.
        mLoadMoreViewContainer.setAutoLoadMore(true);
        ILoadMoreFooterView loadMoreFooterView = new ILoadMoreFooterView(getActivity());
        mLoadMoreViewContainer.setLoadMoreView(loadMoreFooterView);
        mLoadMoreViewContainer.setLoadMoreUIHandler(loadMoreFooterView);

        mFileListAdapter = mIFileListAdapterProvider.newAdapter(mFileList);
        mListViewFile.setAdapter(mFileListAdapter);
    }

    private void setListener() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only while the list itself is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListViewFile, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mFileLibraryLoadDatePresenter.loadData(0);
            }
        });

        // The offset is the number of items already held, so with 20 loaded the next request
        // starts at 20.
        mLoadMoreViewContainer.setLoadMoreHandler(container -> mFileLibraryLoadDatePresenter.loadData(mFileList.size()));
        // The loading view's button reloads from the first page.
        mLoadingView.setOnLoadingDataViewListener(() -> reloadData());
    }

    public void reloadData() {
        mFileLibraryLoadDatePresenter.loadData(0);
        mLoadingView.showLoading();
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_file_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFileLibraryLoadDatePresenter.detachView();
    }

    @Override
    public void onLoadCompleted(boolean isRefresh, List<FileInfo> fileInfos, int totalCount) {
        // The total is stored even when detached, but items are merged only while an activity
        // exists. A refresh replaces the list; a load-more appends to it.
        mFileListCount = totalCount;
        if (getActivity() != null) {
            if (isRefresh) {
                mFileList.clear();
            }
            mFileList.addAll(fileInfos);
        }
        // Stops the pull-down indicator for refresh and load-more results alike.
        mPtrClassicFrameLayout.refreshComplete();
        refreshView();
    }

    private void refreshView() {
        mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
        if (mFileList.isEmpty()) {
            // An empty page hides the list container and shows the empty state without its button.
            mLoadingView.showEmptyData(false);
            mLoadMoreViewContainer.setVisibility(View.GONE);
        } else {
            mLoadingView.hide();
            mLoadMoreViewContainer.setVisibility(View.VISIBLE);
        }
        mFileListAdapter.notifyDataSetChanged();
        // The footer is told more remains while fewer items are held than the total: 20 of 45
        // keeps load-more on, 45 of 45 turns it off.
        mLoadMoreViewContainer.loadMoreFinish(false, mFileList.size() < mFileListCount);
    }

    @Override
    public void onLoadFailed(boolean isRefresh) {
        mPtrClassicFrameLayout.refreshComplete();
        // The footer state is reset with the same more-to-load test as after a success.
        mLoadMoreViewContainer.loadMoreFinish(false, mFileList.size() < mFileListCount);
        if (getActivity() != null) {
            // The error state replaces the list only when nothing is held; items already shown
            // stay visible after a failed refresh or page.
            if (mFileList.isEmpty()) {
                mLoadingView.showLoadError();
                mPtrClassicFrameLayout.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFileAdd(EventBusAddFile eventBusAddFile) {
        // The new file goes to the top on the all page and on the page of its type; other pages
        // ignore it.
        if (mFileTableInfo.getType() == -1 || mFileTableInfo.getType() == eventBusAddFile.getFileInfo().getFiletype()) {
            mFileList.add(0, eventBusAddFile.getFileInfo());
            refreshView();
        }
        // Only the all page broadcasts, so the emptiness reported covers every type.
        if (mFileTableInfo.getType() == -1) {
            EventBus.getDefault().post(new EventBusFileDataChanged(mFileList.isEmpty()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFileSelect(EventBusFileSelectChanged changed) {
        // Only redraws the rows; the list contents are unchanged.
        mFileListAdapter.notifyDataSetChanged();
    }

    /**
     * Deleted files arrive as plain FileInfo events and are matched by file id, not by object
     * identity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFileDelete(FileInfo fileInfo) {
        if (mFileTableInfo.getType() == -1 || mFileTableInfo.getType() == fileInfo.getFiletype()) {
            for (FileInfo info : mFileList) {
                if (fileInfo.getFileid().equals(info.getFileid())) {
                    mFileList.remove(info);
                    refreshView();
                    // Breaking straight after the removal stops the for-each loop. Continuing it
                    // after remove would throw ConcurrentModificationException.
                    break;
                }
            }
        }
        // This is reached whether or not an item was removed above.
        if (mFileTableInfo.getType() == -1) {
            // Posted from the all page only, reporting whether any file remains there.
            EventBus.getDefault().post(new EventBusFileDataChanged(mFileList.isEmpty()));
        }
    }

}

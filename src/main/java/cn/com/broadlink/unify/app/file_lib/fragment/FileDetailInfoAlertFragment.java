/*
 * Shows one file's icon, name and size in a bottom sheet and offers rename and delete. Both
 * actions go through a FileInfoModifyPresenter that is created in onViewCreated and given this
 * fragment as its view; the success methods pass the result to the IFileHandleCallback and close
 * the sheet. The file arrives as a Parcelable argument read in onAttach, so initView relies on
 * mFileInfo already being set. The callback lives only in a field, not in the arguments, so a
 * sheet rebuilt through the empty constructor has none.
 */
package cn.com.broadlink.unify.app.file_lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.itfs.IFileHandleCallback;
import cn.com.broadlink.unify.app.file_lib.prestener.FileInfoModifyPresenter;
import cn.com.broadlink.unify.app.file_lib.view.AlertEditFileName;
import cn.com.broadlink.unify.app.file_lib.view.IFileDetailModifyMvpView;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.IFileLibraryService;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class FileDetailInfoAlertFragment extends BaseBottomSheetDialogFragment implements IFileDetailModifyMvpView {

    /**
     * Argument key for the parcelled FileInfo; newInstance writes it and onAttach reads it back.
     */
    public static final String INTENT_FILE_INFO = "intent_file_info";

    /**
     * Set in onAttach from the arguments and read by initView and by both presenter calls.
     */
    public FileInfo mFileInfo;

    public IFileHandleCallback mOnFileHandleCallback;

    /**
     * Created afresh on each rename click and kept so onRenameSuccess can close the rename dialog.
     */
    public AlertEditFileName mAlertEditFileName;

    /**
     * Created in onViewCreated and detached in onDestroy; both rename and delete requests pass
     * through it.
     */
    public FileInfoModifyPresenter mFileInfoModifyPresenter;

    /**
     * Used by the framework when it recreates the sheet. The callback is null in that case.
     */
    public FileDetailInfoAlertFragment() {
    }

    /**
     * Keeps the caller's callback, which onRenameSuccess and onDeleteSuccess need before they
     * report and close.
     */
    public FileDetailInfoAlertFragment(IFileHandleCallback onFileHandleCallback) {
        mOnFileHandleCallback = onFileHandleCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read here, before the view is built, so the file is ready when initView
        // runs.
        if (getArguments() != null) {
            mFileInfo = getArguments().getParcelable(INTENT_FILE_INFO);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFileInfoModifyPresenter = new FileInfoModifyPresenter();
        mFileInfoModifyPresenter.attachView(this);
    }

    /**
     * The file goes into the arguments so it survives recreation, while the callback goes only to
     * the constructor.
     */
    public static FileDetailInfoAlertFragment newInstance(FileInfo fileInfo, IFileHandleCallback onFileHandleCallback) {
        Bundle args = new Bundle();
        args.putParcelable(INTENT_FILE_INFO, fileInfo);
        FileDetailInfoAlertFragment fragment = new FileDetailInfoAlertFragment(onFileHandleCallback);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.alert_file_detail_info;
    }

    @Override
    public void initView(View rootView) {
        ImageView icon = rootView.findViewById(R.id.iv_icon);
        TextView name = rootView.findViewById(R.id.tv_name);
        TextView desc = rootView.findViewById(R.id.tv_desc);
        ImageView close = rootView.findViewById(R.id.iv_close);
        TextView rename = rootView.findViewById(R.id.tv_rename);
        TextView remove = rootView.findViewById(R.id.tv_remove);
        // byte2FitMemorySize turns the raw byte count into a readable size string for the
        // subtitle.
        desc.setText(BLFileUtils.byte2FitMemorySize(mFileInfo.getFilesize()));
        name.setText(mFileInfo.getFilename());

        BLImageLoader.load(getActivity(), fileIcon(mFileInfo)).into(icon);

        close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // dismissAllowingStateLoss lets the sheet close even after the host's state has
                // been saved.
                dismissAllowingStateLoss();
            }
        });
        rename.setText(BLMultiResourceFactory.text(R.string.common_rename));
        remove.setText(BLMultiResourceFactory.text(R.string.file_lib_delete_file));

        remove.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                deleteFileAlert();
            }
        });
        rename.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // A new dialog is built on every click, prefilled with the current file name.
                mAlertEditFileName = new AlertEditFileName(getActivity());
                mAlertEditFileName.buildAlert(mFileInfo.getFilename(),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                // The keyboard is hidden before the input is read; an empty name
                                // sends no rename request.
                                BLKeyboardUtils.hideSoftInput(mAlertEditFileName.getEditText());
                                String newName = mAlertEditFileName.getInputString();
                                if (!TextUtils.isEmpty(newName)) {
                                    mFileInfoModifyPresenter.rename(mFileInfo, newName);
                                }
                            }
                        });
            }
        });
    }

    public static String fileIcon(FileInfo info) {
        int icon = R.mipmap.icon_flies_audio;
        int type = info.getFiletype();
        switch (type) {
            case 1:
                icon = R.mipmap.icon_flies_audio;
                break;
            case 2:
                icon = R.mipmap.icon_flies_video;
                break;
            case 3:
                icon = R.mipmap.icon_flies_url;
                break;
            case 4:
                return IFileLibraryService.Creater.getDownloadFileUrl(info.getFileid());
            case 5:
                icon = R.mipmap.icon_flies_ppt;
                break;
        }
        return "drawable://" + icon;
    }

    /**
     * Deletion needs confirmation: only the confirm button, drawn in the error colour, calls the
     * presenter; cancel just closes the dialog.
     */
    private void deleteFileAlert() {
        BLAlertDialog dialog = BLAlertDialog.Builder(getActivity()).setMessage(BLMultiResourceFactory.text(R.string.file_lib_delete_file_msg))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), getResources().getColor(R.color.text_error), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        mFileInfoModifyPresenter.delete(mFileInfo);
                    }
                });
        dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here pairs with the attachView done in onViewCreated.
        mFileInfoModifyPresenter.detachView();
    }

    /**
     * Tells the caller the new name, then closes the rename dialog and the sheet. Without a
     * callback none of this happens and both stay open.
     */
    @Override
    public void onRenameSuccess(FileInfo fileInfo, String newName) {
        if (mOnFileHandleCallback != null) {
            mOnFileHandleCallback.onRename(newName);
            if (mAlertEditFileName != null) {
                mAlertEditFileName.dismiss();
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Same pattern as renaming: the caller gets the deleted FileInfo and the sheet closes, only
     * when a callback exists.
     */
    @Override
    public void onDeleteSuccess(FileInfo fileInfo) {
        if (mOnFileHandleCallback != null) {
            mOnFileHandleCallback.onDeleted(fileInfo);
            dismissAllowingStateLoss();
        }
    }

}

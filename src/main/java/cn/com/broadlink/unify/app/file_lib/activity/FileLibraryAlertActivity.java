/*
 * A bottom-anchored, dialog-style picker that lets the user choose files from the file library and
 * returns them to the caller as a JSON string. The list adapter reports ticks and unticks through
 * onSelected and onRemove. It asks isSelected and unSelected to draw each row. Those four methods
 * share mSelectFile and the excluded ids from the intent. A successful upload also adds its file,
 * and the bottom button turns the selection into the activity result before closing.
 */
package cn.com.broadlink.unify.app.file_lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLNavStatusBarUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.adapter.BaseFileAdapter;
import cn.com.broadlink.unify.app.file_lib.adapter.FileSelectListAdapter;
import cn.com.broadlink.unify.app.file_lib.data.EventBusFileDataChanged;
import cn.com.broadlink.unify.app.file_lib.data.EventBusFileSelectChanged;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.FileLibraryUploadFileHelper;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.IFileLibraryService;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/filelibrary/select")
public class FileLibraryAlertActivity extends FileLibActivity implements FileSelectListAdapter.OnSelectAdapterHelper {
    /**
     * Looked up in setListener, so it is null until onCreate has run that step; enabled only while
     * at least one file is selected.
     */
    public Button                      mTvAddToDev;
    /**
     * Files chosen so far, compared by file id rather than by instance.
     */
    public List<FileInfo>              mSelectFile = new ArrayList<>();
    public String                      deviceName;
    /**
     * Ids passed in under "select_file_ids" that must not be offered for selection; null when the
     * caller sent none.
     */
    public List<String>                mUnSelectFileId;
    public FileLibraryUploadFileHelper mFileLibraryUploadFileHelper;

    private void initView() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 80% of BLSettings.P_HEIGHT, truncated by the cast: for 2000 that gives 1600.
        lp.height = (int) (BLSettings.P_HEIGHT * 0.8);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void onSelectCompleted() {
        JSONArray datas = new JSONArray();
        for (FileInfo file : mSelectFile) {
            JSONObject data = new JSONObject();
            data.put("fileid", file.getFileid());
            data.put("name", file.getFilename());

            data.put("type", file.getFiletype());
            data.put("filesize", file.getFilesize());
            // Type 3 files take their url from the extend info description; every other type gets
            // a download url built from the file id.
            if(file.getFiletype() == 3){
                String url = file.getExtendInfo().getDesc();
                data.put("url", url);
            } else {
                String url = IFileLibraryService.Creater.getDownloadFileUrl(file.getFileid());
                data.put("url", url);
            }
            datas.add(data);
        }
        Intent intent = new Intent();
        // The whole array goes back as one string under "INTENT_DATA"; an empty selection sends
        // "[]".
        intent.putExtra("INTENT_DATA", datas.toString());
        setResult(Activity.RESULT_OK, intent);
        FileLibraryAlertActivity.this.back();
    }

    private void setListener() {
        mTvAddToDev = (Button) findViewById(R.id.btn_next);
        mTvAddToDev.setText(BLMultiResourceFactory.text(R.string.file_lib_add_file_to_device, deviceName));
        mTvAddToDev.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                onSelectCompleted();
            }
        });
    }

    @Override
    public boolean isSelected(FileInfo file) {
        // Linear scan by file id, so a different FileInfo instance for the same file still counts
        // as selected.
        for (FileInfo f : mSelectFile) {
            if (f.getFileid().equals(file.getFileid())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public BaseFileAdapter newAdapter(List<FileInfo> fileList) {
        return new FileSelectListAdapter(FileLibraryAlertActivity.this, fileList, this);
    }

    @Override
    public boolean isFragmentSelectDevice() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        BLNavStatusBarUtils.setNavigationBarHide(this);
        mFileLibraryUploadFileHelper = new FileLibraryUploadFileHelper();
        mUnSelectFileId = getIntent().getStringArrayListExtra("select_file_ids");
        // Read before setListener, which puts this name into the button label.
        deviceName = getIntent().getStringExtra("device_name");
        initView();
        setAlertStyle();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFileDelete(EventBusFileDataChanged event) {
        // Hides the add button while the library has no files and shows it again once it has some.
        mTvAddToDev.setVisibility(event.isFileEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRemove(FileInfo fileInfo) {
        FileInfo deleteInfo = null;
        // The adapter's object may not be the one stored, so the stored entry is found by id
        // first. If nothing matches, remove(null) leaves the list unchanged.
        for (FileInfo info : mSelectFile) {
            if (info.getFileid().equals(fileInfo.getFileid())) {
                deleteInfo = info;
                break;
            }
        }
        mSelectFile.remove(deleteInfo);
        mTvAddToDev.setEnabled(!mSelectFile.isEmpty());
    }

    @Override
    public void onSelected(FileInfo fileInfo) {
        mSelectFile.add(fileInfo);
        mTvAddToDev.setEnabled(!mSelectFile.isEmpty());
    }

    @Override
    public void onUploadFileCompleted(boolean success, FileInfo fileInfo) {
        // After the base class has handled the upload, a successful file is ticked at once and
        // EventBusFileSelectChanged is posted so that subscribers can refresh their selection
        // state.
        super.onUploadFileCompleted(success, fileInfo);
        if(success){
            onSelected(fileInfo);
            EventBus.getDefault().post(new EventBusFileSelectChanged());
        }
    }

    @Override
    public boolean unSelected(FileInfo fileInfo) {
        // A null id list means no file is excluded.
        return mUnSelectFileId != null && mUnSelectFileId.contains(fileInfo.getFileid());
    }


}

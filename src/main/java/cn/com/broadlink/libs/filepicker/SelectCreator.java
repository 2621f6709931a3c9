package cn.com.broadlink.libs.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The options of one pick; {@link #start()} opens {@link FilePickerActivity} with them. */
public class SelectCreator {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private final Activity mActivity;
    private String mPageTitle;
    private int mMaxCount = 1;
    private String mSortType;
    private final ArrayList<String> mFileTypes = new ArrayList<>();
    private final Map<String, String> mTableTitles = new LinkedHashMap<>();
    private int mRequestCode;

    SelectCreator(Activity activity) {
        mActivity = activity;
    }

    public SelectCreator setPageTitle(String title) {
        mPageTitle = title;
        return this;
    }

    /** How many files may be picked (at least 1). */
    public SelectCreator setMaxCount(int count) {
        mMaxCount = Math.max(1, count);
        return this;
    }

    /** The order of the listed files, passed to the picker; the system's document list keeps its own. */
    public SelectCreator setSortType(String sortType) {
        mSortType = sortType;
        return this;
    }

    /** The file extensions that may be picked ("png", "mp4" ...); none means any file. */
    public SelectCreator setFileTypes(String... types) {
        for (String type : types) {
            mFileTypes.add(type);
        }
        return this;
    }

    /** The title shown for a file type; the titles make the picker's title when no page title is set. */
    public SelectCreator setFileTableTitle(String type, String title) {
        mTableTitles.put(type, title);
        return this;
    }

    public SelectCreator requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public void start() {
        String title = mPageTitle;
        if (title == null && !mTableTitles.isEmpty()) {
            title = String.join(" / ", mTableTitles.values());
        }
        Intent intent = new Intent(mActivity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_TITLE, title);
        intent.putExtra(FilePickerActivity.EXTRA_MAX_COUNT, mMaxCount);
        intent.putExtra(FilePickerActivity.EXTRA_SORT_TYPE, mSortType);
        intent.putStringArrayListExtra(FilePickerActivity.EXTRA_FILE_TYPES, mFileTypes);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}

package cn.com.broadlink.libs.filepicker;

import android.app.Activity;

/**
 * Entry of the file picker: FilePicker.from(activity).chooseForMimeType()...start(). The picked
 * files come back to the activity's onActivityResult under the request code, as an
 * ArrayList&lt;EssFile&gt; extra named {@link SelectCreator#EXTRA_RESULT_SELECTION}.
 */
public final class FilePicker {

    private final Activity mActivity;

    private FilePicker(Activity activity) {
        mActivity = activity;
    }

    public static FilePicker from(Activity activity) {
        return new FilePicker(activity);
    }

    /** Picks files by their types (see {@link SelectCreator#setFileTypes}). */
    public SelectCreator chooseForMimeType() {
        return new SelectCreator(mActivity);
    }
}

/*
 * Checks that the file-library presenter refuses two kinds of upload before any upload starts:
 * media longer than ten minutes and files larger than MAX_FILE_SIZE. Each test makes a fresh
 * presenter, gives it a view that records callback names, calls uploadFile once and compares the
 * whole list of callbacks with the single expected error, so any start or completion callback
 * would fail it.
 */
package cn.com.broadlink.unify.app.file_lib;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.broadlink.unify.app.file_lib.prestener.FileLibraryPresenter;
import cn.com.broadlink.unify.app.file_lib.view.IFileLibraryMvpView;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;

/** Files the library refuses before any upload starts. */
public class FileLibraryUploadRulesTest {

    /**
     * TemporaryFolder makes a fresh directory before each test and deletes it afterwards, so the
     * files made by newFile never clash between tests.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /** Records which view callbacks the presenter made. */
    private static class RecordingView implements IFileLibraryMvpView {
        /**
         * Callback names in the order the presenter made them; the tests compare the whole list,
         * so any extra callback fails them.
         */
        final List<String> calls = new ArrayList<>();

        public void onStartUploadFile() { calls.add("start"); }
        public void onUploadFileCompleted(boolean isSuccess, FileInfo fileInfo) { calls.add("completed"); }
        public void appUnLogin() { calls.add("unlogin"); }
        public void errFileTooLong() { calls.add("tooLong"); }
        public void errFileTooLarge() { calls.add("tooLarge"); }
        public void notFamilyAdmin() { calls.add("notAdmin"); }
        public void onSharedUploadFile(Uri fileUri) { calls.add("shared"); }
    }

    private RecordingView upload(File file, long durationMs) {
        FileLibraryPresenter presenter = new FileLibraryPresenter();
        RecordingView view = new RecordingView();
        // The presenter reports through mMvpView, so the field must be set before uploadFile is
        // called.
        presenter.mMvpView = view;
        // The display name comes from the file itself; only the file and the duration change
        // between the tests.
        presenter.uploadFile(2, file.getName(), file, durationMs, false, null);
        return view;
    }

    @Test
    public void mediaLongerThanTenMinutesIsRefused() throws Exception {
        File video = mFolder.newFile("clip.mp4");
        // 10 * 60 * 1000 + 1 is 600001 ms, one millisecond over ten minutes, and the file is
        // empty, so only the duration check can refuse it.
        assertEquals(Collections.singletonList("tooLong"), upload(video, 10 * 60 * 1000 + 1).calls);
    }

    @Test
    public void fileLargerThan100MbIsRefused() throws Exception {
        File video = mFolder.newFile("big.mp4");
        try (RandomAccessFile raf = new RandomAccessFile(video, "rw")) {
            // setLength grows the file without writing data, to exactly one byte over
            // MAX_FILE_SIZE, while the 1000 ms duration stays short.
            raf.setLength(FileLibraryPresenter.MAX_FILE_SIZE + 1);
        }
        assertEquals(Collections.singletonList("tooLarge"), upload(video, 1000).calls);
    }
}

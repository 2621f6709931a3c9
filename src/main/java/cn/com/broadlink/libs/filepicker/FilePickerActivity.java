/*
 * Starts the system document picker as soon as the activity is created, then turns what comes back
 * into EssFile entries and finishes with them as its result. The caller's extras set the picker's
 * title, the allowed extensions (converted to MIME types through MimeTypeConst), the sort type and
 * the cap on how many files may be picked. The cap is read on every creation. The picker itself is
 * started only on a first creation, so a recreated activity just waits for the answer. For each
 * returned address the MIME type and, for video or audio, the duration are read.
 */
package cn.com.broadlink.libs.filepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import cn.com.broadlink.libs.filepicker.model.EssFile;
import cn.com.broadlink.libs.filepicker.util.MimeTypeConst;

/**
 * Lets the user pick files of the requested types through the system's document picker and
 * answers its caller with them as EssFile entries ({@link SelectCreator#EXTRA_RESULT_SELECTION});
 * a cancelled pick answers RESULT_CANCELED.
 */
public class FilePickerActivity extends Activity {

    static final String EXTRA_TITLE = "filepicker.title";
    static final String EXTRA_MAX_COUNT = "filepicker.max_count";
    static final String EXTRA_SORT_TYPE = "filepicker.sort_type";
    static final String EXTRA_FILE_TYPES = "filepicker.file_types";
    private static final int REQ_PICK = 1;

    /**
     * The number of picked files kept, never below 1; a missing extra counts as 1.
     */
    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1));
        // After a recreation the picker has already been started, and its answer still arrives in
        // onActivityResult. Starting it again would open a second picker. mMaxCount is set above
        // this return so the cap still applies.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("*/*");
        ArrayList<String> types = getIntent().getStringArrayListExtra(EXTRA_FILE_TYPES);
        if (types != null && !types.isEmpty()) {
            String[] mimeTypes = new String[types.size()];
            for (int i = 0; i < mimeTypes.length; i++) {
                mimeTypes[i] = MimeTypeConst.getMIMETypeByFileName("." + types.get(i));
            }
            pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        // Multiple selection is offered only when more than one file may be kept.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount > 1);
        pick.putExtra(EXTRA_SORT_TYPE, getIntent().getStringExtra(EXTRA_SORT_TYPE));
        startActivityForResult(Intent.createChooser(pick, getIntent().getStringExtra(EXTRA_TITLE)), REQ_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_PICK) {
            return;
        }
        ArrayList<EssFile> files = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                // Items past the cap are dropped: with a cap of 3 and 5 picked, the first 3 are
                // kept.
                for (int i = 0; i < clip.getItemCount() && files.size() < mMaxCount; i++) {
                    files.add(toEssFile(clip.getItemAt(i).getUri()));
                }
            } else if (data.getData() != null) {
                files.add(toEssFile(data.getData()));
            }
        }
        // Both a cancelled pick and an OK answer that carries no address end as RESULT_CANCELED.
        if (files.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(SelectCreator.EXTRA_RESULT_SELECTION, files));
        }
        finish();
    }

    private EssFile toEssFile(Uri uri) {
        String type = getContentResolver().getType(uri);
        if (type == null) {
            type = MimeTypeConst.getMIMETypeByFileName(uri.getLastPathSegment());
        }
        long duration = 0;
        // Only video and audio are opened for a duration; every other file keeps 0.
        if (type.startsWith("video/") || type.startsWith("audio/")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(this, uri);
                String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration metadata is text in milliseconds; when it is missing, or fails to
                // parse (caught below), the duration is 0.
                duration = length == null ? 0 : Long.parseLong(length);
            } catch (RuntimeException e) {
                duration = 0;
            } finally {
                // Release runs in finally so the retriever is freed even when setDataSource or
                // parsing throws.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // Nothing to free.
                }
            }
        }
        return new EssFile(uri, type, duration);
    }
}

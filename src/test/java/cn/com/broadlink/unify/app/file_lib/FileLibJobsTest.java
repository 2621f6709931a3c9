/*
 * Robolectric tests that drive the file library screens, the device picker and the template
 * screens against the library service and check results both on screen and through
 * IFileLibraryService listings. Most tests sign in with a family before building an activity, then
 * hand it a file through onSelected or the add alert. They then wait for the upload toast and
 * query the family's root folder. Because uploaded asserts the listing holds exactly one file,
 * each test relies on that folder starting empty for the list type it queries. containsText
 * searches the on-screen view trees, and rootQuery builds the service queries.
 */
package cn.com.broadlink.unify.app.file_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.activity.FileLibActivity;
import cn.com.broadlink.unify.app.file_lib.activity.FileLibraryAlertActivity;
import cn.com.broadlink.unify.app.file_lib.activity.TemplateDetailActivity;
import cn.com.broadlink.unify.app.file_lib.data.FileLibraryConst;
import cn.com.broadlink.unify.app.file_lib.fragment.FileDetailInfoAlertFragment;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.IFileLibraryService;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileType;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ParamQueryTypeFileList;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ResultQueryFileList;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.TemplateInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/** The file library screen as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class FileLibJobsTest {

    /**
     * Depth-first search of the view tree that returns true at the first TextView whose whole text
     * equals the given string; a partial match does not count, and a leaf that is neither a
     * matching TextView nor a ViewGroup yields false.
     */
    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order and the search stops as soon as one subtree
            // reports a match.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A query for the files of the type in the family's root folder. */
    private static ParamQueryTypeFileList rootQuery(int type) {
        ParamQueryTypeFileList query = new ParamQueryTypeFileList();
        query.setFiletype(type);
        query.setIndex(0);
        // Every query in these tests targets the root folder named by FileLibraryConst.RootPath(),
        // so uploads and listings refer to the same place.
        query.setFoldername(FileLibraryConst.RootPath());
        return query;
    }

    /** Uploads a file through the library screen; returns a query for listType, which lists it alone. */
    private static ParamQueryTypeFileList upload(FileLibActivity activity, int type, String name, byte[] bytes,
                                                 long duration, int listType) throws Exception {
        // The file goes into the app's cache directory under the given name, so a later call with
        // the same name overwrites it before it is handed to the activity.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        // The duration is passed through unchanged: 0 for pictures and documents, 30000 for the
        // video in the picker test.
        activity.onSelected(type, file.getPath(), duration, false, null);
        return uploaded(listType);
    }

    /** Waits for the upload's end, which the library tells in a toast; returns a query for listType, which lists the file alone. */
    private static ParamQueryTypeFileList uploaded(int listType) {
        String done = BLMultiResourceFactory.text(R.string.common_upload_file_success);
        String failed = BLMultiResourceFactory.text(R.string.common_upload_file_fail);
        // Waiting for either toast lets a failed upload end the wait promptly, and the assertion
        // on the next line then tells success from failure.
        SceneTestSupport.await(() -> ShadowToast.showedToast(done) || ShadowToast.showedToast(failed));
        assertTrue(ShadowToast.showedToast(done));
        ParamQueryTypeFileList query = rootQuery(listType);
        // Exactly one file is expected, so with FileType.ALL the root folder must hold nothing
        // else of any type when the test starts.
        assertEquals(1, IFileLibraryService.Creater.newService().fileList(query).blockingFirst().getFilenum());
        return query;
    }

    /** Without a signed-in user the library opens and asks the user to sign in before uploading. */
    @Test
    public void signedOutUserIsAskedToSignIn() {
        // Signing out before the activity is built means its setup runs with no user and raises
        // the sign-in dialog.
        cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper.userInfo().loginOut();
        FileLibActivity activity = Robolectric.buildActivity(FileLibActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        String message = BLMultiResourceFactory.text(R.string.common_widget_login_pop_up_content);
        // The dialog's text is compared against the localized prompt string, so a change to that
        // resource's wording still passes.
        assertTrue(containsText(dialog.getWindow().getDecorView(), message));
        // The tab layout is still found, so the screen's content is built even while the sign-in
        // prompt is showing.
        assertNotNull(activity.findViewById(R.id.tl_category));
    }

    /** A picture chosen in the library is uploaded into the family's folder and listed there. */
    @Test
    public void anUploadedPictureIsListed() throws Exception {
        SceneTestSupport.signInWithFamily();
        FileLibActivity activity = Robolectric.buildActivity(FileLibActivity.class).setup().get();
        ParamQueryTypeFileList query = upload(activity, FileType.PICTURE, "menu.png",
                new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}, 0, FileType.ALL);
        ResultQueryFileList listed = IFileLibraryService.Creater.newService().fileList(query).blockingFirst();
        assertEquals("menu.png", listed.getFilelist().get(0).getFilename());
        assertEquals(7, listed.getFilelist().get(0).getFilesize());
        View root = activity.getWindow().getDecorView();
        // The server listing was already checked; this wait separately confirms that the screen's
        // own list shows the new name.
        SceneTestSupport.await(() -> containsText(root, "menu.png"));
    }

    /** When the library's categories change, its pages are built again for the new ones. */
    @Test
    public void changedCategoriesRebuildTheLibraryPages() throws Exception {
        SceneTestSupport.signInWithFamily();
        FileLibActivity activity = Robolectric.buildActivity(FileLibActivity.class).setup().get();
        upload(activity, FileType.PICTURE, "menu.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}, 0, FileType.ALL);
        SceneTestSupport.await(() -> containsText(activity.getWindow().getDecorView(), "menu.png"));
        cn.com.broadlink.unify.app.file_lib.fragment.FileLibParentFragment files = activity.mFileLibParentFragment;
        // Removing the first category shifts the former second one to position 0, so after the
        // rebuild the page there must have type 1.
        files.mCategoryList.remove(0);
        files.FileCategoryFragmentAdapter.notifyDataSetChanged();
        // The adapter rebuilds its pages asynchronously, so the test waits until position 0 has a
        // fragment again before reading its type.
        SceneTestSupport.await(() -> files.FileCategoryFragmentAdapter.getFragment(0) != null);
        assertEquals(1, files.FileCategoryFragmentAdapter.getFragment(0).mFileTableInfo.getType());
    }

    /** A file whose extension the phone has no type for is uploaded with its content. */
    @Test
    public void aFileOfAnUnknownTypeIsUploadedWhole() throws Exception {
        SceneTestSupport.signInWithFamily();
        FileLibActivity activity = Robolectric.buildActivity(FileLibActivity.class).setup().get();
        ParamQueryTypeFileList query = upload(activity, FileType.PPT, "slides.dps",
                new byte[]{'D', 'P', 'S', 1, 2}, 0, FileType.ALL);
        assertEquals(5, IFileLibraryService.Creater.newService().fileList(query).blockingFirst().getFilelist().get(0).getFilesize());
    }

    /** The picker a device opens lists what was uploaded to the library. */
    @Test
    public void thePickerListsUploadedFiles() throws Exception {
        SceneTestSupport.signInWithFamily();
        FileLibActivity library = Robolectric.buildActivity(FileLibActivity.class).setup().get();
        // Listing by VIDEO rather than ALL means only the video list must contain this single
        // file.
        upload(library, FileType.VIDEO, "advert.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}, 30000, FileType.VIDEO);
        // The picker is a separate activity opened with a device_name extra, and it reads the same
        // library the upload went into.
        FileLibraryAlertActivity picker = Robolectric.buildActivity(FileLibraryAlertActivity.class,
                new android.content.Intent().putExtra("device_name", "Lobby screen")).setup().get();
        View root = picker.getWindow().getDecorView();
        SceneTestSupport.await(() -> containsText(root, "advert.mp4"));
    }

    /** The templates tab lists the cloud's presentation templates, and one opens in its detail screen. */
    @Test
    public void templatesAreListedAndOpen() throws Exception {
        SceneTestSupport.signInWithFamily();
        FileLibActivity activity = Robolectric.buildActivity(FileLibActivity.class).setup().get();
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tl_category)).getTabAt(1).select();
        View root = activity.getWindow().getDecorView();
        // Both template names must appear at once, which shows the templates tab loaded the
        // cloud's list after selection.
        SceneTestSupport.await(() -> containsText(root, "Coffee menu") && containsText(root, "Opening hours"));
        // Only the did and name are set; the detail screen is expected to show the did inside the
        // localized template-number text checked below.
        TemplateInfo coffee = new TemplateInfo();
        coffee.setDid("t1");
        coffee.setName("Coffee menu");
        TemplateDetailActivity detail = Robolectric.buildActivity(TemplateDetailActivity.class,
                new android.content.Intent().putExtra(FileLibraryConst.INTENT_DATA, coffee)).setup().get();
        assertTrue(containsText(detail.getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.file_lib_template_detail_number, "t1")));
    }

    /** When the template types change, the template pages are built again for the new ones. */
    @Test
    public void changedTemplateTypesRebuildTheirPages() throws Exception {
        SceneTestSupport.signInWithFamily();
        FileLibActivity activity = Robolectric.buildActivity(FileLibActivity.class).setup().get();
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tl_category)).getTabAt(1).select();
        // The template fragment, its adapter and its first page are all created after the tab is
        // selected, so each is checked for null before use.
        SceneTestSupport.await(() -> activity.mTemplateFragment != null && activity.mTemplateFragment.FileCategoryFragmentAdapter != null
                && activity.mTemplateFragment.FileCategoryFragmentAdapter.getFragment(0) != null);
        cn.com.broadlink.unify.app.file_lib.fragment.TemplateParentFragment templates = activity.mTemplateFragment;
        // As with the file categories, dropping the first template type moves the next one to
        // position 0, whose id must be 1 after the rebuild.
        templates.mTempList.remove(0);
        templates.FileCategoryFragmentAdapter.notifyDataSetChanged();
        SceneTestSupport.await(() -> templates.FileCategoryFragmentAdapter.getFragment(0) != null);
        assertEquals(1, templates.FileCategoryFragmentAdapter.getFragment(0).mTemplateTypeInfo.getId());
    }

    /** A listed file is renamed through its detail alert, and the library lists it under the new name. */
    @Test
    public void aFileIsRenamedFromItsDetailAlert() throws Exception {
        SceneTestSupport.signInWithFamily();
        FileLibActivity activity = Robolectric.buildActivity(FileLibActivity.class).setup().get();
        ParamQueryTypeFileList query = upload(activity, FileType.PICTURE, "menu.png",
                new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}, 0, FileType.ALL);
        String[] renamed = {null};
        activity.onMoreClick(IFileLibraryService.Creater.newService().fileList(query).blockingFirst().getFilelist().get(0),
                new cn.com.broadlink.unify.app.file_lib.itfs.IFileHandleCallback() {
                    // Deletion is not exercised here, so this callback does nothing.
                    public void onDeleted(cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo fileInfo) {
                    }

                    public void onRename(String newName) {
                        renamed[0] = newName;
                    }
                });
        // Idling the main looper runs the pending fragment transaction, so the detail alert exists
        // before the fragment list is searched.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first FileDetailInfoAlertFragment is taken, and get() throws if onMoreClick did not
        // add one.
        FileDetailInfoAlertFragment details = (FileDetailInfoAlertFragment) activity.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof FileDetailInfoAlertFragment).findFirst().get();
        // Tapping rename opens the name-edit alert; its input is filled directly, and that alert
        // is then the latest dialog.
        details.getDialog().findViewById(R.id.tv_rename).performClick();
        details.mAlertEditFileName.mBLInputTextView.setText("lunch.png");
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // clickText reports whether a view with the confirm label was found and clicked, so a
        // missing button fails here rather than at the wait.
        assertTrue(SceneTestSupport.clickText(alert, BLMultiResourceFactory.text(R.string.common_general_button_confirm)));
        SceneTestSupport.await(() -> "lunch.png".equals(renamed[0]));
        // The service listing must reflect the rename, not just the callback, which proves the
        // change reached the library.
        assertEquals("lunch.png", IFileLibraryService.Creater.newService().fileList(query).blockingFirst().getFilelist().get(0).getFilename());
    }

    /** Turned while a file's detail alert is open, the library comes back with one file page that lists the file. */
    @Test
    public void theLibraryComesBackWholeWhenTurned() throws Exception {
        SceneTestSupport.signInWithFamily();
        org.robolectric.android.controller.ActivityController<FileLibActivity> controller =
                Robolectric.buildActivity(FileLibActivity.class).setup();
        ParamQueryTypeFileList query = upload(controller.get(), FileType.PICTURE, "menu.png",
                new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}, 0, FileType.ALL);
        SceneTestSupport.await(() -> containsText(controller.get().getWindow().getDecorView(), "menu.png"));
        // A null callback is passed because this test only needs the alert open when the activity
        // is recreated.
        controller.get().onMoreClick(IFileLibraryService.Creater.newService().fileList(query).blockingFirst().getFilelist().get(0), null);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Recreating the activity imitates a configuration change such as rotation while the
        // detail alert is showing.
        controller.recreate();
        FileLibActivity turned = controller.get();
        SceneTestSupport.await(() -> containsText(turned.getWindow().getDecorView(), "menu.png"));
        // Exactly one FileLibParentFragment must remain after recreation, so restored fragments
        // are not added a second time next to new ones.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof cn.com.broadlink.unify.app.file_lib.fragment.FileLibParentFragment).count());
    }

    /** Opens the library with the camera and storage allowed and taps the add alert's choice. */
    private static FileLibActivity addBy(int choice) throws Exception {
        SceneTestSupport.signInWithFamily();
        // Permissions are granted before the activity is built, so the add choices can go ahead
        // without a permission request.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileLibActivity activity = Robolectric.buildActivity(FileLibActivity.class).setup().get();
        // Tapping the add icon opens the choice dialog, and the item at the given position is
        // clicked; position 2 leads to the camera and 3 to the URL form in the tests below.
        activity.mIvAdd.performClick();
        android.widget.ListView choices = ShadowDialog.getLatestDialog().findViewById(cn.com.broadlink.uiwidget.R.id.content_list);
        choices.performItemClick(null, choice, choice);
        return activity;
    }

    /**
     * A photo taken from the add alert: the camera writes it through the app's file provider, and the
     * picture is uploaded into the family's folder.
     */
    @Test
    public void aTakenPhotoIsUploaded() throws Exception {
        // The device is made to report a camera before the add alert is used, so the camera choice
        // can start a capture intent.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        FileLibActivity activity = addBy(2);
        // The next started activity is the capture intent, whose output Uri points into the app's
        // file provider.
        android.content.Intent camera = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The camera writes through the descriptor the provider opens; Robolectric can't close the
        // ParcelFileDescriptor itself on Java 17 (java.io is not open to it), so the stream closes it.
        try (java.io.OutputStream photo = new java.io.FileOutputStream(
                activity.getContentResolver().openFileDescriptor(output, "w").getFileDescriptor())) {
            photo.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5});
        }
        // The result carries no data intent, so the activity must pick up the photo from the
        // output Uri it supplied itself.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        // Listing by PICTURE checks that the captured photo was filed as a picture.
        ParamQueryTypeFileList query = uploaded(FileType.PICTURE);
        assertEquals(6, IFileLibraryService.Creater.newService().fileList(query).blockingFirst().getFilelist().get(0).getFilesize());
    }

    /** An address entered in the add alert's URL form becomes a web file of the library. */
    @Test
    public void anEnteredUrlBecomesAWebFile() throws Exception {
        addBy(3);
        // The URL form is the latest dialog after choosing position 3, and its name and URL fields
        // are filled directly.
        Dialog form = ShadowDialog.getLatestDialog();
        ((cn.com.broadlink.uiwidget.BLInputTextView) form.findViewById(R.id.input_name)).setText("Menu");
        ((android.widget.EditText) form.findViewById(R.id.input_url)).setText("https://localhost:8443/menu.html");
        assertTrue(SceneTestSupport.clickText(form.getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.common_general_button_confirm)));
        ParamQueryTypeFileList query = uploaded(FileType.WEB);
        cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo web =
                IFileLibraryService.Creater.newService().fileList(query).blockingFirst().getFilelist().get(0);
        // The entered name is stored with a .txt extension, and the URL itself is kept in the
        // file's extended info description.
        assertEquals("Menu.txt", web.getFilename());
        assertEquals("https://localhost:8443/menu.html", web.getExtendInfo().getDesc());
    }

    /** An upload in the library screen shows its progress alert, which fills and closes when the file is in. */
    @Test
    public void anUploadShowsItsProgressUntilDone() throws Exception {
        SceneTestSupport.signInWithFamily();
        // The upload progress alert is exercised on FileLibraryActivity rather than
        // FileLibActivity.
        cn.com.broadlink.unify.app.file_lib.activity.FileLibraryActivity activity = Robolectric.buildActivity(
                cn.com.broadlink.unify.app.file_lib.activity.FileLibraryActivity.class).setup().get();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png");
        // 64 × 1024 = 65536 zero bytes give the upload enough size to report progress before it
        // finishes.
        Files.write(file.toPath(), new byte[64 * 1024]);
        activity.onSelected(FileType.PICTURE, file.getPath(), 0, false, null);
        // The progress alert is already showing when onSelected returns, before any upload result
        // arrives.
        assertTrue(activity.mUploadProgressAlert.mDialog.isShowing());
        assertTrue(containsText(activity.mUploadProgressAlert.mDialog.getWindow().getDecorView(),
                BLMultiResourceFactory.text(R.string.file_lib_upload_progress_title)));
        SceneTestSupport.await(() -> !activity.mUploadProgressAlert.mDialog.isShowing());
        // Once the dialog has closed, the bar must stand at 100, so the final progress update
        // comes before the alert is dismissed.
        assertEquals(100, activity.mUploadProgressAlert.mProgressBar.getProgress());
        // This test waits on the progress dialog instead of the toast, so it queries the PICTURE
        // list itself and checks the file's name there.
        ParamQueryTypeFileList query = rootQuery(FileType.PICTURE);
        assertEquals("poster.png", IFileLibraryService.Creater.newService().fileList(query).blockingFirst().getFilelist().get(0).getFilename());
    }
}

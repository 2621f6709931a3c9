package cn.com.broadlink.unify.app.file_lib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.activity.FileLibActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/** The file library screen as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class FileLibJobsTest {

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Without a signed-in user the library opens and asks the user to sign in before uploading. */
    @Test
    public void signedOutUserIsAskedToSignIn() {
        FileLibActivity activity = Robolectric.buildActivity(FileLibActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        String message = BLMultiResourceFactory.text(R.string.common_widget_login_pop_up_content);
        assertTrue(containsText(dialog.getWindow().getDecorView(), message));
        assertNotNull(activity.findViewById(R.id.tl_category));
    }
}

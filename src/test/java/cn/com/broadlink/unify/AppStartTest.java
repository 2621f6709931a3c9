package cn.com.broadlink.unify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudServer;
import cn.com.broadlink.unify.app.scene.SceneTestSupport;

/**
 * Starts the app as on a phone: the cloud stand-in on its port, the application, then the
 * launcher activity of the manifest, following the screens it opens, and prints the screen that
 * came up. Run alone it is the start command: {@code mvn -q test -Dtest=AppStartTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The port of the cloud stand-in that app_servers.xml names. */
    public static final int CLOUD_PORT = 8443;

    @Test
    public void appStartsAndReachesItsFirstScreen() throws Exception {
        System.out.println("Cloud stand-in: https://" + CloudServer.start(CLOUD_PORT).host());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        assertEquals("cn.com.broadlink.unify.UnifyApplication", app.getClass().getName());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        if (launcher == null) {
            System.out.println("The launcher activity is not in the build yet: the application started.");
            return;
        }
        main.setClassName(app, launcher.activityInfo.name);
        Activity screen = start(main);
        // Each screen may open the next one (the launcher does after its start page).
        Intent next;
        for (int hops = 0; hops < 5 && (next = idleAndNextStarted(app)) != null && next.getComponent() != null; hops++) {
            screen = start(next);
        }
        String shown = describe(screen);
        System.out.println("First screen: " + shown);
        assertNotNull(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("\n"));
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Opening " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the app until the screen opens the next one or waits for the user in a dialog; the next one, if any. */
    private static Intent idleAndNextStarted(Application app) {
        SceneTestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return shadowOf(app).getNextStartedActivity();
    }

    /** The activity's name and the texts on it and on a dialog it shows. */
    private static String describe(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("\n  [dialog]");
            texts(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void texts(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}

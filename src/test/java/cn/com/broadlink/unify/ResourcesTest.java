package cn.com.broadlink.unify;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.broadlink.unify.app.R;

/** The app's resources, built by aapt, load under Robolectric with the ids the code holds. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appNameKeepsItsId() {
        assertEquals(0x7f12005e, R.string.app_name);
        assertEquals("Unify", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}

package cn.com.broadlink.tool.libs.common.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: the page is laid out under a transparent status bar
 * ({@link #mSystemBarTintManager} tells whether it is), and {@link #back()} is what the back
 * buttons do.
 */
public class BLBaseActivity extends AppCompatActivity {

    public SystemBarTintManager mSystemBarTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        mSystemBarTintManager = new SystemBarTintManager(this);
    }

    /** Leaves the page; subclasses override it to ask first or to go elsewhere. */
    public void back() {
        finish();
    }
}

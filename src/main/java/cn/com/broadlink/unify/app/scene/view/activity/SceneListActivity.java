/*
 * Hosts SceneListFragment as a standalone page that can be opened through the /scene/list route.
 * onCreate injects the activity and then adds the fragment to the body container, while
 * provideLayout supplies the layout resource. The fragment receives the caller's EDIT flag, which
 * defaults to false, and SINGLE set to true. Two public methods let other code close the page or
 * change the content background.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.view.fragment.SceneListFragment;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dagger.android.AndroidInjection;

@Route(path = "/scene/list")
public class SceneListActivity extends BaseActivity {

    @BLViewInject(id = R.id.body)
    public FrameLayout mBody;

    @BLViewInject(id = R.id.content_layout)
    public FrameLayout mContentLayout;

    public SceneListFragment mSceneListFragment;

    public BLSceneDataManager mSceneDataManger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_scene_list;
    }

    private void initView() {
        // Top padding equal to the status bar height keeps the fragment clear of the status bar
        // area when that bar is available.
        if (mSystemBarTintManager.isStatusBarAvailable()) {
            mBody.setPadding(0, BLSettings.STATUS_HEIGHT, 0, 0);
        }

        Bundle bundle = new Bundle();
        // EDIT is forwarded from the launching intent and defaults to false.
        bundle.putBoolean("EDIT", getIntent().getBooleanExtra("EDIT", false));
        bundle.putBoolean("SINGLE", true);

        mSceneListFragment = new SceneListFragment();
        mSceneListFragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(R.id.body, mSceneListFragment);
        // commit is asynchronous, so the fragment's views exist only after the transaction has
        // run.
        transaction.commit();

    }

    public void finishActivity() {
        back();
    }

    public void setPageDrawable(Drawable drawable) {
        // Replaces the content layout's background; setBackgroundDrawable is the older form of
        // setBackground.
        mContentLayout.setBackgroundDrawable(drawable);
    }
}

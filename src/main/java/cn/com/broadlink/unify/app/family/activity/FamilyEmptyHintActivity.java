/*
 * Shown when the user has no family: it hides the title bar and disables swipe-back, its single
 * button opens FamilyCreateNameEditActivity to create one, and going back exits the whole app
 * through AppExitHelper instead of returning to an earlier screen.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.AppExitHelper;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

/**
 * @describe 没有家庭时提示无家庭页面
 */
public class FamilyEmptyHintActivity extends TitleActivity {
    @BLViewInject(id = R.id.tv_create_family_hint, textKey = R.string.common_homeset_come_to_create_home)
    public TextView mTvCreateFamilyHint;

    @BLViewInject(id = R.id.tv_create_family_title, textKey = R.string.common_homeset_you_are_homeless)
    public TextView mTvCreateFamilyTitle;

    @BLViewInject(id = R.id.btn_create_family, textKey = R.string.common_homeset_create_family)
    public Button   mBtnCreateFamily;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_empty_hint);

        // Swipe-back is turned off so the user cannot gesture away from this screen; leaving goes
        // only through the create button or back(), which quits the app.
        setSwipeBackEnable(false);

        titleBarGone();

        setListener();
    }

    private void setListener() {

        // OnSingleClickListener is used so a rapid double tap is handled through doOnClick rather
        // than as a plain click.
        mBtnCreateFamily.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FamilyEmptyHintActivity.this, FamilyCreateNameEditActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Overridden so back leaves the app entirely, because with no family there is no screen to
     * return to.
     */
    @Override
    public void back() {
        AppExitHelper.exit();
    }
}

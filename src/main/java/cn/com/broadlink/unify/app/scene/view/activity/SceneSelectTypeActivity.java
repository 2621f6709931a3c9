/*
 * Shows the list of scene types and sends the user on to the next screen for the chosen one. The
 * presenter is attached in onCreate and asked for data. updateView then refills the list that the
 * adapter was built on. Tapping a type with at least one action opens the device picker with that
 * type. A type without actions opens the scene editor and closes this screen.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.common.SceneDescriptionInfo;
import cn.com.broadlink.unify.app.scene.presenter.SceneSelectTypePresenter;
import cn.com.broadlink.unify.app.scene.view.ISceneSelectTypeMvpView;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneSelectTypeAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this route path, so other modules can open the screen by path instead of by
 * class.
 */
@Route(path = "/scene/add")
public class SceneSelectTypeActivity extends TitleActivity implements ISceneSelectTypeMvpView {

    /**
     * Created in the constructor, never replaced, and shared with the adapter. updateView
     * therefore changes its contents instead of assigning a new list.
     */
    public List<SceneDescriptionInfo> mSceneDescitptionInfos;

    @BLViewInject(id = R.id.recycle_type_view)
    public RecyclerView mRecyclerView;

    public SceneSelectTypeAdapter mSceneSelcetTypeAdapter;

    public SceneSelectTypePresenter mSceneSelectTypePresenter;

    public SceneSelectTypeActivity() {
        mSceneDescitptionInfos = new ArrayList<>();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before attachView, because the presenter field is null until then.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_scene_select_type);
        mSceneSelectTypePresenter.attachView(this);

        initView();

        // Asked for data only after initView, so the adapter already exists if updateView is
        // called back straight away.
        mSceneSelectTypePresenter.initData();

        setListener();
    }

    private void initView() {
        setTitle(BLMultiResourceFactory.text(R.string.common_scene_selection_of_scene_type));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSceneSelcetTypeAdapter = new SceneSelectTypeAdapter(this, mSceneDescitptionInfos);
        mRecyclerView.setAdapter(mSceneSelcetTypeAdapter);
    }

    private void setListener() {
        setBackBlackVisible();
        mSceneSelcetTypeAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(final int position) {
                // A position of -1 gives no item to look up, so the tap is ignored before get()
                // could throw.
                if (position == -1) {
                    return;
                }

                SceneDescriptionInfo intentdeviceBean = mSceneDescitptionInfos.get(position);
                List<SceneDescriptionInfo.ActionData> actions = intentdeviceBean.getActions();
                // Types with actions need devices chosen first. This screen stays open, so the
                // user can come back and pick another type.
                if (actions != null && actions.size() > 0) {
                    Intent intent = new Intent(SceneSelectTypeActivity.this, SceneOneKeySelectDevActivity.class);
                    intent.putExtra("INTENT_DATA", intentdeviceBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SceneSelectTypeActivity.this, SceneEditActivity.class);
                    startActivity(intent);
                    // The editor is opened with no extras and this screen is finished, so going
                    // back from the editor skips the type list.
                    finish();
                }
            }
        });
    }

    @Override
    public void updateView(final List<SceneDescriptionInfo> sceneDescriptionInfos) {
        mSceneDescitptionInfos.clear();
        mSceneDescitptionInfos.addAll(sceneDescriptionInfos);
        mSceneSelcetTypeAdapter.notifyDataSetChanged();
    }
}

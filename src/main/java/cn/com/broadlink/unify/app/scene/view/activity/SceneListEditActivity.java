/*
 * Lets the user reorder, edit and delete scenes in a drag-sortable list, then save the new order.
 * One mutable scene list is shared by the adapter, the drop listener and the callbacks of both
 * presenters. The edit presenter fills the list through onInitResult and is asked to sort it on
 * save. The delete presenter removes entries through onDeleteSuccess. Injection runs first so that
 * the presenters exist when initView attaches them, and both presenters are detached on destroy.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.common.SceneDescriptionInfo;
import cn.com.broadlink.unify.app.scene.presenter.SceneDeletePresenter;
import cn.com.broadlink.unify.app.scene.presenter.SceneListEditPresenter;
import cn.com.broadlink.unify.app.scene.view.ISceneDeleteMvpView;
import cn.com.broadlink.unify.app.scene.view.ISceneListEditMvpView;
import cn.com.broadlink.unify.app.scene.view.adapter.SceneListEditAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;
import com.mobeta.android.dslv.DragSortListView;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

public class SceneListEditActivity extends TitleActivity
        implements ISceneListEditMvpView, ISceneDeleteMvpView {

    /**
     * Request code for the edit screen; onActivityResult only applies results that carry this
     * code.
     */
    public static final  int             REQ_EDIT_INFO    = 2;
    @BLViewInject(id = R.id.rv_content)
    public DragSortListView        mDVSceneList;
    public SceneListEditPresenter  mSceneListEditPresenter;
    public SceneDeletePresenter    mSceneDeletePresenter;
    /**
     * The adapter is given this same list object, so the list is cleared and refilled in place.
     * Assigning a new list would leave the adapter showing the old one.
     */
    public List<BLSceneInfo>      mSceneList       = new ArrayList<>();
    public SceneListEditAdapter   mSceneListEditAdapter;
    /**
     * Index of the row opened for editing, or -1 if none. It is checked against the list size
     * before use, because the list may have shrunk since.
     */
    public int                    mEditPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that the injected presenter fields are set when initView
        // runs.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_list_edit);
        setTitle(BLMultiResourceFactory.text(R.string.common_scene));
        setSwipeBackEnable(false);

        // initView must come before setListener, because setListener registers on the adapter that
        // initView creates.
        initView();
        setListener();
    }

    private void initView() {

        mSceneListEditAdapter = new SceneListEditAdapter(this, mSceneList);
        mDVSceneList.setAdapter(mSceneListEditAdapter);

        mSceneListEditPresenter.attachView(this);
        // The list starts empty; rows only appear once onInitResult refills it.
        mSceneListEditPresenter.initData();

        mSceneDeletePresenter.attachView(this);
    }

    private void setListener() {
        mDVSceneList.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // A drop on the same row changes nothing. Example: moving from 0 to 2 in [A,B,C]
                // first removes A, giving [B,C], then inserts it at index 2, giving [B,C,A].
                if (from != to) {
                    BLSceneInfo sceneInfo = mSceneList.get(from);
                    mSceneList.remove(sceneInfo);
                    mSceneList.add(to, sceneInfo);
                    mSceneListEditAdapter.notifyDataSetChanged();
                    // Moves the list view's check state along with the item, so the checked rows
                    // stay matched to the reordered data.
                    mDVSceneList.moveCheckState(from, to);
                }
            }
        });

        mSceneListEditAdapter.setOnDeleteListener(new SceneListEditAdapter.OnItemActionListener() {
            @Override
            public void onDelete(int position) {
                deleteScene(mSceneList.get(position));
            }

            @Override
            public void onEdit(int position) {
                // Stored so that the scene returned by the edit screen can replace this exact row.
                mEditPosition = position;
                toSceneEditPage(mSceneList.get(position));
            }
        });

        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });
        addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_save), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // With no scenes left there is nothing to sort, so Save simply closes the page.
                if (mSceneList.isEmpty()) {
                    back();
                } else {
                    mSceneListEditPresenter.sortSceneList(mSceneList);
                }
            }
        });

    }

    private void toSceneEditPage(BLSceneInfo sceneInfo) {
        Intent intent = new Intent(this, SceneEditActivity.class);
        intent.putExtra("INTENT_SCENE", sceneInfo);
        // Non-empty extended content is parsed from JSON into a description object and sent as a
        // second extra. Empty or null content sends only the scene.
        String content = sceneInfo.getExtendInfo().getContent();
        if (!TextUtils.isEmpty(content)) {
            SceneDescriptionInfo sceneDescriptionInfo = JSON.parseObject(content, SceneDescriptionInfo.class);
            intent.putExtra("INTENT_DATA", sceneDescriptionInfo);
        }
        startActivityForResult(intent, REQ_EDIT_INFO);
    }

    private void deleteScene(BLSceneInfo sceneInfo) {
        mSceneDeletePresenter.deleteScene(this, sceneInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the edit request that include data are applied. Cancelled
        // results leave the list as it was.
        if (resultCode == RESULT_OK && requestCode == REQ_EDIT_INFO && data != null) {
            BLSceneInfo sceneInfo = data.getParcelableExtra("INTENT_SCENE");
            // A missing scene in the result removes the row; otherwise the returned scene replaces
            // it. Example: with mEditPosition 1 and a list of size 3, a null scene leaves a list
            // of size 2.
            if (mEditPosition != -1 && mEditPosition < mSceneList.size()) {
                if (sceneInfo == null) {
                    mSceneList.remove(mEditPosition);
                } else {
                    mSceneList.set(mEditPosition, sceneInfo);
                }
                mSceneListEditAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onInitResult(List<BLSceneInfo> dataList) {
        // Clear plus addAll keeps the list object that the adapter holds, so notifyDataSetChanged
        // shows the new rows.
        mSceneList.clear();
        mSceneList.addAll(dataList);
        mSceneListEditAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSortSuccess() {
        back();
    }

    @Override
    public BLProgressDialog saveProgressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
    }

    @Override
    public void onDeleteSuccess(BLSceneInfo sceneInfo) {
        // Removes the first entry equal to the deleted scene. When the last scene is gone the page
        // closes, since nothing is left to edit.
        mSceneList.remove(sceneInfo);
        mSceneListEditAdapter.notifyDataSetChanged();
        if (mSceneList.isEmpty()) {
            back();
        }
    }

    @Override
    public BLProgressDialog deleteProgressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_deleting));
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are detached so that later results no longer call back into this
        // destroyed view.
        mSceneDeletePresenter.detachView();
        mSceneListEditPresenter.detachView();
    }
}

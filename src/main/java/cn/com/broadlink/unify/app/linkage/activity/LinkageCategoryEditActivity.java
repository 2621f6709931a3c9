/*
 * Screen for renaming or deleting an existing automation group. The category to edit comes in the
 * launching intent, and its current name fills the input. The screen also lists any automations
 * the cache has in that group. Save is enabled by a content-change listener and checks the name
 * against the other cached categories. The held category is then renamed and passed to the
 * presenter. The presenter reports back through onEditCompleted or onDeleteCompleted, and both
 * return the category plus an action code to the caller.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.adapter.CategoryEditLinkageNameAdapter;
import cn.com.broadlink.unify.app.linkage.presenter.LinkageCategoryEditPresenter;
import cn.com.broadlink.unify.app.linkage.view.ILinkageCategoryEditMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLLinkageCategoryCache;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.List;

/**
 * 联动分组编辑界面
 */
public class LinkageCategoryEditActivity extends TitleActivity implements ILinkageCategoryEditMvpView {

    @BLViewInject(id = R.id.tv_name_hint, textKey = R.string.auto_edit_group_details_tip)
    public TextView                   mTvnameTip;
    @BLViewInject(id = R.id.itv_content, hintKey = R.string.auto_edit_add_group_tip)
    public BLInputTextView            mIpvName;
    @BLViewInject(id = R.id.tv_error_hint, textKey = R.string.auto_edit_add_group_tip2)
    public TextView                   mTvErrorHint;
    @BLViewInject(id = R.id.tv_linkage_hint, textKey = R.string.auto_edit_group_details_tip2)
    public TextView                   mTvLinkageTip;
    @BLViewInject(id = R.id.rv_linkage_list)
    public RecyclerView               mRcvLinkageList;
    @BLViewInject(id = R.id.btn_delete, textKey = R.string.auto_edit_group_delete_button)
    public BLSingleItemView           mBtnDelete;
    public Button                     mBtnSave;
    /**
     * Comes from the intent and is changed in place when saving, so the object given to the
     * presenter carries the new name.
     */
    public IFTCategory                mIFTCategory;

    public LinkageCategoryEditPresenter mLinkageCategoryMangePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_category_edit);
        setTitle(R.string.auto_edit_group_details_title);
        setBackBlackVisible();

        // The caller must supply "INTENT_CATEGORY", since initView reads its name at once.
        mIFTCategory = getIntent().getParcelableExtra("INTENT_CATEGORY");
        mLinkageCategoryMangePresenter = new LinkageCategoryEditPresenter();
        mLinkageCategoryMangePresenter.attachView(this);
        setListener();
        // Runs after setListener, so setting the initial name goes through the content-change
        // listener that is already registered.
        initView();
    }

    private void initView() {
        mIpvName.setText(mIFTCategory.getName());

        List<IFTTTInfo> linkages = BLLinkageCategoryCache.getInstance().getCategoryLinkages(mIFTCategory);
        // With no automations in the group, both the list and its heading are hidden rather than
        // showing an empty list.
        if (linkages.isEmpty()) {
            mTvLinkageTip.setVisibility(View.GONE);
            mRcvLinkageList.setVisibility(View.GONE);
        } else {
            mRcvLinkageList.setLayoutManager(new LinearLayoutManager(this));
            CategoryEditLinkageNameAdapter adapter = new CategoryEditLinkageNameAdapter(linkages);
            mRcvLinkageList.setAdapter(adapter);
        }
    }

    private boolean nameExists(String name) {
        List<IFTCategory> list = BLLinkageCategoryCache.getInstance().getAllCategoryList();
        for (IFTCategory category : list) {
            // The group being edited is skipped by id, so saving it under its current name is not
            // a conflict. For example, keeping the name "Home" on the group that already has it
            // passes, while taking another group's name fails.
            if (!category.getId().equals(mIFTCategory.getId())) {
                if (name.equals(category.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
    private void setListener() {
        mBtnSave = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_save), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                final String name = mIpvName.getText();
                if (nameExists(name)) {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                } else {
                    // The name is applied to the held category before the presenter call, not
                    // after the presenter confirms.
                    mIFTCategory.setName(name);
                    mLinkageCategoryMangePresenter.editCategory(LinkageCategoryEditActivity.this, mIFTCategory);
                }
            }
        });

        // Disabled until the field reports a change.
        mBtnSave.setEnabled(false);

        mIpvName.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean empty) {
                mTvErrorHint.setVisibility(View.GONE);
                // Enabled state and text color both follow the listener's flag directly, and each
                // change hides the duplicate-name hint.
                mBtnSave.setTextColor(getResources().getColor(empty ? R.color.theme_normal : R.color.text_disable));
                mBtnSave.setEnabled(empty);
            }
        });

        mBtnDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Deletion is passed to the presenter; the outcome arrives in onDeleteCompleted.
                mLinkageCategoryMangePresenter.deleteCategory(LinkageCategoryEditActivity.this, mIFTCategory);
            }
        });
    }

    @Override
    public void onDeleteCompleted(IFTCategory category) {
        Intent intent = new Intent();
        // Action code 0 tells the caller the group was deleted; onEditCompleted sends 1 for a
        // rename.
        intent.putExtra("INTENT_ACTION", 0);
        intent.putExtra("INTENT_CATEGORY", category);
        setResult(RESULT_OK, intent);
        back();
    }

    @Override
    public void onEditCompleted(IFTCategory category) {
        Intent intent = new Intent();
        // Action code 1 marks an edit, so the caller can update the category rather than remove
        // it.
        intent.putExtra("INTENT_ACTION", 1);
        intent.putExtra("INTENT_CATEGORY", category);
        setResult(RESULT_OK, intent);
        back();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so later callbacks don't reach this destroyed screen.
        mLinkageCategoryMangePresenter.detachView();
    }
}

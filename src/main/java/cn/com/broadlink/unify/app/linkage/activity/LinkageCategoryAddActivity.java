/*
 * Screen for creating a new automation group by name. The save button starts disabled. A
 * content-change listener then enables or disables it and shows or hides an error hint for emoji
 * input. When save is tapped, the name is checked against every cached category; a duplicate shows
 * the error hint, and any other name goes to the presenter. The presenter reports success through
 * onCreateCompleted, which returns the new category to the caller.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.presenter.LinkageCategoryAddPresenter;
import cn.com.broadlink.unify.app.linkage.view.ILinkageCategoryAddMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLLinkageCategoryCache;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.List;

/**
 * 新建联动分组界面
 */
public class LinkageCategoryAddActivity extends TitleActivity implements ILinkageCategoryAddMvpView {

    @BLViewInject(id = R.id.itv_content, hintKey = R.string.auto_edit_add_group_tip)
    public BLInputTextView    mIpvName;
    @BLViewInject(id = R.id.tv_error_hint, textKey = R.string.auto_edit_add_group_tip2)
    public TextView           mTvErrorHint;
    public Button             mBtnSave;

    /**
     * Created directly rather than injected, and attached in onCreate before any listener can use
     * it.
     */
    public LinkageCategoryAddPresenter mLinkageCategoryMangePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_category_add);
        setTitle(R.string.auto_edit_add_group_title);
        setBackBlackVisible();

        mLinkageCategoryMangePresenter = new LinkageCategoryAddPresenter();
        mLinkageCategoryMangePresenter.attachView(this);

        setListener();
    }

    /**
     * Matching is exact and case-sensitive over the whole cached category list; with no cached
     * categories, any name is accepted.
     */
    private boolean nameExists(String name) {
        List<IFTCategory> list = BLLinkageCategoryCache.getInstance().getAllCategoryList();
        for (IFTCategory category : list) {
            if (name.equals(category.getName())) {
                return true;
            }
        }
        return false;
    }

    private void setListener() {
        mBtnSave = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_save), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                final String name = mIpvName.getText();
                // Duplicates are only checked at save time, not while typing, so the hint set by
                // the change listener can be replaced here.
                if (nameExists(name)) {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.auto_edit_add_group_tip2));
                } else {
                    mLinkageCategoryMangePresenter.createCategory(LinkageCategoryAddActivity.this, name);
                }
            }
        });

        // The button stays disabled until the first content change, so an untouched field cannot
        // be saved.
        mBtnSave.setEnabled(false);

        mIpvName.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean empty) {
                // Saving is allowed only when the listener's flag is true and the text contains no
                // emoji; for example, a flag of true with emoji text still disables it.
                boolean enable      = empty && !BLRegexUtils.isEmoji(mIpvName.getText());
                // Every edit first clears any earlier error. The emoji check below may show it
                // again at once with the special-character message.
                mTvErrorHint.setVisibility(View.GONE);
                mBtnSave.setTextColor(getResources().getColor(enable ? R.color.theme_normal : R.color.text_disable));
                mBtnSave.setEnabled(enable);
                if (BLRegexUtils.isEmoji(mIpvName.getText())) {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
                }
            }
        });
    }

    @Override
    public void onCreateCompleted(IFTCategory category) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_CATEGORY", category);
        setResult(RESULT_OK, intent);
        back();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLinkageCategoryMangePresenter.detachView();
    }
}

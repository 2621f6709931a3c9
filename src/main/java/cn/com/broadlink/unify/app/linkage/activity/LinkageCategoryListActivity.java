/*
 * Shows the categories held in BLLinkageCategoryCache in a drag-sortable list. The user can
 * reorder them, add a category, open one for editing and save the order. One list, mCategoryList,
 * is shared by the adapter, the drop listener, the item click handler and the save button, so
 * reordering changes only memory until save hands that list to the presenter. A result from the
 * add screen reloads the whole list from the cache. A result from the edit screen patches only the
 * matching entry. The screen closes when the last category is deleted or when onSaveSuccess is
 * called.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.adapter.LinkageCategoryListAdapter;
import cn.com.broadlink.unify.app.linkage.presenter.LinkageCategoryListMvpViewPresenter;
import cn.com.broadlink.unify.app.linkage.view.ILinkageCategoryListMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLLinkageCategoryCache;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class LinkageCategoryListActivity extends TitleActivity implements ILinkageCategoryListMvpView {

    /**
     * Both request codes are returned to onActivityResult: an added category is shown from the
     * cache, an edited one is matched by id.
     */
    public static final int REQ_EDIT_CATEGORY = 1002;
    public static final int REQ_ADD_CATEGORY = 1001;

    @BLViewInject(id = R.id.btn_add_category)
    public Button mBtnAdd;
    @BLViewInject(id = R.id.rv_category_list)
    public DragSortListView mRevCategoryList;
    @BLViewInject(id = R.id.layout_category_empty)
    public LinearLayout mLayoutEmpty;
    @BLViewInject(id = R.id.tv_category_empty)
    public TextView mTvEmptyTip;
    @BLViewInject(id = R.id.tv_sort_tip, textKey = R.string.auto_edit_group_sort_tip1)
    public TextView mTvSortTip;

    /**
     * The adapter gets this same instance in initView. refreshDataView clears and refills it
     * rather than replacing it, so the adapter always sees the current contents.
     */
    public List<IFTCategory> mCategoryList = new ArrayList<>();

    public LinkageCategoryListAdapter                      mLinkageCategoryListAdapter;
    public LinkageCategoryListMvpViewPresenter mLinkageCategoryListMvpViewPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_linkage_category_list);

        setTitle(R.string.auto_edit_group_title);
        setBackBlackVisible();

        // initView must run before refreshDataView, because refreshDataView calls
        // notifyDataSetChanged on the adapter created there.
        initView();
        setListener();

        refreshDataView();
    }

    private void initView() {

        mLinkageCategoryListMvpViewPresenter = new LinkageCategoryListMvpViewPresenter();
        mLinkageCategoryListMvpViewPresenter.attachView(this);

        mLinkageCategoryListAdapter = new LinkageCategoryListAdapter(this, mCategoryList);
        mRevCategoryList.setAdapter(mLinkageCategoryListAdapter);
    }

    /**
     * Reloads from the cache and drops any drag order that was not saved. When the cache is empty,
     * the empty layout is shown and both the list and the sort tip are hidden. Otherwise the
     * reverse applies.
     */
    private void refreshDataView() {
        mCategoryList.clear();
        mCategoryList.addAll(BLLinkageCategoryCache.getInstance().getAllCategoryList());
        mLayoutEmpty.setVisibility(mCategoryList.isEmpty() ? View.VISIBLE : View.GONE);
        mRevCategoryList.setVisibility(mCategoryList.isEmpty() ? View.GONE : View.VISIBLE);
        mTvSortTip.setVisibility(mCategoryList.isEmpty() ? View.GONE : View.VISIBLE);
        mLinkageCategoryListAdapter.notifyDataSetChanged();
    }

    private void setListener() {
        mBtnAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // A successful return from this screen leads to a full reload in onActivityResult,
                // not a patch.
                startActivityForResult(new Intent(LinkageCategoryListActivity.this, LinkageCategoryAddActivity.class), REQ_ADD_CATEGORY);
            }
        });
        // Sends the current in-memory order, including any drags since the last reload, to the
        // presenter. onSaveSuccess then closes the screen.
        addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_save), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mLinkageCategoryListMvpViewPresenter.save(LinkageCategoryListActivity.this, mCategoryList);
            }
        });

        mRevCategoryList.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent mIntent = new Intent();
                // The tapped category goes out under "INTENT_CATEGORY". onActivityResult expects
                // the same key back, plus an "INTENT_ACTION" int.
                mIntent.putExtra("INTENT_CATEGORY", mCategoryList.get(i));
                mIntent.setClass(LinkageCategoryListActivity.this, LinkageCategoryEditActivity.class);
                startActivityForResult(mIntent, REQ_EDIT_CATEGORY);
            }
        });

        mRevCategoryList.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // For example, drop(0, 2) on [A, B, C] removes A to give [B, C], then inserts it
                // at index 2 to give [B, C, A]. moveCheckState keeps the list view's checked rows
                // in step with the moved data.
                if (from != to) {
                    IFTCategory item = mCategoryList.get(from);
                    mCategoryList.remove(item);
                    mCategoryList.add(to, item);
                    mLinkageCategoryListAdapter.notifyDataSetChanged();
                    mRevCategoryList.moveCheckState(from, to);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, so cancelling a child screen leaves the list
        // untouched.
        if (resultCode == RESULT_OK) {
            if (REQ_ADD_CATEGORY == requestCode) {
                refreshDataView();
            }
            // The returned category is matched to a list entry by id. The break right after a
            // removal is needed, because continuing the for-each over a list that was just changed
            // would throw ConcurrentModificationException.
            if (REQ_EDIT_CATEGORY == requestCode && data != null) {
                IFTCategory category = data.getParcelableExtra("INTENT_CATEGORY");
                int action = data.getIntExtra("INTENT_ACTION", 0);
                if (category != null) {
                    for (IFTCategory item : mCategoryList) {
                        if (item.getId().equals(category.getId())) {
                            // action 0 means the category was deleted, otherwise renamed
                            if (action == 0) {
                                mCategoryList.remove(item);
                            } else {
                                item.setName(category.getName());
                            }
                            break;
                        }
                    }
                    // Deleting the last category closes the screen instead of showing the empty
                    // state.
                    if (mCategoryList.isEmpty()) {
                        back();
                    } else {
                        mLinkageCategoryListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed activity.
        mLinkageCategoryListMvpViewPresenter.detachView();
    }

    @Override
    public void onSaveSuccess() {
        back();
    }
}

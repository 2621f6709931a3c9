/*
 * Lets the user pick one category, for example for an automation. The list mixes header rows, the
 * user's saved categories, suggested names not yet created, and a final row that opens the add
 * screen. Rows are told apart by id: rows whose id is null are treated as headers and cannot be
 * selected, suggestions carry an empty id, and saved categories carry their real id. On save, a
 * suggestion is first created through the presenter and returned from onCreateCompleted. A saved
 * category is returned only if it differs from the one passed in as "INTENT_ID".
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.presenter.LinkageCategoryAddPresenter;
import cn.com.broadlink.unify.app.linkage.view.ILinkageCategoryAddMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLLinkageCategoryCache;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.List;

public class LinkageCategorySelectActivity extends TitleActivity implements ILinkageCategoryAddMvpView {

    public static final int REQ_SET_CATEGORY = 100;
    @BLViewInject(id = R.id.btn_save, textKey = R.string.common_general_button_save)
    public TextView mBtnNext;
    @BLViewInject(id = R.id.listview_category)
    public ListView mLVCategory;
    @BLViewInject(id = R.id.tv_tip, textKey = R.string.auto_edit_group_choose_tip3)
    public TextView mTextTip;
    @BLViewInject(id = R.id.tv_title, textKey = R.string.auto_edit_group_choose_tip2)
    public TextView mTextTitle;
    /**
     * Rows shown by the adapter. initCategoryData rebuilds this list in place, so the adapter
     * keeps the same reference.
     */
    public List<IFTCategory>           mAllCategoryList     = new ArrayList<>();
    /**
     * Suggested names from the localized string that do not match a saved category. Built once in
     * initData and not rebuilt later.
     */
    public List<IFTCategory>           mDefaultCategoryList = new ArrayList<>();
    public CategorySelectAdapter mCategorySelectAdapter;
    public LinkageCategoryAddPresenter mLinkageCategoryMangePresenter;
    /**
     * Id of the category already chosen by the caller. A save that picks this same id closes the
     * screen without setting a result.
     */
    public String                      mLastSelectId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_linkage_category_select);

        setBackBlackVisible();

        mLastSelectId = getIntent().getStringExtra("INTENT_ID");

        // The order matters. initData fills the suggestions that initCategoryData appends, and
        // initView creates the adapter that initCategoryData uses to preselect a row.
        initData();
        initView();
        initCategoryData(mLastSelectId);
        setListener();

    }

    /**
     * Builds the rows in this order: a "my group" header followed by the saved categories (only if
     * any exist), then a "create new" header, the suggestions, and the add row last. For example,
     * saved A and B plus suggestion S give [header, A, B, header, S, add], six rows with add at
     * index 5.
     */
    private void initCategoryData(String id) {
        mAllCategoryList.clear();
        List<IFTCategory> allCategoryList = BLLinkageCategoryCache.getInstance().getAllCategoryList();
        if (!allCategoryList.isEmpty()) {
            IFTCategory temp = new IFTCategory();
            temp.setName(BLMultiResourceFactory.text(R.string.auto_edit_my_group));
            mAllCategoryList.add(temp);
            mAllCategoryList.addAll(allCategoryList);
        }

        IFTCategory temp = new IFTCategory();
        temp.setName(BLMultiResourceFactory.text(R.string.common_device_discover_room_create_new));
        mAllCategoryList.add(temp);

        mAllCategoryList.addAll(mDefaultCategoryList);

        temp = new IFTCategory();
        temp.setName(BLMultiResourceFactory.text(R.string.auto_edit_add_my_group));
        mAllCategoryList.add(temp);

        // Preselects the row whose id equals the given id and enables save. It returns early
        // because selectCategory already notifies the adapter. With no match, or a null id,
        // nothing new is selected and the adapter is only refreshed.
        if(id != null){
            for (IFTCategory item : mAllCategoryList) {
                if (id.equals(item.getId())) {
                    mCategorySelectAdapter.selectCategory(item);
                    mBtnNext.setEnabled(true);
                    return;
                }
            }
        }
        mCategorySelectAdapter.notifyDataSetChanged();
    }

    private void initData() {
        mLinkageCategoryMangePresenter = new LinkageCategoryAddPresenter();
        mLinkageCategoryMangePresenter.attachView(this);
        // The localized string holds suggested names separated by '|'. split takes a regex, so the
        // pipe is escaped.
        String[] split = BLMultiResourceFactory.text(R.string.auto_edit_choose_group).split("\\|");

        for (String str : split) {
            // A suggestion whose name exactly equals a saved category's name is left out, so the
            // same name does not appear twice. An empty id marks a suggestion as not yet created.
            if (!categoryCreated(str)) {
                IFTCategory item = new IFTCategory();
                item.setName(str);
                item.setId("");
                mDefaultCategoryList.add(item);
            }
        }
    }

    /**
     * Case-sensitive, exact comparison against every name in the cache. It returns true on the
     * first match.
     */
    private boolean categoryCreated(String name) {
        List<IFTCategory> allCategoryList = BLLinkageCategoryCache.getInstance().getAllCategoryList();
        for (IFTCategory item : allCategoryList) {
            if (item.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        mCategorySelectAdapter = new CategorySelectAdapter(this, mAllCategoryList);
        mLVCategory.setAdapter(mCategorySelectAdapter);
    }

    private void setListener() {
        mLVCategory.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                // The last row always opens the add screen, whatever its contents.
                if (position == mAllCategoryList.size() - 1) {
                    Intent intent = new Intent();
                    intent.setClass(LinkageCategorySelectActivity.this, LinkageCategoryAddActivity.class);
                    startActivityForResult(intent, REQ_SET_CATEGORY);
                } else {
                    IFTCategory item = mAllCategoryList.get(position);
                    // Taps on rows with a null id, which are the headers, are ignored. Any other
                    // row becomes the selection and enables save.
                    if (item.getId() != null) {
                        mCategorySelectAdapter.selectCategory(item);
                        mBtnNext.setEnabled(true);
                    }
                }
            }
        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                IFTCategory category = mCategorySelectAdapter.getSelectCategory();
                if (category != null) {
                    // An empty id means a suggestion that does not exist yet. The presenter
                    // creates it, and the result is sent from onCreateCompleted instead of here.
                    if (TextUtils.isEmpty(category.getId())) {
                        mLinkageCategoryMangePresenter.createCategory(LinkageCategorySelectActivity.this, category.getName());
                    } else {
                        // If the chosen id equals the one passed in, no result is set, so the
                        // caller receives the default cancelled result.
                        if (!category.getId().equals(mLastSelectId)) {
                            Intent mIntent = new Intent();
                            mIntent.putExtra("INTENT_CATEGORY", category);
                            setResult(RESULT_OK, mIntent);
                        }
                        back();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a category is added elsewhere, the rows are rebuilt from the cache and the new
        // category is preselected by the id it returned.
        if (requestCode == REQ_SET_CATEGORY && resultCode == RESULT_OK) {
            IFTCategory item = data.getParcelableExtra("INTENT_CATEGORY");
            initCategoryData(item.getId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLinkageCategoryMangePresenter.detachView();

    }

    @Override
    public void onCreateCompleted(IFTCategory category) {
        Intent mIntent = new Intent();
        mIntent.putExtra("INTENT_CATEGORY", category);
        setResult(RESULT_OK, mIntent);
        back();
    }

    /**
     * Shares the activity's row list and holds the single selected category. The check mark in
     * getView is decided by equals against that selection.
     */
    public class CategorySelectAdapter extends BaseAdapter {
        public List<IFTCategory> mCategoryList;
        public Context mContext;
        public IFTCategory mSelectRoom;

        private IFTCategory getSelectCategory() {
            return mSelectRoom;
        }

        private void selectCategory(IFTCategory category) {
            this.mSelectRoom = category;
            notifyDataSetChanged();
        }

        public CategorySelectAdapter(Context mContext, List<IFTCategory> mCategoryList) {
            this.mContext = mContext;
            this.mCategoryList = mCategoryList;
        }

        @Override
        public int getCount() {
            return mCategoryList.size();
        }

        @Override
        public IFTCategory getItem(int position) {
            return mCategoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ift_category_manage, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.text_name);
                viewHolder.select = (ImageView) convertView.findViewById(R.id.select_view);
                viewHolder.itemView = (RelativeLayout) convertView.findViewById(R.id.item_view);
                viewHolder.viewDivide = convertView.findViewById(R.id.view_divide);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // group item
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.itemView.getLayoutParams();
            RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) viewHolder.name.getLayoutParams();
            // A row with a null id that is not the last row is styled as a header: page
            // background, disabled text color, 14sp text, wrap-content height and 12dp/8dp text
            // margins. Recycled views keep old layout params, so both branches set every field.
            if (this.getItem(position).getId() == null && position != getCount() - 1) {
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.page_common_bg));
                viewHolder.name.setTextColor(getResources().getColor(R.color.text_disable));
                viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textLayoutParams.topMargin = BLConvertUtils.dip2px(LinkageCategorySelectActivity.this, 12);
                textLayoutParams.bottomMargin = BLConvertUtils.dip2px(LinkageCategorySelectActivity.this, 8);
            } else {
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.common_white));
                // The last row uses the theme color so the add entry stands out from ordinary
                // categories.
                viewHolder.name.setTextColor(getResources().getColor(position == getCount() - 1 ? R.color.theme_normal : R.color.text_emphasis));
                viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                layoutParams.height = BLConvertUtils.dip2px(LinkageCategorySelectActivity.this, 45);
                textLayoutParams.topMargin = BLConvertUtils.dip2px(LinkageCategorySelectActivity.this, 0);
                textLayoutParams.bottomMargin = BLConvertUtils.dip2px(LinkageCategorySelectActivity.this, 0);
            }
            viewHolder.name.setLayoutParams(textLayoutParams);
            viewHolder.itemView.setLayoutParams(layoutParams);
            // Every row with a null id hides its divider, including the add row when it has no id.
            viewHolder.viewDivide.setVisibility(this.getItem(position).getId() == null ? View.GONE : View.VISIBLE);
            viewHolder.name.setText(this.getItem(position).getName());


            // The check mark shows only on the row equal to the selection, and is hidden on all
            // others so recycled views do not keep a stale mark.
            if (mSelectRoom != null && this.getItem(position).equals(mSelectRoom)) {
                viewHolder.select.setVisibility(View.VISIBLE);
            } else {
                viewHolder.select.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView name;
            public ImageView select;
            public RelativeLayout itemView;
            public View viewDivide;

            private ViewHolder() {}
        }
    }
}

/*
 * Lets the user pick one article category from a list passed in through the launching Intent, with
 * the incoming category preselected by id. Tapping an item moves the selection. The title bar's
 * confirm button returns the chosen category as a Parcelable extra with RESULT_OK. If the list is
 * empty, confirming closes the screen without setting a result.
 */
package cn.com.broadlink.unify.app.life.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.adapter.SelectCategoryAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.List;

public class ArticleCategorySelectActivity extends TitleActivity {

    @BLViewInject(id = R.id.rv_content)
    public RecyclerView mRecyclerView;
    public SelectCategoryAdapter mCategoryAdapter;

    /**
     * Stays 0 when no category was passed or its id is not in the list, so the first item is
     * preselected.
     */
    public int mSelectPos;

    /**
     * Filled only from the Intent; it stays empty when no list was given, and the confirm button
     * checks for that.
     */
    public final List<ArticleCategory> mCategoryList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_category_select);
        setTitle(BLMultiResourceFactory.text(R.string.ilife_edit_type_title));
        setBackBlackVisible();
        initRecycler();
        // Must follow initRecycler, because the item listener is attached only when the adapter
        // was created there.
        addListener();

    }



    private void initRecycler(){
        Intent intent = getIntent();
        ArticleCategory category = intent.getParcelableExtra("INTENT_ARTICLE_CATEGORY_SELECT");
        ArrayList<ArticleCategory> categories = intent.getParcelableArrayListExtra("INTENT_ARTICLE_CATEGORY_LIST");
       // With no categories, no adapter is set, so the RecyclerView shows nothing.
       if (categories == null || categories.isEmpty()){
           return;
       }
        mCategoryList.addAll(categories);
        if (category != null){
            // Matches by id, so for ids [3, 7, 9] and an incoming category with id 7, mSelectPos
            // becomes 1.
            for (int i = 0; i < categories.size(); i++) {
                if (category.getId() == categories.get(i).getId()) {
                    mSelectPos = i;
                    break;
                }
            }
        }
        mCategoryAdapter = new SelectCategoryAdapter(mCategoryList, mSelectPos);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mCategoryAdapter);

    }

     private void addListener(){
         Button rightBtn = addRightBtn(R.string.common_general_button_confirm,
                 getResources().getColorStateList(R.color.selector_btn_theme_blue), new OnSingleClickListener() {
             @Override
             public void doOnClick(View v) {
                 // Guards mCategoryList.get below, which would fail on an empty list.
                 if (mCategoryList.isEmpty()) {
                     back();
                     return;
                 }
                 Intent intent = new Intent();
                 // mSelectPos is always in range here, because it comes from the id search or from
                 // an adapter position over the same list.
                 intent.putExtra("INTENT_CATEGORY_SELECT_RESULT", (Parcelable) mCategoryList.get(mSelectPos));
                 setResult(RESULT_OK,intent);
                 back();
             }
         });
         rightBtn.setEnabled(true);
         // 没有分类数据时不会创建适配器
         if (mCategoryAdapter == null) {
             return;
         }
         mCategoryAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
             @Override
             public void onClick(int pos) {
                  // The adapter is told the new position so it can redraw its highlight; the
                  // confirm button reads mSelectPos later.
                  mSelectPos = pos;
                  rightBtn.setEnabled(true);
                  mCategoryAdapter.changeSelectPos(mSelectPos);

             }
         });
     }
}

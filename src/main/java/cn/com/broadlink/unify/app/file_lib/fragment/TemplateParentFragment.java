/*
 * Builds a fixed list of six template categories with localized labels and gives it to a
 * FileTempFragmentAdapter, whose pages live in a ViewPager linked to a BLTabLayout. Each
 * TemplateTypeInfo pairs a label with an integer code, and the list keeps the order in which the
 * entries are added. onViewCreated fills the list, looks up the views and then creates the
 * adapter, because the adapter needs both the list and the pager.
 */
package cn.com.broadlink.unify.app.file_lib.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.adapter.FileTempFragmentAdapter;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.TemplateTypeInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import java.util.ArrayList;
import java.util.List;

public class TemplateParentFragment extends BaseFragment {

    public List<TemplateTypeInfo>          mTempList                  = new ArrayList<>();
    public CommonDataLoadingView mLoadingView;
    public BLTabLayout             mTLCategory;
    public ViewPager               mViewPager;
    public FileTempFragmentAdapter FileCategoryFragmentAdapter;

    @Override
    public int provideLayout() {
        return R.layout.activity_file_library;
    }

    private void initData() {
        // Clearing first keeps the list at six entries when the view is created again, for example
        // on return from the back stack; without it there would be twelve.
        mTempList.clear();
        // The codes here are -1, 1, 2, 3, 4 and then 0 for the last entry, so list position and
        // code are not the same.
        mTempList.add(new TemplateTypeInfo(
            BLMultiResourceFactory.text(R.string.file_lib_template_type_all), -1));
        mTempList.add(new TemplateTypeInfo(
            BLMultiResourceFactory.text(R.string.file_lib_template_type_coffee), 1));
        mTempList.add(new TemplateTypeInfo(
            BLMultiResourceFactory.text(R.string.file_lib_template_type_food), 2));
        mTempList.add(new TemplateTypeInfo(
            BLMultiResourceFactory.text(R.string.file_lib_template_type_medical), 3));
        mTempList.add(new TemplateTypeInfo(
            BLMultiResourceFactory.text(R.string.file_lib_template_type_store), 4));
        mTempList.add(new TemplateTypeInfo(
            BLMultiResourceFactory.text(R.string.file_lib_template_type_other), 0));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        findView(view);
        initView();
    }

    private void findView(View view) {
        mTLCategory = view.findViewById(R.id.tl_category);
        mViewPager = view.findViewById(R.id.viewpage);
        mLoadingView = view.findViewById(R.id.layout_loading_view);
    }

    private void initView() {
        // Using the child fragment manager ties the page fragments to this fragment's lifecycle
        // rather than the activity's.
        FileCategoryFragmentAdapter = new FileTempFragmentAdapter(
            getChildFragmentManager(), mTempList);
        mViewPager.setAdapter(FileCategoryFragmentAdapter);
        // Links the tabs to the pager, so the pager must have its adapter first.
        mTLCategory.setupWithViewPager(mViewPager);
    }
}

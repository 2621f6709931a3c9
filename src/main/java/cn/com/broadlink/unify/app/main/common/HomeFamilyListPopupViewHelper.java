/*
 * Shows the family switcher as a drop-down PopupWindow that pages families in grids of up to six
 * per page. The first showPopupView call builds the window and binds the name text, ViewPager and
 * indicator fields. Later calls toggle it: they hide it if it is showing, or else refill the pages
 * with the current family first and show it over the anchor. While the window is shown, the
 * activity window is dimmed to 0.6 alpha, and dismissing restores it to 1. Picking a different
 * family notifies OnFamilySwitchListener, and any pick closes the window.
 */
package cn.com.broadlink.unify.app.main.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.ui.activity.SystemBarTintManager;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.uiwidget.indicator.FlowIndicator;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.adapter.HomeFamilyListGridViewAdapter;
import cn.com.broadlink.unify.app.main.adapter.HomeFamilyListViewPagerAdapter;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeFamilyListPopupViewHelper {

    /**
     * Families per grid page. The page count is the family count divided by this, rounded up.
     */
    public static final int         PAGE_MAX_SIZE = 6;
    public              Activity    mContext;
    public              PopupWindow mPopupWindow;

    /**
     * May be null; item clicks check it before calling.
     */
    public OnFamilySwitchListener mOnFamilySwitchListener;

    /**
     * Only createListPopupView sets these three views, so notifyDataSetChanged depends on it
     * having run first.
     */
    public ViewPager                     mViewPager;
    public FlowIndicator                 mFlowIndicator;
    public TextView                      mTVFamilyName;

    public HomeFamilyListPopupViewHelper(Activity context, OnFamilySwitchListener onFamilySwitchListener) {
        this.mContext = context;
        mOnFamilySwitchListener = onFamilySwitchListener;
    }

    /**
     * Wraps the content in a full-width, content-height window. Being focusable and
     * outside-touchable with a background drawable lets a touch outside close it. The dismiss
     * listener undoes the dimming that showPopupView applies.
     */
    private PopupWindow createPopupView(View contentView) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置加载动画
        popupWindow.setAnimationStyle(R.style.anim_style_home_family_list);
        popupWindow.setFocusable(true);
        //设置点击popupwindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //关闭外部窗口透明度处理
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 背景色还原
                setWindAlpha(1f);
            }
        });
        return popupWindow;
    }

    /**
     * Refills the pages for the given list, and does nothing when familyInfo is null. It reorders
     * the caller's list in place so the current family sits at index 0. It then builds one
     * GridView per page, and each adapter gets the full list plus its page index.
     */
    private void notifyDataSetChanged(List<BLFamilyInfo> familyInfoList, final BLFamilyInfo familyInfo) {
        if (familyInfo == null) {
            return;
        }

        mTVFamilyName.setText(familyInfo.getName());

        // 把当前家庭放到第一家
        for (BLFamilyInfo family : familyInfoList) {
            if (family.getFamilyId().equals(familyInfo.getFamilyId())) {
                familyInfoList.remove(family);
                familyInfoList.add(0, family);
                break;
            }
        }

        ArrayList<View> pageViews = new ArrayList<>();
        // Rounds up: 7 families give ceil(7/6) = 2 pages, 6 give 1, and an empty list gives 0
        // pages.
        int totalPage = (int) Math.ceil(familyInfoList.size() * 1.0 / PAGE_MAX_SIZE);
        for (int i = 0; i < totalPage; i++) {
            GridView gridView = (GridView) View.inflate(mContext, R.layout.view_home_family_list_gridview, null);
            gridView.setAdapter(new HomeFamilyListGridViewAdapter(mContext, familyInfoList, familyInfo.getFamilyId(), i));
            pageViews.add(gridView);

            // One listener per page. It looks up the clicked item through that grid's own adapter.
            gridView.setOnItemClickListener(new OnSingleItemClickListener() {
                @Override
                public void doOnClick(AdapterView<?> parent, View view, int position, long id) {
                    BLFamilyInfo familyInfoItem = ((HomeFamilyListGridViewAdapter) parent.getAdapter()).getItem(position);
                    // 不是同一家庭才进行操作
                    if (!familyInfoItem.getFamilyId().equals(familyInfo.getFamilyId())) {
                        if (mOnFamilySwitchListener != null) {
                            mOnFamilySwitchListener.onSwitchFamily(familyInfoItem);
                        }
                    }
                    mPopupWindow.dismiss();
                }
            });
        }

        // The indicator is hidden when everything fits on one page.
        mFlowIndicator.setVisibility(totalPage > 1 ? View.VISIBLE : View.GONE);
        mFlowIndicator.setCount(totalPage);

        // The height is 129dp for up to three families and 258dp for more, converted to pixels.
        // The cast assumes the ViewPager sits in a LinearLayout.
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        //设置ViewPager高度
        ((LinearLayout.LayoutParams) params).height =
                BLConvertUtils.dip2px(mContext, (familyInfoList.size() > 3 ? 258F : 129F));
        mViewPager.setLayoutParams(params);

        mViewPager.setAdapter(new HomeFamilyListViewPagerAdapter(pageViews));
    }

    /**
     * Clears FLAG_DIM_BEHIND and sets the whole activity window's alpha: 0.6 while the popup
     * shows, 1 on dismiss. It then sets the status bar tint to transparent through a new
     * SystemBarTintManager.
     */
    private void setWindAlpha(float alpha) {
        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
        SystemBarTintManager tintManager = new SystemBarTintManager(mContext);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.TRANSPARENT);
    }

    /**
     * Inflates the popup layout and stores its views in the fields that notifyDataSetChanged uses.
     * isExpand shows the family-management button, which routes to "/family/list" and closes the
     * window. Tapping the family name only closes the window. Page changes move the indicator
     * selection.
     */
    public PopupWindow createListPopupView(boolean isExpand) {
        // 布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_view_home_family_list, null);

        // 绑定数据
        mTVFamilyName = view.findViewById(R.id.tv_family_name);
        mViewPager    = view.findViewById(R.id.vp_family_list);
        mFlowIndicator = view.findViewById(R.id.point_view);
        FrameLayout btnFamilyManage = view.findViewById(R.id.btn_family_manage);
        if (isExpand) {
            btnFamilyManage.setVisibility(View.VISIBLE);
            TextView tvFamilyManage = view.findViewById(R.id.tv_family_manage);
            tvFamilyManage.setText(BLMultiResourceFactory.text(R.string.common_homeset_home_management));

            btnFamilyManage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ARouter.getInstance().build("/family/list").navigation();
                    mPopupWindow.dismiss();
                }
            });
        } else {
            btnFamilyManage.setVisibility(View.GONE);
        }

        mTVFamilyName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                mFlowIndicator.setSeletion(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        return createPopupView(view);
    }

    /**
     * Behaves like the four-argument overload with the management button shown.
     */
    public void showPopupView(View rootView, final List<BLFamilyInfo> models, final BLFamilyInfo currentModel) {
        if (mPopupWindow == null) {
            mPopupWindow = createListPopupView(true);
        }

        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            notifyDataSetChanged(models, currentModel);

            Rect rect = new Rect();
            rootView.getGlobalVisibleRect(rect);
            // A negative y offset equal to the anchor's visible height puts the window's top at
            // the anchor's top instead of below it. Example: an anchor showing 120px tall gives an
            // offset of -120.
            mPopupWindow.showAsDropDown(rootView, 0, -rect.height());
            setWindAlpha(0.6f);
            // Resets the indicator to the first page, matching the adapter just set.
            mFlowIndicator.setSeletion(0);
        }
    }

    /**
     * showFamilyMngBtn only takes effect on the call that creates the window. Later calls reuse
     * that window whatever flag they pass.
     */
    public void showPopupView(View rootView, final List<BLFamilyInfo> models, final BLFamilyInfo currentModel, boolean showFamilyMngBtn) {
        if (mPopupWindow == null) {
            mPopupWindow = createListPopupView(showFamilyMngBtn);
        }

        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            notifyDataSetChanged(models, currentModel);

            Rect rect = new Rect();
            rootView.getGlobalVisibleRect(rect);
            mPopupWindow.showAsDropDown(rootView, 0, -rect.height());
            setWindAlpha(0.6f);
            mFlowIndicator.setSeletion(0);
        }
    }

    public interface OnFamilySwitchListener {
        void onSwitchFamily(BLFamilyInfo familyInfo);
    }

}

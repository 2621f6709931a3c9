/*
 * Screen that shows one install guide. It reads an InstallGuideResult parcelable from the intent,
 * titles the screen with the product name, fills a drawer RecyclerView with step titles, and
 * places an InstallGuideDetailView inside the MonitorScrollView. Tapping a drawer step closes the
 * drawer and scrolls to the child whose tag ends with that step's text. Scroll events, pause,
 * resume and destroy are forwarded to the detail view so its videos follow the screen. A help
 * button opens a dialog offering a help-center page, plus email and regional phone options that
 * are hidden when their resource text is empty. onCreate must run initView before setListener,
 * because the listeners use the adapter and detail view that initView creates.
 */
package cn.com.broadlink.unify.app.product.view.activity.product;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.MonitorScrollView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.AppFAEActivity;
import cn.com.broadlink.unify.app.product.view.activity.data.FaePhoneInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideContentInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallProductListResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.BLViewTextInjectUtils;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

public class ProductInstallGuideDetailActivity extends BaseActivity {

    public static final String KEY_PRODUCT_GUIDE_INFO = "KEY_PRODUCT_GUIDE_INFO";

    /**
     * Set from the intent in onCreate. initView dereferences it without a check, so the extra must
     * be present.
     */
    public InstallGuideResult mInstallGuideResult;

    @BLViewInject(id = R.id.layout_title)
    public RelativeLayout mTitleLayout;

    @BLViewInject(id = R.id.iv_back)
    public ImageView mIvBack;

    @BLViewInject(id = R.id.iv_drawer)
    public ImageView mIvSwap;

    @BLViewInject(id = R.id.title_view)
    public TextView       mTvTitle;

    @BLViewInject(id = R.id.rev_step_title)
    public RecyclerView          mRcvStepTile;
    @BLViewInject(id = R.id.drawer_layout)
    public DrawerLayout          mDrawerLayout;
    @BLViewInject(id = R.id.scrollable_content)
    public MonitorScrollView     mLLConnect;
    @BLViewInject(id = R.id.iv_help)
    public ImageView             mIvHelp;
    public InstallGuideStepAdapter mInstallGuideStepAdapter;

    public InstallGuideDetailView             installGuideDetailView;
    /**
     * This one list object is shared by the drawer adapter and the detail view. Drawer positions
     * index straight into it in the item click handler.
     */
    public List<InstallGuideContentInfo> mContentList = new ArrayList<>();

    private void initView() {

        // When a status bar is available, the title bar grows by the status-bar height and gets
        // the same top padding, which keeps its contents below the status bar.
        if (mSystemBarTintManager.isStatusBarAvailable()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleLayout.getLayoutParams();
            layoutParams.height = (layoutParams.height + BLSettings.STATUS_HEIGHT);
            mTitleLayout.setLayoutParams(layoutParams);
            mTitleLayout.setPadding(0, BLSettings.STATUS_HEIGHT, 0, 0);
        }

        mInstallGuideStepAdapter = new InstallGuideStepAdapter(mContentList);
        mRcvStepTile.setLayoutManager(new LinearLayoutManager(this));
        mRcvStepTile.setAdapter(mInstallGuideStepAdapter);

        InstallProductListResult.ProductInfo productinfo = mInstallGuideResult.getProductinfo();
        if (productinfo != null) {
            mTvTitle.setText(productinfo.getName());
        } else {
            mTvTitle.setText(BLMultiResourceFactory.text(R.string.window_device_guide_title));
        }

        // The list is filled after it has been attached to the adapter, so notifyDataSetChanged is
        // needed for the drawer to show the steps.
        mContentList.clear();
        mContentList.addAll(mInstallGuideResult.getContents());

        mInstallGuideStepAdapter.notifyDataSetChanged();

        // The detail view builds all of its children here, from mContentList as it now stands.
        installGuideDetailView = new InstallGuideDetailView.Builder().setContent(mContentList)
                        .setCommodity(mInstallGuideResult.getCommodities())
                        .create(this);
        // Clears the scroll view first, so the guide view is its only child.
        mLLConnect.removeAllViews();
        mLLConnect.addView(installGuideDetailView.getView());

    }

    /**
     * Collects regional support numbers in a fixed region order. A region is included only when
     * its number text is not empty according to AppFAEActivity.isEmpty. An empty result hides the
     * phone row in the help dialog.
     */
    private ArrayList<FaePhoneInfo> phones() {
        ArrayList<FaePhoneInfo> phones = new ArrayList<>();
        String pNorthAmerica = BLMultiResourceFactory.text(R.string.common_me_about_contact_north_america_number);
        String pEurope = BLMultiResourceFactory.text(R.string.common_me_about_contact_Europe_number);
        String pIndiaUAE = BLMultiResourceFactory.text(R.string.common_me_about_contact_India_uae_number);
        String pAsian = BLMultiResourceFactory.text(R.string.common_me_about_contact_other_asian_aountries_number);
        String pSouthAmerica = BLMultiResourceFactory.text(R.string.common_me_about_contact_latin_american_number);
        String pAustralia = BLMultiResourceFactory.text(R.string.common_me_about_contact_australia_new_zealand_number);
        String pChina = BLMultiResourceFactory.text(R.string.common_me_about_contact_china_number);

        if (!AppFAEActivity.isEmpty(pNorthAmerica)) {
            FaePhoneInfo northAmerica = new FaePhoneInfo();
            northAmerica.title = BLMultiResourceFactory.text(R.string.common_me_about_contact_north_america_region);
            northAmerica.number = pNorthAmerica;
            phones.add(northAmerica);
        }
        if (!AppFAEActivity.isEmpty(pEurope)) {
            FaePhoneInfo europe = new FaePhoneInfo();
            europe.title = BLMultiResourceFactory.text(R.string.common_me_about_contact_Europe_region);
            europe.number = pEurope;
            phones.add(europe);
        }
        if (!AppFAEActivity.isEmpty(pIndiaUAE)) {
            FaePhoneInfo indiaUAE = new FaePhoneInfo();
            indiaUAE.title = BLMultiResourceFactory.text(R.string.common_me_about_contact_India_uae_region);
            indiaUAE.number = pIndiaUAE;
            phones.add(indiaUAE);
        }
        if (!AppFAEActivity.isEmpty(pAsian)) {
            FaePhoneInfo asian = new FaePhoneInfo();
            asian.title = BLMultiResourceFactory.text(R.string.common_me_about_contact_other_asian_aountries_region);
            asian.number = pAsian;
            phones.add(asian);
        }

        if (!AppFAEActivity.isEmpty(pSouthAmerica)) {
            FaePhoneInfo southAmerica = new FaePhoneInfo();
            southAmerica.title = BLMultiResourceFactory.text(R.string.common_me_about_contact_latin_american_region);
            southAmerica.number = pSouthAmerica;
            phones.add(southAmerica);
        }
        if (!AppFAEActivity.isEmpty(pAustralia)) {
            FaePhoneInfo australia = new FaePhoneInfo();
            australia.title = BLMultiResourceFactory.text(R.string.common_me_about_contact_australia_new_zealand_region);
            australia.number = pAustralia;
            phones.add(australia);
        }
        if (!AppFAEActivity.isEmpty(pChina)) {
            FaePhoneInfo china = new FaePhoneInfo();
            china.title = BLMultiResourceFactory.text(R.string.common_me_about_contact_china_region);
            china.number = pChina;
            phones.add(china);
        }
        return phones;
    }

    /**
     * Scans the detail view's direct children and returns the Y position of the first one whose
     * tag string ends with the given step text. Because it matches by suffix, a step named "Reset"
     * would also match an earlier tag ending in "Factory Reset". It returns -1 when the text is
     * null or no child matches.
     */
    private float queryStepTitlePosition(String string) {

        if (string != null) {
            int count = installGuideDetailView.getView().getChildCount();

            for (int i = 0; i < count; i++) {
                View childAt = installGuideDetailView.getView().getChildAt(i);
                if (childAt.getTag() != null && String.valueOf(childAt.getTag())
                        .endsWith(string)) {
                    return childAt.getY();
                }
            }
        }

        return -1f;
    }

    private void setListener() {

        mIvBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });
        mIvSwap.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Throws IllegalArgumentException when the layout has no left drawer.
                mDrawerLayout.openDrawer(Gravity.LEFT, true);

            }
        });

        // Each scroll is forwarded along with the scroll view itself, which the detail view uses
        // once to take its visible hit rect.
        mLLConnect.setOnScrollViewScrollListener(new MonitorScrollView.OnScrollListener() {
            @Override
            public void onScrollBottomOffset(int bottomOffset) {
                super.onScrollBottomOffset(bottomOffset);
                installGuideDetailView.onScrollBottomOffset(mLLConnect, bottomOffset);

            }
        });
        mIvHelp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showMoreHelpAlert();
            }
        });

        mInstallGuideStepAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {

                // Throws IllegalArgumentException when the layout has no left drawer.
                mDrawerLayout.closeDrawer(Gravity.LEFT, true);

                // Looks up the title by step text rather than by index. A result of -1 means no
                // match, and the view is then left where it is. The float Y is truncated to int
                // for smoothScrollTo.
                float titlePosition = queryStepTitlePosition(mContentList.get(position)
                        .getStep());
                if (titlePosition != -1f) {
                    mLLConnect.smoothScrollTo(0, (int) titlePosition);
                }
            }
        });

    }

    /**
     * Builds a dialog with a cancel button and a quit button that calls back(). The inflated view
     * offers a help-center row, an email row and a phone row. Every row dismisses the dialog after
     * starting its action.
     */
    private void showMoreHelpAlert() {
        final String email = BLMultiResourceFactory.text(R.string.common_me_about_contact_email_address);

        View alertView = LayoutInflater.from(this)
                .inflate(R.layout.alert_install_guide_fae, null);
        BLAlertDialog alertDialog = BLAlertDialog.Builder(this)
                .setTitle(BLMultiResourceFactory.text(R.string.window_device_guide_title))
                .setMessage(BLMultiResourceFactory.text(R.string.window_device_guide_tip)).setView(alertView);
        alertDialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        alertDialog.setConfimButton(BLMultiResourceFactory.text(R.string.button_device_guide_quit), new BLAlertDialog.OnBLDialogBtnListener() {
            @Override
            public void onClick(Button button) {
                back();
            }
        });
        alertDialog.show();

        View feedbackView = alertView.findViewById(R.id.layout_feedback);
        BLViewTextInjectUtils.setViewText(alertView.findViewById(R.id.tv_feedback), R.string.window_device_guide_tip_help);
        feedbackView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The help-center URL gets the SDK license id appended as the lid parameter, and
                // then the "/common/web" route is opened.
                String url = OnlineH5UrlManager.getInstance().url(OnlineH5Ids.HELP_CENTER_FOR_HELP) + "&lid=" + BLLet.getLicenseId();
                ARouter.getInstance().build("/common/web")
                        .withString("url", url)
                        .navigation();
                alertDialog.dismiss();
            }
        });

        View emailView = alertView.findViewById(R.id.layout_email);
        // The email row is hidden when the email resource text is empty. Otherwise a tap opens an
        // email intent to that address.
        if (AppFAEActivity.isEmpty(email)) {
            emailView.setVisibility(View.GONE);
        } else {
            BLViewTextInjectUtils.setViewText(alertView.findViewById(R.id.tv_email), R.string.window_device_guide_tip_email);
            emailView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    BLIntentSystemUtils.email(ProductInstallGuideDetailActivity.this, email);
                    alertDialog.dismiss();
                }
            });

        }
        View phoneView = alertView.findViewById(R.id.layout_phone);
        final ArrayList<FaePhoneInfo> phones = phones();
        // The phone row is hidden when no region has a number. Otherwise a tap shows
        // AlertFaePhoneFragment with the collected list.
        if (phones.isEmpty()) {
            phoneView.setVisibility(View.GONE);
        } else {
            BLViewTextInjectUtils.setViewText(alertView.findViewById(R.id.tv_phone), R.string.window_device_guide_tip_phone);
            phoneView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    AlertFaePhoneFragment instance = AlertFaePhoneFragment.getInstance(phones);
                    instance.showDialog(getSupportFragmentManager());
                    alertDialog.dismiss();
                }
            });

        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_install_guide_detail;
    }

    @Override
    public void onBackPressed() {
        // In portrait the activity finishes. In any other orientation the back press is only
        // forwarded to the detail view's YouTube views, and the activity stays open.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
        } else {
            installGuideDetailView.onBackPress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guide must be read before initView, which builds the title, the drawer and the
        // content from it.
        mInstallGuideResult = getIntent().getParcelableExtra(KEY_PRODUCT_GUIDE_INFO);
        initView();
        setListener();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases all native video players and destroys the YouTube views after the activity
        // itself is destroyed.
        installGuideDetailView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses native playback and every YouTube view whenever the activity leaves the
        // foreground.
        installGuideDetailView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes native playback and every YouTube view when the activity returns to the
        // foreground.
        installGuideDetailView.onResume();

    }

    /**
     * Drawer list of step titles. It numbers rows from position + 1, which matches the "1." style
     * numbering of the content titles.
     */
    public class InstallGuideStepAdapter extends BLBaseRecyclerAdapter<InstallGuideContentInfo> {

        public InstallGuideStepAdapter(List<InstallGuideContentInfo> data) {
            super(data, R.layout.item_install_guide_step_title);
        }

        @Override
        public void onBindViewHolder(BLBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            holder.setText(R.id.tv_step_num, String.valueOf(position + 1));
            holder.setText(R.id.tv_step_title, getItem(position).getStep());

        }
    }
}

/*
 * Shows the app's resource languages in a list, lets the user pick one, and applies the choice
 * after a confirm dialog. onCreate builds the list view and adapter over the shared mLanguageList,
 * then starts a presenter that fills the list through refreshLanguage or refreshLocalLanguage. The
 * title-bar confirm button opens the dialog, and confirming runs save. save stores the choice,
 * then either switches to a resource file already on the device and restarts the app, or routes to
 * the download screen and closes this page. A chosen entry with an empty language code means
 * "follow the system language".
 */
package cn.com.broadlink.unify.app.multi_language.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.LoadingActivity;
import cn.com.broadlink.unify.app.multi_language.adapter.AppResLanguageListAdapter;
import cn.com.broadlink.unify.app.multi_language.presenter.II18nLanguageListPresenter;
import cn.com.broadlink.unify.app.multi_language.view.II18nLanguageListView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.AppI18NLanguageHelper;
import cn.com.broadlink.unify.libs.multi_language.AppI18NResourceServicer;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

public class AppResLanguageListActivity extends TitleActivity implements II18nLanguageListView {
    public RecyclerView                mLanguageRView;
    /**
     * The adapter holds this same list, so the refresh callbacks clear and refill it in place
     * rather than assigning a new list.
     */
    public List<AppResLanguageInfo>    mLanguageList = new ArrayList<>();
    public AppResLanguageListAdapter   mAppResLanguageListAdapter;

    public II18nLanguageListPresenter mII18nLanguageListPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_res_language_list);

        setTitle(R.string.common_general_languaue_setting_title);
        setBackBlackVisible();
        // The order matters: initView needs the RecyclerView from findView, the presenter
        // callbacks in initData need the adapter from initView, and setListener needs that adapter
        // too.
        findView();
        initView();
        initData();
        setListener();
    }

    private void findView() {
        mLanguageRView = findViewById(R.id.rv_content);
    }

    private void initView() {
        mLanguageRView.setLayoutManager(new LinearLayoutManager(this));
        mAppResLanguageListAdapter = new AppResLanguageListAdapter(mLanguageList);
        mLanguageRView.setAdapter(mAppResLanguageListAdapter);
    }

    private void initData() {
        mII18nLanguageListPresenter = new II18nLanguageListPresenter();
        mII18nLanguageListPresenter.attachView(this);
        mII18nLanguageListPresenter.initData();
    }

    private void setListener() {
        mAppResLanguageListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // Only row 0 passes true as the follow-system flag; every other row is selected by
                // its language code.
                mAppResLanguageListAdapter.setSelectLanguage(position == 0, mAppResLanguageListAdapter.getItem(position).getLanguage());
            }
        });

        addRightBtn(R.string.common_confirm_button, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                switchLanguageAlert();
            }
        });
    }

    private void switchLanguageAlert() {
        // The title inserts the selected entry's name, and the confirm hook below runs save before
        // the dialog's default dismiss result is returned.
        BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.common_general_languaue_setting_switch_restart))
                .setTitle(BLMultiResourceFactory.text(R.string.common_general_languaue_setting_switch, mAppResLanguageListAdapter.getSelectedLanguage().getName()))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_languaue_setting_switch_now))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setBLDialogDismissListener(new BLAlertDialog.BLDialogDismissListener() {
                    @Override
                    public boolean confimBtnDismiss() {
                        save();
                        return super.confimBtnDismiss();
                    }
                }).show();

    }

    private void save() {
        AppResLanguageInfo languageInfo = mAppResLanguageListAdapter.getSelectedLanguage();
        // An empty code is resolved to the system language before checking for a local file, e.g.
        // code "" with system language "en" checks for "en".
        String language = TextUtils.isEmpty(languageInfo.getLanguage()) ? AppI18NLanguageHelper.info().getSystemLanguage() : languageInfo.getLanguage();
        boolean isAppResExists = AppI18NResourceServicer.getInstance().resourceFileExists(language);

        // The choice is stored before branching, so it is saved whether the resource file is
        // present or must be downloaded.
        AppI18NLanguageHelper.info().setAppLanguage(TextUtils.isEmpty(languageInfo.getLanguage()), languageInfo);
        if (isAppResExists) {
            AppI18NResourceServicer.getInstance().switchLanguage(TextUtils.isEmpty(languageInfo.getLanguage()) ?
                    AppI18NLanguageHelper.info().getSystemLanguage() : languageInfo.getLanguage());
            restartApp();
        } else {
            // This route is declared by AppResourceDownloadActivity, which reads the "language"
            // extra to decide what to fetch; this page then closes.
            ARouter.getInstance().build("/config/i18n/download")
                    .withString("language", languageInfo.getLanguage())
                    .navigation();
            back();
        }
    }

    // 重启App：打开加载页并关闭其他页面
    private void restartApp() {
        Intent mStartActivity = new Intent();
        mStartActivity.setClass(this, LoadingActivity.class);
        // FLAG_ACTIVITY_NO_HISTORY keeps the loading page off the back stack once the user leaves
        // it.
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(mStartActivity);
        // Finishes every activity in BLAppUtils' list except LoadingActivity instances, including
        // this one, so the app restarts from the loading page.
        for (Activity activity : BLAppUtils.getActivityList()) {
            if (!(activity instanceof LoadingActivity)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view that initData attached to the presenter.
        mII18nLanguageListPresenter.detachView();
    }

    @Override
    public void refreshLanguage(List<AppResLanguageInfo> list) {
        mLanguageList.clear();
        mLanguageList.addAll(list);
        // Full refresh: swaps the list contents and redraws every row.
        mAppResLanguageListAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshLocalLanguage(List<AppResLanguageInfo> list) {
        mLanguageList.clear();
        mLanguageList.addAll(list);
        // Unlike refreshLanguage, this makes no notifyDataSetChanged call; it marks the stored app
        // language, or the follow-system row, as selected.
        boolean followSystem = AppI18NLanguageHelper.info().followSystem();
        String language = AppI18NLanguageHelper.info().getAppLanguage();
        mAppResLanguageListAdapter.setSelectLanguage(followSystem, language);
    }
}

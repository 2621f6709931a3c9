/*
 * Shows the channels for one country in a grouped fast-scroll list. The user can pick a channel
 * from the list, find one through SearchChannelActivity, or change the country through
 * SelectCountryAndCityActivity. A picked channel is returned only if its name is not already in
 * the channel list passed in by the caller. initData reads the extras and asks the presenter for
 * the family's country. onCountryFindSuccess stores that country, wires the listeners, which need
 * it for the button label, and requests that country's channels. The presenter reports back
 * through onLoading, onQuerySuccess, onQueryEmpty and onQueryFailure.
 */
package cn.com.broadlink.unify.app.tvguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideGroupListView;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideListView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.activity.SelectCountryAndCityActivity;
import cn.com.broadlink.unify.app.tvguide.mvpview.ISelectChannelView;
import cn.com.broadlink.unify.app.tvguide.presenter.SelectChannelPresenter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.ui.widget.CommonDataLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectChannelActivity extends TitleActivity
        implements ISelectChannelView, FastSlideListView.OnItemClickListener {

    /**
     * Extra holding the name of the caller's current channel; the list row with exactly this name
     * is highlighted.
     */
    public final static String INTENT_KEY_CHANNEL_NAME         = "INTENT_KEY_CHANNEL_NAME";
    public final static String INTENT_KEY_COUNTRY_CHANNEL_LIST = "INTENT_KEY_COUNTRY_CHANNEL_LIST";

    /**
     * Request codes that tell apart the two results handled in onActivityResult.
     */
    public static final int REQUEST_CODE_CHANGE_COUNTRY = 0x100;
    public static final int REQUEST_CODE_SEARCH_CHANNEL = 0x101;

    @BLViewInject(id = R.id.fast_slide_list_view)
    public FastSlideGroupListView<TVChannelInfo> mChannelListView;
    @BLViewInject(id = R.id.loadingView)
    public CommonDataLoadingView                 mLoadingView;
    @BLViewInject(id = R.id.contentView)
    public LinearLayout                          mContentView;
    @BLViewInject(id = R.id.et_search_content, hintKey = R.string.add_channel_select_title1)
    public TextView                              mETSearchContent;

    public SelectChannelPresenter mPresenter;
    public Button                 mCountryButton;
    /**
     * Null until onCountryFindSuccess; setListener and requestChannelList both dereference it, so
     * neither may run before then.
     */
    public CountryInfo            mCountryInfo;
    public String                 mLastName;
    /**
     * The caller's existing channels, read from the "INTENT_KEY_CHANNELS" extra; isRepeat scans
     * them.
     */
    public List<TVChannelInfo>    mLocalChannelList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_channel);
        setBackBlackVisible();
        setTitle(R.string.program_tv_channel_add);
        mPresenter = new SelectChannelPresenter();
        mPresenter.attachView(this);
        initData();
    }

    private void initData() {
        mLastName = getIntent().getStringExtra(INTENT_KEY_CHANNEL_NAME);
        mLocalChannelList = getIntent().getParcelableArrayListExtra("INTENT_KEY_CHANNELS");
        // The country lookup starts the whole chain; nothing is wired or loaded until it succeeds.
        mPresenter.queryFamilyCountry(BLFamilyCacheHelper.getFamilyCountryCode());
    }

    /**
     * Runs from onCountryFindSuccess, since the country button needs mCountryInfo for its label.
     */
    private void setListener() {
        mLoadingView.setOnLoadingDataViewListener(new CommonDataLoadingView.OnLoadingDataViewListener() {
            @Override
            public void onStartLoadingData() {

            }

            @Override
            public void onReloadBtnClick() {
                // Retry reloads the channels for the currently selected country.
                requestChannelList();

            }

            @Override
            public void onEmptyBtnClick() {
                CommonDataLoadingView.OnLoadingDataViewListener.super.onEmptyBtnClick();
            }
        });

        int color = getResources().getColor(R.color.theme_normal);

        // The title-bar button shows the country name and opens the picker in country-only mode;
        // the result comes back under REQUEST_CODE_CHANGE_COUNTRY.
        mCountryButton = addRightBtn(mCountryInfo.getCountry(), color, new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent(SelectChannelActivity.this, SelectCountryAndCityActivity.class);
                intent.putExtra("INTENT_COUNTRY_ONLY", true);
                intent.putExtra("intent_title_text", BLMultiResourceFactory.text(
                        R.string.program_tv_channel_country));
                startActivityForResult(intent, REQUEST_CODE_CHANGE_COUNTRY);
            }
        });

        mETSearchContent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent(SelectChannelActivity.this, SearchChannelActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_CHANNEL);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the returned country code differs from the current one, so choosing
        // the same country again changes nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHANGE_COUNTRY && data != null) {
            CountryInfo intentCountry = data.getParcelableExtra("INTENT_COUNTRY");
            if (intentCountry != null && !intentCountry.getCode().equals(mCountryInfo.getCode())) {
                mCountryInfo = intentCountry;
                mCountryButton.setText(intentCountry.getCountry());
                requestChannelList();
            }
        }
        // A channel found by search goes through the same duplicate check as a tap in the list.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SEARCH_CHANNEL && data != null) {
            TVChannelInfo tvChannelInfo = data.getParcelableExtra(SearchChannelActivity.INTENT_RESULT_KEY);
            if (tvChannelInfo != null) {
                check2setResult(tvChannelInfo);
            }
        }
    }

    private void requestChannelList() {
        mPresenter.queryChannelByCountry(mCountryInfo.getCode());
    }

    @Override
    public void onCountryFindSuccess(CountryInfo countryInfo) {
        mCountryInfo = countryInfo;
        setListener();
        requestChannelList();
    }

    @Override
    public void onQuerySuccess(HashMap<String, ArrayList<TVChannelInfo>> tvGuideItem) {
        mLoadingView.hide();
        mContentView.setVisibility(View.VISIBLE);
        initSortView(tvGuideItem);
    }

    @Override
    public void onQueryEmpty() {
        // An empty country shows the error view with a no-channel tip and no retry button, unlike
        // the failure case.
        mLoadingView.showLoadError();
        mLoadingView.setErrorImage(R.mipmap.pic_default_error);
        mLoadingView.setErrorTipText(R.string.program_list_no_channel_tip1);
        mLoadingView.showRetryButton(false);
    }

    @Override
    public void onQueryFailure() {
        mContentView.setVisibility(View.GONE);
        mLoadingView.showLoadError();
        mLoadingView.setErrorImage(R.mipmap.pic_default_error);
        mLoadingView.setErrorTipText(R.string.common_program_data_loading_fail);
        mLoadingView.showRetryButton(true);
    }

    /**
     * A false flag does nothing, leaving the current views as they are.
     */
    @Override
    public void onLoading(boolean showLoading) {
        if (showLoading) {
            mContentView.setVisibility(View.GONE);
            mLoadingView.showLoading();
        }
    }

    private void initSortView(HashMap<String, ArrayList<TVChannelInfo>> map) {
        mChannelListView.setShowScroll(true);
        mChannelListView.init(SelectChannelActivity.this, map,
                new FastSlideGroupListView.OnFastSlideDataLister<TVChannelInfo>() {

                    @Override
                    public int highLightColor() {
                        return getResources().getColor(R.color.theme_normal);
                    }

                    @Override
                    public String itemText(TVChannelInfo tvChannelInfo) {
                        return tvChannelInfo.getChannel();
                    }

                    @Override
                    public boolean highLight(TVChannelInfo tvChannelInfo) {
                        // With a previous name, only the row whose name equals it exactly is
                        // highlighted; without one, the list's default rule applies.
                        if (!TextUtils.isEmpty(mLastName)) {
                            return mLastName.equals(tvChannelInfo.getChannel());
                        } else {
                            return super.highLight(tvChannelInfo);
                        }
                    }

                    @Override
                    public boolean matchSearch(TVChannelInfo tvChannelInfo, String key) {
                        // Every item matches any key, so the list's own search never filters
                        // anything out.
                        return true;
                    }
                });
        mChannelListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(FastSlideListView l, View view, int indexPath, int group) {
        // Looks up the item by its index within the group; a null item ends the click with no
        // result.
        TVChannelInfo tvChannelInfo = mChannelListView.getItem(indexPath, group);
        if (tvChannelInfo == null) {
            return;
        }
        check2setResult(tvChannelInfo);
    }

    private void check2setResult(TVChannelInfo tvChannelInfo) {

        // A duplicate name shows a toast and keeps the screen open; otherwise the channel is
        // returned under "INTENT_KEY_EDIT" and the activity finishes.
        if (isRepeat(tvChannelInfo.getChannel())) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.add_channel_repeat_toast1));
        } else {
            Intent intent = new Intent();
            intent.putExtra("INTENT_KEY_EDIT", tvChannelInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private boolean isRepeat(String channelName) {
        // Linear scan with an exact, case-sensitive name comparison; the first match returns true.
        for (TVChannelInfo bean : mLocalChannelList) {
            if (channelName.equals(bean.getChannel())) {
                return true;
            }
        }
        return false;
    }

}

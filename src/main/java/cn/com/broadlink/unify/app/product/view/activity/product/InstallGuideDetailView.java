/*
 * Builds one vertical LinearLayout for an install guide, all at construction time. Each step gets
 * a numbered title followed by its text, image and video views, all made by BLArticleViewFactory.
 * Commodity views, grouped by type, come after the steps. The host places getView() in a scroll
 * container and forwards scroll and lifecycle calls, which act on the native players and YouTube
 * views kept in two lists. mBodyScrollRect is filled on the first scroll call and is then read by
 * both the scroll check and each native player's play-state listener.
 */
package cn.com.broadlink.unify.app.product.view.activity.product;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.player.BaseVideoPlayer;
import cn.com.broadlink.uiwidget.player.VideoPlayerStdNoProgress;
import cn.com.broadlink.uiwidget.textview.HtmlTextView;
import cn.com.broadlink.uiwidget.youtube.YoutubePlayerView;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.product.view.widget.CommodityView;
import cn.com.broadlink.unify.common.BLArticleViewFactory;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.CommodityInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideContentInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideStepContent;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InstallGuideDetailView {

    /**
     * Holds every YouTube view built by addContentView. The same list object is also handed to
     * each view's initialize call.
     */
    public List<YoutubePlayerView>       youTobeViewList = new ArrayList<>();
    public List<VideoPlayerStdNoProgress> videoViewList   = new ArrayList<>();
    public LinearLayout    mGroupView;
    /**
     * Null until the first onScrollBottomOffset call. After that it holds the scroll body's hit
     * rect, which is computed once and never refreshed.
     */
    public Rect            mBodyScrollRect;
    public Builder         mBuilder;

    /**
     * The whole layout is built here, synchronously. The builder must already hold mContext and a
     * non-null contentList, because addContentView iterates contentList directly.
     */
    public InstallGuideDetailView(Builder builder) {

        mBuilder = builder;

        intView();
    }

    /**
     * Splits each commodity whose country field holds '|'-separated values into one clone per
     * country. For example, "CN|US" becomes two clones with "CN" and "US". It then sorts the
     * result and adds one CommodityView per run of equal type.
     */
    private void addCommodityViews(BLArticleViewFactory factory) {

        List<CommodityInfo> commodityList = mBuilder.commodityList;

        // 拆分多国家商品
        List<CommodityInfo> tempList = new ArrayList<>();
        if (commodityList != null && !commodityList.isEmpty()) {
            for (CommodityInfo item : commodityList) {
                String country = item.getCountry();
                // Items whose country is null or empty are dropped here and are never shown.
                if (!TextUtils.isEmpty(country)) {
                    if (country.contains("|")) {
                        String[] countries = country.split("\\|");
                        for (String s : countries) {
                            try {
                                CommodityInfo clone = (CommodityInfo) item.clone();
                                clone.setCountry(s);
                                tempList.add(clone);
                            } catch (Exception e) {
                                // If clone fails, that country's copy is only logged, and the
                                // remaining countries still get their copies.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        tempList.add(item);
                    }
                }
            }
        }

        if (!tempList.isEmpty()) {

            // 排序
            Collections.sort(tempList);

            // 商品类型归类
            int temp = -1;
            // Tracks the countries already placed in the current type group, so that later items
            // from a repeated country are skipped.
            Set<String> countrySet = new HashSet<>();
            List<CommodityInfo> commoditySubList = new ArrayList<>();
            for (CommodityInfo item : tempList) {
                int commodityType = item.getType();

                // 家庭中已有该产品时不显示
                if (productExitFamily(commodityType)) {
                    continue;
                }
                // A new type starts a group: a fresh list is created, and its view is built and
                // added right away. Later items of the same type are appended to this same list
                // object after the view was built and notifyDataSet was called.
                if (temp != commodityType) {
                    countrySet.clear();
                    commoditySubList = new ArrayList<>();
                    commoditySubList.add(item);
                    countrySet.add(item.getCountry());

                    CommodityView commodityView = factory.buildCommodityView(
                            mBuilder.mContext, commoditySubList);
                    getView().addView(commodityView);
                    commodityView.notifyDataSet();

                    // 更新
                    temp = commodityType;
                } else {

                    // 游客模式不显示同一国家多个同类型商品
                    if (!BLAccountCacheHelper.userInfo().isLogin()) {
                        if (!countrySet.contains(item.getCountry())) {
                            commoditySubList.add(item);
                            countrySet.add(item.getCountry());
                        }
                    }
                }
            }
        }
    }

    private void addContentView() {

        // Both lists are cleared before refilling, so they hold only the views created for the
        // current content.
        videoViewList.clear();
        youTobeViewList.clear();

        BLArticleViewFactory factory = new BLArticleViewFactory();

        int step = 1;
        for (InstallGuideContentInfo each : mBuilder.contentList) {

            // The format "%1d." with step 1 gives "1.", so the title reads like "1. Power on".
            // This numbering matches the drawer adapter's position + 1.
            View title = factory.buildTitleTextView(mBuilder.mContext, 10, 0);
            getView().addView(title);
            factory.showContentTitleText(title, String.format("%1d.", step) + " " + each.getStep());

            step++;

            // A single sub-item may carry text, image and video together. Each non-empty one gets
            // its own view, always in that order.
            for (InstallGuideStepContent subEach : each.getStepcontent()) {
                if (!TextUtils.isEmpty(subEach.getText())) {
                    HtmlTextView textView = factory.buildContentTextView(mBuilder.mContext, 6, 6,
                            3);
                    getView().addView(textView);
                    factory.showText(textView, subEach.getText());
                }
                if (!TextUtils.isEmpty(subEach.getImage())) {
                    ImageView imageView = factory.buildImageView(mBuilder.mContext, 6, 6);
                    getView().addView(imageView);
                    factory.showPicture(mBuilder.mContext, imageView, subEach.getImage());
                }
                if (!TextUtils.isEmpty(subEach.getVideo())) {
                    // A videotype of 1 builds a YouTube web view. Any other value uses the native
                    // player.
                    if (subEach.getVideotype() == 1) {

                        YoutubePlayerView youtubePlayerView = factory.buildYouTubeWebView(
                                mBuilder.mContext, 6, 6, 16, 16);
                        getView().addView(youtubePlayerView);

                        // The view is added to the list before initialize, so the list passed in
                        // already contains it.
                        youTobeViewList.add(youtubePlayerView);

                        youtubePlayerView.initialize(subEach.getVideo(), youTobeViewList);
                    } else {
                        VideoPlayerStdNoProgress videoPlayer = factory.buildVideoView(
                                mBuilder.mContext, 6, 6);
                        getView().addView(videoPlayer);

                        // When a native player's state changes, playback is paused if the player
                        // lies outside mBodyScrollRect. Before the first scroll callback the rect
                        // is null, so nothing happens.
                        videoPlayer.setOnPlayStateChangedListener(() -> {
                            if (mBodyScrollRect != null) {
                                boolean isCurrentVisible = videoPlayer.getLocalVisibleRect(
                                        mBodyScrollRect);
                                if (!isCurrentVisible) {
                                    BaseVideoPlayer.goOnPlayOnPause();
                                }
                            }
                        });

                        factory.showVideo(videoPlayer, subEach.getVideo().trim(), null);

                        videoViewList.add(videoPlayer);
                    }
                }
            }
        }

        // Commodity views come after all step content and reuse the same factory.
        addCommodityViews(factory);
    }

    private void intView() {
        mGroupView = new LinearLayout(mBuilder.mContext);
        mGroupView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mGroupView.setLayoutParams(layoutparams);
        // Adds 16dp of bottom padding below the last child. The FrameLayout params suit a parent
        // that is a FrameLayout, such as a ScrollView.
        mGroupView.setPadding(0, 0, 0, BLConvertUtils.dip2px(mBuilder.mContext, 16));

        addContentView();

    }

    public LinearLayout getView() {
        return mGroupView;
    }

    /**
     * 模拟滑动，滑动视频滑出可视区域时和YouTube播放暂停
     */
    public void onScrollBottomOffset(View bodyView, int bottomOffset) {
        // The hit rect is taken from the first bodyView seen and reused on every later call.
        if (mBodyScrollRect == null) {
            mBodyScrollRect = new Rect();
            bodyView.getHitRect(mBodyScrollRect);
        }
        for (VideoPlayerStdNoProgress view : videoViewList) {
            boolean isCurrentVisible = view.getLocalVisibleRect(mBodyScrollRect);
            // A native player is paused through the static BaseVideoPlayer call only when it is
            // off screen and its state field equals 5.
            if (!isCurrentVisible && view.state == 5) {
                BaseVideoPlayer.goOnPlayOnPause();
            }
        }
        for (WebView item : youTobeViewList) {
            boolean isCurrentVisible = item.getLocalVisibleRect(mBodyScrollRect);
            // YouTube views are paused or resumed on every scroll, depending only on whether they
            // are visible.
            if (!isCurrentVisible) {
                item.onPause();
            } else {
                item.onResume();
            }
        }
    }

    public void onPause() {
        // The native pause is a single static call. YouTube views are paused one by one.
        BaseVideoPlayer.goOnPlayOnPause();

        if (youTobeViewList != null) {
            for (YoutubePlayerView item : youTobeViewList) {
                item.onPause();
            }
        }
    }

    public void onResume() {
        BaseVideoPlayer.goOnPlayOnResume();

        if (youTobeViewList != null) {
            for (YoutubePlayerView item : youTobeViewList) {
                item.onResume();

            }
        }

    }

    public void onDestroy() {
        // Releases native players through the static call and destroys each YouTube view. The
        // lists themselves are not cleared.
        BaseVideoPlayer.releaseAllVideos();

        if (youTobeViewList != null && !youTobeViewList.isEmpty()) {
            for (YoutubePlayerView item : youTobeViewList) {
                item.destroy();
            }
        }
    }

    public void onBackPress() {
        if (youTobeViewList != null && !youTobeViewList.isEmpty()) {
            for (YoutubePlayerView item : youTobeViewList) {
                // Stops at the first YouTube view whose onBackPress returns true, so at most one
                // view handles the back press.
                if (item.onBackPress()) {
                    break;
                }
            }
        }

    }

    /**
     * The setters store the list references as given. create sets the context and builds the view
     * immediately, so both setters must run before create.
     */
    public static class Builder {

        public FragmentActivity mContext;

        public List<CommodityInfo>         commodityList;
        public List<InstallGuideContentInfo> contentList;

        public Builder setCommodity(List<CommodityInfo> mCommodityList) {
            this.commodityList = mCommodityList;
            return this;
        }

        public Builder setContent(List<InstallGuideContentInfo> contentList) {
            this.contentList = contentList;
            return this;
        }

        public InstallGuideDetailView create(FragmentActivity context) {
            this.mContext = context;
            return new InstallGuideDetailView(this);
        }

    }

    /**
     * Maps the commodity type to a product id and returns true if any endpoint in
     * HomeFamilyDataModel's list has that same product id. It iterates over a copy of that list.
     */
    public boolean productExitFamily(long type){
        // 获取列表中是否存在该产品
        String pid = EndpointUtils.type2pid(type);
        BLLogUtils.i("product id -> "+pid);
        List<BLEndpointInfo> endpointInfoList = new ArrayList<>(HomeFamilyDataModel.getInstance().getEndpointList());
        for (BLEndpointInfo endpointInfo : endpointInfoList) {
            if(pid.equals(endpointInfo.getProductId())){
                return true;
            }
        }
        return false;
    }
}

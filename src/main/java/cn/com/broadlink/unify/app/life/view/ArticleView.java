/*
 * Builds the scrolling body of an article detail screen as one vertical layout, and passes
 * lifecycle, back and scroll events to the video players inside it. Construction runs in a fixed
 * order: the layout is inflated, the header gets its title, time and read count, each content item
 * becomes text, image or video views, an ad may follow, and the like and comment bar is appended
 * last. Players are kept in two lists that the pause, resume, destroy and scroll handlers walk
 * later. The host must pass scroll changes to onScrollBottomOffset so that players scrolled out of
 * view get paused.
 */
package cn.com.broadlink.unify.app.life.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.uiwidget.player.BaseVideoPlayer;
import cn.com.broadlink.uiwidget.player.VideoPlayerStdNoProgress;
import cn.com.broadlink.uiwidget.textview.HtmlTextView;
import cn.com.broadlink.uiwidget.youtube.YoutubePlayerView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.presenter.IUserCommentDataDelegate;
import cn.com.broadlink.unify.app.life.tools.ArticleTools;
import cn.com.broadlink.unify.common.BLArticleViewFactory;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleInfo;
import cn.com.broadlink.unify.libs.data_logic.operation.BLAppOperationManager;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AppAdInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class ArticleView {

    /**
     * Like and comment bar appended after all content; it is set at the end of construction and
     * backs the comment position and delegate methods.
     */
    public  ArticleBottomView mArticleBottomView;
    /**
     * YouTube views in content order; each one is also handed this same list when it is
     * initialized.
     */
    public  List<YoutubePlayerView>        youTobeViewList = new ArrayList<>();
    public  ViewGroup      mGroupView;
    public  Builder        mBuilder;
    /**
     * Standard players, walked on every scroll so that any that leave view can be paused.
     */
    public  List<VideoPlayerStdNoProgress> videoViewList   = new ArrayList<>();

    /**
     * Hit rectangle of the scroll container from the latest onScrollBottomOffset call; it stays
     * null until then, which turns off the visibility check in each player's state listener.
     */
    public  Rect mBodyScrollRect;

    /**
     * Everything is built here, so the builder's article info, context and factory must be ready
     * before this runs.
     */
    public ArticleView(Builder builder) {
        mBuilder = builder;
        intView();
    }

    /**
     * Appended last so it sits below the content and any ad; its click listener comes from the
     * builder.
     */
    private void addArticleBottomView() {
        mArticleBottomView = new ArticleBottomView.Builder()
            .setArticleDetailInfo(mBuilder.articleDetailInfo)
            .setOnArticleViewClickListener(mBuilder.onLikeViewClickListener)
            .create(mBuilder.mContext);

        getView().addView(mArticleBottomView.getView());

    }

    private void addArticleContentView() {

        // Clearing first means the lists hold only the players built in this pass.
        videoViewList.clear();
        youTobeViewList.clear();

        List<ArticleInfo> contentList = mBuilder.articleDetailInfo.getContent();

        for (int i = 0; i < contentList.size(); i++) {

            ArticleInfo articleInfo = contentList.get(i);

            // One item can give two views, for example text plus video, and each of them is filled
            // from the same item below.
            List<View> contentItemList = buildContentItemView(articleInfo);

            for (View contentItemView : contentItemList) {

                if (contentItemView != null) {

                    getView().addView(contentItemView);

                    // The checks run in this order and the first match wins; each view is attached
                    // before it is filled.
                    if (contentItemView instanceof ImageView) {
                        mBuilder.articleViewFactory.showPicture(mBuilder.mContext, (ImageView)contentItemView, articleInfo.getImage());
                    } else if (contentItemView instanceof TextView) {

                        // Text views from the factory are treated as HTML text views here.
                        mBuilder.articleViewFactory.showText((HtmlTextView)contentItemView, articleInfo.getContent());

                    } else if (contentItemView instanceof YoutubePlayerView) {

                        YoutubePlayerView youtubePlayerStd = (YoutubePlayerView)contentItemView;
                        // Added before initialize, so the list passed in already holds this view
                        // and every earlier one.
                        youTobeViewList.add(youtubePlayerStd);
                        youtubePlayerStd.initialize(articleInfo.getVideo(), youTobeViewList);

                    } else if (contentItemView instanceof VideoPlayerStdNoProgress) {

                        final VideoPlayerStdNoProgress videoPlayerStd = (VideoPlayerStdNoProgress)contentItemView;
                        mBuilder.articleViewFactory.showVideo(videoPlayerStd, articleInfo.getVideo(), articleInfo.getImage());
                        // When this player's state changes while it lies outside the last scroll
                        // rectangle, the static pause call stops playback.
                        videoPlayerStd.setOnPlayStateChangedListener(() -> {
                            if (mBodyScrollRect != null) {
                                boolean localVisibleRect = videoPlayerStd.getLocalVisibleRect(mBodyScrollRect);
                                if (!localVisibleRect) {
                                    BaseVideoPlayer.goOnPlayOnPause();
                                }
                            }
                        });
                        videoViewList.add(videoPlayerStd);
                    }
                }

            }
        }

        int state = mBuilder.articleDetailInfo.getState();

        // The ad is only shown for articles in state 4 or 0
        if (state == 4 || state == 0) {
            // No ad view is added when the operation manager has no article ad.
            View adView = showAdView();
            if (adView != null) {
                getView().addView(adView);
            }
        }

    }

    /**
     * Text comes first when content is non-empty, and a video URL takes priority over the image,
     * so an item with both gets only a video view. Example: content and image set with video empty
     * gives [text, image]; all three empty gives an empty list. The 10 and 0 arguments go to the
     * factory as they are.
     */
    private List<View> buildContentItemView(ArticleInfo articleInfo) {
        List<View> contentViewList = new ArrayList<>();
        if (!TextUtils.isEmpty(articleInfo.getContent())) {
            contentViewList.add(mBuilder.articleViewFactory.buildContentTextView(mBuilder.mContext, 10, 10));
        }
        if (!TextUtils.isEmpty(articleInfo.getVideo())) {
            if (mBuilder.articleViewFactory.isYouTobeUrl(articleInfo.getVideo())) {
                contentViewList.add(mBuilder.articleViewFactory.buildYouTubeWebView(mBuilder.mContext, 10, 10, 0, 0));
            } else {
                contentViewList.add(mBuilder.articleViewFactory.buildVideoView(mBuilder.mContext, 10, 10));
            }
        } else if (!TextUtils.isEmpty(articleInfo.getImage())) {
            contentViewList.add(mBuilder.articleViewFactory.buildImageView(mBuilder.mContext, 10, 10));
        }
        return contentViewList;
    }

    /**
     * Fills the header of the inflated layout, so it must run after mGroupView is set.
     */
    private void initView() {

        TextView tvTitle = (TextView)mGroupView.findViewById(R.id.tv_title);
        TextView tvReleaseTime = (TextView)mGroupView.findViewById(R.id.tv_release_time);
        TextView tvPageviews = (TextView)mGroupView.findViewById(R.id.tv_pageviews);


        tvTitle.setText(mBuilder.articleDetailInfo.getName());

        DateFormat instance = DateFormat.getDateTimeInstance();

        long addedTime = mBuilder.articleDetailInfo.getAddedtime();
        long updateTime = mBuilder.articleDetailInfo.getUpdatetime();

        // Prefers the added time and falls back to the update time; 0 means neither is known.
        // Example: added 0 and update 1,600 gives 1,600.
        long lastUpdateTime = addedTime != 0 ? addedTime : (updateTime != 0 ? updateTime : 0);

        if (lastUpdateTime != 0) {
            tvReleaseTime.setVisibility(View.VISIBLE);
            // Stored in seconds, so it is scaled to milliseconds for DateFormat: 1,600 becomes
            // 1,600,000.
            tvReleaseTime.setText(instance.format(lastUpdateTime * 1000));
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            tvReleaseTime.setVisibility(View.INVISIBLE);
        }

        tvPageviews.setText(ArticleTools.numberFormat(mBuilder.articleDetailInfo.getReadnumber()));
    }

    private void intView() {
        // Inflated with no parent, so the host attaches the layout itself through getView.
        mGroupView = (LinearLayout)LayoutInflater.from(mBuilder.mContext).inflate(R.layout.item_article_detail_info_connect, null);
        initView();
        addArticleContentView();
        addArticleBottomView();
    }

    /**
     * Returns null when no article ad is available.
     */
    private View showAdView() {
        AppAdInfo articleAD = BLAppOperationManager.getInstance().getArticleAD();
        if (articleAD != null) {
            return mBuilder.articleViewFactory.buildShowAdImageView(mBuilder.mContext, articleAD);
        }
        return null;
    }

    /**
     * The bottom bar serves as the comment data delegate.
     */
    public IUserCommentDataDelegate commentDateDelegate() {
        return mArticleBottomView;
    }

    /**
     * Adds the bar's top within this layout to the comment view's top within the bar, giving the
     * comment view's offset in this layout, e.g. 900 plus 300 is 1,200; both tops read 0 until
     * layout has run.
     */
    public int getCommentViewPosition() {
        int top = mArticleBottomView.getView().getTop();
        return top + mArticleBottomView.commentView().getTop();
    }

    public LinearLayout getView() {
        return (LinearLayout)mGroupView;
    }

    public void onBackPress() {
        // Stops at the first view that reports it handled back, so at most one view consumes the
        // press.
        if (youTobeViewList != null && !youTobeViewList.isEmpty()) {
            for (YoutubePlayerView youtubePlayerView : youTobeViewList) {
                boolean result = youtubePlayerView.onBackPress();
                if (result) {
                    break;
                }
            }
        }
    }

    /**
     * Releases every standard player through the static call, destroys each YouTube view, then
     * stops the factory's async work.
     */
    public void onDestroy() {
        BaseVideoPlayer.releaseAllVideos();
        if (youTobeViewList != null && !youTobeViewList.isEmpty()) {
            for (YoutubePlayerView youtubePlayerView : youTobeViewList) {
                youtubePlayerView.destroy();
            }
        }
        mBuilder.articleViewFactory.stopAsync();
    }

    /**
     * Standard players pause through one static call, while YouTube views are paused one by one.
     */
    public void onPause() {
        BaseVideoPlayer.goOnPlayOnPause();
        if (youTobeViewList != null) {
            for (YoutubePlayerView youtubePlayerView : youTobeViewList) {
                youtubePlayerView.onPause();
            }
        }
    }

    public void onResume() {
        BaseVideoPlayer.goOnPlayOnResume();
        if (youTobeViewList != null) {
            for (YoutubePlayerView youtubePlayerView : youTobeViewList) {
                youtubePlayerView.onResume();
            }
        }
    }

    /**
     * Call on each scroll with the scroll container; its hit rectangle in parent coordinates is
     * stored so the state listeners can use it too.
     */
    public void onScrollBottomOffset(View scrollView) {
        mBodyScrollRect = new Rect();
        scrollView.getHitRect(mBodyScrollRect);
        for (VideoPlayerStdNoProgress player : videoViewList) {

            // getLocalVisibleRect returns false when no part of the player is visible, and it
            // writes the player's visible area into the rectangle it is given, which is the same
            // rectangle for every player.
            boolean localVisibleRect = player.getLocalVisibleRect(mBodyScrollRect);


            if (!localVisibleRect) {
                // The pause call is made only when the player's state is 5.
                if (player.state == 5) {
                    BaseVideoPlayer.goOnPlayOnPause();
                }
            }
        }

        // On every scroll, YouTube views are paused when fully out of view and resumed when any
        // part is visible.
        for (WebView player : youTobeViewList) {

            boolean localVisibleRect = player.getLocalVisibleRect(mBodyScrollRect);


            if (!localVisibleRect) {
                player.onPause();
            } else {
                player.onResume();
            }
        }
    }

    /**
     * @return whether the view's bottom plus the offset has reached the comment view's top plus 40dp
     */
    public boolean onScrolledCommentView(View commentView, int offset) {
        // Example: a comment view bottom of 1,000, an offset of 300 and a comment position of
        // 1,200, with 40dp at 80 px, gives 1,300 >= 1,280, so true.
        Rect commentHitRect = new Rect();
        commentView.getHitRect(commentHitRect);

        int commentViewPosition = commentHitRect.bottom + offset;

        int scrollMinHeightPosition = getCommentViewPosition();
        return commentViewPosition >= scrollMinHeightPosition + BLConvertUtils.dip2px(mBuilder.mContext, 40);
    }

    /**
     * Forwards the publish state to the bottom bar.
     */
    public void setPubState(boolean isPub) {
        mArticleBottomView.setPubState(isPub);
    }

    /**
     * ArticleView reads these fields directly, so set the article info and listener before create.
     */
    public static class Builder {

        public  BLArticleViewFactory         articleViewFactory;
        public  Context                      mContext;
        public  ArticleDetailInfo            articleDetailInfo;
        public  ArticleBottomView.OnArticleViewClickListener onLikeViewClickListener;

        /**
         * Sets the context and a new factory on every call, then builds the view at once.
         */
        public ArticleView create(Context context) {
            mContext = context;
            articleViewFactory = new BLArticleViewFactory();
            return new ArticleView(this);
        }

        public Builder setArticleDetailInfo(ArticleDetailInfo info) {
            articleDetailInfo = info;
            return this;
        }

        public Builder setOnArticleViewClickListener(ArticleBottomView.OnArticleViewClickListener onLikeViewClickListener) {
            this.onLikeViewClickListener = onLikeViewClickListener;
            return this;
        }
    }

}

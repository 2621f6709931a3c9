/*
 * Builds the views an article screen is made of (title, HTML text, image, ad banner, video player,
 * embedded web video player and commodity list) and then fills them with content. Each view gets
 * fixed layout params, with dp margins converted to pixels. The build* methods only create and
 * size views. The show* methods take a built view plus a URL or text and load the content, sending
 * images through Glide and choosing a GIF loader when the URL ends in ".gif". When no poster URL
 * is given, a video poster is made by reading a frame from the video on an I/O thread. Those
 * subscriptions collect in mDisposables, and stopAsync cancels them when the article's views go
 * away.
 */
package cn.com.broadlink.unify.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tools.ImageGifSizeTarget;
import cn.com.broadlink.tools.ImageSizeTarget;
import cn.com.broadlink.uiwidget.player.VideoPlayerStdNoProgress;
import cn.com.broadlink.uiwidget.textview.HtmlTextView;
import cn.com.broadlink.uiwidget.youtube.YoutubePlayerView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.widget.CommodityView;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AppAdInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.CommodityInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BLArticleViewFactory {
    /**
     * Each entry is added in onSubscribe when showVideo starts extracting a frame; stopAsync
     * disposes and removes them all.
     */
    public final List<Disposable> mDisposables = new ArrayList<>();

    /**
     * Reads a single frame from the video at url to use as a poster, and showVideo runs it on an
     * RxJava I/O thread. An IllegalArgumentException from a bad source is printed and the method
     * returns null; the retriever is released in every case.
     */
    private Bitmap getVideoThumbnail(String url) throws IOException {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            // use one of overloaded setDataSource() functions to set your data source
            retr.setDataSource(url, new HashMap());

            // getFrameAtTime() with no time argument lets the platform pick a representative
            // frame, which is not necessarily the first one.
            bitmap = retr.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the native retriever is freed even when setDataSource throws.
            retr.release();
        }

        return bitmap;
    }

    /**
     * Wraps the commodity list in a CommodityView with 16 dp bottom and side margins and no top
     * margin. The params are LinearLayout.LayoutParams, so the margins apply only inside a
     * LinearLayout parent.
     */
    public CommodityView buildCommodityView(Context context, List<CommodityInfo> commodityList) {
        CommodityView commodityView = new CommodityView(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = BLConvertUtils.dip2px(context, 0);
        params.bottomMargin = BLConvertUtils.dip2px(context, 16);
        params.leftMargin = BLConvertUtils.dip2px(context, 16);
        params.rightMargin = BLConvertUtils.dip2px(context, 16);
        commodityView.setLayoutParams(params);

        commodityView.setCommodityList(commodityList);

        return commodityView;
    }

    /**
     * Convenience overload that uses 8 dp of extra line spacing.
     */
    public TextView buildContentTextView(Context context, int topMarginDp, int bottomMarginDp) {
        return buildContentTextView(context, topMarginDp, bottomMarginDp, 8);
    }

    /**
     * Creates the body text view: full width, wrapped height, caller-chosen top and bottom
     * margins, fixed 16 dp side margins and 16 sp text in the emphasis colour. Content is set
     * later through showText.
     */
    public HtmlTextView buildContentTextView(Context context, int topMarginDp, int bottomMarginDp, int lineSpacingDp) {
        HtmlTextView tvContent = new HtmlTextView(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = BLConvertUtils.dip2px(context, topMarginDp);
        params.bottomMargin = BLConvertUtils.dip2px(context, bottomMarginDp);
        params.leftMargin = BLConvertUtils.dip2px(context, 16);
        params.rightMargin = BLConvertUtils.dip2px(context, 16);
        tvContent.setLayoutParams(params);
        tvContent.setTextColor(context.getResources().getColor(R.color.text_emphasis));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // The first argument is extra spacing in pixels added to each line and 1.1f multiplies the
        // font's line height. Both apply together, so 8 dp is added on top of a 10% taller line.
        tvContent.setLineSpacing(BLConvertUtils.dip2px(context, lineSpacingDp), 1.1f);


        return tvContent;
    }

    /**
     * Image slot with a fixed 200 dp height; showPicture later loads into it through targets that
     * wrap this view.
     */
    public ImageView buildImageView(Context context, int topMarginDp, int bottomMarginDp) {
        ImageView ivContent = new ImageView(context);

        int height = BLConvertUtils.dip2px(context, 200);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.topMargin = BLConvertUtils.dip2px(context, topMarginDp);
        params.bottomMargin = BLConvertUtils.dip2px(context, bottomMarginDp);
        params.leftMargin = BLConvertUtils.dip2px(context, 16);
        params.rightMargin = BLConvertUtils.dip2px(context, 16);
        ivContent.setLayoutParams(params);

        return ivContent;
    }

    /**
     * Inflates the ad banner for the first picture of appAdInfo and starts loading it. It returns
     * null when the ad has no pictures, so callers must check before adding the view. The image
     * starts 88 dp high, and its height is recomputed from the loaded image's proportions once
     * Glide delivers it.
     */
    public View buildShowAdImageView(Context context, AppAdInfo appAdInfo) {

        if (appAdInfo.getPictures().isEmpty()) {
            return null;
        }

        // Only the first picture is shown; any further pictures are ignored.
        String imageUrl = appAdInfo.getPictures().get(0).getUrl();

        View adView = LayoutInflater.from(context).inflate(R.layout.include_ilife_ad_view, null);

        final ImageView ivAds = adView.findViewById(R.id.iv_ads);
        TextView tvAd = adView.findViewById(R.id.tv_ad);

        tvAd.setText(BLMultiResourceFactory.text(R.string.common_adver_title));


        // Starting height before the image arrives. The load callbacks below cast
        // getLayoutParams() to FrameLayout.LayoutParams, and that cast holds because of this
        // assignment.
        ivAds.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BLConvertUtils.dip2px(context, 88)));

        // The click handler is attached only when there is a link, so a banner without one does
        // nothing on tap.
        if (!TextUtils.isEmpty(appAdInfo.getAdlink())) {
            ivAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BLIntentSystemUtils.toBrowser(context, appAdInfo.getAdlink());
                }
            });
        }

        // The suffix test is case-sensitive, so a URL ending in ".GIF", or with a query string
        // after ".gif", takes the bitmap path.
        if (imageUrl != null && imageUrl.endsWith(".gif")) {
            BLImageLoader.loadLocalGif(context, imageUrl)
                    .error(R.mipmap.pic_ilife_middle_placeholder)
                    .into(new ImageGifSizeTarget(ivAds));

            // A second load of the same GIF goes into a custom target that resizes the view before
            // showing the drawable. Its failure path shows bg_loaddefault centred instead of
            // stretched.
            BLImageLoader.loadLocalGif(context, imageUrl)
                    .into(new CustomTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull GifDrawable resource, Transition<? super GifDrawable> transition) {
                            // Holds a width in pixels: BLSettings.P_WIDTH minus 32 dp converted to
                            // pixels.
                            float aspectRatio = BLSettings.P_WIDTH - BLConvertUtils.dip2px(context, 32);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivAds.getLayoutParams();
                            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                            // The height keeps the image's proportions at that width. Example: a
                            // width of 984 px and a 600×200 GIF give 200 × 984 / 600 = 328 px, and
                            // the int cast drops any fraction.
                            float height = (resource.getIntrinsicHeight() * aspectRatio / resource.getIntrinsicWidth());
                            layoutParams.height = (int) height;
                            ivAds.setLayoutParams(layoutParams);
                            // FIT_XY fills the view exactly; since the height was just set from
                            // the image's proportions, the picture keeps its shape.
                            ivAds.setScaleType(ImageView.ScaleType.FIT_XY);
                            ivAds.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);

                            // On failure the fallback image is centred without being scaled up,
                            // rather than stretched across the banner.
                            ivAds.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            ivAds.setImageResource(R.mipmap.bg_loaddefault);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        } else {
            // Non-GIF path with the same resize as the GIF callback, using the bitmap's pixel size
            // instead of the drawable's intrinsic size.
            BLImageLoader.loadBitmap(context, imageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                            float aspectRatio = BLSettings.P_WIDTH - BLConvertUtils.dip2px(context, 32);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivAds.getLayoutParams();
                            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                            float height = (resource.getHeight() * aspectRatio / resource.getWidth());
                            layoutParams.height = (int) height;
                            ivAds.setLayoutParams(layoutParams);

                            ivAds.setScaleType(ImageView.ScaleType.FIT_XY);
                            ivAds.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            ivAds.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            ivAds.setImageResource(R.mipmap.bg_loaddefault);
                        }
                    });
        }

        return adView;
    }

    /**
     * Inflates the article title layout with caller-chosen top and bottom margins and no side
     * margins. Its text is set later by showContentTitleText, which looks up the tv_content_title
     * child of this layout.
     */
    public View buildTitleTextView(Context context, int topMarginDp, int bottomMarginDp) {
        View inflateView = LayoutInflater.from(context).inflate(R.layout.inflate_article_content_title, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = BLConvertUtils.dip2px(context, topMarginDp);
        params.bottomMargin = BLConvertUtils.dip2px(context, bottomMarginDp);
        inflateView.setLayoutParams(params);
        return inflateView;
    }


    /**
     * Video player slot with a fixed 200 dp height and 16 dp side margins; showVideo later sets
     * its source and poster.
     */
    public VideoPlayerStdNoProgress buildVideoView(Context context, int topMarginDp, int bottomMarginDp) {
        VideoPlayerStdNoProgress player = new VideoPlayerStdNoProgress(context);

        int height = BLConvertUtils.dip2px(context, 200);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.topMargin = BLConvertUtils.dip2px(context, topMarginDp);
        params.bottomMargin = BLConvertUtils.dip2px(context, bottomMarginDp);
        params.leftMargin = BLConvertUtils.dip2px(context, 16);
        params.rightMargin = BLConvertUtils.dip2px(context, 16);
        player.setLayoutParams(params);

        return player;
    }

    /**
     * Creates the web video player with caller-chosen margins on all four sides, sized for a 16:9
     * frame from the width left after the side margins.
     */
    public YoutubePlayerView buildYouTubeWebView(Context context, int topMarginDp, int bottomMarginDp
            , int leftMarginDp, int rightMarginDp) {
        YoutubePlayerView youtubePlayerView = new YoutubePlayerView(context);

        int height = BLConvertUtils.dip2px(context, 210);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.topMargin = BLConvertUtils.dip2px(context, topMarginDp);
        params.bottomMargin = BLConvertUtils.dip2px(context, bottomMarginDp);
        params.leftMargin = BLConvertUtils.dip2px(context, leftMarginDp);
        params.rightMargin = BLConvertUtils.dip2px(context, rightMarginDp);

        // Replaces the 210 dp height set above: 0.5625 is 9/16, and adding 0.5f rounds to the
        // nearest pixel. Example: P_WIDTH 1080 with margins of 48 px each gives (1080 − 96) ×
        // 0.5625 = 553.5, which rounds to 554 px.
        params.height = (int) ((float) (BLSettings.P_WIDTH - params.rightMargin - params.leftMargin) * 0.5625f + 0.5f);

        youtubePlayerView.setLayoutParams(params);

        return youtubePlayerView;
    }

    public boolean isYouTobeUrl(String url) {
        String videoUrl = url.trim();

        return !BLRegexUtils.isURL(videoUrl) || videoUrl.startsWith("https://youtu");
    }

    /**
     * Stores the title text as the view's tag so it can be read back from the view, and shows it
     * in tv_content_title.
     */
    public void showContentTitleText(View inflate, String content) {
        inflate.setTag(content);
        TextView textView = inflate.findViewById(R.id.tv_content_title);
        textView.setText(content);
    }

    /**
     * Uses the GIF loader for URLs ending in ".gif" and the bitmap loader otherwise. Both show the
     * placeholder on error and load through targets wrapping ivContent.
     */
    public void showPicture(Context context, ImageView ivContent, String url) {

        if (url != null && url.endsWith(".gif")) {
            BLImageLoader.loadLocalGif(context, url)
                    .error(R.mipmap.pic_ilife_middle_placeholder)
                    .into(new ImageGifSizeTarget(ivContent));
        } else {
            BLImageLoader.loadBitmap(context, url)
                    .error(R.mipmap.pic_ilife_middle_placeholder)
                    .into(new ImageSizeTarget(ivContent));
        }
    }

    public void showText(HtmlTextView tvContent, String content) {
        tvContent.setTextValue(content);
    }

    /**
     * Sets the player's source and fills its poster, from imgUrl with Glide when one is given and
     * otherwise from a frame extracted from the video. url must be non-null because it is trimmed.
     */
    public void showVideo(VideoPlayerStdNoProgress videoPlayerStdNoProgress, String url, String imgUrl) {
        videoPlayerStdNoProgress.setUp(url.trim(), "");

        if (!TextUtils.isEmpty(imgUrl)) {
            GlideApp.with(videoPlayerStdNoProgress.getContext())
                    .load(imgUrl)
                    .into(videoPlayerStdNoProgress.posterImageView);
        } else {
            // Frame extraction runs on the I/O scheduler and the result is applied on the main
            // thread, where views may be touched. If getVideoThumbnail returns null, RxJava's map
            // reports a NullPointerException to onError, which ignores it, so the poster is left
            // unchanged.
            Observable.just(url).map(new Function<String, Bitmap>() {
                @NonNull
                @Override
                public Bitmap apply(@NonNull String url) throws Exception {
                    return getVideoThumbnail(url);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // Recorded so stopAsync can cancel an extraction that is still
                            // running; disposing also keeps onNext from setting the poster
                            // afterwards.
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(@NonNull Bitmap bitmap) {
                            videoPlayerStdNoProgress.posterImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Disposes every pending poster extraction and empties the list; entries that are already
     * disposed are only removed. Removing through the iterator avoids a
     * ConcurrentModificationException while clearing inside the loop.
     */
    public void stopAsync() {
        Iterator<Disposable> iterator = mDisposables.iterator();
        while (iterator.hasNext()) {
            Disposable disposable = iterator.next();
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }

            iterator.remove();
        }
    }
}

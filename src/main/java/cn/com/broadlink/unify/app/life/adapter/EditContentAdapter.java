/*
 * Lists the blocks of an article being edited, each an ArticleInfo row shown as text, image or
 * video with delete and edit controls. getItemViewType picks the kind from which field is filled,
 * layoutId maps it to a layout, and onBindViewHolder dispatches to the matching bind method. Video
 * rows build their players through the shared BLArticleViewFactory. Each keeps its own
 * frame-extraction Disposable on the video group's tag, which releaseVideoView cancels when the
 * row is rebound or recycled, and onDestroy stops whatever the factory still holds. Delete and
 * edit taps go through one InnerClickListener and reach the caller through OutClickListener.
 */
package cn.com.broadlink.unify.app.life.adapter;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tools.ImageGifSizeTarget;
import cn.com.broadlink.tools.ImageSizeTarget;
import cn.com.broadlink.uiwidget.player.VideoPlayerStd;
import cn.com.broadlink.uiwidget.player.VideoPlayerStdNoProgress;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.uiwidget.youtube.YTParams;
import cn.com.broadlink.uiwidget.youtube.YoutubePlayerView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.common.BLArticleViewFactory;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class EditContentAdapter extends BLBaseRecyclerAdapter<ArticleInfo> {

    /**
     * View type codes returned by getItemViewType and mapped to layouts in layoutId.
     */
    public static final  int    ITEM_VIEW_TEXT  = 1;
    public static final  int    ITEM_VIEW_IMAGE = 2;
    public static final  int    ITEM_VIEW_VIDEO = 3;
    public final         FragmentActivity    mContext;
    /**
     * One factory is shared by every video row; a row's async work is stopped when that row is
     * released, and all of it in onDestroy.
     */
    public final         BLArticleViewFactory mViewFactory = new BLArticleViewFactory();
    /**
     * Click modes stored with the item in each control's tag and compared in InnerClickListener.
     */
    public static final  String CLICK_TAG_DELETE          = "click_tag_delete";
    public static final  String CLICK_TAG_EDIT            = "click_tag_edit";
    public final InnerClickListener mInnerClickListener = new InnerClickListener();
    /**
     * Receiver of delete and edit taps; while it is null, taps do nothing.
     */
    public OutClickListener mOutClickListener;

    public EditContentAdapter(FragmentActivity activity, List<ArticleInfo> list) {
        super(list);
        mContext = activity;
    }

    @Override
    public int layoutId(int viewType) {

        // Any type other than text or video, including image, gets the image layout.
        if (ITEM_VIEW_TEXT == viewType) {
            return R.layout.item_article_edit_text;
        } else if (ITEM_VIEW_VIDEO == viewType) {
            return R.layout.item_article_edit_video;
        }
        else {
            return R.layout.item_article_edit_image;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ArticleInfo articleInfo = mBeans.get(position);
        // Fields are checked in the order content, video, image, so a block with both text and an
        // image counts as text. A block with none of them throws, so it cannot be shown.
        if (!TextUtils.isEmpty(articleInfo.getContent())) {
            // 文本类型
            return ITEM_VIEW_TEXT;
        } else if (!TextUtils.isEmpty(articleInfo.getVideo())) {
            // 视频类型
            return ITEM_VIEW_VIDEO;
        } else if (!TextUtils.isEmpty(articleInfo.getImage())) {
            // 图片类型
            return ITEM_VIEW_IMAGE;
        } else {
            throw new IllegalArgumentException("Item类型不匹配");
        }
    }

    public void onDestroy(){
        mViewFactory.stopAsync();
    }

    private void bindImage(BLBaseViewHolder holder, ArticleInfo articleInfo, int position) {
        ImageView ivInput = (ImageView) holder.get(R.id.iv_input);
        // Cleared first so a recycled row does not show its previous image while the new one
        // loads.
        ivInput.setImageDrawable(null);
        String imgPath = articleInfo.getImage();
        // This row is only bound when getImage is non-empty. A path ending in lower-case ".gif"
        // loads as a GIF and anything else as a bitmap, each into a size target.
        if (imgPath.endsWith(".gif")) {
            BLImageLoader.loadLocalGif(ivInput.getContext(), imgPath)
                    .into(new ImageGifSizeTarget(ivInput));
        } else {
            BLImageLoader.loadBitmap(ivInput.getContext(), imgPath)
                    .into(new ImageSizeTarget(ivInput));
        }
    }

    private void bindText(BLBaseViewHolder holder, ArticleInfo articleInfo, int position) {
        TextView tvInput = (TextView) holder.get(R.id.tv_input);
        tvInput.setText(articleInfo.getContent());
    }

    private void bindVideo(BLBaseViewHolder holder, ArticleInfo item, int position) {

        LinearLayout videoGroup = (LinearLayout) holder.get(R.id.ll_video_group);
        // Release comes first, so a rebound row drops the player and extraction left from its
        // earlier video before a new one is added.
        releaseVideoView(holder);
        // YouTube links play in a YoutubePlayerView initialised with the url and fs set to 0. Any
        // other url uses the factory's own player view, and only that branch registers a
        // Disposable on the tag.
        if(mViewFactory.isYouTobeUrl(item.getVideo())){
            YoutubePlayerView webView = mViewFactory.buildYouTubeWebView(mContext, 0, 0, 0, 0);
            videoGroup.addView(webView);
            YTParams ytParams = new YTParams();
            ytParams.setFs(0);
            webView.initialize(item.getVideo(),ytParams);
        }else{
            VideoPlayerStdNoProgress videoPlayerStd = mViewFactory.buildVideoView(mContext, 0, 0);
            videoGroup.addView(videoPlayerStd);
            mViewFactory.showVideo(videoPlayerStd, item.getVideo(), null);
            // showVideo has just added this row's frame extraction last; the row keeps it so that
            // releasing the row cancels only its own.
            videoGroup.setTag(mViewFactory.mDisposables.get(mViewFactory.mDisposables.size() - 1));
        }
    }

    private void releaseVideoView(BLBaseViewHolder holder) {
        LinearLayout videoGroup = (LinearLayout) holder.get(R.id.ll_video_group);
        if (videoGroup != null) {
            // Only this row's frame extraction is cancelled; other video rows keep loading theirs.
            if (videoGroup.getTag() instanceof Disposable) {
                ((Disposable) videoGroup.getTag()).dispose();
                mViewFactory.mDisposables.remove(videoGroup.getTag());
                videoGroup.setTag(null);
            }
            // bindVideo adds just one child after clearing the group, so the first child is the
            // player.
            View videoView = videoGroup.getChildAt(0);
            if(videoView instanceof WebView){
                ((WebView) videoView).destroy();
            }
            if (videoView instanceof VideoPlayerStd) {
                VideoPlayerStd player = (VideoPlayerStd) videoView;
                player.reset();
            }
            // Removing the views leaves the group empty for the next bind.
            videoGroup.removeAllViews();
        }
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        // The type is recomputed from the item, so the bind method always matches the rules in
        // getItemViewType.
        int itemViewType = getItemViewType(position);
        ArticleInfo item = mBeans.get(position);
        if (ITEM_VIEW_TEXT == itemViewType) {
            bindText(holder, item, position);
        } else if (ITEM_VIEW_VIDEO == itemViewType) {
            bindVideo(holder, item, position);
        }
        else {
            bindImage(holder, item, position);
        }

        ImageView ivDelete = (ImageView) holder.get(R.id.iv_delete);
        // The tag carries the click mode string and the item; InnerClickListener reads them back
        // from fields first and second.
        ivDelete.setTag(new Pair(CLICK_TAG_DELETE, item));
        ivDelete.setOnClickListener(mInnerClickListener);


        TextView tvEdit     = (TextView) holder.get(R.id.tv_edit);
        // The label is set on each bind, taking the current text from BLMultiResourceFactory.
        tvEdit.setText(BLMultiResourceFactory.text(R.string.ilife_button_edit));
        tvEdit.setTag(new Pair(CLICK_TAG_EDIT, item));
        tvEdit.setOnClickListener(mInnerClickListener);
    }

    public void setOnOutClickListener(OutClickListener outClickListener) {
        mOutClickListener = outClickListener;
    }

    @Override
    public void onViewRecycled(BLBaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Releasing here stops a scrolled-off video row's player and extraction and frees its
        // views. The image is cleared so the recycled row does not hold the old bitmap.
        releaseVideoView(holder);
        ImageView ivInput = (ImageView) holder.get(R.id.iv_input);
        if(ivInput != null){
            ivInput.setImageDrawable(null);
        }
    }

    public interface OutClickListener {

        void onDelete(ArticleInfo articleInfo);

        void onEdit(ArticleInfo articleInfo);
    }

    /**
     * Single listener shared by every row; as an OnSingleClickListener it receives taps through
     * doOnClick.
     */
    public class InnerClickListener extends OnSingleClickListener {

        private InnerClickListener() {
        }

        @Override
        public void doOnClick(View v) {
            Object tag = v.getTag();
            // Views without a Pair tag are ignored; the mode decides whether onDelete or onEdit is
            // called.
            if (tag instanceof Pair) {
                Pair         item             = (Pair) tag;
                String      mode             = (String) item.first;
                ArticleInfo mTextArticleInfo = (ArticleInfo) item.second;

                if (CLICK_TAG_DELETE.equals(mode) && mOutClickListener != null) {
                    mOutClickListener.onDelete(mTextArticleInfo);
                }
                if (CLICK_TAG_EDIT.equals(mode) && mOutClickListener != null) {
                    mOutClickListener.onEdit(mTextArticleInfo);
                }
            }
        }
    }
}

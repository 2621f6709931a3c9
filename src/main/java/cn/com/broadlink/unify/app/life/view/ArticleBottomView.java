/*
 * Builds the footer shown under an article: like and dislike buttons with counts, purchase rows
 * for the article's products, an optional bottom advert and a paged comment list. Builder collects
 * the context, the ArticleDetailInfo and the click listener, and create runs the constructor,
 * which inflates and wires everything at once. Comment loading is driven from outside through the
 * IUserCommentDataDelegate methods: startLoading shows the spinner, loadCompleted appends a page
 * or offers a retry, and publishComment puts a new comment on top. Like state is read from the
 * shared ArticleDetailInfo rather than held in a field here.
 */
package cn.com.broadlink.unify.app.life.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.adapter.ArticleCommitAdapter;
import cn.com.broadlink.unify.app.life.presenter.IUserCommentDataDelegate;
import cn.com.broadlink.unify.app.life.tools.ArticleTools;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.common.BLArticleViewFactory;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleProductInfo;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ArticleCommentInfo;
import cn.com.broadlink.unify.libs.data_logic.operation.BLAppOperationManager;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AppAdInfo;
import cn.com.broadlink.unify.libs.data_picker.BLDataPickerSmartLife;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.ArrayList;
import java.util.List;

public class ArticleBottomView implements IUserCommentDataDelegate {

    public View                          mBottomView;
    public Builder                       mBuilder;
    public ProgressBar                   mPBLoadMoreData;
    public TextView                      tvLoadMore;
    public View                          mViewLoadMoreLeft;
    public View                          mViewLoadMoreRight;
    public ArticleCommitAdapter mArticleCommitAdapter;
    public RecyclerView                  mRecyclerView;
    public TextView                      tvCommentCount;
    public ViewGroup                     mLikeUnlikeGroup;
    public View.OnClickListener          mLoadMoreFailOnClickListener;
    public ImageView                     ivFab;
    public ImageView                     ivBad;
    public LinearLayout layoutLike;
    public LinearLayout layoutUnlike;
    public TextView                      tvFabCount;
    public TextView                      tvBadCount;

    /**
     * Comment total from the last loaded page; it is compared with the size of mUserCommitList to
     * decide when the end marker appears, and publishComment increments it.
     */
    public int                            mTotalComment  = 0;
    /**
     * Given to ArticleCommitAdapter; pages are appended and new comments inserted here, each
     * followed by notifyDataSetChanged.
     */
    public List<ArticleCommentInfo> mUserCommitList = new ArrayList<>();
    /**
     * Defaults to false, so setPubState(true) must be called before loadCompleted or the whole
     * footer is made invisible.
     */
    public boolean                       mPubState;

    public ArticleBottomView(Builder builder) {
        mBuilder = builder;
        intView();
    }

    public View getView() {
        return this.mBottomView;
    }

    private void intView() {
        // Inflated with no parent, so the caller attaches getView() itself.
        mBottomView = LayoutInflater.from(mBuilder.mContext).inflate(R.layout.item_article_detail_info_bottom, null);
        initView();

        LinearLayout mRcvProductList = (LinearLayout) mBottomView.findViewById(R.id.rcv_product_list);

        // Only products whose device type productExitFamily accepts get a row, each 68dp high with
        // a 20dp top gap; if the product list is null or empty, the container keeps its layout
        // visibility.
        if (mBuilder.articleDetailInfo.getProducts() != null && !mBuilder.articleDetailInfo.getProducts().isEmpty()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, BLConvertUtils.dip2px(mBuilder.mContext, 68));
            layoutParams.topMargin = BLConvertUtils.dip2px(mBuilder.mContext, 20);
            final List<ArticleProductInfo> mProducts = mBuilder.articleDetailInfo.getProducts();
            for (ArticleProductInfo item : mProducts) {
                if (mBuilder.onLikeViewClickListener.productExitFamily(item.getDevtype())){
                    mRcvProductList.addView(buildProductView(item), layoutParams);
                }
            }
            // Hides the container when every product was filtered out, for example two products
            // with neither accepted.
            if (mRcvProductList.getChildCount() <= 0) {
                mRcvProductList.setVisibility(View.GONE);
            }
        }

        // The bottom advert is only shown for published articles or when no state is set
        boolean mAdvertVisible = false;
        // 0 and 4 are the same numbers as STATE_ALL and STATE_PUB_SUC in
        // ArticlePublishStateStorage; for any other state the advert group is left as the layout
        // defines it.
        int state = mBuilder.articleDetailInfo.getState();
        if (state == 4 || state == 0) {
            mAdvertVisible = true;
        }
        if(mAdvertVisible) {
            LinearLayout mLLGroupBottomAdvert = (LinearLayout) mBottomView.findViewById(R.id.group_bottom_advert);
            // showAdView returns null when BLAppOperationManager has no bottom advert, and the
            // group is then collapsed instead of left as an empty gap.
            View showAdView = showAdView();
            if (showAdView != null) {
                mLLGroupBottomAdvert.setVisibility(View.VISIBLE);
                mLLGroupBottomAdvert.addView(showAdView);
            } else {
                mLLGroupBottomAdvert.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        mLikeUnlikeGroup = mBottomView.findViewById(R.id.cl_group_like_unLike);
        layoutLike = mBottomView.findViewById(R.id.layout_like);
        layoutUnlike = mBottomView.findViewById(R.id.layout_unlike);
        ivFab = mBottomView.findViewById(R.id.iv_fab);
        ivBad = mBottomView.findViewById(R.id.iv_bad);
        tvFabCount = mBottomView.findViewById(R.id.tv_fab_count);
        tvBadCount = mBottomView.findViewById(R.id.tv_bad_count);
        mRecyclerView = mBottomView.findViewById(R.id.rev_commit);
        tvCommentCount = mBottomView.findViewById(R.id.tv_comment_count);
        tvLoadMore = mBottomView.findViewById(R.id.tv_load_more_data);
        mViewLoadMoreLeft = mBottomView.findViewById(R.id.v_load_no_more_left);
        mViewLoadMoreRight = mBottomView.findViewById(R.id.v_load_no_more_right);
        mPBLoadMoreData = mBottomView.findViewById(R.id.pb_load_more_footer);
        // The adapter is given mUserCommitList, which loadCompleted and publishComment later
        // change before calling notifyDataSetChanged.
        mArticleCommitAdapter = new ArticleCommitAdapter(mUserCommitList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mBuilder.mContext));
        mRecyclerView.setAdapter(mArticleCommitAdapter);
        layoutLike.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // refreshLikeView highlights like for view 1 and dislike for view 2; isLike is
                // true unless the article is already liked, so tapping a highlighted like sends
                // false.
                boolean isLike = mBuilder.articleDetailInfo.getView() != 1;
                // The redraw happens only on success and reads the view and counts from
                // articleDetailInfo, so the listener has to update that object before calling back
                // with true.
                mBuilder.onLikeViewClickListener.onClickLikeView(isLike, isSubscribe -> {
                    if (isSubscribe) {
                        refreshLikeView();
                    }
                });
            }
        });
        layoutUnlike.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Same toggle for dislike: a view of 2 sends false, and any other value sends
                // true.
                boolean isUnlike = mBuilder.articleDetailInfo.getView() != 2;
                mBuilder.onLikeViewClickListener.onClickUnLikeView(isUnlike, isSubscribe -> {
                    if (isSubscribe) {
                        refreshLikeView();
                    }
                });
            }
        });
        refreshLikeView();
    }

    /**
     * Derives each highlight, icon, colour and count from articleDetailInfo; a view other than 1
     * or 2 leaves both buttons grey. Counts of 1000 or more are shortened by numberFormat, for
     * example 2300 to "2k".
     */
    private void refreshLikeView() {
        layoutLike.setBackgroundResource(mBuilder.articleDetailInfo.getView() == 1 ? R.drawable.shape_life_theme_circle_hollow : R.drawable.shape_life_gray_circle_hollow);
        layoutUnlike.setBackgroundResource(mBuilder.articleDetailInfo.getView() == 2 ? R.drawable.shape_life_theme_circle_hollow : R.drawable.shape_life_gray_circle_hollow);
        ivFab.setImageResource(mBuilder.articleDetailInfo.getView() == 1 ? R.mipmap.page_icon_fab_pre : R.mipmap.page_icon_fab_nor);
        ivBad.setImageResource(mBuilder.articleDetailInfo.getView() == 2 ? R.mipmap.page_icon_bad_pre : R.mipmap.page_icon_bad_nor);
        tvFabCount.setTextColor(mBuilder.mContext.getResources().getColor(mBuilder.articleDetailInfo.getView() == 1 ? R.color.theme_normal : R.color.btn_disable));
        tvBadCount.setTextColor(mBuilder.mContext.getResources().getColor(mBuilder.articleDetailInfo.getView() == 2 ? R.color.theme_normal : R.color.btn_disable));
        tvFabCount.setText(ArticleTools.numberFormat(mBuilder.articleDetailInfo.getLikenumber()));
        tvBadCount.setText(ArticleTools.numberFormat(mBuilder.articleDetailInfo.getUnlikenumber()));
    }

    private View showAdView() {

        AppAdInfo articleBottomAD = BLAppOperationManager.getInstance().getArticleBottomAD();
        if (articleBottomAD != null) {
            return new BLArticleViewFactory().buildShowAdImageView(mBuilder.mContext, articleBottomAD);
        }
        return null;
    }

    /**
     * Exposes the comment-count label, not the comment list.
     */
    public View commentView() {
        return tvCommentCount;
    }

    /**
     * Builds one purchase row, where the placeholder icon shows until the product image loads.
     */
    private View buildProductView(final ArticleProductInfo productInfo) {
        View mapView = LayoutInflater.from(mBuilder.mContext).inflate(R.layout.item_article_product_info, null);
        ImageView ivProductIcon = (ImageView) mapView.findViewById(R.id.iv_product_icon);
        TextView   tvProductName = (TextView) mapView.findViewById(R.id.iv_product_name);
        TextView   btnBuy        = (TextView) mapView.findViewById(R.id.btn_buy);
        tvProductName.setText(productInfo.getProductdescription());
        btnBuy.setText(BLMultiResourceFactory.text(R.string.common_smart_life_device_buy_button));
        btnBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty or null link makes the buy button do nothing, and the click event is
                // recorded only when the browser is about to open.
                if (!TextUtils.isEmpty(productInfo.getProductlink())) {
                    // Reads the current user's id and the family's country code at click time, not
                    // when the row is built.
                    BLDataPickerSmartLife.productClick(BLAccountCacheHelper.userInfo().getUserId(), mBuilder.articleDetailInfo.getDid(), productInfo.getDevtype(), HomeFamilyDataModel.getInstance().getFamilyInfo().getCountryCode());
                    BLIntentSystemUtils.toBrowser(mBuilder.mContext, productInfo.getProductlink());
                }
            }
        });

        BLImageLoader.load(mBuilder.mContext, productInfo.getProductimage()).placeholder(R.mipmap.icon_homepage_equ).into(ivProductIcon);
        return mapView;
    }

    @Override
    public void startLoading() {
        // Shows the spinner and loading text and hides the end-of-list lines, which loadCompleted
        // shows again only once all comments are loaded.
        tvLoadMore.setText(BLMultiResourceFactory.text(R.string.common_general_load_ing));
        mPBLoadMoreData.setVisibility(View.VISIBLE);
        mViewLoadMoreLeft.setVisibility(View.GONE);
        mViewLoadMoreRight.setVisibility(View.GONE);
    }

    @Override
    public void loadCompleted(int total, List<ArticleCommentInfo> list) {
        // The total is stored even when the footer is then hidden.
        mTotalComment = total;
        mPBLoadMoreData.setVisibility(View.GONE);
        if(!mPubState) {
            // INVISIBLE hides the footer but keeps its space in the layout.
            mBottomView.setVisibility(View.INVISIBLE);
            return;
        }

        // A null list means the page failed: the label becomes a retry button that forwards to
        // mLoadMoreFailOnClickListener, which is looked up at click time so it can be set later.
        if (list == null) {
            tvLoadMore.setText(BLMultiResourceFactory.text(R.string.common_general_load_failure_retry));
            tvLoadMore.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if (mLoadMoreFailOnClickListener != null) {
                        mLoadMoreFailOnClickListener.onClick(v);
                    }
                }
            });
        } else {
            // Success clears any retry handler left from an earlier failure.
            tvLoadMore.setOnClickListener(null);
            tvCommentCount.setText(BLMultiResourceFactory.text(R.string.ilife_detail_tip_comment, total));
            // Pages are appended, so passing an already shown page again duplicates its rows.
            mUserCommitList.addAll(list);
            mArticleCommitAdapter.notifyDataSetChanged();
            // For example, with a total of 25 and pages of 10, sizes 10 and 20 change no label,
            // while 25 shows the end marker; an empty page with a total of 0 also shows it.
            if (mUserCommitList.size() >= mTotalComment) {
                mViewLoadMoreLeft.setVisibility(View.VISIBLE);
                mViewLoadMoreRight.setVisibility(View.VISIBLE);
                tvLoadMore.setText(BLMultiResourceFactory.text(R.string.common_general_in_the_end));
            }
        }
    }

    @Override
    public void publishComment(ArticleCommentInfo articleCommentInfo) {
        // Pre-increments so the label shows the new total, for example 7 becomes 8, and keeps size
        // and total in step for the end check.
        tvCommentCount.setText(BLMultiResourceFactory.text(R.string.ilife_detail_tip_comment, ++mTotalComment));
        // Index 0 puts the new comment first, above the loaded pages.
        mUserCommitList.add(0, articleCommentInfo);
        mArticleCommitAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreFailClickListener(View.OnClickListener listener) {
        this.mLoadMoreFailOnClickListener = listener;
    }

    /**
     * Must be called before loadCompleted; it does not itself show or hide the footer.
     */
    public void setPubState(boolean pubState) {
        mPubState = pubState;
    }

    public interface OnArticleViewClickListener {
        void onClickLikeView(boolean isLike, OnLikeSubscribeListener onLikeSubscribeListener);

        void onClickUnLikeView(boolean isUnlike, OnLikeSubscribeListener onLikeSubscribeListener);

        /**
         * Receives a product's device type; true means a purchase row is built for it.
         */
        boolean productExitFamily(long id);
    }

    public interface OnLikeSubscribeListener {
        /**
         * true triggers refreshLikeView, and false leaves the buttons as they were.
         */
        void onSubscribe(boolean isSuccess);
    }

    /**
     * Set articleDetailInfo before create, since the constructor reads it at once; the listener is
     * first used when products are filtered or a like button is tapped.
     */
    public static class Builder {

        public OnArticleViewClickListener onLikeViewClickListener;
        public ArticleDetailInfo          articleDetailInfo;
        public Context                           mContext;

        public Builder setArticleDetailInfo(ArticleDetailInfo articleDetailInfo) {
            this.articleDetailInfo = articleDetailInfo;
            return this;
        }

        public Builder setOnArticleViewClickListener(OnArticleViewClickListener listener) {
            this.onLikeViewClickListener = listener;
            return this;
        }

        public ArticleBottomView create(Context context) {
            mContext = context;
            return new ArticleBottomView(this);
        }
    }
}

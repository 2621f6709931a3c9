/*
 * Shows the detail screen for one article: it takes an ArticleIntroduce from the launching intent,
 * loads the cover image, and asks SmartLifeArticleDetailPresenter for the full details. Results
 * come back through the view callbacks onLoadCompleted, onLoadDBCompleted and the comment
 * callbacks. Loading starts in initData, either at once or after the shared-element enter
 * transition ends. A good result builds an ArticleView into the scroll container and starts
 * comment paging. A failure or a deleted article shows a MotionLayout scene with a message and a
 * button. mPubSuccess, set from the article state, decides whether the publish-comment bar may
 * appear. back() returns the article and mArticleExit to the caller.
 */
package cn.com.broadlink.unify.app.life.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.MonitorScrollView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.presenter.SmartLifeArticleDetailPresenter;
import cn.com.broadlink.unify.app.life.view.ArticleBottomView;
import cn.com.broadlink.unify.app.life.view.ArticleView;
import cn.com.broadlink.unify.app.life.view.ISmartLifeArticleDetailMvpView;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ArticleCommentInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailInfoActivity extends BaseActivity implements
        ISmartLifeArticleDetailMvpView, ArticleBottomView.OnArticleViewClickListener {
    /**
     * Transition name given to the cover in onCreate, so a shared-element enter transition using
     * the same name can animate into mIvCover.
     */
    public static final  String VIEW_COVER_IMAGE               = "cover:image";
    @BLViewInject(id = R.id.iv_cover_pic)
    public ImageView                   mIvCover;
    @BLViewInject(id = R.id.scrollable)
    public MonitorScrollView           mLLConnect;
    @BLViewInject(id = R.id.iv_close)
    public ImageFilterView             mIvClose;
    @BLViewInject(id = R.id.motionLayout)
    public MotionLayout                mMotionLayout;
    @BLViewInject(id = R.id.layout_publish_comment)
    public LinearLayout                mLayoutPublishComment;
    @BLViewInject(id = R.id.cl_loading)
    public ConstraintLayout            mCLLoadingData;
    @BLViewInject(id = R.id.iv_edit)
    public ImageFilterView             mIvEdit;
    @BLViewInject(id = R.id.iv_share)
    public ImageFilterView             mIvShare;
    @BLViewInject(id = R.id.tv_publish_comment, textKey = R.string.ilife_detail_tip_release_comment)
    public TextView                    mTvPublishComment;
    @BLViewInject(id = R.id.tv_loading_content, textKey = R.string.common_general_load_ing)
    public TextView                    mTvLoadingHit;
    @BLViewInject(id = R.id.tv_loading_fail)
    public TextView                    mTvLoadFail;
    @BLViewInject(id = R.id.btn_loading)
    public Button                      mBtnLoading;
    @BLViewInject(id = R.id.cl_loading_result)
    public LinearLayout                mCLLoadingFailed;

    /**
     * Upper bound for the cover height. It is passed through BLConvertUtils.dip2px before being
     * compared with the scaled image height.
     */
    public static int MAX_HEIGHT_COVER = 400;
    /**
     * Null until postSuccess first runs. Every lifecycle and comment callback checks it, so events
     * that arrive before the content exists are ignored.
     */
    public ArticleView                     mArticleView;
    /**
     * Null until the first successful display, so it also means "content already shown".
     * postSuccess loads the motion scene only while it is null, and onLoadCompleted skips postFail
     * once it is set.
     */
    public ArticleDetailInfo               mArticleDetailInfo;
    /**
     * Starts true and turns false only when onLoadCompleted sees the deleted-article status.
     * back() sends it to the caller under INTENT_ARTICLE_EXIST.
     */
    public boolean                         mArticleExit    = true;
    public SmartLifeArticleDetailPresenter mSmartLifeArticleDetailPresenter;
    public ArticleIntroduce                mArticleIntroduce;
    /**
     * Runs once after the article view is laid out, to decide whether the publish-comment bar is
     * shown when the content is shorter than BLSettings.P_HEIGHT and therefore cannot be scrolled
     * to the point where the scroll listener would show it.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //针对 mLLConnect 中的 Child 监听布局
                    View child = mLLConnect.getChildAt(0);
                    //移除全局监听
                    child.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    final int height = child.getHeight();
                    // Example: if mPubSuccess is true and the content is 900 px high with P_HEIGHT
                    // at 1920, the bar is shown. If the content is 2500 px high, the bar stays
                    // hidden until onScrollTopOffset shows it.
                    if (mPubSuccess && height < BLSettings.P_HEIGHT) {
                        mLayoutPublishComment.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutPublishComment.setVisibility(View.GONE);
                    }
                }
            };
    /**
     * Set in initData from the article state (true for state 4 or 0). It must be set before
     * postSuccess, because postSuccess passes it to setPubState and both listeners read it.
     */
    public boolean mPubSuccess;

    /**
     * Returns true when the window has a shared-element enter transition. In that case initData is
     * deferred until the transition ends, and onCreate does not call it directly.
     */
    private boolean addTransitionListener() {
        Transition transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            // There is an entering shared element transition so add a listener to it
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    // The network load starts only after the enter animation finishes, so the
                    // transition is not disturbed by content changes.
                    initData();
                    // The listener removes itself so that initData runs at most once from this
                    // transition.
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionStart(Transition transition) {
                    // No-op
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    // Make sure to remove the listener if cancelled
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionPause(Transition transition) {
                    // No-op
                }

                @Override
                public void onTransitionResume(Transition transition) {
                    // No-op
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Works out the edit and publish flags from the article state, then asks the presenter for the
     * details. The answer arrives later through onStartLoadData and onLoadCompleted or
     * onLoadDBCompleted.
     */
    private void initData() {
        final int state = mArticleIntroduce.getState();
        mPubSuccess = state == 4 || state == 0;
        // The edit icon is shown for states 4, 1 and 3. In state 1 the click handler in
        // setListener shows a toast instead of opening the editor.
        if (state == 4 || state == 1 || state == 3) {
            mIvEdit.setVisibility(View.VISIBLE);
        } else {
            mIvEdit.setVisibility(View.GONE);
        }
        mSmartLifeArticleDetailPresenter.refreshArticleDetailInfo(mArticleIntroduce);
    }

    /**
     * Fills the cover before the details load. A ".gif" URL goes through the GIF loader and any
     * other non-empty URL through the bitmap loader. An empty or null URL shows the placeholder at
     * once.
     */
    private void loadCover() {
        String headimage = mArticleIntroduce.getHeadimage();

        if (!TextUtils.isEmpty(headimage)) {

            if (headimage.endsWith(".gif")) {
                BLImageLoader.loadLocalGif(this, headimage)
                        .error(R.mipmap.pic_ilife_tittle_placeholder)
                        .listener(new RequestListener<GifDrawable>() {

                            @Override
                            public boolean onLoadFailed(final GlideException e, final Object model,
                                    final Target<GifDrawable> target, final boolean isFirstResource) {
                                //Load pic failed. The required centerCrop
                                mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                // Returning false lets Glide go on and show the error placeholder
                                // in mIvCover.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(final GifDrawable resource, final Object model,
                                    final Target<GifDrawable> target,
                                    final DataSource dataSource, final boolean isFirstResource) {

                                //Resize the image to adapt to screen width
                                int maxContentHeight =
                                        BLConvertUtils.dip2px(ArticleDetailInfoActivity.this, MAX_HEIGHT_COVER);
                                // The height is scaled to width BLSettings.P_WIDTH with the aspect
                                // ratio kept. Multiplying before dividing avoids integer
                                // truncation of the ratio. Example: an 800x600 GIF with P_WIDTH
                                // 1080 gives 600*1080/800 = 810.
                                int scaleHeight = resource.getIntrinsicHeight() * BLSettings.P_WIDTH / resource
                                        .getIntrinsicWidth();
                                final ViewGroup.LayoutParams layoutParams =
                                        mIvCover.getLayoutParams();
                                //Cannot exceed the maximum cap
                                layoutParams.height = Math.min(scaleHeight, maxContentHeight);
                                mIvCover.setLayoutParams(layoutParams);
                                mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                // Returning false lets Glide put the loaded GIF into mIvCover
                                // after the layout change.
                                return false;
                            }

                        })
                        .into(mIvCover);
            } else {

                BLImageLoader.loadBitmap(this, headimage)
                        .error(R.mipmap.pic_ilife_tittle_placeholder)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(final GlideException e, final Object model,
                                    final Target<Bitmap> target, final boolean isFirstResource) {
                                //Load pic failed. The required centerCrop
                                mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(final Bitmap resource, final Object model, final Target<Bitmap> target,
                                    final DataSource dataSource, final boolean isFirstResource) {
                                //Resize the image to adapt to screen width
                                int maxContentHeight =
                                        BLConvertUtils.dip2px(ArticleDetailInfoActivity.this, MAX_HEIGHT_COVER);
                                // Same sizing as the GIF branch, but using the bitmap's pixel
                                // size. For example, a 1000x2000 bitmap at P_WIDTH 1080 gives 2160
                                // before the cap.
                                int scaleHeight = resource.getHeight() * BLSettings.P_WIDTH / resource
                                        .getWidth();
                                final ViewGroup.LayoutParams layoutParams =
                                        mIvCover.getLayoutParams();
                                //Cannot exceed the maximum cap
                                layoutParams.height = Math.min(scaleHeight, maxContentHeight);
                                mIvCover.setLayoutParams(layoutParams);
                                mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }

                        })
                        .into(mIvCover);

            }
        } else {
            //Not set url ,The required centerCrop
            mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mIvCover.setImageResource(R.mipmap.pic_ilife_tittle_placeholder);
        }
    }

    /**
     * Shown when the server reports the article as gone. It removes the motion scene and its
     * interaction, hides the cover and the content, and reuses the failure panel with
     * deleted-article texts. The button label set here later tells the click handler to leave the
     * screen instead of retrying.
     */
    private void postArticleNotExist() {
        BLLogUtils.i("refreshdata postArticleNotExist refresh view.");
        mMotionLayout.loadLayoutDescription(0);
        mMotionLayout.setInteractionEnabled(false);
        // Setting the crossfade to 1.0 shows the alternate image of the close button in full,
        // because the cover behind it is hidden.
        mIvClose.setCrossfade(1.0f);
        mIvCover.setVisibility(View.GONE);
        mLLConnect.setVisibility(View.GONE);
        mCLLoadingData.setVisibility(View.GONE);
        mCLLoadingFailed.setVisibility(View.VISIBLE);
        mTvLoadFail.setText(
                BLMultiResourceFactory.text(R.string.common_smart_life_article_deleted_content));
        mBtnLoading.setText(
                BLMultiResourceFactory.text(R.string.common_smart_life_article_deleted_button));

    }

    /**
     * Used only when nothing has been shown yet. It swaps in the failure motion scene at its start
     * state with interaction off, and sets retry texts so the button handler takes the retry
     * branch.
     */
    private void postFail() {
        BLLogUtils.i("refreshdata postFail refresh view.");
        mCLLoadingData.setVisibility(View.GONE);
        mMotionLayout
                .loadLayoutDescription(R.xml.motion_article_detail_fail);
        mMotionLayout.setTransition(R.id.start, R.id.end);
        mMotionLayout.setProgress(0);
        mMotionLayout.setInteractionEnabled(false);
        mTvLoadFail.setText(
                BLMultiResourceFactory.text(R.string.common_general_load_failure_retry));
        mBtnLoading.setText(BLMultiResourceFactory.text(R.string.common_language_button_retry));

    }

    /**
     * Can run more than once, for example for a database result and then a network result. Each
     * call rebuilds the ArticleView, replaces the scroll content and reloads the first comments.
     */
    private void postSuccess(ArticleDetailInfo articleDetailInfo) {
        // Copies the read count back into the introduce object, which back() returns to the
        // caller.
        mArticleIntroduce.setReadnumber(articleDetailInfo.getReadnumber());
        mArticleView = new ArticleView.Builder()
                .setArticleDetailInfo(articleDetailInfo)
                .setOnArticleViewClickListener(this)
                .create(this);
        final LinearLayout view = mArticleView.getView();
        // Clearing first keeps the scroll container at one child, which the global layout listener
        // depends on when it reads child 0.
        mLLConnect.removeAllViews();
        mLLConnect.addView(view);
        // Removing before adding keeps a single registration when postSuccess runs again on a view
        // that already has the listener.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        //register GlobalLayoutListener
        view.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        mArticleView.setPubState(mPubSuccess);
        // The collapsing motion scene is loaded only on the first display. Later refreshes keep
        // the current scene and progress.
        if (mArticleDetailInfo == null) {
            mMotionLayout.loadLayoutDescription(R.xml.motion_article_detail);
            mMotionLayout.setTransition(R.id.start, R.id.end);
            mMotionLayout.setInteractionEnabled(true);
        }
        mArticleDetailInfo = articleDetailInfo;
        mSmartLifeArticleDetailPresenter.loadCommentList();
        // Lets the user retry a failed comment page by tapping the load-more failure item.
        mArticleView.commentDateDelegate().setLoadMoreFailClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                mSmartLifeArticleDetailPresenter.loadCommentList();
            }
        });
    }

    /**
     * view onclick event.
     */
    private void setListener() {
        mLayoutPublishComment.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                toPublishComment();
            }
        });
        mBtnLoading.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                // The button text serves as state. It holds the deleted-article label only after
                // postArticleNotExist, so a match closes the screen. Any other text means a failed
                // load, and tapping retries.
                if (mBtnLoading.getText().toString().equals(BLMultiResourceFactory
                        .text(R.string.common_smart_life_article_deleted_button))) {
                    back();
                } else {
                    // Before retrying, the failure scene is dropped and the loading panel is shown
                    // again. onLoadCompleted then picks success, deleted or fail once more.
                    mMotionLayout.loadLayoutDescription(0);
                    mCLLoadingData.setVisibility(View.VISIBLE);
                    mCLLoadingFailed.setVisibility(View.GONE);
                    mSmartLifeArticleDetailPresenter.refreshArticleDetailInfo(mArticleIntroduce);
                }
            }
        });
        mIvClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                back();
            }
        });
        mIvEdit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                if (mArticleIntroduce.getState() == 1) {
                    BLToastUtils.show(
                            BLMultiResourceFactory.text(R.string.ilife_edit_checking_toast1));
                } else {
                    // The editor gets an edit parameter built from mArticleDetailInfo and the
                    // category list, both prepared by the presenter.
                    Intent intent = new Intent(v.getContext(), ArticleEditActivity.class);
                    intent.putExtra("INTENT_ARTICLE_EDIT_PARAM",
                            mSmartLifeArticleDetailPresenter.makeEditParam(mArticleDetailInfo));
                    intent.putParcelableArrayListExtra("INTENT_ARTICLE_CATEGORY_LIST",
                            mSmartLifeArticleDetailPresenter
                                    .queryCategoryList());
                    startActivity(intent);
                }
            }
        });
        mLLConnect.setOnScrollViewScrollListener(new MonitorScrollView.OnScrollListener() {

            @Override
            public void onScrollBottomOffset(final int offset) {
                super.onScrollBottomOffset(offset);
                // mArticleView is used here without a null check, so this relies on scroll events
                // only happening once content has been added by postSuccess.
                mArticleView.onScrollBottomOffset(mLLConnect);
            }

            @Override
            public void onScrollPosition(final int position) {
                super.onScrollPosition(position);
                if (position == 2) {
                    //The scroll to the bottom of the load comment list.
                    mSmartLifeArticleDetailPresenter.loadCommentList();
                    BLLogUtils.i("onScrollChanged: 滚动到底部了。。。。");
                }
            }

            @Override
            public void onScrollTopOffset(final int offset) {
                super.onScrollTopOffset(offset);
                // Shows the publish bar only if publishing is allowed for this state and the
                // article view returns true for this offset. Otherwise the bar is hidden on every
                // scroll.
                if (mPubSuccess && mArticleView
                        .onScrolledCommentView(mLLConnect, offset)) {
                    mLayoutPublishComment.setVisibility(View.VISIBLE);
                } else {
                    mLayoutPublishComment.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Pop up the comment dialog box.
     */
    private void toPublishComment() {
        // The dialog passes the typed text and a callback to the presenter. A published comment
        // comes back through publishCommentCompleted.
        new AlertPublishArticleComment(this)
                .setPublishButtonClickListener(new AlertPublishArticleComment.PublishButtonClickListener() {
                    @Override
                    public void onClick(final String comment, final AlertPublishArticleComment.PublishCallback callback) {
                        mSmartLifeArticleDetailPresenter.publishComment(ArticleDetailInfoActivity.this, comment, callback);
                    }
                })
                .show();
    }

    /**
     * Return the article and whether it still exists to the caller.
     */
    @Override
    public void back() {
        Intent intent = new Intent();
        intent.putExtra("INTENT_ARTICLE", mArticleIntroduce);
        intent.putExtra("INTENT_ARTICLE_EXIST", mArticleExit);
        setResult(RESULT_OK, intent);
        super.back();

    }

    @Override
    public void onBackPressed() {
        // In portrait, or before any article view exists, the screen finishes through back(), which
        // sets the result. Otherwise the article view handles back itself.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || mArticleView == null) {
            back();
            return;
        }
        mArticleView.onBackPress();
    }

    @Override
    public void onClickLikeView(final boolean isLoading, final ArticleBottomView.OnLikeSubscribeListener listener) {
        listener.onSubscribe(true);
        // The listener is told it is subscribed before the request starts. The state sent is 3
        // when isLoading is false and 1 when it is true, and the presenter reports back through
        // the same listener.
        mSmartLifeArticleDetailPresenter.setViewState(!isLoading ? 3 : 1, mArticleDetailInfo, listener);

    }

    @Override
    public void onClickUnLikeView(final boolean isLoading, final ArticleBottomView.OnLikeSubscribeListener listener) {
        listener.onSubscribe(true);
        // Mirror of the like handler: state 2 when isLoading is true, otherwise 3.
        mSmartLifeArticleDetailPresenter.setViewState(isLoading ? 2 : 3, mArticleDetailInfo, listener);

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate so that it applies from the first frame
        // of the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The article comes only from the intent. Later code reads mArticleIntroduce without null
        // checks, so callers must supply INTENT_ARTICLE.
        mArticleIntroduce = intent.getParcelableExtra("INTENT_ARTICLE");
        // The view fields are read only after super.onCreate, because the annotated views are used
        // from this point on.
        ViewCompat.setTransitionName(mIvCover, VIEW_COVER_IMAGE);
        mSmartLifeArticleDetailPresenter = new SmartLifeArticleDetailPresenter();
        // The presenter is attached before initData can call it, whether initData runs at once or
        // after the transition.
        mSmartLifeArticleDetailPresenter.attachView(this);
        setListener();
        loadCover();
        if (!addTransitionListener()) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mArticleView != null) {
            mArticleView.onDestroy();
        }
        // Detaching last stops presenter callbacks from reaching this destroyed screen.
        mSmartLifeArticleDetailPresenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSmartLifeArticleDetailPresenter.onActivityPause();
        if (mArticleView != null) {
            mArticleView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mSmartLifeArticleDetailPresenter.onActivityResume();
        if (mArticleView != null) {
            mArticleView.onResume();
        }
    }

    @Override
    public void loadCommentStart() {
        if (mArticleView != null) {
            mArticleView.commentDateDelegate().startLoading();
        }
    }

    @Override
    public void loadCommentCompleted(final int code,
            List<ArticleCommentInfo> dataList) {
        if (mArticleView != null) {
            mArticleView.commentDateDelegate().loadCompleted(code, dataList);
        }
    }

    @Override
    public void publishCommentCompleted(final ArticleCommentInfo item) {
        if (mArticleView != null) {
            // Jumping the motion progress to its end state collapses the cover, so the scroll down
            // to the new comment lands where the comment list is visible.
            mMotionLayout.setProgress(1.0f);
            mArticleView.commentDateDelegate().publishComment(item);
            mLLConnect
                    .smoothScrollTo(0, mArticleView.getCommentViewPosition());
        }
    }

    @Override
    public void onStartLoadData() {
        mCLLoadingData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadCompleted(final BaseResult result, final ArticleDetailInfo articleDetailInfo) {
        // The status check comes first, so status -74987 shows the deleted view even when other
        // fields are present. Only a success result with non-null details is displayed. Everything
        // else falls to the failure branch.
        if (result != null && result.getStatus() == -74987) {
            mArticleExit = false;
            postArticleNotExist();
        } else if (result != null && result.isSuccess() && articleDetailInfo != null) {
            postSuccess(articleDetailInfo);
        } else {
            //If mArticleDetailInfo is not empty, it has already been displayed. If loading fails this time,
            // the displayed data is left unchanged.
            if (mArticleDetailInfo == null) {
                postFail();
            }
        }
    }

    @Override
    public void onLoadDBCompleted(final ArticleDetailInfo articleDetailInfo) {
        // Details from the local store go straight to display with no status check. A later
        // network result then replaces them through onLoadCompleted.
        postSuccess(articleDetailInfo);
    }

    @Override
    public boolean productExitFamily(final long type) {
        // Converts the endpoint type to a product id, then looks for it among the current family's
        // endpoints. It returns false as soon as one endpoint has that product id, and true if
        // none match or the list is empty.
        String pid = EndpointUtils.type2pid(type);
        BLLogUtils.i("productExitFamily:" + EndpointUtils.type2pid(type));
        // The loop runs over a copy of the endpoint list, so changes to the shared model during
        // the loop do not affect it.
        final List<BLEndpointInfo> list =
                new ArrayList<>(HomeFamilyDataModel.getInstance().getEndpointList());
        for (BLEndpointInfo bean : list) {
            if (pid.equals(bean.getProductId())) {
                return false;
            }
        }
        return true;

    }

    @Override
    public BLProgressDialog progressDialog() {
        // A new dialog is created on each call; the presenter decides when to show and dismiss it.
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_article_detail_info;
    }

}

/*
 * Frame view that inflates an ad layout with an image, a close icon and a tip text, and styles it
 * from XML attributes. The attributes set the outline flag, close icon visibility, corner radius,
 * four margins and an image ratio. showAdvert stores the ad info and link, then loads a GIF or
 * bitmap into a fixed-ratio target. After the next layout, when the outline is enabled, it sizes
 * this view to the image and clips to an inset rounded rect. Image clicks open the link and report
 * the click only after showAdvert has supplied both a link and ad info.
 */
package cn.com.broadlink.unify.app.main.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tools.ImageFixedRatioTarget;
import cn.com.broadlink.tools.ImageGifFixedRatioTarget;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AppAdInfo;
import cn.com.broadlink.unify.libs.data_picker.BLDataPickerAdvert;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.transition.Transition;

public class AdvertView extends FrameLayout {
    /**
     * Ratio passed to the image targets when the styled attribute at index 7 is not given.
     */
    public static final float DEFAULT_W_H_RATIO = 3.89F;
    public ImageView    mIvAd;
    public ImageView mIvClose;
    public TextView  mTvTip;
    public AppAdInfo mAdInfo;
    public String    mLinkUrl;

    public boolean                mShowOutline;
    public boolean                mShowClose;
    public int                    mRadius;
    public int                    mMarginLeft;
    public int                    mMarginTop;
    public int                    mMarginRight;
    public int                    mMarginBottom;
    public float                  mRatio;
    /**
     * Reads the margin and radius fields on each outline request, so later changes to them apply
     * at the next outline update.
     */
    public ClipOutlineProvider    mClipOutlineProvider;
    public AdvertView.OnCloseListener mOnCloseListener;

    public AdvertView(Context context) {
        this(context, null);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this view makes the layout's children its own, which the findViewById calls
        // in initView depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_advert_view, this, true);

        // The numeric indices are positions in the R.styleable.AdvertView array, so each field
        // maps correctly only while that attribute order stays the same.
        TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.AdvertView);

        mShowOutline = styleAttrs.getBoolean(4, false);
        mShowClose = styleAttrs.getBoolean(5, false);
        mRadius = styleAttrs.getDimensionPixelSize(1, 0);
        mMarginLeft = styleAttrs.getDimensionPixelSize(2, 0);
        mMarginTop = styleAttrs.getDimensionPixelSize(6, 0);
        mMarginRight = styleAttrs.getDimensionPixelSize(3, 0);
        mMarginBottom = styleAttrs.getDimensionPixelSize(0, 0);
        mRatio = styleAttrs.getFloat(7, DEFAULT_W_H_RATIO);
        // Recycled only after every value is read, because the array may not be used after
        // recycle.
        styleAttrs.recycle();

        mClipOutlineProvider = new ClipOutlineProvider();
        // Installing the provider alone does not clip; setClipToOutline is turned on in showAdvert
        // only when mShowOutline is true.
        setOutlineProvider(mClipOutlineProvider);

        // initView must run after the attributes are read because it uses mShowClose. It must also
        // run before addListener, which attaches to the views it finds.
        initView();
        addListener();
    }

    private void addListener() {
        // Only notifies the listener and does not hide anything itself; with no listener set, a
        // tap does nothing.
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
        mIvAd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Both values come from showAdvert, so a tap before that call is ignored.
                if (!TextUtils.isEmpty(mLinkUrl) && mAdInfo != null) {
                    BLIntentSystemUtils.toBrowser(getContext(), mLinkUrl);
                    BLDataPickerAdvert.advertClick(BLAccountCacheHelper.userInfo().getUserId(), mAdInfo.getDid(), mAdInfo.getAdtype(), mAdInfo.getCountry());
                }
            }
        });
    }

    /**
     * Called only from the layout callbacks below, once the view has been laid out and has layout
     * params.
     */
    private void adjustLayoutParam(int width, int height) {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    private void initView() {
        mTvTip = findViewById(R.id.tv_ad_tip);
        mIvAd = findViewById(R.id.iv_advert);
        mIvClose = findViewById(R.id.iv_close);
        mIvClose.setVisibility(mShowClose ? View.VISIBLE : View.GONE);
        mTvTip.setText(BLMultiResourceFactory.text(R.string.common_adver_title));
    }

    public class ClipOutlineProvider extends ViewOutlineProvider {

        private ClipOutlineProvider() {
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The clip rect is inset by the four margins; for a 400x120 view with 16 px margins
            // and an 8 px radius it spans (16,16) to (384,104) with 8 px corners.
            outline.setRoundRect(mMarginLeft, mMarginTop, view.getWidth() - mMarginRight, view.getHeight() - mMarginBottom, mRadius);
        }
    }

    public void setOnCloseListener(AdvertView.OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    /**
     * 展示广告
     *
     * @param adInfo  广告信息
     * @param ossUrl  广告图片url
     * @param linkUrl 广告链接
     */
    public void showAdvert(AppAdInfo adInfo, String ossUrl, String linkUrl) {
        mAdInfo = adInfo;
        mLinkUrl = linkUrl;
        // Chosen by a case-sensitive suffix, so ".GIF" takes the bitmap path; ossUrl must not be
        // null.
        if (ossUrl.endsWith(".gif")) {
            BLImageLoader.loadLocalGif(mIvAd.getContext(), ossUrl).into(new ImageGifFixedRatioTarget(mIvAd, mRatio) {
                @Override
                public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                    super.onResourceReady(resource, transition);
                    // Waits for the next layout pass so mIvAd's size reflects the newly sized
                    // image before it is copied.
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed at once so the resize runs one time per load, not on every
                            // later layout.
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (mShowOutline) {
                                // Makes this view match the image so the inset rounded outline
                                // follows the image bounds.
                                adjustLayoutParam(mIvAd.getWidth(), mIvAd.getHeight());
                                setClipToOutline(true);
                            }
                        }
                    });
                }
            });
        } else {
            // Same sequence as the GIF branch, with a bitmap target using the same ratio.
            BLImageLoader.loadBitmap(mIvAd.getContext(), ossUrl).into(new ImageFixedRatioTarget(mIvAd, mRatio) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    super.onResourceReady(resource, transition);
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (mShowOutline) {
                                adjustLayoutParam(mIvAd.getWidth(), mIvAd.getHeight());
                                setClipToOutline(true);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Callback fired when the close icon is tapped; the host decides what closing means.
     */
    public interface OnCloseListener {
        void onClose();
    }
}

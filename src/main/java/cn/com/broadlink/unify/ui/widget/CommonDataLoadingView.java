/*
 * Overlays a content area with one of three states: hidden, a loading spinner, or a panel holding
 * an image, a message and one button that serves both empty data and load errors. The view starts
 * GONE. showLoading shows the spinner at once, while showLoadingDelay posts showRunnable to
 * mHandler after 300 ms; hide, showEmptyData and showLoadError cancel that pending post, so a fast
 * response never flashes the spinner. The button's tag records which state last set it, and the
 * click handler uses it to choose onEmptyBtnClick or onReloadBtnClick.
 */
package cn.com.broadlink.unify.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/**
 *  通用的数据加载布局，处理loading，加载失败时的界面切换
 */
public class CommonDataLoadingView extends FrameLayout {
    public ProgressBar  mPbLoading;
    public LinearLayout mErrorDataLayout;
    public ImageView    mIvFail;
    public TextView     mTvErrorDataTip;
    public TextView     mButton;

    public OnLoadingDataViewListener mOnLoadingDataViewListener;

    /**
     * Resource ids read from XML attributes; 0 means the attribute was absent, which the setters
     * below treat as keep the current value or use a default.
     */
    public int mEmptyImg;
    public int mEmptyText;
    public int mEmptyBtnText;

    public int mFailImg;
    public int mFailText;
    public int mFailBtnText;

    public Handler   mHandler;
    /**
     * Kept in one field so removeCallbacks cancels exactly the runnable that showLoadingDelay
     * posted.
     */
    public Runnable showRunnable = () -> showLoadingView();

    public CommonDataLoadingView(Context context) {
        super(context);
    }

    public CommonDataLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
    }

    public CommonDataLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context,attrs);
    }

    /**
     * Besides reading attributes, hides the view, inflates its children and applies the fail
     * image, text and button, so the view starts with the error content already in place but
     * invisible.
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.layout_common_loading_view,this,true);
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.CommonLoadingView);
        mFailImg =  tp.getResourceId(R.styleable.CommonLoadingView_failImg,0);
        mFailText = tp.getResourceId(R.styleable.CommonLoadingView_failText,0);
        mFailBtnText = tp.getResourceId(R.styleable.CommonLoadingView_failBtnText,0);

        mEmptyText = tp.getResourceId(R.styleable.CommonLoadingView_emptyText,0);
        mEmptyImg = tp.getResourceId(R.styleable.CommonLoadingView_emptyImg,0);
        mEmptyBtnText = tp.getResourceId(R.styleable.CommonLoadingView_emptyBtnText,0);

        tp.recycle();

        mHandler = new Handler();
        findView();

        refreshHintView(mFailImg, mFailText, mFailBtnText);

        setListener();
    }

    private void findView() {
        this.mPbLoading =  findViewById(R.id.pg_loading);
        this.mErrorDataLayout =  findViewById(R.id.error_data_layout);
        this.mIvFail =  findViewById(R.id.error_data_img);
        this.mTvErrorDataTip =  findViewById(R.id.tv_error_data_tip);
        this.mButton = findViewById(R.id.tv_restart_req);

        // Default button text, used until a state sets its own.
        mButton.setText(BLMultiResourceFactory.text(R.string.common_general_button_reload));
    }

    private void refreshHintView(int imgId, int textId,int btnTextId) {
        setErrorImage(imgId);
        setErrorTipText(textId);
        setRetryText(btnTextId);
    }

    private void setListener() {
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            if (mOnLoadingDataViewListener != null) {
                // A FALSE tag comes only from showEmptyData; a true tag from showLoadError, or no
                // tag yet, both lead to onReloadBtnClick.
                if (view.getTag()!= null && !((Boolean)view.getTag())) {
                    BLLogUtils.i("onEmptyBtnClick");

                    mOnLoadingDataViewListener.onEmptyBtnClick();
                } else {
                    BLLogUtils.i("onReloadBtnClick");

                    mOnLoadingDataViewListener.onReloadBtnClick();
                }
            }
            }
        });
    }
    /**
     * Button visibility is set after refreshHintView so that showBtn overrides the VISIBLE that
     * setRetryText applies for a non-zero text id.
     */
    public void showEmptyData(boolean showBtn) {
        showEmptyData(mEmptyImg, mEmptyText, mEmptyBtnText);
        mButton.setVisibility(showBtn ? VISIBLE:GONE );
        mButton.setTag(Boolean.FALSE);
    }
    private void showEmptyData(int imgId, int textId,int btnTextId) {
        if (mHandler != null) mHandler.removeCallbacks(showRunnable);
        setVisibility(VISIBLE);
        mPbLoading.setVisibility(GONE);
        mErrorDataLayout.setVisibility(VISIBLE);

        refreshHintView(imgId, textId, btnTextId);
    }

    public void hide(){
        if (mHandler != null) mHandler.removeCallbacks(showRunnable);
        setVisibility(GONE);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE ;
    }

    public void setErrorImage(int resId) {
        if (resId != 0) {
            mIvFail.setImageResource(resId);
        }
    }

    /**
     * Unlike the other setters, 0 falls back to the generic network-error text instead of keeping
     * the current one.
     */
    public void setErrorTipText(int rsId) {
        if (rsId != 0) {
            mTvErrorDataTip.setText(BLMultiResourceFactory.text(rsId));
        } else {
            mTvErrorDataTip.setText(BLMultiResourceFactory.text(R.string.common_general_network_error));
        }
    }

    /**
     * wh is in pixels and sets both width and height; the cast requires mIvFail's parent to be a
     * LinearLayout.
     */
    public  void setImageLayoutParam(int wh) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)(mIvFail.getLayoutParams());
        layoutParams.width =  wh;
        layoutParams.height =  wh;

        mIvFail.setLayoutParams(layoutParams);
            
    }

    public void setOnLoadingDataViewListener(OnLoadingDataViewListener onLoadingDataViewListener) {
        mOnLoadingDataViewListener = onLoadingDataViewListener;
    }

    /**
     * 0 leaves both text and visibility unchanged; a real id also makes the button visible.
     */
    public void setRetryText(int rsId) {
        if (rsId != 0) {
            mButton.setVisibility(VISIBLE);
            mButton.setText(BLMultiResourceFactory.text(rsId));
        }
    }

    //进入页面时请求Loadding 延迟300毫秒
    public void showLoadingDelay() {
        // Hides the error panel at once but leaves this view's own visibility alone until the
        // runnable fires.
        mErrorDataLayout.setVisibility(GONE);
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(showRunnable, 300);
    }

    //请求url失败界面
    public void showLoadError() {
        if (mHandler != null) mHandler.removeCallbacks(showRunnable);
        setVisibility(VISIBLE);
        mPbLoading.setVisibility(GONE);
        mErrorDataLayout.setVisibility(VISIBLE);

        // Passing the reload string id makes the button always visible with reload text, whatever
        // the failBtnText attribute holds.
        refreshHintView(mFailImg, mFailText, R.string.common_general_button_reload);
        mButton.setTag(true);
    }

    //进入刷新界面
    public void showLoading() {
        mErrorDataLayout.setVisibility(GONE);
        showLoadingView();
    }

    //显示或隐藏重新加载的按钮
    public void showRetryButton(boolean show) {
        mButton.setVisibility(show? VISIBLE: GONE);
    }
    /**
     * Does not hide the error panel itself, so both callers hide it first. onStartLoadingData
     * fires each time the spinner appears, so on the delayed path it fires only after the 300 ms
     * wait.
     */
    private void showLoadingView() {
        setVisibility(VISIBLE);
        mPbLoading.setVisibility(VISIBLE);

        if (mOnLoadingDataViewListener != null) mOnLoadingDataViewListener.onStartLoadingData();
    }

    /**
     * onReloadBtnClick is the only method an implementer must supply.
     */
    public interface OnLoadingDataViewListener {

        /** Loading has started; by default nothing more happens. */
        default void onStartLoadingData() {
        }
        void onReloadBtnClick();
        /** The empty-data button was pressed; by default nothing more happens. */
        default void onEmptyBtnClick() {
        }
    }
}

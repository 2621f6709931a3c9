/*
 * Builds a shared title bar for activities: a title with an optional subtitle, left and right
 * button rows, a progress bar, and a body that holds each subclass's own layout. onCreate loads
 * default colours and finds the views. When the status bar is available, it offsets the title and
 * body below it. It then attaches layout listeners that keep the title centred between the button
 * rows. Subclass layouts go through setContentView, which inflates into the body, so the views
 * must be found first. Buttons are built by createBtn from TitleBtnInfo and appended to either
 * row. Back buttons and the system back key both call back().
 */
package cn.com.broadlink.unify.base.activity;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNavStatusBarUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleItemClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.data.TitleBtnInfo;
import cn.com.broadlink.unify.base.activity.helper.TitleBarPopupViewHelper;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;
import cn.com.broadlink.unify.ui.widget.BLTitleRightGuideView;

import java.util.Arrays;
import java.util.List;

public class TitleActivity extends BaseActivity {

    public TextView        mTitle;
    public TextView        mSubTiteView;
    public RelativeLayout  mTitleLayout;
    public FrameLayout     mBody;
    public LinearLayout    mTitleNameLayout;
    public LinearLayout    mLeftBtnContainerLayout;
    public LinearLayout    mRightBtnContainerLayout;
    public FrameLayout     mContentLayout;
    public ProgressBar     mProgressBar;

    /**
     * Colour written by setStyle to the title and subtitle. Starts as the emphasis colour loaded
     * in onCreate.
     */
    public int             mTitleTextColor = 0;
    /**
     * Default text colour for buttons whose TitleBtnInfo colour is 0.
     */
    public int             mBtnTextColor = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTextColor = getResources().getColor(R.color.text_emphasis);
        mBtnTextColor = getResources().getColor(cn.com.broadlink.uiwidget.R.color.text_primary);
        setSwipeBackEnable(true);

        // Order matters: init and setListener use the views found here. A subclass's
        // setContentView inflates into mBody, so it only works after super.onCreate returns.
        findView();
        init();
        setListener();
    }

    private void findView() {
        mBody = findViewById(R.id.body);
        mContentLayout = findViewById(R.id.content_layout);

        mTitleLayout = findViewById(R.id.title_layout);
        mTitleNameLayout = findViewById(R.id.title_name_layout);
        mLeftBtnContainerLayout = findViewById(R.id.left_container_layout);
        mRightBtnContainerLayout = findViewById(R.id.right_container_layout);
        mTitle = findViewById(R.id.title_view);
        mSubTiteView = findViewById(R.id.sub_title_view);
        mProgressBar = findViewById(R.id.progress_bar);
    }

    /**
     * When the status bar is available, the bar is drawn under it: the title grows by the status
     * height. Content stops fitting system windows, because the padding set here already makes
     * that room.
     */
    private void init() {
        if (mSystemBarTintManager.isStatusBarAvailable()) {
            setTitleTopMargin(BLSettings.STATUS_HEIGHT);
            setFitsSystemWindows(false);
        }
    }

    /**
     * Example: a 120 px title with topMargin 60 becomes 180 px tall with 60 px top padding, so its
     * content keeps 120 px below the status bar. The body's top padding becomes 180, so the
     * subclass layout starts below the whole bar.
     */
    private void setTitleTopMargin(int topMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitleLayout.getLayoutParams();
        layoutParams.height += topMargin;
        mTitleLayout.setLayoutParams(layoutParams);
        mTitleLayout.setPadding(0, topMargin, 0, 0);
        mBody.setPadding(0, layoutParams.height, 0, 0);
    }

    private void initStatusBar(int titleBackgroundColor) {
        BLNavStatusBarUtils.setStatusBarColor(this, cn.com.broadlink.uiwidget.R.color.transparent);
        // The luminance of the title background picks the flag passed to setLightStatusBar. White
        // (1.0) passes true and black (0.0) passes false; exactly 0.5 counts as light.
        BLNavStatusBarUtils.setLightStatusBar(this, ColorUtils.calculateLuminance(titleBackgroundColor) >= 0.5);
    }

    /**
     * Both listeners fire on every layout pass of their row. Adding or removing buttons, or a
     * change in their size, therefore re-runs initTitleWidth.
     */
    private void setListener() {
        mLeftBtnContainerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initTitleWidth();
            }
        });
        mRightBtnContainerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initTitleWidth();
            }
        });
    }

    // Pads the title on both sides by the wider button container so it stays centred; a title too
    // wide for that room is padded by each container's own width instead.
    private void initTitleWidth() {
        // Example: the name layout is 1000 px wide, the left row 100 and the right row 160, so
        // space is 160 and 680 px remain. A 600 px title gets 160 on each side and stays centred.
        // A 700 px title gets 100 left and 160 right, which gives it 740 px at the cost of exact
        // centring.
        LinearLayout widerContainer = mLeftBtnContainerLayout;
        if (mRightBtnContainerLayout.getWidth() > mLeftBtnContainerLayout.getWidth()) {
            widerContainer = mRightBtnContainerLayout;
        }
        int space = widerContainer.getWidth();
        // Measures the text plus compound padding, which includes any drawables set by setTitle,
        // instead of reading the view's current width.
        int titleWidth = (int) mTitle.getPaint().measureText(mTitle.getText().toString()) + mTitle.getCompoundPaddingLeft() + mTitle.getCompoundPaddingRight();
        if (titleWidth > mTitleNameLayout.getWidth() - 2 * space) {
            mTitleNameLayout.setPadding(mLeftBtnContainerLayout.getWidth(), 0, mRightBtnContainerLayout.getWidth(), 0);
        } else {
            mTitleNameLayout.setPadding(space, 0, space, 0);
        }
    }

    /**
     * use it to remove all views in Left Container
     */
    public void removeLeftAllViews() {
        mLeftBtnContainerLayout.removeAllViews();
    }

    /**
     * use it to remove all views in Right Container
     */
    public void removeRightAllViews() {
        mRightBtnContainerLayout.removeAllViews();
    }

    /**
     * Sets the body's top padding from a fixed 45 dp plus the status height, instead of reading
     * the title's current height.
     */
    public void titleBarVisble() {
        mTitleLayout.setVisibility(View.VISIBLE);
        int tempHeight = BLConvertUtils.dip2px(this, 45);
        tempHeight = tempHeight + BLSettings.STATUS_HEIGHT;
        mBody.setPadding(0, tempHeight, 0, 0);
    }

    /**
     * Hiding the bar also drops the body's top padding to 0. The subclass layout then starts at
     * the window top and must leave room for the status bar itself, as BaseSearchActivity does.
     */
    public void titleBarGone() {
        mTitleLayout.setVisibility(View.GONE);
        setBodyFullScreen();
    }

    public void setBodyFullScreen() {
        mBody.setPadding(0, 0, 0, 0);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_title;
    }

    /**
     * Inflates into mBody with attachToRoot true instead of replacing the window content, so the
     * title bar stays. Then mBLViewTextInjectUtils.injectViews runs over the activity, including
     * the newly added layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, mBody, true);
        mBLViewTextInjectUtils.injectViews(this);
    }

    /**
     * A titleColor of 0 keeps the current title and subtitle colours. A null bgColor leaves the
     * background and status bar unchanged.
     */
    public void setStyle(int titleColor, Integer bgColor) {
        if (titleColor != 0) {
            mTitleTextColor = titleColor;
            mTitle.setTextColor(titleColor);
            mSubTiteView.setTextColor(titleColor);
        }
        setTitleBackgroundColor(bgColor);
    }

    /**
     * A non-null colour also recomputes the status bar appearance from that colour; null does
     * nothing.
     */
    public void setTitleBackgroundColor(Integer bgColor) {
        if(bgColor != null){
            mTitleLayout.setBackgroundColor(bgColor);
            initStatusBar(bgColor);
        }
    }

    @Override
    public void setTitle(int resId) {
        setTitle(BLMultiResourceFactory.text(resId), null);
    }

    public void setTitle(String title) {
        setTitle(title, null);
    }

    /**
     * A null textColor keeps the title's current colour.
     */
    public void setTitle(String title, Integer textColor) {
        mTitle.setText(title);
        if(textColor != null) {
            mTitle.setTextColor(textColor);
        }
    }

    /**
     * Both drawables sit beside the text at intrinsic size, and either may be null. The listener
     * replaces any earlier title click listener.
     */
    public void setTitle(Drawable leftDrawable, Drawable rightDrawable, String title, OnSingleClickListener l) {
        mTitle.setText(title);
        mTitle.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
        setTitleClickListener(l);
    }

    /**
     * title view 点击事件
     * 
     * @param l
     */
    public void setTitleClickListener(View.OnClickListener l) {
        mTitle.setOnClickListener(l);
    }

    public void setFitsSystemWindows(boolean fitsSystemWindows) {
        mContentLayout.setFitsSystemWindows(fitsSystemWindows);
    }

    public void setSubTitle(int resid) {
        setSubTitle(getString(resid), null);
    }

    /**
     * Null or empty text hides the subtitle and any other text shows it. A null textColor keeps
     * the current colour.
     */
    public void setSubTitle(String text, Integer textColor) {
        mSubTiteView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        mSubTiteView.setText(text);
        if (textColor != null) {
            mSubTiteView.setTextColor(textColor);
        }
    }

    public Button setBackVisible() {
        return setBackVisible(getResources().getDrawable(R.mipmap.icon_nav_return_white));
    }

    public Button setBackBlackVisible() {
        return setBackVisible(getResources().getDrawable(R.mipmap.icon_nav_return));
    }

    /**
     * res goes to addLeftBtn(int, …), which reads it with getString, so it must be a string
     * resource. It becomes the button text, not an icon.
     */
    public Button setBackVisible(int res) {
        return addLeftBtn(res, new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                back();
            }
        });
    }

    public Button setBackVisible(String title) {
        return addLeftBtn(title, new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                back();
            }
        });
    }

    public Button setBackVisible(Drawable drawable) {
        return addLeftBtn(drawable, new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                back();
            }
        });
    }

    /**
     * Resolves text with getString, while the right-button overloads and the colour overload
     * resolve it with BLMultiResourceFactory.text.
     */
    public Button addLeftBtn(int resId, OnSingleClickListener listener) {
        return addLeftBtn(getString(resId), listener);
    }

    public Button addLeftBtn(String text, OnSingleClickListener listener) {
        TitleBtnInfo btnInfo = new TitleBtnInfo();
        btnInfo.setText(text);
        return addLeftBtn(btnInfo, listener);
    }
    
    public Button addLeftBtn(String text, int textColor, OnSingleClickListener listener) {
        TitleBtnInfo btnInfo = new TitleBtnInfo();
        btnInfo.setText(text);
        btnInfo.setColor(textColor);
        return addLeftBtn(btnInfo, listener);
    }

    public Button addLeftBtn(Drawable drawable, OnSingleClickListener listener) {
        TitleBtnInfo btnInfo = new TitleBtnInfo();
        btnInfo.setDrawable(drawable);
        return addLeftBtn(btnInfo, listener);
    }
    
    public Button addLeftBtn(int resId, int textColor, OnSingleClickListener listener) {
        return addLeftBtn(BLMultiResourceFactory.text(resId), textColor, listener);
    }

    /**
     * use to add one left button
     * 
     * @param btnInfo
     * @param listener
     * @return
     */
    public Button addLeftBtn(TitleBtnInfo btnInfo, OnSingleClickListener listener) {
        // Each button is appended after the row's existing children, so call order sets screen
        // order. removeLeftAllViews clears them all.
        Button btnTem = createBtn(btnInfo);
        btnTem.setOnClickListener(listener);
        mLeftBtnContainerLayout.addView(btnTem);
        return btnTem;
    }

    public Button addRightBtn(int resId, OnSingleClickListener listener) {
        return addRightBtn(BLMultiResourceFactory.text(resId), listener);
    }

    public Button addRightBtn(String text, OnSingleClickListener listener) {
        TitleBtnInfo btnInfo = new TitleBtnInfo();
        btnInfo.setText(text);
        return addRightBtn(btnInfo, listener);
    }
    
    public Button addRightBtn(String text, int textColor, OnSingleClickListener listener) {
        TitleBtnInfo btnInfo = new TitleBtnInfo();
        btnInfo.setText(text);
        btnInfo.setColor(textColor);
        return addRightBtn(btnInfo, listener);
    }

    /**
     * The colour state list wins over the default button colour, because createBtn applies it
     * last.
     */
    public Button addRightBtn(String text, ColorStateList colorStateList, OnSingleClickListener listener) {
        TitleBtnInfo btnInfo = new TitleBtnInfo();
        btnInfo.setText(text);
        btnInfo.setColorStateList(colorStateList);
        return addRightBtn(btnInfo, listener);
    }

    public Button addRightBtn(Drawable drawable, OnSingleClickListener listener) {
        TitleBtnInfo btnInfo = new TitleBtnInfo();
        btnInfo.setDrawable(drawable);
        return addRightBtn(btnInfo, listener);
    }

    public Button addRightBtn(int resId, int textColor, OnSingleClickListener listener) {
        return addRightBtn(BLMultiResourceFactory.text(resId), textColor, listener);
    }

    /**
     * use to add one Right button
     *
     * @param btnInfo
     * @param listener
     * @return
     */
    public Button addRightBtn(TitleBtnInfo btnInfo, OnSingleClickListener listener) {
        // Each button is appended after the row's existing children, so call order sets screen
        // order. removeRightAllViews clears them all.
        Button btnTem = createBtn(btnInfo);
        btnTem.setOnClickListener(listener);
        mRightBtnContainerLayout.addView(btnTem);
        return btnTem;
    }

    public Button addRightBtn(int resId, ColorStateList colorStateList, OnSingleClickListener listener) {
        return addRightBtn(BLMultiResourceFactory.text(resId), colorStateList, listener);
    }

    public Button addMoreBtn(Drawable drawable, List<String> tips, OnSingleItemClickListener clickListener) {
        // The popup is built once, when the button is added, and the same instance is passed to
        // showPopupView on every click along with the tapped button.
        TitleBarPopupViewHelper barPopupViewHelper = TitleBarPopupViewHelper.creater(this);
        PopupWindow popupView = barPopupViewHelper.createListPopupView(tips, clickListener);
        return addRightBtn(drawable, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                barPopupViewHelper.showPopupView(popupView, v);
            }
        });
    }

    public Button addMoreBtn(String[] tips, OnSingleItemClickListener clickListener) {
        return addMoreBtn(getResources().getDrawable(R.mipmap.icon_nav_more), tips, clickListener);
    }

    public Button addMoreBtn(Drawable drawable, String[] tips, OnSingleItemClickListener clickListener) {
        // Arrays.asList wraps the array without copying, so the list has a fixed size and reflects
        // later writes to the array.
        return addMoreBtn(drawable, Arrays.asList(tips), clickListener);
    }

    public Button addMoreBtn(List<String> tips, OnSingleItemClickListener clickListener) {
        return addMoreBtn(getResources().getDrawable(R.mipmap.icon_nav_more), tips, clickListener);
    }

    /**
     * Each button fills the row's height, wraps its content's width and has 10 dp of padding on
     * each side. The drawable, if any, sits left of the text.
     */
    private Button createBtn(TitleBtnInfo btnInfo) {

        Button btnTem = new Button(this);
        // 设置背景
        btnTem.setBackgroundDrawable(null);
        // 设置最小宽度
        btnTem.setMinWidth(0);
        btnTem.setMinimumWidth(0);
        // 设置内边距
        btnTem.setPadding(BLConvertUtils.dip2px(this, 10), 0, BLConvertUtils.dip2px(this, 10), 0);
        // 对齐方式
        btnTem.setGravity(Gravity.CENTER);
        btnTem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A colour of 0 falls back to mBtnTextColor, so 0 itself cannot be chosen as a button
        // colour.
        btnTem.setTextColor(btnInfo.getColor() == 0 ? mBtnTextColor : btnInfo.getColor());
        // 设置文字
        btnTem.setText(btnInfo.getText());
        // 设置图片
        btnTem.setCompoundDrawablesWithIntrinsicBounds(btnInfo.getDrawable(), null, null, null);
        //按钮文字可点击样式设置
        if(btnInfo.getColorStateList() != null){
            // Applied after the plain colour, so when present it replaces both the given colour
            // and the default.
            btnTem.setTextColor(btnInfo.getColorStateList());
        }
        // 设置布局
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        btnTem.setLayoutParams(params);
        return btnTem;
    }

    public void setRightProgressVisible() {
        // Shows the progress bar; the pair with setRightProgressInvisible toggles it.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void setRightProgressInvisible() {
        // GONE rather than INVISIBLE, so the bar frees its space while hidden.
        mProgressBar.setVisibility(View.GONE);
    }

    public void showTilteRightGuidView(View targetView, String tips) {
        // Builds a new guide on each call and shows it over mContentLayout; its OK button hides it
        // again.
        BLTitleRightGuideView rightGuideView = createTitleRightGuideView(targetView, tips);
        rightGuideView.show();
    }

    private BLTitleRightGuideView createTitleRightGuideView(View targetView, String tips) {
        // Creates the arrow, tip text and OK button with wrap-content params and hands each to the
        // guide view. The tip text is white, 16 sp and centred; the button is white, 14 sp.
        final BLTitleRightGuideView rightGuideView = new BLTitleRightGuideView(this);
        rightGuideView.setContentView(mContentLayout);
        rightGuideView.setTargetView(targetView);
        ImageView guidArrowImg = new ImageView(this);
        guidArrowImg.setImageResource(R.mipmap.pic_arrow_tips_right);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        guidArrowImg.setLayoutParams(imgParams);
        rightGuideView.setImgArrowView(guidArrowImg);

        TextView guidTips = new TextView(this);
        guidTips.setText(tips);
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        guidTips.setTextColor(getResources().getColor(cn.com.broadlink.uiwidget.R.color.text_color_white));
        guidTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        guidTips.setLayoutParams(tipsParams);
        guidTips.setGravity(Gravity.CENTER_HORIZONTAL);
        rightGuideView.setGuidTipView(guidTips);

        TextView okBtn = new TextView(this);
        okBtn.setText(BLMultiResourceFactory.text(R.string.common_me_sale_promotion_guide_button));
        okBtn.setTextColor(getResources().getColor(cn.com.broadlink.uiwidget.R.color.text_color_white));
        okBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        okBtn.setGravity(Gravity.CENTER);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightGuideView.hide();
            }
        });
        okBtn.setBackgroundResource(R.drawable.shape_white_strike_trasparent_oval_bg);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okBtn.setLayoutParams(btnParams);
        rightGuideView.setBtnOk(okBtn);
        rightGuideView.setClickable(true);
        return rightGuideView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every finger-up or cancel anywhere in the window closes the input method before normal
        // dispatch. The event still goes on to super, so taps keep working.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            closeInputMethod();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through back(), the same path the back buttons use.
        back();
    }
}

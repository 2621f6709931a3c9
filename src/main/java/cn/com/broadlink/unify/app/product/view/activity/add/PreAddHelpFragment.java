/*
 * Shows how to get a device ready for the method ConfigMethodSwitcher has chosen: an image, a tip
 * text that is either custom or built from flash mode and press time, and an optional
 * install-guide link. initView reads the shared switcher state when the view is created, and again
 * on every EventPreAddRefresh while the view exists. The event subscription is registered in
 * onViewCreated and removed in onDestroyView. Tapping the guide link asks PreAddHelpPresenter for
 * the guide, which answers through onLoading and onQueryInstallGuideResult. The next button passes
 * control to PreAddActivity.checkPermission2begin.
 */
package cn.com.broadlink.unify.app.product.view.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.add.PreAddHelpPresenter;
import cn.com.broadlink.unify.app.product.view.IPreAddHelpView;
import cn.com.broadlink.unify.app.product.view.activity.BeginInstallGuideActivity;
import cn.com.broadlink.unify.app.product.view.activity.data.EventPreAddRefresh;
import cn.com.broadlink.unify.common.AppFlavor;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.common.BLNightModeManger;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreAddHelpFragment extends BaseFragment implements IPreAddHelpView {

    /**
     * Image frame height as a share of its width. The frame stays at this shape whatever image
     * loads.
     */
    public static final float        IMAGE_H_W_RATIO       = 0.747f;

    @BLViewInject(id = R.id.iv_pic_invisible)
    public                      ImageView                 mIvPicInvisible;

    @BLViewInject(id = R.id.iv_pic)
    public                      ImageView                 mIvPic;

    @BLViewInject(id = R.id.tv_tip)
    public                      TextView                  mTvTip;

    @BLViewInject(id = R.id.tv_tip_more)
    public                      TextView                  mTvTipMore;

    @BLViewInject(id = R.id.tv_guide, textKey = R.string.add_device_view_guide_tip)
    public                      TextView                  mTvGuide;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_next)
    public                      Button                    mBtnNext;

    /**
     * Created on the first onLoading call that still has an activity, then reused for each later
     * show and dismiss.
     */
    public                      BLProgressDialog          mLoadingDialog;

    public                      PreAddHelpPresenter       mPresenter;

    /**
     * Filled in initView and read by the guide click. The click therefore uses the product info
     * from the latest initView call.
     */
    public                      AddDeviceProductInfo      mAddProductInfo;

    public static PreAddHelpFragment getInstance() {
        return new PreAddHelpFragment();
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_pre_add;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter and event subscription are made each time the view is created.
        // onDestroyView removes the subscription, so the next onViewCreated can register again
        // without EventBus rejecting a duplicate.
        mPresenter = new PreAddHelpPresenter();
        mPresenter.attachView(this);
        EventBus.getDefault().register(this);

        initView();

        addListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because initView touches views. It only arrives between
     * onViewCreated and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(EventPreAddRefresh event) {
        initView();
    }

    private void addListener() {
        mTvGuide.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The presenter reports back through onLoading and onQueryInstallGuideResult on
                // this fragment.
                mPresenter.getInstallGuide(mAddProductInfo.getInstalldevpid());
            }
        });
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The cast assumes this fragment is hosted by PreAddActivity. A detached fragment
                // has no activity, and the tap then does nothing.
                PreAddActivity activity = (PreAddActivity)getActivity();
                if(activity != null){
                    activity.checkPermission2begin();
                }

            }
        });
    }

    private void initView() {
        // Every read goes through the shared singleton. Values set there elsewhere show up here
        // only when initView runs again.
        mAddProductInfo = ConfigMethodSwitcher.INSTANCE.getAddProductInfo();

        AddDeviceConfigInfo targetMethod = ConfigMethodSwitcher.INSTANCE.getTargetMethod();
        if(targetMethod != null){
            bindText(targetMethod);

            bindImage(mIvPic,targetMethod);
        }
        AddDeviceConfigInfo otherMethod = ConfigMethodSwitcher.INSTANCE.getOtherMethod();
        if(otherMethod != null){
            bindImage(mIvPicInvisible,otherMethod);
        }

        // Only when both the app config and the flavor allow it is the guide link's visibility set
        // here. Otherwise it keeps the visibility from the layout. An empty install product id
        // hides the link.
        if(AppFunctionConfigs.product.isInstallationGuide() && AppFlavor.isGlobal()){
            mTvGuide.setVisibility(TextUtils.isEmpty(mAddProductInfo.getInstalldevpid()) ? View.GONE : View.VISIBLE);
        }
    }

    private void bindImage(ImageView target, AddDeviceConfigInfo targetMethod) {
        int pWidth = BLSettings.P_WIDTH;
        // Rounds to the nearest pixel by adding 0.5 before the int cast. For example, 1080 × 0.747
        // = 806.76, plus 0.5 is 807.26, which casts to 807.
        int imageFrameHeight = (int)(pWidth * IMAGE_H_W_RATIO + 0.5f);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)target.getLayoutParams();
        lp.height = imageFrameHeight;
        lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        lp.topMargin = BLConvertUtils.dip2px(BLAppUtils.getApp(), 34);
        target.setLayoutParams(lp);
        // The default image shows at once and stays in place if no URL is found or while the
        // loader is fetching.
        target.setImageResource(R.mipmap.pi_resetdevice_default);

        String imageUrl = null;
        // Picks the URL for the current theme first and falls back to the other theme's URL when
        // that one is empty.
        if(BLNightModeManger.getInstance().isNightModeOpen(target.getContext())){
            imageUrl = targetMethod.getGif2_night();
            if(TextUtils.isEmpty(imageUrl)){
                imageUrl = targetMethod.getGif2();
            }
        }else{
            imageUrl = targetMethod.getGif2();
            if(TextUtils.isEmpty(imageUrl)){
                imageUrl = targetMethod.getGif2_night();
            }
        }
        if(!TextUtils.isEmpty(imageUrl)){
            // Only a lower-case ".gif" ending takes the GIF loader path. Every other URL goes
            // through the normal loader.
            if(imageUrl.endsWith(".gif")){
                BLImageLoader.loadLocalGif(target.getContext() , imageUrl).placeholder(R.mipmap.pi_resetdevice_default).into(target);
            }else{
                BLImageLoader.load(target.getContext() , imageUrl).placeholder(R.mipmap.pi_resetdevice_default).into(target);
            }
        }
    }

    private void bindText(AddDeviceConfigInfo targetMethod) {
        // Any exception in this block is swallowed. Views set before the failure keep their new
        // values, and the rest stay as they were.
        try{
            // A non-empty custom description is shown as plain text and the built sentence is
            // skipped.
            if(!TextUtils.isEmpty(targetMethod.getCustomizeddesc2())){
                mTvTip.setText(targetMethod.getCustomizeddesc2());
            }else{
                String flashmode = "";
                // Flash mode 0 selects the intermittent-flash wording. Every other value,
                // including unknown ones, selects the quick-flash wording.
                if(targetMethod.getFlashmode() == 0){
                    flashmode = BLMultiResourceFactory.text(R.string.add_device_power_falshing_intermitently);
                }else{
                    flashmode = BLMultiResourceFactory.text(R.string.add_device_power_falshing_quickly);
                }
                // The seconds are formatted as plain digits, for example 5 becomes "5". That same
                // string is then searched for in the sentence so it can be coloured.
                String longpresssecondStr = String.valueOf(targetMethod.getLongpresssecond());

                String modeText = BLMultiResourceFactory.text(R.string.add_device_power_up_tip2,longpresssecondStr,flashmode);

                // indexOf finds the first occurrence, so the seconds text is coloured where it
                // first appears in the sentence. A value that is not found is left uncoloured.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(modeText);
                // long-press seconds
                int longpressStartIndex = modeText.indexOf(longpresssecondStr);
                int longpressEndIndex = longpressStartIndex + longpresssecondStr.length();
                // flash mode
                int flashmodeStartIndex = modeText.indexOf(flashmode);
                int flashmodeEndIndex = flashmodeStartIndex + flashmode.length();
                ForegroundColorSpan colorSpan0 = new ForegroundColorSpan(
                        BLAppUtils.getApp().getResources().getColor(R.color.theme_normal));
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(
                        BLAppUtils.getApp().getResources().getColor(R.color.theme_normal));
                // SPAN_EXCLUSIVE_INCLUSIVE keeps the colour on text inserted at the span's end but
                // not at its start. For example, if the sentence puts "5" at index 6, the span
                // covers 6 up to 7.
                if (longpressStartIndex >= 0) {
                    stringBuilder.setSpan(colorSpan0, longpressStartIndex, longpressEndIndex,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (flashmodeStartIndex >= 0) {
                    stringBuilder.setSpan(colorSpan1, flashmodeStartIndex, flashmodeEndIndex,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                mTvTip.setText(stringBuilder);
            }
            // A special description wins over the tip only when the flag is off. In that case it
            // replaces the text set above. When the flag is on, it shows in the second view
            // instead.
            String specialdesc2 = targetMethod.getSpecialdesc2();
            if(!TextUtils.isEmpty(specialdesc2)){
                if(AppFunctionConfigs.deviceAdd.isShowSpecialText()){
                    mTvTipMore.setVisibility(View.VISIBLE);
                    mTvTipMore.setText(specialdesc2);
                }else{
                    mTvTip.setText(specialdesc2);
                }
            }else{
                // Hidden only when there is no special description. With the flag off, the second
                // view keeps its earlier visibility.
                mTvTipMore.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onQueryInstallGuideResult(InstallGuideResult result) {
        // The result is handed to the guide activity as an extra. A result that arrives after the
        // fragment is detached is dropped.
        FragmentActivity activity = getActivity();
        if(activity != null){
            Intent intent = new Intent(activity, BeginInstallGuideActivity.class);
            intent.putExtra("INTENT_INSTALL_GUIDE", result);
            startActivity(intent);
        }
    }

    @Override
    public void onLoading(boolean isLoading) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // The dialog is bound to the activity present at creation and is not rebuilt for a later
        // activity.
        if (mLoadingDialog == null) {
            mLoadingDialog = BLProgressDialog.createDialog(activity);
        }
        if (isLoading) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }

}

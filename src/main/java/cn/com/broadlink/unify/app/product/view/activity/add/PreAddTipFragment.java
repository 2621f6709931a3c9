/*
 * Shows the setup tip for the config method that ConfigMethodSwitcher currently targets: a tip
 * text, an illustration and an underlined help link. onViewCreated registers with EventBus and
 * then calls initView. initView reads the target method and the other method from the shared
 * ConfigMethodSwitcher singleton. It binds the tip text and the visible picture from the target
 * method, and loads the other method's picture into a second image view. An EventPreAddRefresh
 * reruns initView, so a method change in the switcher is shown without recreating the fragment.
 */
package cn.com.broadlink.unify.app.product.view.activity.add;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.activity.data.EventPreAddRefresh;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.common.BLNightModeManger;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreAddTipFragment
        extends BaseFragment {

    /**
     * Receives the picture of the other config method, never the target one's.
     */
    @BLViewInject(id = R.id.iv_pic_invisible)
    public ImageView    mIvPicInvisible;
    @BLViewInject(id = R.id.iv_pic)
    public ImageView    mIvPic;
    @BLViewInject(id = R.id.tv_tip)
    public TextView     mTvTip;
    @BLViewInject(id = R.id.tv_tip_more)
    public TextView     mTvTipMore;
    @BLViewInject(id = R.id.tv_help)
    public TextView     mTvHelp;
    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_next)
    public Button       mBtnNext;

    /**
     * Takes no arguments; everything it shows comes from ConfigMethodSwitcher when the view is
     * built.
     */
    public static PreAddTipFragment getInstance() {
        return new PreAddTipFragment();
    }

    @Override
    public int provideLayout() {
        return R.layout.fragment_pre_add;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so onEventReceive only runs while the
        // injected views exist.
        EventBus.getDefault().register(this);

        initView();
        addListener();
    }

    private void initView() {
        // A null method skips its binding, so that view keeps whatever it already showed: the
        // layout default on first call, or the previous content on a refresh.
        AddDeviceConfigInfo targetMethod = ConfigMethodSwitcher.INSTANCE.getTargetMethod();
        if (targetMethod != null) {
            bindText(targetMethod);
            bindImage(mIvPic, targetMethod);
        }

        AddDeviceConfigInfo otherMethod = ConfigMethodSwitcher.INSTANCE.getOtherMethod();
        if (otherMethod != null) {
            bindImage(mIvPicInvisible, otherMethod);
        }
    }

    private void bindImage(ImageView view, AddDeviceConfigInfo addDeviceInfo) {
        // Resetting to the default first means a method with no usable URL shows the default
        // picture rather than the last method's picture.
        view.setImageResource(R.mipmap.pi_checkdevice_default);

        String gifUrl;
        // Prefers the variant matching the current mode and falls back to the other one; for
        // example, in night mode with an empty gif1_night, gif1 is used.
        if (BLNightModeManger.getInstance().isNightModeOpen(view.getContext())) {
            gifUrl = addDeviceInfo.getGif1_night();
            if (TextUtils.isEmpty(gifUrl)) {
                gifUrl = addDeviceInfo.getGif1();
            }
        } else {
            gifUrl = addDeviceInfo.getGif1();
            if (TextUtils.isEmpty(gifUrl)) {
                gifUrl = addDeviceInfo.getGif1_night();
            }
        }

        if (!TextUtils.isEmpty(gifUrl)) {
            // URLs ending in ".gif" go through loadLocalGif, anything else through the generic
            // loader; both show the same placeholder while loading.
            if (gifUrl.endsWith(".gif")) {
                BLImageLoader.loadLocalGif(view.getContext(),
                        gifUrl).placeholder(R.mipmap.pi_checkdevice_default).into(view);
            } else {
                BLImageLoader.load(view.getContext(),
                        gifUrl).placeholder(R.mipmap.pi_checkdevice_default).into(view);
            }
        }
    }

    private void bindText(AddDeviceConfigInfo addProductInfo) {
        try {
            // A non-empty customized description replaces the generated tip entirely, so no
            // highlighting is applied to it.
            if (!TextUtils.isEmpty(addProductInfo.getCustomizeddesc())) {
                mTvTip.setText(addProductInfo.getCustomizeddesc());
            } else {
                String flashingIntermittently;
                // Flash mode 0 selects the intermittent wording; any other value selects the quick
                // wording.
                if (addProductInfo.getFlashmode() == 0) {
                    flashingIntermittently = BLMultiResourceFactory.text(R.string.add_device_power_falshing_intermitently);
                } else {
                    flashingIntermittently = BLMultiResourceFactory.text(R.string.add_device_power_falshing_quickly);
                }

                // The wait time fills the template's first argument and the flashing wording its
                // second; for example, a waitsecond of 5 yields "5".
                String waitSecond = String.valueOf(addProductInfo.getWaitsecond());
                String tip = BLMultiResourceFactory.text(R.string.add_device_power_up_tip1,
                        waitSecond,
                        flashingIntermittently);

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);

                // indexOf returns the first occurrence of each inserted value, or -1 when it is
                // absent; the checks below skip highlighting for -1.
                int waitSecondStart = tip.indexOf(waitSecond);
                int waitSecondEnd = waitSecondStart + waitSecond.length();

                int flashingStart = tip.indexOf(flashingIntermittently);
                int flashingEnd = flashingStart + flashingIntermittently.length();

                // Two separate span objects are needed because attaching the same span instance a
                // second time to a Spannable moves it instead of adding another.
                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(
                        BLAppUtils.getApp().getResources().getColor(R.color.theme_normal));
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(
                        BLAppUtils.getApp().getResources().getColor(R.color.theme_normal));

                if (waitSecondStart >= 0) {
                    spannableStringBuilder.setSpan(foregroundColorSpan1,
                            waitSecondStart,
                            waitSecondEnd,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (flashingStart >= 0) {
                    spannableStringBuilder.setSpan(foregroundColorSpan2,
                            flashingStart,
                            flashingEnd,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                mTvTip.setText(spannableStringBuilder);
            }
            // A non-empty special description is either shown in the extra view or overwrites the
            // main tip, depending on the app config flag; when it is empty the extra view is
            // hidden.
            String specialdesc1 = addProductInfo.getSpecialdesc1();
            if (!TextUtils.isEmpty(specialdesc1)) {
                if(AppFunctionConfigs.deviceAdd.isShowSpecialText()){
                    mTvTipMore.setVisibility(View.VISIBLE);
                    mTvTipMore.setText(specialdesc1);
                } else {
                    // In this branch the extra view's visibility is left as it was.
                    mTvTip.setText(specialdesc1);
                }
            } else {
                mTvTipMore.setVisibility(View.GONE);
            }
            mTvHelp.setText(new BLSpanUtils().append(BLMultiResourceFactory.text(R.string.add_device_power_button_help))
                    .setUnderline()
                    .create());
        } catch (Exception e) {
        }
    }

    private void addListener() {
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The cast requires the hosting activity to be PreAddActivity; getActivity() is
                // null once the fragment is detached, which the check covers.
                PreAddActivity preAddActivity = (PreAddActivity)getActivity();
                if (preAddActivity != null) {
                    preAddActivity.checkPermission2begin();
                }
            }
        });
        mTvHelp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                PreAddActivity preAddActivity = (PreAddActivity)getActivity();
                if (preAddActivity != null) {
                    // Pushes the help screen under the back-stack name "STACK_NAME_HELP_FRAGMENT".
                    preAddActivity.addFragment(PreAddHelpFragment.getInstance(),
                            "STACK_NAME_HELP_FRAGMENT");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode makes initView touch the views on the UI thread, whichever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(EventPreAddRefresh eventPreAddRefresh) {
        initView();
    }
}

package cn.com.broadlink.unify.app.product.view.activity.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.uiwidget.indicator.FlowIndicator;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class AlertDeviceConfigGuide extends BaseBottomSheetDialogFragment {

    /**
     * The pager, indicator and button are found in initView; they are null until the base class
     * calls it with the inflated layout.
     */
    public ViewPager         mVPGuide;
    public FlowIndicator     mPointView;
    public Button            mBtnIKown;

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        // With cancel disabled, back or an outside tap does not dismiss the sheet. The button's
        // dismiss() is the only close path set up here.
        setCancelable(false);
        behavior.setHideable(false);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setDraggable(false);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_alert_device_config_guide;
    }

    @Override
    public void initView(View view) {
        mVPGuide = (ViewPager) view.findViewById(R.id.vp_guide);
        mPointView = (FlowIndicator) view.findViewById(R.id.point_view);
        mBtnIKown = (Button) view.findViewById(R.id.btn_ikown);
        mBtnIKown.setText(BLMultiResourceFactory.text(R.string.common_scene_executing_pop_up_button_i_know));
        List<View> viewList = new ArrayList<>();
        // The first page uses its own layout. Pages two to four are each inflated separately from
        // view2, so each has its own tv_tips and iv_tip to fill. With a null parent, the views
        // stay detached until the adapter adds them.
        View viewFirst = View.inflate(getActivity(), R.layout.item_device_config_guide_view1, null);
        View viewTwo = View.inflate(getActivity(), R.layout.item_device_config_guide_view2, null);
        View viewThree = View.inflate(getActivity(), R.layout.item_device_config_guide_view2, null);
        View viewFour = View.inflate(getActivity(), R.layout.item_device_config_guide_view2, null);
        ImageView ivIndicatorLampSmartConfig = (ImageView) viewFirst.findViewById(R.id.iv_indicator_lamp_smartconfig);
        ImageView ivIndicatorLampAP = (ImageView) viewFirst.findViewById(R.id.iv_indicator_lamp_ap);
        // The first page shows two animated local GIFs of the indicator lamp, one for each
        // configuration mode labelled below them.
        BLImageLoader.loadLocalGif(getActivity(), R.mipmap.gif_indicator_lamp_smartconfig).into(ivIndicatorLampSmartConfig);
        BLImageLoader.loadLocalGif(getActivity(), R.mipmap.gif_indicator_lamp_ap).into(ivIndicatorLampAP);
        TextView tvSmartMode = (TextView) viewFirst.findViewById(R.id.tv_smart_mode);
        tvSmartMode.setText(BLMultiResourceFactory.text(R.string.common_device_ap_quick_mod));
        TextView tvApMode = (TextView) viewFirst.findViewById(R.id.tv_ap_mode);
        tvApMode.setText(BLMultiResourceFactory.text(R.string.common_general_ap_config));
        TextView tvTipsFirst = (TextView) viewFirst.findViewById(R.id.tv_tips_1);
        tvTipsFirst.setText(BLMultiResourceFactory.text(R.string.common_device_configure_guide_reset));
        TextView tvTipsTwo = (TextView) viewTwo.findViewById(R.id.tv_tips);
        tvTipsTwo.setText(BLMultiResourceFactory.text(R.string.common_device_configure_guide_wifi));
        ((ImageView) viewTwo.findViewById(R.id.iv_tip)).setImageResource(R.mipmap.pic_wifi_1);
        TextView tvTipsThree = (TextView) viewThree.findViewById(R.id.tv_tips);
        tvTipsThree.setText(BLMultiResourceFactory.text(R.string.common_device_configure_guide_permission));
        ((ImageView) viewThree.findViewById(R.id.iv_tip)).setImageResource(R.mipmap.pic_power_1);
        TextView tvTipsFour = (TextView) viewFour.findViewById(R.id.tv_tips);
        tvTipsFour.setText(BLMultiResourceFactory.text(R.string.common_device_configure_guide_timeout));
        ((ImageView) viewFour.findViewById(R.id.iv_tip)).setImageResource(R.mipmap.pic_time_1);
        viewList.add(viewFirst);
        viewList.add(viewTwo);
        viewList.add(viewThree);
        viewList.add(viewFour);
        // Pager indices 0 to 3 follow the order of viewList, so index 3 is the fourth and last tip
        // page.
        mVPGuide.setAdapter(new GuideAdapter(viewList));

        setListener();
    }

    private void setListener() {

        mBtnIKown.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dismiss();
            }
        });

        mVPGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                mPointView.setSeletion(i);
                // The button is enabled only when index 3 is selected and disabled on every other
                // page, so the user must reach the last page before closing. The state before any
                // page change comes from the layout.
                mBtnIKown.setEnabled(i != 3 ? false : true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onStateChanged(BottomSheetBehavior<FrameLayout> bottomSheet, View view, int newState) {
        super.onStateChanged(bottomSheet, view, newState);
        // A collapse is turned straight back into the expanded state, so the sheet never rests
        // collapsed.
        if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Pages are the prebuilt views themselves. instantiateItem adds the view to the pager and
     * returns that same view as its key. destroyItem removes it again.
     */
    public class GuideAdapter extends PagerAdapter {

        public List<View> viewList;

        public GuideAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Reference equality works because the key object returned by instantiateItem is the
            // page view itself.
            return arg0 == arg1;
        }
    }
}

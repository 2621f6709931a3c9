/*
 * Bottom-sheet shown when discovery finds devices: one pager page per item with its image, the
 * item's name above the pager, and a dot indicator. Items arrive as Parcelables in the arguments
 * and may be BLDNADevice, FastconEndpointInfo, IRDeviceInfo, ScanResult or BLEDeviceInfo.
 * loadProductImage and setProductName look up cached product info by pid, which only the first two
 * types supply, and otherwise fall back per type. initView looks up the views and wires the
 * listeners, and initData fills them, so it relies on initView having run first. The Next button
 * dismisses the sheet and routes the whole list to the add-list screen.
 */
package cn.com.broadlink.unify.app.product.view.activity.product;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.uiwidget.indicator.FlowIndicator;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.constants.IRDeviceIconHelper;
import cn.com.broadlink.unify.libs.data_logic.device.data.FastconEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

public class FindDeviceAlertFragment extends BaseBottomSheetDialogFragment {

    public TextView             mTvTitle;
    public TextView             mTvName;
    public ViewPager            mVPGuide;
    public FlowIndicator        mPointView;
    public Button               mBtnNext;
    public ImageView            mIvClose;

    /**
     * Argument key under which getInstance stores the device list and initData reads it back.
     */
    public static final String  BUNDLE_KEY_DATA = "bundle_key_data";

    /**
     * Mixed list of the supported item types; pager pages, the indicator and the name label all
     * index into it by position.
     */
    public ArrayList<Parcelable>        mDeviceList;
    public ProductDataCacheProvider mProductDataCacheProvider;

    /**
     * Strips one pair of surrounding double quotes, so the SSID "\"Home\"" becomes Home. The
     * length check keeps a lone quote character, which both starts and ends with a quote, from
     * reaching substring(1, 0), which would throw.
     */
    private String dealSSid(String ssid) {
        if (!TextUtils.isEmpty(ssid) && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static FindDeviceAlertFragment getInstance(ArrayList<Parcelable> devices) {
        FindDeviceAlertFragment alertFragment = new FindDeviceAlertFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(BUNDLE_KEY_DATA, devices);
        alertFragment.setArguments(bundle);
        return alertFragment;
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> bottomSheetBehavior) {
        // With cancelable false, back presses and outside taps do not dismiss the sheet; only the
        // close icon and Next do.
        setCancelable(false);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setDraggable(false);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments, the method returns before the cache provider and list are set, so the
        // pager has no adapter and Next skips navigation.
        if (null == bundle) {
            return;
        }
        mProductDataCacheProvider = ProductDataCacheProvider.getInstance();
        mDeviceList = bundle.getParcelableArrayList(BUNDLE_KEY_DATA);
        // An empty or missing list leaves the title, pager and indicator unfilled.
        if (mDeviceList == null || mDeviceList.isEmpty()) {
            return;
        }
        // The title string is formatted with the number of found items.
        mTvTitle.setText(BLMultiResourceFactory.text(R.string.add_device_found_title1, mDeviceList.size()));
        mVPGuide.setAdapter(new GuideAdapter());
        // The name for page 0 is set here because the page listener only fires when the page
        // changes.
        setProductName(mTvName, mDeviceList.get(0));
        // With a single item, the indicator is hidden and the pager's bottom margin is set to
        // 16dp. With more items, the indicator gets one dot per item.
        if (mDeviceList.size() == 1) {
            mPointView.setVisibility(View.GONE);

            // The cast requires the pager's parent in fragment_find_device_alert to be a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVPGuide.getLayoutParams();
            params.bottomMargin = BLConvertUtils.dip2px(BLAppUtils.getApp(), 16);

            mVPGuide.setLayoutParams(params);
        } else {
            mPointView.setVisibility(View.VISIBLE);
            mPointView.setCount(mDeviceList.size());
        }
    }

    @Override
    public void initView(View mRootView) {

        mTvTitle = mRootView.findViewById(R.id.tv_page_desc);
        mTvName = mRootView.findViewById(R.id.tv_device_name);
        mVPGuide = mRootView.findViewById(R.id.vp_device);
        mPointView = mRootView.findViewById(R.id.point_view);
        mBtnNext = mRootView.findViewById(R.id.btn_ikown);
        mIvClose = mRootView.findViewById(R.id.iv_close);
        mBtnNext.setText(BLMultiResourceFactory.text(R.string.add_device_found_button1));
        setListener();

    }

    @Override
    public void onStateChanged(BottomSheetBehavior<FrameLayout> behavior, View bottomSheet, int newState) {
        super.onStateChanged(behavior, bottomSheet, newState);
        // Keep the sheet expanded instead of letting it collapse
        if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void setListener() {
        mIvClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Allowing state loss avoids the exception a normal dismiss throws once the host's
                // state has been saved.
                dismissAllowingStateLoss();
            }
        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dismissAllowingStateLoss();

                // mDeviceList is null only when initData returned before reading the arguments.
                if (null != mDeviceList) {
                    toDeviceListActivity(mDeviceList);
                }
            }
        });

        mVPGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The name label and the indicator dot follow the selected page, using the same
                // list position as the pager.
                setProductName(mTvName, mDeviceList.get(position));
                mPointView.setSeletion(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.fragment_find_device_alert;
    }

    public class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Called only after initData has set this adapter, which happens once the list is
            // known to be non-empty.
            return mDeviceList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key object, so matching is plain
            // identity.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object o) {
            View view = (View) o;
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            ImageView view = new ImageView(context);
            // Each page is a 120dp square ImageView built in code and added straight to the pager.
            int size = BLConvertUtils.dip2px(context, 120);
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.height = size;
            layoutParams.width = size;
            layoutParams.gravity = 1;
            view.setLayoutParams(layoutParams);
            container.addView(view);

            loadProductImage(view, mDeviceList.get(position));
            return view;
        }
    }

    private void loadProductImage(ImageView imageView, Parcelable parcelable) {
        // pid stays null for IR, Wi-Fi scan and BLE items. The type-specific branches below apply
        // whenever the cache lookup returns no product info.
        String pid = null;
        boolean isDevice = parcelable instanceof BLDNADevice;
        if (isDevice) {
            pid = ((BLDNADevice) parcelable).getPid();
        } else if (parcelable instanceof FastconEndpointInfo) {
            pid = ((FastconEndpointInfo) parcelable).getPid();
        }
        BLProductInfo productInfo = mProductDataCacheProvider.productInfo(pid);
        if (productInfo != null) {
            BLImageLoader.load(imageView.getContext(), productInfo.getShortcuticon()).into(imageView);
        } else {
            // DNA devices, Fastcon endpoints and scan results fall back to the same default icon,
            // and BLE items to a BLE icon. IR items load the URL from IRDeviceIconHelper, and any
            // other type leaves the view empty.
            if (isDevice) {
                imageView.setImageResource(R.mipmap.pi_checkdevice_default);
            } else if (parcelable instanceof FastconEndpointInfo) {
                imageView.setImageResource(R.mipmap.pi_checkdevice_default);
            } else if (parcelable instanceof IRDeviceInfo) {
                String url = IRDeviceIconHelper.showIcon((IRDeviceInfo) parcelable);
                BLImageLoader.load(imageView.getContext(), url).into(imageView);
            } else if (parcelable instanceof ScanResult) {
                imageView.setImageResource(R.mipmap.pi_checkdevice_default);
            } else if (parcelable instanceof BLEDeviceInfo) {
                imageView.setImageResource(R.mipmap.pi_device_ble_default);
            }
        }
    }

    private void setProductName(TextView textView, Parcelable parcelable) {
        String pid = null;
        boolean isDevice = parcelable instanceof BLDNADevice;
        if (isDevice) {
            pid = ((BLDNADevice) parcelable).getPid();
        } else if (parcelable instanceof FastconEndpointInfo) {
            pid = ((FastconEndpointInfo) parcelable).getPid();
        }
        // The cached product name wins; otherwise the fallback uses the DNA device name, the
        // Fastcon did, the IR name, the unquoted SSID or the BLE name. An unknown type leaves the
        // previous text in place.
        BLProductInfo productInfo = mProductDataCacheProvider.productInfo(pid);
        if (productInfo != null) {
            textView.setText(productInfo.getName());
        } else {
            if (isDevice) {
                textView.setText(((BLDNADevice) parcelable).getName());
            } else if (parcelable instanceof FastconEndpointInfo) {
                textView.setText(((FastconEndpointInfo) parcelable).getDid());
            } else if (parcelable instanceof IRDeviceInfo) {
                textView.setText(((IRDeviceInfo) parcelable).getName());
            } else if (parcelable instanceof ScanResult) {
                textView.setText(dealSSid(((ScanResult) parcelable).SSID));
            } else if (parcelable instanceof BLEDeviceInfo) {
                textView.setText(((BLEDeviceInfo) parcelable).getName());
            }
        }
    }

    private void toDeviceListActivity(ArrayList<Parcelable> devices) {
        // Routes to /product/addlist with type 2 and the complete found list under deviceList, not
        // just the page currently shown.
        ARouter.getInstance().build("/product/addlist").withInt("type", 2)
            .withParcelableArrayList("deviceList", devices).navigation();
    }

}

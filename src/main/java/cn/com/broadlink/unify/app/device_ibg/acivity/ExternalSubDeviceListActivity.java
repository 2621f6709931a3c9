/*
 * Shows the sub-devices of one IBG service taken from the launching intent. A tap opens a detail
 * screen right away, or, when the adapter supplies no endpoint, only after fetching and caching
 * the product details. onCreate must read both intent extras before intView and setListener run,
 * because the title, adapter and listeners depend on them, and setListener needs the adapter that
 * intView creates. A right nav button opens a settings screen for result, and a returned name is
 * written back into the shared service info and the title. Pending product requests sit in one
 * CompositeDisposable that is cleared in onDestroy.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device_ibg.adapter.IBGExternalSubDeviceListAdapter;
import cn.com.broadlink.unify.app.device_ibg.presenter.IBGSubDeviceTransverter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGDeviceServiceInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGSubDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ExternalSubDeviceListActivity extends TitleActivity {

    @BLViewInject(id = R.id.rv_content)
    public RecyclerView              mRcvDeviceList;

    /**
     * Parent endpoint from "INTENT_DEVICE"; its endpoint id is bound into every converted
     * sub-device and it is forwarded to the settings screen.
     */
    public BLEndpointInfo            mIBGDeviceInfo;
    /**
     * Service info from "INTENT_VALUE"; it supplies the title and the sub-device list, and
     * onActivityResult mutates its name in place.
     */
    public IBGDeviceServiceInfo      mIBGDeviceServiceInfo;
    public IBGExternalSubDeviceListAdapter mIBGExternalSubDeviceListAdapter;

    /**
     * Request code that onActivityResult matches to recognise the settings screen's result.
     */
    public final int REQ_SETNAME = 1000;

    /**
     * Holds product-detail subscriptions so onDestroy can dispose them and their callbacks stop
     * starting activities once the screen is gone.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_subdevice_list);

        setSwipeBackEnable(false);
        setBackBlackVisible();

        // Both extras are required: intView calls methods on the service info without a null
        // check.
        mIBGDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        mIBGDeviceServiceInfo = getIntent().getParcelableExtra("INTENT_VALUE");
        intView();
        setListener();
    }

    private void intView() {

        setTitle(mIBGDeviceServiceInfo.getName());
        // A null sub-device list is replaced by an empty one, so the adapter always receives a
        // non-null list.
        mIBGExternalSubDeviceListAdapter = new IBGExternalSubDeviceListAdapter(
                mIBGDeviceServiceInfo.getSubdevice_list() == null ? new ArrayList<>()
                        : mIBGDeviceServiceInfo.getSubdevice_list());
        mRcvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mRcvDeviceList.setAdapter(mIBGExternalSubDeviceListAdapter);
    }

    /**
     * Requests product detail by the device pid on an io thread and handles it on the main thread;
     * only a non-null successful result caches the product and opens IBGSubDeviceInfoActivity with
     * product and device, while errors and failed results do nothing, so the tap has no visible
     * effect.
     */
    private void queryProductInfo(final BLDNADevice dnaDevice) {

        ParamGetProductDetail param = new ParamGetProductDetail();
        param.setPid(dnaDevice.getPid());

        mDisposables.add(IProductService.Creater.newService().productDetail(param).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ProductInfoResult>() {

                    @Override
                    public void onNext(ProductInfoResult value) {

                        if (null!=value&&value.isSuccess()) {
                            ProductDataCacheProvider.getInstance().cacheProductInfo(value.getProductinfo());
                            Intent intent = new Intent(ExternalSubDeviceListActivity.this,
                                    IBGSubDeviceInfoActivity.class);
                            intent.putExtra("INTENT_PRODUCT", value.getProductinfo());
                            intent.putExtra("INTENT_DNADEVICE", dnaDevice);
                            ExternalSubDeviceListActivity.this.startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }

    private void setListener() {

        // The right button opens the settings screen with "INTENT_ID" false and both parcelables,
        // for a result under REQ_SETNAME.
        addRightBtn(ContextCompat.getDrawable(this, R.mipmap.icon_nav_more), new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {

                Intent intent = new Intent(ExternalSubDeviceListActivity.this,
                        IBGExternalDeviceInfoSetActivity.class);
                intent.putExtra("INTENT_ID", false);
                intent.putExtra("INTENT_DEVICE", mIBGDeviceInfo);
                intent.putExtra("INTENT_VALUE", mIBGDeviceServiceInfo);
                startActivityForResult(intent, REQ_SETNAME);
            }
        });

        mIBGExternalSubDeviceListAdapter.setOnItemClickListener(new IBGExternalSubDeviceListAdapter.OnItemClickListener() {
            @Override
            public void onClick(IBGSubDeviceInfo data, BLEndpointInfo endpointInfo) {

                // The sub-device is converted to a BLDNADevice bound to the parent endpoint id;
                // with a null endpointInfo the product details are fetched first, otherwise the
                // endpoint goes out as "INTENT_DEVICE" in place of "INTENT_PRODUCT".
                BLDNADevice dnaDevice = IBGSubDeviceTransverter.Instance().toDnaDevice(data,
                        mIBGDeviceInfo.getEndpointId());
                if (endpointInfo == null) {
                    queryProductInfo(dnaDevice);
                } else {
                    Intent intent = new Intent(ExternalSubDeviceListActivity.this,
                            IBGSubDeviceInfoActivity.class);
                    intent.putExtra("INTENT_DEVICE", endpointInfo);
                    intent.putExtra("INTENT_DNADEVICE", dnaDevice);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void back() {

        // CLEAR_TOP with SINGLE_TOP brings an existing IBGDeviceMainActivity in this task forward
        // and finishes the activities above it instead of stacking a new instance.
        Intent intent = new Intent(this, IBGDeviceMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        super.back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data is applied, and only the name is copied from the
        // returned service info; its other fields are ignored.
        if (requestCode == REQ_SETNAME && resultCode == RESULT_OK && data != null) {
            IBGDeviceServiceInfo deviceServiceInfo = data.getParcelableExtra("INTENT_VALUE");
            mIBGDeviceServiceInfo.setName(deviceServiceInfo.getName());
            setTitle(mIBGDeviceServiceInfo.getName());
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Redraws all rows each time the screen resumes, including after returning from a detail
        // or settings screen.
        mIBGExternalSubDeviceListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {

        // Clearing before super disposes any in-flight product request, so no navigation fires
        // from a destroyed activity.
        mDisposables.clear();
        super.onDestroy();
    }
}

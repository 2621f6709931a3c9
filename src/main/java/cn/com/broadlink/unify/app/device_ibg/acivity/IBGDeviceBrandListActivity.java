/*
 * Lets the user pick a product brand for an IBG device and returns the chosen BLProductInfo to the
 * caller as RESULT_OK. It loads a country's product list for two protocol codes and groups the
 * products into alphabetical sections by the first pinyin letter of their names. onCreate wires
 * the listeners and then calls initData; the network result feeds initOfficeBrandData, which
 * rebuilds mProductList, mBrandData and mAllData before initView binds the sectioned list. A tap
 * in the list and a pick on the search screen both end in selectProduct, which maps the brand back
 * to a product through the pid kept in its version field. A failed load shows an error panel whose
 * reload button repeats the request.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLHanziToPinyin;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideGroupListView;
import cn.com.broadlink.uiwidget.fastslideview.FastSlideListView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.GetProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductList;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class IBGDeviceBrandListActivity extends TitleActivity {

    @BLViewInject(id = R.id.fast_slide_list_view)
    public FastSlideGroupListView           mLVBrand;

    @BLViewInject(id = R.id.ll_search)
    public LinearLayout                     mLLSearch;
    @BLViewInject(id = R.id.ll_data)
    public LinearLayout                     mLLData;
    @BLViewInject(id = R.id.ll_error)
    public LinearLayout                     mLLError;
    @BLViewInject(id = R.id.tv_error,
            textKey = R.string.common_general_load_failure)
    public TextView                         mTVError;

    @BLViewInject(id = R.id.btn_reload,
            textKey = R.string.common_general_button_reload)
    public Button                           mBtnReload;

    @BLViewInject(id = R.id.tv_search,
            textKey = R.string.common_ir_search)
    public TextView                         mTVSearch;

    /**
     * Request code for the brand search screen, checked in onActivityResult.
     */
    public final int               REQ_SEARCH_BRAND = 100;
    /**
     * Products from the latest successful load; selectProduct searches it by pid.
     */
    public ArrayList<BLProductInfo> mProductList      = new ArrayList<>();

    /**
     * Flat list of every grouped brand in section order, handed to the search screen.
     */
    public ArrayList<IRBrandInfo>                 mAllData   = new ArrayList<>();
    /**
     * Section title to brands; insertion order fixes the display order: popular title, A to Z,
     * then "#", with any other first letters appended after.
     */
    public LinkedHashMap<String, ArrayList<IRBrandInfo>> mBrandData = new LinkedHashMap<>();
    public BLEndpointInfo mIBGDeviceInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle(R.string.add_device_choose_brand_title);
        setContentView(R.layout.activity_ibg_device_brand_list);
        setBackBlackVisible();

        mIBGDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        setListener();

        initData();
    }

    private void initData() {

        // Uses AppFunctionConfigs.defaultCountryCode when non-empty, otherwise the current
        // family's country code.
        String countryCode = TextUtils.isEmpty(AppFunctionConfigs.defaultCountryCode) ?
                HomeFamilyDataModel.getInstance().getFamilyInfo().getCountryCode() : AppFunctionConfigs.defaultCountryCode;

        ArrayList<String>     protocols = new ArrayList<>();
        protocols.add("26");
        protocols.add("27");
        ParamGetProductList param = new ParamGetProductList();
        param.setProtocols(protocols);
        // The progress dialog is shown in onSubscribe and dismissed in onComplete; onError calls
        // onComplete itself because RxJava does not call onComplete after an error.
        IProductService.Creater.newService(true).productList(countryCode, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetProductListResult>() {

                    // Created per subscription in onSubscribe, so each reload gets its own dialog.
                    public BLProgressDialog mProgressDialog;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                        mProgressDialog = BLProgressDialog
                                .createDialog(IBGDeviceBrandListActivity.this,
                                        BLMultiResourceFactory.text(R.string.common_general_load_ing));
                        mProgressDialog.show();
                    }

                    @Override
                    public void onNext(@NonNull GetProductListResult result) {

                        // View updates are skipped once the activity is finishing.
                        if (!isFinishing()) {
                            // A failed result or a missing list only reveals the error panel; the
                            // previously built data is left untouched.
                            if (!result.isSuccess() || result.getProductlist() == null) {
                                mLLError.setVisibility(View.VISIBLE);

                            } else {
                                initOfficeBrandData(result.getProductlist());
                            }
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (!isFinishing()) {
                            mLLError.setVisibility(View.VISIBLE);
                        }
                        onComplete();

                    }

                    @Override
                    public void onComplete() {

                        mProgressDialog.dismiss();
                    }
                });
    }

    private void initOfficeBrandData(ArrayList<BLProductInfo> list) {

        if (list == null) {
            return;
        }
        mProductList.clear();
        mProductList.addAll(list);

        mBrandData.clear();
        mAllData.clear();

        // Keys are pre-inserted as empty lists so the map order is fixed before any product is
        // added; empty ones are pruned afterwards.
        String[] mBrandKey               = new String[]{
                BLMultiResourceFactory.text(R.string.common_ir_brand_popular),
                "A", "B", "C", "D", "E", "F", "G",
                "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T",
                "U", "V", "W", "X", "Y", "Z", "#"};
        for (String key : mBrandKey) {
            mBrandData.put(key, new ArrayList<IRBrandInfo>());
        }

        for (BLProductInfo product : list) {
            // A product whose name yields no pinyin is left out of every section and of the search
            // data.
            String    pinYin = BLHanziToPinyin.getInstance().pinyin(product.getName());
            if (pinYin == null || TextUtils.isEmpty(pinYin)) {
                continue;
            }

            IRBrandInfo brand = new IRBrandInfo();
            brand.setPinyin(pinYin);
            brand.setBrand(product.getName());
            // The pid is stored in the version field so selectProduct can match the brand back to
            // its product.
            brand.setVersion(product.getPid());

            // The section key is the uppercased first pinyin character, e.g. "geli" gives "G"; a
            // character outside the predefined keys, such as "3", gets a new list appended after
            // "#".
            String letter = pinYin.substring(0, 1).toUpperCase();

            ArrayList<IRBrandInfo> sublist = mBrandData.get(letter);
            if (sublist == null) {
                sublist = new ArrayList<>();
            }
            sublist.add(brand);

            // The put is needed when the list was created just above; for an existing key it
            // stores the same list again.
            mBrandData.put(letter, sublist);
        }

        // Keep only non-empty groups in key order and collect their items for search
        for (String key : new ArrayList<>(mBrandData.keySet())) {
            // Iterating a copy of the keys lets remove run without a
            // ConcurrentModificationException on the map.
            ArrayList<IRBrandInfo> irBrandInfos = mBrandData.get(key);
            if (irBrandInfos == null || irBrandInfos.isEmpty()) {
                mBrandData.remove(key);
            }else {
                mAllData.addAll(irBrandInfos);
            }
        }
        // When every section is empty, initView is skipped and the list is not bound.
        if (mBrandData.size() > 0){
            initView();
        }
    }

    private void initView() {

        mLLData.setVisibility(View.VISIBLE);
        // Every item matches any search text, rows are labelled with getName, and nothing is
        // highlighted.
        mLVBrand.init(this, mBrandData, new FastSlideGroupListView.OnFastSlideDataLister<IRBrandInfo>() {

            @Override
            public boolean matchSearch(IRBrandInfo item, String search) {

                return true;
            }

            @Override
            public String itemText(IRBrandInfo item) {

                return item.getName();
            }

            @Override
            public boolean highLight(IRBrandInfo item) {

                return false;
            }

            @Override
            public int highLightColor() {

                return getResources().getColor(R.color.theme_normal);
            }

        });

        mLVBrand.setOnItemClickListener(new FastSlideListView.OnItemClickListener() {

            @Override
            public void onItemClick(FastSlideListView parent, View view, int originalPosition, int position) {

                // The item is resolved from both the original and the displayed position, and a
                // null result is ignored.
                IRBrandInfo irBrand = (IRBrandInfo) mLVBrand.getItem(originalPosition, position);
                if (irBrand != null) {
                    selectProduct(irBrand);
                }
            }
        });

    }

    private void selectProduct(IRBrandInfo irBrand) {

        // The first product whose pid equals the brand's version is returned and the screen
        // closes; with no match the screen stays open and nothing is returned.
        for (BLProductInfo product : mProductList) {
            if (product.getPid().equals(irBrand.getVersion())) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_VALUE", product);
                setResult(RESULT_OK, intent);
                back();
                break;
            }
        }
    }

    private void setListener() {

        mLLSearch.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {

                // The search screen receives all grouped brands and is expected to return an
                // IRBrandInfo as a Serializable under "INTENT_VALUE".
                Intent intent = new Intent(IBGDeviceBrandListActivity.this, IBGDeviceBrandSerachActivity.class);
                intent.putExtra("INTENT_VALUE", mAllData);
                startActivityForResult(intent, REQ_SEARCH_BRAND);
            }
        });

        mBtnReload.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {

                // The error panel is hidden before retrying; initData then shows a new progress
                // dialog and rebuilds all data on success.
                mLLError.setVisibility(View.GONE);
                initData();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A brand picked on the search screen is handled the same way as a tap in the list.
        if (requestCode == REQ_SEARCH_BRAND && resultCode == RESULT_OK && data != null) {
            IRBrandInfo irBrand = (IRBrandInfo) data.getSerializableExtra("INTENT_VALUE");
            if (irBrand != null) {
                selectProduct(irBrand);
            }
        }
    }

}

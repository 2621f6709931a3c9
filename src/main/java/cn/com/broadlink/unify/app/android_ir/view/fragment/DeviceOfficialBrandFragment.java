/*
 * Shows the official brand list for the host activity's device type and opens the next selection
 * step for a tapped brand. On view creation it requests cloud brand info on an IO thread behind a
 * progress dialog; a non-null result leads to grouping brands from the local DB helper and binding
 * the groups to the list view. An error or a null result shows the error panel, whose reload
 * button repeats the request. Tapping a brand fetches its IR tree and, if the tree carries a code
 * id, opens a selection activity with the tree, brand and type as extras. The tree request is kept
 * so onDestroyView can dispose it.
 */
package cn.com.broadlink.unify.app.android_ir.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.activity.AcHotSelectActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.DeviceBrandListActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrTreeHotSelectActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.OfficialBrandSearchActivity;
import cn.com.broadlink.unify.app.android_ir.view.widget.DeviceBrandGroupListView;
import cn.com.broadlink.unify.app.android_ir.view.widget.DeviceBrandListView;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.data.IrTreeResult;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DeviceOfficialBrandFragment extends BaseFragment {

    public BLIRCodeManager  mIrDataManager;
    public DBIRCodeHelper   mIrDBHelper;

    public BLProgressDialog mProgressDialog;

    @BLViewInject(id = R.id.ll_search)
    public LinearLayout     mLLSearch;
    @BLViewInject(id = R.id.tv_search, textKey = R.string.common_ir_search)
    public TextView         mTVSearch;
    @BLViewInject(id = R.id.lv_brand)
    public DeviceBrandListView mLVBrand;
    @BLViewInject(id = R.id.ll_error)
    public LinearLayout     mLLError;
    @BLViewInject(id = R.id.btn_reload, textKey = R.string.common_general_button_reload)
    public Button            mBtnReload;
    @BLViewInject(id = R.id.ll_data)
    public LinearLayout     mLLData;
    @BLViewInject(id = R.id.tv_error, textKey = R.string.common_general_load_failure)
    public TextView         mTVError;

    /**
     * Keyed by group title in insertion order, so the list view gets the popular group first, then
     * letters, then "#"; only non-empty groups are present.
     */
    public LinkedHashMap<String, ArrayList<IRBrandInfo>> mBrandData = new LinkedHashMap<>();

    /**
     * Set in onAttach; its getType() picks which brands are queried and is passed to every screen
     * opened from here.
     */
    public DeviceBrandListActivity mActivity;

    /**
     * Holds only the latest brand tap's tree request, the one onDestroyView disposes.
     */
    private DisposableObserver<IrTreeResult> mIrTreeObserver;

    @Override
    public int provideLayout() {
        return R.layout.fragment_device_official_brand;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a DeviceBrandListActivity; any other host throws
        // ClassCastException here.
        mActivity = (DeviceBrandListActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIrDataManager = new BLIRCodeManager();
        mIrDBHelper = new DBIRCodeHelper();
        setListener();

        // The dialog has to exist before initData runs, because initData shows it at once.
        mProgressDialog = BLProgressDialog.createDialog(getActivity(), BLMultiResourceFactory.text(R.string.common_general_load_ing));

        initData();
    }

    private void initData() {
        // The dialog stays up for the whole request and is dismissed through onComplete.
        mProgressDialog.show();

        mIrDataManager.getCloudBrandInfo(this.mActivity.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<List<IRBrandInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream without onComplete, so it is called by hand to
                        // dismiss the dialog; once the activity is gone neither the panel nor the
                        // dialog is touched.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            mLLError.setVisibility(View.VISIBLE);
                            onComplete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(List<IRBrandInfo> irBrandInfos) {
                        // A null list counts as a failure; a non-null one, even an empty one,
                        // triggers regrouping from the DB helper instead of reading the list
                        // itself.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (irBrandInfos != null) {
                                initOfficeBrandData();
                            } else {
                                mLLError.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    private void initOfficeBrandData() {
        // Clearing first keeps a reload from stacking groups left by the previous run.
        mBrandData.clear();
        // First group holds the popular brands, the last one every brand outside A-Z
        String[] indexTitles = new String[]{
                BLMultiResourceFactory.text(R.string.common_ir_brand_popular), "A", "B", "C", "D", "E", "F", "G",
                "H", "I", "J", "K", "L",
                "M", "N", "O",
                "P", "Q", "R",
                "S", "T", "U",
                "V", "W", "X",
                "Y", "Z", "#"};
        ArrayList<IRBrandInfo> lstTemp;
        // Index 0 is the popular group, index 27 (length - 1) is "#", and indexes 1 to 26 query by
        // their letter; for example i = 2 queries the brands under "B".
        for (int i = 0; i < indexTitles.length; i++) {
            if (i == 0) {
                // The casts and the isEmpty call below need the helper to return a non-null
                // ArrayList.
                lstTemp = (ArrayList<IRBrandInfo>) mIrDBHelper.queryBrandHotList(this.mActivity.getType());
            } else if (i == (indexTitles.length - 1)) {
                lstTemp = (ArrayList<IRBrandInfo>) mIrDBHelper.queryBrandOtherList(this.mActivity.getType());
            } else {
                lstTemp = (ArrayList<IRBrandInfo>) mIrDBHelper.queryBrandNorList(indexTitles[i],
                        this.mActivity.getType());
            }
            if (!lstTemp.isEmpty()) {
                mBrandData.put(indexTitles[i], lstTemp);
            }
        }
        // When every group is empty, initView is skipped, so the data panel stays hidden and no
        // error panel appears either.
        if (mBrandData.size() > 0) {
            initView();
        }
    }

    private void initView() {
        mLVBrand.init(getActivity(), mBrandData);
        mLLData.setVisibility(View.VISIBLE);
        mLVBrand.setOnItemClickListener(new DeviceBrandGroupListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int parentPosition, int childPosition) {
                // The list view reports the group index, then the index within that group.
                IRBrandInfo brandInfo = mLVBrand.getBrand(parentPosition,
                        childPosition);
                dealWithBrand(brandInfo);
            }
        });
    }

    private void dealWithBrand(final IRBrandInfo brandInfo) {
        // A null brand returns before the dialog is shown, so nothing is left on screen.
        if (brandInfo == null) {
            return;
        }
        mProgressDialog.show();
        // Each tap replaces this field, so only the newest request can be disposed later.
        mIrTreeObserver = mIrDataManager.getIrTree(brandInfo.getType(), brandInfo.getBrandid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<IrTreeResult>() {
                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onNext(IrTreeResult irTreeResult) {
                        // At least one of the hot code or the no-byte code must carry an id.
                        // Otherwise nothing opens, and only the dialog is dismissed. Nothing opens
                        // either once the activity is gone or finishing.
                        if (getActivity() != null && !getActivity().isFinishing() && irTreeResult != null && irTreeResult.isSuccess() && ((irTreeResult.getRespbody()
                                .getHotircode() != null && irTreeResult.getRespbody().getHotircode().getIrcodeid()
                                != null) || (irTreeResult.getRespbody()
                                .getNobyteircode() != null && irTreeResult.getRespbody().getNobyteircode().getIrcodeid()
                                != null))) {
                            Intent intent = new Intent();
                            // Type 3 opens AcHotSelectActivity and every other type opens
                            // IrTreeHotSelectActivity; both get the same three extras.
                            if (mActivity.getType() == 3) {
                                intent.setClass(mActivity, AcHotSelectActivity.class);
                            } else {
                                intent.setClass(mActivity, IrTreeHotSelectActivity.class);
                            }
                            intent.putExtra("INTENT_IR_TREE", irTreeResult);
                            intent.putExtra("INTENT_BRAND_INFO", brandInfo);
                            intent.putExtra("INTENT_DEVICE_TYPE", mActivity.getType());
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a late tree result from starting an activity after the view is gone.
        if (mIrTreeObserver != null) {
            mIrTreeObserver.dispose();
            mIrTreeObserver = null;
        }
        if (mProgressDialog != null) {
            // Dismissing here keeps the dialog from staying on screen after the view is destroyed.
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    private void setListener() {
        mLLSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(getActivity(), OfficialBrandSearchActivity.class);
                // The search screen is filtered by the same device type as this list.
                intent.putExtra("INTENT_DEVICE_TYPE", mActivity.getType());
                startActivity(intent);
            }
        });

        mBtnReload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The panel is hidden before reloading; a new failure shows it again.
                mLLError.setVisibility(View.GONE);
                initData();
            }
        });
    }

}

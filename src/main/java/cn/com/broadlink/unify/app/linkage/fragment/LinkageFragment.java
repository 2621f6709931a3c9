/*
 * Shows one category's automation rules in a RecyclerView inside the category pager. The category
 * arrives as a Parcelable argument, is read in onCreate and is handed to presenter.initData in
 * onViewCreated; the presenter sends lists back through refreshLinkageList and confirms toggles
 * through onEditSuccess. mLinkageList is shared with LinkageListAdapter, so it is cleared and
 * refilled in place. LinkageCategoryListFragment reads getLinkListView to decide whether a
 * pull-to-refresh may start.
 */
package cn.com.broadlink.unify.app.linkage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.activity.DeviceIFTTTModifyActivity;
import cn.com.broadlink.unify.app.linkage.activity.LinkageEditActivity;
import cn.com.broadlink.unify.app.linkage.adapter.LinkageListAdapter;
import cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage;
import cn.com.broadlink.unify.app.linkage.presenter.LinkageListPresenter;
import cn.com.broadlink.unify.app.linkage.view.ILinkageListMvpView;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

public class LinkageFragment extends BaseFragment implements ILinkageListMvpView {

    /**
     * Argument key for the category; it has the same value as ConstantsLinkage.INTENT_CATEGORY,
     * and any code that builds this fragment must store the category under it.
     */
    public static final String INTENT_CATEGORY = "INTENT_CATEGORY";

    @BLViewInject(id = R.id.lv_linkage)
    public RecyclerView mLVLinkage;

    public LinkageListAdapter mAdapter;

    public List<IFTTTInfo> mLinkageList = new ArrayList<>();

    /**
     * Stays null when the fragment was created without arguments; it is then passed to initData as
     * null.
     */
    public IFTCategory mCategory;

    public BLEndpointDataManager mEndpointDataManager;

    public BLSceneDataManager mSceneDataManager;

    @Override
    public int provideLayout() {
        return R.layout.fragment_linkage_list;
    }

    public LinkageListPresenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCategory = arguments.getParcelable(INTENT_CATEGORY);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
        // attachView comes after initView so that mAdapter exists before the presenter can call
        // refreshLinkageList.
        mPresenter.attachView(this);
        mPresenter.initData(mCategory);
    }

    private void initView() {
        mLVLinkage.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new LinkageListAdapter(mLinkageList, mEndpointDataManager, mSceneDataManager);
        mLVLinkage.setAdapter(mAdapter);
    }

    private void setListener() {
        mAdapter.setOnSwitchClickListener(new LinkageListAdapter.OnSwitchClickListener() {
            @Override
            public void onSwitchClick(IFTTTInfo iftttInfo) {
                // Non-admins get no change and no message; for admins the enable value is flipped
                // on the item before the presenter sends it, with 1 becoming 0 and any other value
                // becoming 1.
                if (BLUserPermissions.isAdmin()) {
                    iftttInfo.setEnable(iftttInfo.getEnable() == 1 ? 0 : 1);
                    mPresenter.updateIFTTTEnable(iftttInfo);
                }
            }
        });

        mAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                if (BLUserPermissions.isAdmin()) {
                    IFTTTInfo iftttInfo = mLinkageList.get(position);
                    // Rules whose source is empty, null or "APP" in any case, for example "app",
                    // open LinkageEditActivity; any other source opens DeviceIFTTTModifyActivity.
                    // Either way the tapped IFTTTInfo goes in the INTENT_DATA extra.
                    if (!TextUtils.isEmpty(iftttInfo.getSource()) && !"APP".equalsIgnoreCase(iftttInfo.getSource())) {
                        Intent intent = new Intent(getActivity(), DeviceIFTTTModifyActivity.class);
                        intent.putExtra(ConstantsLinkage.INTENT_DATA, mLinkageList.get(position));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LinkageEditActivity.class);
                        intent.putExtra(ConstantsLinkage.INTENT_DATA, mLinkageList.get(position));
                        startActivity(intent);
                    }
                } else {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_routine_administrator_not_toast));
                }
            }
        });
    }

    @Override
    public void onEditSuccess(IFTTTInfo iftttInfo) {
        // Redraws the whole list, which shows the enable value already flipped on the item by the
        // switch listener.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can deliver this hint before onCreate or onViewCreated has run, when the
        // category or the adapter is still null, so the redraw happens only once both exist.
        if (isVisibleToUser && mCategory != null && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BLProgressDialog getProgressDialog() {
        // Each call builds a new dialog; none is kept here.
        return BLProgressDialog.createDialog(getActivity());
    }

    public RecyclerView getLinkListView() {
        return mLVLinkage;
    }
    @Override
    public void refreshLinkageList(List<IFTTTInfo> list) {
        mLinkageList.clear();
        mLinkageList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}

package cn.com.broadlink.unify.app.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.adapter.MeItemAdapter;
import cn.com.broadlink.unify.app.main.common.data.MeTableLabelInfo;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.operation.BLAppOperationManager;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AppAdInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The "me" tab: the account header, then the entries (family management, notification centre,
 * third-party voice services, settings, help, about) and the "me" page ad. A tap on the header
 * opens the account, a tap on an entry its page; the notification centre's entry carries the
 * unread mark of the tab.
 */
public class MeFragment extends BaseFragment {

    /** Route of the account page, opened from the header. */
    public static final String PATH_ACCOUNT = "/account/main";

    @BLViewInject(id = R.id.rv_me)
    public RecyclerView mRvMe;

    public List<MeTableLabelInfo> mLabelList = new ArrayList<>();

    public MeItemAdapter mMeItemAdapter;

    @Override
    public int provideLayout() {
        return R.layout.fragment_me;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mRvMe == null) {
            mRvMe = view.findViewById(R.id.rv_me);
        }
        mLabelList.clear();
        mLabelList.addAll(labels(BLAppOperationManager.getInstance().getMePageAD()));
        mMeItemAdapter = new MeItemAdapter(mLabelList);
        mRvMe.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvMe.setAdapter(mMeItemAdapter);
        mMeItemAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 0) {
                    ARouter.getInstance().build(PATH_ACCOUNT).navigation();
                } else if (position < mMeItemAdapter.getItemCount() - 1) {
                    open(mLabelList.get(position - 1));
                }
            }
        });
        refreshNotificationUnreadView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header shows the account's name and picture, which may have changed meanwhile.
        if (mMeItemAdapter != null) {
            mMeItemAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Shows the unread mark on the notification centre's entry while the tab's mark is shown.
     */
    public void refreshNotificationUnreadView() {
        if (mMeItemAdapter == null || !(getActivity() instanceof HomepageActivity)) {
            return;
        }
        View menu = ((HomepageActivity) getActivity()).mLLMenu.findMenu("TAB_ME");
        View unread = menu == null ? null : menu.findViewById(R.id.v_unread_msg);
        mMeItemAdapter.setShowMessageUnread(unread != null && unread.getVisibility() == View.VISIBLE);
        mMeItemAdapter.notifyDataSetChanged();
    }

    private void open(MeTableLabelInfo info) {
        if (info.getAdInfo() != null) {
            return;
        }
        if (info.getUrlId() != null) {
            ARouter.getInstance().build(info.getIntentPath())
                    .withString("url", OnlineH5UrlManager.getInstance().url(info.getUrlId()))
                    .navigation();
        } else {
            ARouter.getInstance().build(info.getIntentPath()).navigation();
        }
    }

    /**
     * The entries in their order; the ad, if any, after the first group. Entries of switched-off
     * functions are left out.
     */
    public static List<MeTableLabelInfo> labels(AppAdInfo adInfo) {
        List<MeTableLabelInfo> list = new ArrayList<>();
        list.add(label(R.mipmap.icon_family_default, R.string.common_me_family_management, "/family/list", null, 10));
        if (AppFunctionConfigs.push.isEnable()) {
            list.add(label(R.mipmap.icon_me_notification, R.string.common_device_notification_center, "/push/notification_center", null, 0));
        }
        if (adInfo != null) {
            MeTableLabelInfo ad = label(0, 0, "", null, 10);
            ad.adInfo = adInfo;
            list.add(ad);
        }
        if (AppFunctionConfigs.voiceServiceEnable) {
            list.add(label(R.mipmap.icon_me_voice, R.string.common_me_third_party_platform, "/common/thirdServiceVoice", null, 10));
        }
        list.add(label(R.mipmap.icon_me_setting, R.string.common_me_setting, "/common/set", null, 10));
        if (AppFunctionConfigs.helpCenter) {
            list.add(label(R.mipmap.icon_nav_help, R.string.common_me_help_center, "/common/web", OnlineH5Ids.HELP_CENTER, 0));
        }
        list.add(label(R.mipmap.icon_me_about, R.string.common_me_about, "/common/about", null, 0));
        return list;
    }

    private static MeTableLabelInfo label(int icon, int nameKey, String path, String urlId, int marginTop) {
        MeTableLabelInfo info = new MeTableLabelInfo();
        info.icon = icon;
        info.nameKey = nameKey;
        info.intentPath = path;
        info.urlId = urlId;
        info.marginTop = marginTop;
        return info;
    }
}

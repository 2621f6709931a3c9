/*
 * Backs the RecyclerView list of linkage rules, one card per IFTTTInfo with a background image,
 * title, enable switch and a row of small icons summarising the rule. onBindViewHolder sizes the
 * card from P_WIDTH, sets the enabled or disabled look from getEnable, and builds the icon row
 * through getIconViewList. getIconViewList gathers event icons, then action icons, then condition
 * icons. It cuts the list to what fits and appends an ellipsis icon when it cuts. The device and
 * scene data managers passed to the constructor resolve ids to icons, and items whose device or
 * scene is not found get no icon. Taps on the switch go to the registered OnSwitchClickListener.
 */
package cn.com.broadlink.unify.app.linkage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.card.BLCardView;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.BaseEvent;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionData;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionDataDevice;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionDataScene;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCharacteristicInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTConditionTimeInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTConditionsInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LinkageListAdapter extends BLBaseRecyclerAdapter<IFTTTInfo> {

    /**
     * Same list reference that is passed to the base adapter.
     */
    public List<IFTTTInfo>       mList;
    public BLEndpointDataManager mEndpointDataManager;
    public BLSceneDataManager    mSceneDataManager;

    /**
     * Called with the rule whose switch was tapped; taps do nothing while this is null.
     */
    public OnSwitchClickListener mOnSwitchClickListener;

    public interface OnSwitchClickListener {
        void onSwitchClick(IFTTTInfo item);
    }

    public LinkageListAdapter(List<IFTTTInfo> list, BLEndpointDataManager endpointDataManager, BLSceneDataManager sceneDataManager) {
        super(list, R.layout.item_linkage_list);
        mList = list;
        mEndpointDataManager = endpointDataManager;
        mSceneDataManager = sceneDataManager;
    }

    public void setOnSwitchClickListener(OnSwitchClickListener onSwitchClickListener) {
        this.mOnSwitchClickListener = onSwitchClickListener;
    }

    @Override
    public void onBindViewHolder(final BLBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        BLCardView card = holder.get(R.id.card_view);

        LinearLayout iconLayout = holder.get(R.id.ll_icon_body);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) card.getLayoutParams();
        // Card height is 0.448 of P_WIDTH less 32dp. With P_WIDTH 1080 and 32dp as 96px, that is
        // 984 * 0.448 = 440.8, cut to 440px.
        layoutParams.height = (int) ((BLSettings.P_WIDTH - BLConvertUtils.dip2px(holder.itemView.getContext(), 32)) * 0.448);
        // The first card gets 12dp above it and the last gets 12dp below, against 6dp between
        // cards; a single card gets 12dp on both sides.
        layoutParams.topMargin = BLConvertUtils.dip2px(holder.itemView.getContext(), position == 0 ? 12 : 6);
        layoutParams.bottomMargin = BLConvertUtils.dip2px(holder.itemView.getContext(), position != getItemCount() - 1 ? 6 : 12);
        card.setLayoutParams(layoutParams);

        IFTTTExtendInfo ext      = getItem(position).extendInfo();
        // A missing extend info or background falls back to the placeholder image.
        String          imageUrl = ext != null ? ext.getBackground() : null;
        BLImageLoader.load(holder.itemView.getContext(), imageUrl).placeholder(R.mipmap.linkage_pic_3)
                .into((ImageView) holder.get(R.id.iv_bg));

        // Only an enable value of 1 counts as on; any other value shows the disabled background
        // and the off switch.
        if (getItem(position).getEnable() == 1) {
            holder.setBackgroundRes(R.id.ll_bg, R.drawable.shape_linkage_enable_bg);
            holder.setImageResource(R.id.iv_enable, R.mipmap.btn_switch_open);
        } else {
            holder.setBackgroundRes(R.id.ll_bg, R.drawable.shape_linkage_disable_bg);
            holder.setImageResource(R.id.iv_enable, R.mipmap.btn_switch_off);
        }

        // Non-admins see no switch, and getIconViewList reserves less width for them.
        holder.setVisible(R.id.iv_enable, BLUserPermissions.isAdmin());

        holder.setText(R.id.tv_title, getItem(position).getRulename());
        // Recycled holders still carry icons from an earlier rule, so the row is cleared before
        // new icons are added.
        iconLayout.removeAllViews();

        IFTCharacteristicInfo characteristicData = getItem(position).characteristicData();
        List<ImageView>       icons              = getIconViewList(holder.itemView.getContext(), getItem(position), characteristicData);
        for (int i = 0; i < icons.size(); i++) {
            iconLayout.addView(icons.get(i));
        }

        // position is captured at bind time, so the tap reports the item at that position.
        holder.get(R.id.iv_enable).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mOnSwitchClickListener != null) {
                    mOnSwitchClickListener.onSwitchClick(getItem(position));
                }
            }
        });
    }

    /**
     * maxCount is how many 42dp slots fit in P_WIDTH after reserving 176dp for admins or 64dp for
     * others. Assuming dip2px multiplies by 3 and P_WIDTH is 1080, an admin gets (1080 - 528) /
     * 126 = 4 by integer division and a non-admin gets (1080 - 192) / 126 = 7. Six icons for an
     * admin then show the first four plus an ellipsis.
     */
    private List<ImageView> getIconViewList(Context context, IFTTTInfo item, IFTCharacteristicInfo data) {
        List<ImageView> mIconList  = new ArrayList<>();
        List<ImageView> showIcons;
        int maxCount = (BLSettings.P_WIDTH - BLConvertUtils.dip2px(context, BLUserPermissions.isAdmin() ? 176 : 64)) / BLConvertUtils.dip2px(context, 42);
        List<IFTActionData> dataList = item.getActions();

        // The call order fixes the display order, and icons past maxCount drop from the end, so
        // condition icons are the first to go.
        addEventIconView(context, mIconList, data);
        addActionIconView(context, mIconList, dataList);
        addConditionIconView(context, mIconList, data);

        if (mIconList.size() > maxCount) {
            // subList is a view of mIconList, so adding the ellipsis to it inserts the ellipsis
            // into mIconList right after the kept icons.
            showIcons = mIconList.subList(0, maxCount);
            ImageView more = new ImageView(context);
            more.setLayoutParams(new ViewGroup.LayoutParams(BLConvertUtils.dip2px(context, 30), BLConvertUtils.dip2px(context, 30)));
            more.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            more.setImageResource(R.mipmap.icon_linkage_ellipsis);
            showIcons.add(more);
        } else {
            showIcons = mIconList;
        }

        return showIcons;
    }

    /**
     * Adds one time icon per datetime condition, then one icon per property condition. Type 2
     * gives the sun icon, or its continued form when keeptime is positive, and type 0 gives the
     * matching device's icon. A property of any other type still gets an icon view, with only the
     * background.
     */
    private void addConditionIconView(Context context, List<ImageView> mIconList, IFTCharacteristicInfo data) {
        IFTConditionsInfo conditionsinfo = data.getConditionsinfo();
        if (conditionsinfo == null) {
            return;
        }
        ArrayList<IFTConditionTimeInfo> eventList = conditionsinfo.getDatetime();
        if (eventList != null && eventList.size() > 0) {
            for (IFTConditionTimeInfo event : eventList) {
                ImageView view = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        BLConvertUtils.dip2px(context, 30), BLConvertUtils.dip2px(context, 30));
                params.setMargins(0, 0, BLConvertUtils.dip2px(context, 12), 0);
                view.setPadding(BLConvertUtils.dip2px(context, 4), BLConvertUtils.dip2px(context, 4), BLConvertUtils.dip2px(context, 4), BLConvertUtils.dip2px(context, 4));
                view.setLayoutParams(params);
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setImageResource(R.mipmap.icon_connect_time);
                view.setBackgroundResource(R.drawable.shape_linkage_list_icon_bg);
                mIconList.add(view);
            }
        }

        // The early return here keeps the datetime icons already added.
        List<BaseEvent> list = conditionsinfo.propertyList();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (final BaseEvent event : list) {
            ImageView view = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    BLConvertUtils.dip2px(context, 30), BLConvertUtils.dip2px(context, 30));
            params.setMargins(0, 0, BLConvertUtils.dip2px(context, 12), 0);
            view.setPadding(BLConvertUtils.dip2px(context, 4), BLConvertUtils.dip2px(context, 4), BLConvertUtils.dip2px(context, 4), BLConvertUtils.dip2px(context, 4));
            view.setLayoutParams(params);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (event.getType() == 2) {
                if (event.getKeeptime() > 0) {
                    view.setImageResource(R.mipmap.icon_connect_sun_continued);
                } else {
                    view.setImageResource(R.mipmap.icon_connect_sun);
                }
            } else if (event.getType() == 0) {
                // A device id with no known endpoint is skipped entirely, so no empty slot appears
                // for it.
                BLEndpointInfo endpointInfo = mEndpointDataManager.endpointInfo(event.getIdev_did());
                if (endpointInfo == null) {
                    continue;
                }
                BLImageLoader.load(context, endpointInfo.getIcon()).into(view);
            }
            view.setBackgroundResource(R.drawable.shape_linkage_list_icon_bg);
            mIconList.add(view);
        }
    }

    /**
     * Each event yields one icon. Type 1 gives the time icon and type 0 the icon of its device.
     * Type 2 gives an icon chosen from ikey, keeptime and, for weather, the reference value. Other
     * types get only the background.
     */
    private void addEventIconView(Context context, List<ImageView> mIconList, IFTCharacteristicInfo data) {
        List<BaseEvent> list = data.eventList();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (final BaseEvent event : list) {
            ImageView view = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    BLConvertUtils.dip2px(context, 30), BLConvertUtils.dip2px(context, 30));
            params.setMargins(0, 0, BLConvertUtils.dip2px(context, 12), 0);
            view.setPadding(BLConvertUtils.dip2px(context, 4), BLConvertUtils.dip2px(context, 4), BLConvertUtils.dip2px(context, 4), BLConvertUtils.dip2px(context, 4));
            view.setLayoutParams(params);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (event.getType() == 1) {
                view.setImageResource(R.mipmap.icon_connect_time);
            } else if (event.getType() == 2) {
                // A "sunstate" event uses the time icon rather than a sun icon.
                if (event.getIkey().equals("sunstate")) {
                    view.setImageResource(R.mipmap.icon_connect_time);
                } else {
                    if (event.getKeeptime() > 0) {
                        view.setImageResource(R.mipmap.icon_connect_sun_continued);
                    } else {
                        view.setImageResource(R.mipmap.icon_connect_sun);
                    }
                    // For weather, the reference value is cast to int and replaces the icon just
                    // set: 0 sun, 10 rain, 40 snow, 60 fog, 120 wind, 80 sand, 30 cloudy. Any
                    // other value keeps the sun or continued-sun icon chosen above.
                    if (event.getIkey().equals("weather")) {
                        int weatherType = (int) event.getRef_value();
                        if (weatherType == 0) {
                            view.setImageResource(R.mipmap.icon_connect_sun);
                        } else if (weatherType == 10) {
                            view.setImageResource(R.mipmap.icon_connect_rain);
                        } else if (weatherType == 40) {
                            view.setImageResource(R.mipmap.icon_connect_snow);
                        } else if (weatherType == 60) {
                            view.setImageResource(R.mipmap.icon_connect_fog);
                        } else if (weatherType == 120) {
                            view.setImageResource(R.mipmap.icon_connect_wind);
                        } else if (weatherType == 80) {
                            view.setImageResource(R.mipmap.icon_connect_sand);
                        } else if (weatherType == 30) {
                            view.setImageResource(R.mipmap.icon_connect_cloudy);
                        }
                    }
                }
            } else if (event.getType() == 0) {
                BLEndpointInfo endpointInfo = mEndpointDataManager.endpointInfo(event.getIdev_did());
                if (endpointInfo == null) {
                    continue;
                }
                BLImageLoader.load(context, endpointInfo.getIcon()).into(view);
            }
            view.setBackgroundResource(R.drawable.shape_linkage_list_icon_bg);
            mIconList.add(view);
        }
    }

    /**
     * Each action yields one icon by its type string. "devControl" gives the device icon,
     * "sceneControl" the scene icon and "notify" a fixed icon; any other type gets only the
     * background. Actions whose device or scene is unknown are skipped.
     */
    private void addActionIconView(Context context, List<ImageView> mIconList, List<IFTActionData> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        for (final IFTActionData actionData : dataList) {
            ImageView view = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BLConvertUtils.dip2px(context, 30), BLConvertUtils.dip2px(context, 30));
            params.setMargins(0, 0, BLConvertUtils.dip2px(context, 12), 0);
            view.setPadding(BLConvertUtils.dip2px(context, 4), BLConvertUtils.dip2px(context, 4), BLConvertUtils.dip2px(context, 4), BLConvertUtils.dip2px(context, 4));
            view.setLayoutParams(params);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            if (actionData.getType().equals("devControl")) {
                IFTActionDataDevice info = (IFTActionDataDevice) actionData.dataInfo(IFTActionDataDevice.class);
                // The action's endpoint id is the default, but a "did" inside the h5Extend string
                // of the extend JSON overrides it. With extend {"h5Extend":"{\"did\":\"d2\"}"} and
                // endpoint id d1, the icon is looked up for d2.
                JSONObject           ext      = JSON.parseObject(info.getExtend());
                String               deviceId = info.getEndpointId();
                if (ext != null) {
                    String h5Extend = ext.getString("h5Extend");
                    if (!TextUtils.isEmpty(h5Extend)) {
                        JSONObject h5Obj = JSON.parseObject(h5Extend);
                        if (h5Obj.containsKey("did")) {
                            deviceId = h5Obj.getString("did");
                        }
                    }
                }
                BLEndpointInfo endpointInfo = mEndpointDataManager.endpointInfo(deviceId);
                if (endpointInfo == null) {
                    continue;
                }
                BLImageLoader.load(context, endpointInfo.getIcon()).into(view);
            } else if (actionData.getType().equals("sceneControl")) {
                IFTActionDataScene info      = (IFTActionDataScene) actionData.dataInfo(IFTActionDataScene.class);
                BLSceneInfo        sceneInfo = mSceneDataManager.sceneInfo(info.getSceneId());
                if (sceneInfo == null) {
                    continue;
                }
                BLImageLoader.load(context, sceneInfo.getIcon()).into(view);
            } else if (actionData.getType().equals("notify")) {
                view.setImageResource(R.mipmap.icon_connect_remind_iphone);
            }

            view.setBackgroundResource(R.drawable.shape_linkage_list_icon_bg);
            mIconList.add(view);
        }
    }

}

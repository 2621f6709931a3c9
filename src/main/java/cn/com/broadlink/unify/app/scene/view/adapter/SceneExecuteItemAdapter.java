/*
 * Renders a scene's detail screen in a RecyclerView. Position 0 is a header with the scene icon,
 * the name and a history entry. Each device action gets one numbered row, and the last position is
 * a footer offering NFC execution, so device item i sits at position i + 1. Device rows resolve
 * the device name and room name through weakly held endpoint and room managers, and they prefer a
 * did embedded in the action's extend JSON over the item's endpoint id. When NFC is supported,
 * setSceneInfo must be called before the footer binds, because footer binding reads the scene id;
 * the header and both click targets read that same scene object.
 */
package cn.com.broadlink.unify.app.scene.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.nfc.activity.NfcExecuteActivity;
import cn.com.broadlink.unify.app.nfc.model.NfcPrivateDataManager;
import cn.com.broadlink.unify.app.scene.view.activity.SceneHistoryActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.BLSceneContentInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneExecuteItemAdapter extends RecyclerView.Adapter<SceneExecuteItemAdapter.ViewHolder> {
    /**
     * The three view types are 1000, 1001 and 1003; the code only compares them against each
     * other.
     */
    public static int              HEAD_TYPE          = 1000;
    public static int              ITEM_TYPE          = HEAD_TYPE + 1;
    public static int              BOTTOM_TYPE        = ITEM_TYPE + 2;

    /**
     * Held by reference and read on every count and bind, so any change to this list must be
     * followed by a notify call.
     */
    public List<SceneDevItemInfo>             mSceneDevItemInfos;

    public BLSceneInfo                  mSceneInfo;

    /**
     * Both managers are held weakly; once the endpoint manager is collected, device rows are no
     * longer bound.
     */
    public WeakReference<BLEndpointDataManager>   mEndpointDataManager;
    public WeakReference<BLRoomDataManager>          mRoomDataManager;

    /**
     * Decided once at construction: the device must have an NFC adapter and the scene NFC feature
     * flag must be on. This controls both the footer's content and whether the footer is visible.
     */
    public final boolean                            mSupportNfc;

    public SceneExecuteItemAdapter(List<SceneDevItemInfo> sceneDevItemInfos, BLEndpointDataManager endpointDataManager, BLRoomDataManager roomDataManager) {
        mSceneDevItemInfos = sceneDevItemInfos;
        mEndpointDataManager = new WeakReference<BLEndpointDataManager>(endpointDataManager);
        mRoomDataManager = new WeakReference<BLRoomDataManager>(roomDataManager);
        final NfcAdapter adapter = NfcAdapter.getDefaultAdapter(BLAppUtils.getApp());
        this.mSupportNfc = (adapter != null) && AppFunctionConfigs.scene.isNfc();
    }

    /**
     * The delay is in milliseconds. For example, 90500 gives min 1 and sec 30500, which shows "1"
     * and "30.5". A value of 120000 gives min 2 and sec 0, which uses the minutes-only text. A
     * value of 45000 gives min 0, which uses the seconds-only text with "45.0".
     */
    private String getDelayStr(int delay) {
        int min = delay / 60 / 1000;
        float sec = delay - (min * 60 * 1000);
        String delayStr = "";
        if (min > 0) {
            if (sec > 0) {
                delayStr = BLMultiResourceFactory.text(R.string.common_scene_delayed_execution_for_time_after, min, String.valueOf((sec / 1000)));
            } else {
                delayStr = BLMultiResourceFactory.text(R.string.common_scene_delayed_execution_for_time_after_m, min);
            }
        } else {
            delayStr = BLMultiResourceFactory.text(R.string.common_scene_delayed_execution_for_time_after_s, String.valueOf((sec / 1000)));
        }
        return delayStr;
    }

    /**
     * Reads the extend JSON, takes its "h5Extend" value as a nested JSON string and returns that
     * string's "did". The result is null when there is no content or extend, when h5Extend is
     * empty, or when parsing or a key lookup throws JSONException.
     */
    private String getSelectDevDid(SceneDevItemInfo devItemInfo) {
        String deviceDid = null;
        try {
            if (devItemInfo.getContentInfo() != null&&devItemInfo.getContentInfo().getExtend() !=null) {
                JSONObject jsonObject = new JSONObject(devItemInfo.getContentInfo().getExtend());
                Object h5Extend = jsonObject.get("h5Extend");
                if(!TextUtils.isEmpty((String) h5Extend)){
                    JSONObject h5ExtendObj = new JSONObject((String) h5Extend);
                    deviceDid = (String) h5ExtendObj.get("did");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceDid;
    }

    private void gotoHistoryPage(Context context) {
        // Passes the scene set at click time under "INTENT_SCENE".
        Intent intent = new Intent(context, SceneHistoryActivity.class);
        intent.putExtra("INTENT_SCENE", mSceneInfo);
        context.startActivity(intent);
    }

    private void gotoNfcExecutePage(Context context) {
        Intent intent = new Intent(context, NfcExecuteActivity.class);
        intent.putExtra("INTENT_SCENE", mSceneInfo);
        context.startActivity(intent);
    }

    // A header row and a footer row surround the device items
    @Override
    public int getItemCount() {
        // With three items the count is 5: the header at 0, items at 1 to 3 and the footer at 4.
        // An empty list gives 2.
        if (mSceneDevItemInfos.size() == 0) {
            return 2;
        } else {
            return mSceneDevItemInfos.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no items, only positions 0 and 1 exist, so anything other than 0 is the footer.
        if (mSceneDevItemInfos.size() == 0) {
            if (position == 0) {
                return HEAD_TYPE;
            } else {
                return BOTTOM_TYPE;
            }
        } else {
            if (position == 0) {
                return HEAD_TYPE;
            } else if (position == getItemCount() - 1) {
                return BOTTOM_TYPE;
            }
            return ITEM_TYPE;
        }

    }

    public void setSceneInfo(BLSceneInfo sceneInfo) {
        mSceneInfo = sceneInfo;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == ITEM_TYPE) {
            TextView exeStatusIcon = viewHolder.exeStatusIcon;
            TextView tvDelay = viewHolder.tvDelay;

            // Position count - 2 is the last device row, so its divider is hidden. With three
            // items that is position 3.
            if (position == getItemCount() - 2) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            // Subtract the header row to get the index into the device list.
            int index = position - 1;
            String deviceId = "";
            String deviceName = "";
            String roomName = "";

            SceneDevItemInfo devItemInfo = mSceneDevItemInfos.get(index);

            // If the endpoint manager has been collected, the whole row is left unbound, and a
            // recycled holder keeps whatever it showed before.
            if (mEndpointDataManager.get() != null) {
                // A did found in the extend JSON takes priority over the item's own endpoint id.
                if (getSelectDevDid(devItemInfo) != null) {
                    deviceId = getSelectDevDid(devItemInfo);
                }else {
                    deviceId = devItemInfo.getEndpointId();
                }

                BLEndpointInfo endpointInfo = mEndpointDataManager.get().endpointInfo(deviceId);
                if (endpointInfo != null) {
                    deviceName = endpointInfo.getFriendlyName();
                    // The room is looked up only when the endpoint is known; unresolved names stay
                    // empty, leaving just the separating space.
                    BLRoomInfo roomInfo = mRoomDataManager.get().roomInfo(endpointInfo.getRoomId());
                    if (roomInfo != null) {
                        roomName = roomInfo.getName();
                    }
                }
                viewHolder.exeDevName.setText(roomName + " " + deviceName);
                // The step badge is 1-based, so the first action shows "1".
                exeStatusIcon.setText(String.valueOf(index + 1));
                exeStatusIcon.setBackgroundResource(R.drawable.shape_blue_circle);
                tvDelay.setTextColor(tvDelay.getResources().getColor(R.color.text_disable));
                BLSceneContentInfo contentInfo = devItemInfo.getContentInfo();
                if (contentInfo != null) {
                    viewHolder.tvState.setText(contentInfo.getName());
                    // The delay is shown only when it is positive.
                    if (contentInfo.getDelay() > 0) {
                        tvDelay.setVisibility(View.VISIBLE);
                        tvDelay.setText(getDelayStr(contentInfo.getDelay()));
                    } else {
                        tvDelay.setVisibility(View.GONE);
                    }
                } else {
                    // These are reset explicitly because holders are recycled across rows.
                    viewHolder.tvState.setText("");
                    tvDelay.setVisibility(View.GONE);
                }
            }
        } else if (getItemViewType(position) == HEAD_TYPE) {
            // The header is filled only once setSceneInfo has supplied a scene; otherwise the
            // layout's defaults remain.
            if (mSceneInfo != null) {
                BLImageLoader.load(viewHolder.sceneIcon.getContext(), mSceneInfo.getIcon())
                        .placeholder(R.mipmap.icon_scence_default)
                        .into(viewHolder.sceneIcon);
                viewHolder.sceneName.setValue(mSceneInfo.getFriendlyName());
            }
        } else {
            // Without NFC support nothing is bound here, because the holder already hid the footer
            // at creation.
            if (mSupportNfc) {
                viewHolder.sivNfc.setText(BLMultiResourceFactory.text(R.string.common_execute_by_nfc_title));

                String familyId = BLFamilyCacheHelper.curtFamilyID();
                // The binding check is scoped to the current family id and scene id with the
                // "nfc-scene" type, and it selects the bound or unbound status text.
                boolean hasBind = NfcPrivateDataManager.getInstance().hasNfcTag(familyId, mSceneInfo.getSceneId(), "nfc-scene");
                if (hasBind) {
                    viewHolder.sivNfc.setValue(BLMultiResourceFactory.text(R.string.common_execute_by_nfc_status_done));
                } else {
                    viewHolder.sivNfc.setValue(BLMultiResourceFactory.text(R.string.common_execute_by_nfc_status_none));
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        // Any type other than header or item inflates the footer layout.
        if (type == HEAD_TYPE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_scene_info_head, viewGroup, false);
        } else if (type == ITEM_TYPE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scene_exec_list, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_scene_info_footer, viewGroup, false);
        }
        return new ViewHolder(view, type);
    }

    /**
     * Only the views for the holder's own type are looked up; the fields for the other types stay
     * null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView      exeStatusIcon;
        public TextView      exeDevName;
        public TextView      tvDelay;
        public TextView      tvState;
        public View          line;

        public ImageView     sceneIcon;
        public BLSingleItemView sceneName;
        public TextView      tvSceneIcon;
        public BLSingleItemView  executeType;
        public BLSingleItemView  btnHistory;
        public BLSingleItemView  sivNfc;

        public ViewHolder(View itemView, int type) {
            super(itemView);

            // The header labels do not depend on the scene, so they are set once at creation. The
            // history click reads mSceneInfo when tapped.
            if (type == HEAD_TYPE) {
                sceneIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                sceneName = (BLSingleItemView) itemView.findViewById(R.id.sv_name);
                executeType = (BLSingleItemView) itemView.findViewById(R.id.sv_execute_type);
                tvSceneIcon = (TextView) itemView.findViewById(R.id.tv_scene_icon);

                tvSceneIcon.setText(BLMultiResourceFactory.text(R.string.common_scene_icon));
                sceneName.setText(BLMultiResourceFactory.text(R.string.common_scene_property_name));
                executeType.setText(BLMultiResourceFactory.text(R.string.common_scene_property_execution_way_title));
                executeType.setValue(BLMultiResourceFactory.text(R.string.common_scene_property_execution_way_content));
                btnHistory = (BLSingleItemView) itemView.findViewById(R.id.siv_history);
                btnHistory.setText(BLMultiResourceFactory.text(R.string.common_scene_property_execution_history));
                btnHistory.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        gotoHistoryPage(v.getContext());
                    }
                });
            } else if (type == ITEM_TYPE) {
                exeStatusIcon = (TextView) itemView.findViewById(R.id.tv_icon);
                tvDelay = (TextView) itemView.findViewById(R.id.tv_time);
                line = (View) itemView.findViewById(R.id.v_line);
                exeDevName = (TextView) itemView.findViewById(R.id.tv_name);
                tvState = (TextView) itemView.findViewById(R.id.tv_state);
            } else if(mSupportNfc){
                sivNfc = (BLSingleItemView) itemView.findViewById(R.id.siv_nfc_execute);

                final boolean isAdmin = BLUserPermissions.isAdmin();
                if (isAdmin) {
                    sivNfc.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            gotoNfcExecutePage(v.getContext());
                        }
                    });
                } else {
                    sivNfc.setRightArrowVisibility(false);
                }
            } else {
                // Without NFC the footer is hidden but still occupies the last position counted by
                // getItemCount.
                itemView.setVisibility(View.GONE);
            }
        }
    }
}

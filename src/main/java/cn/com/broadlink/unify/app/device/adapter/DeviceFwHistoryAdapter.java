/*
 * Binds firmware version records to RecyclerView rows through BLBaseRecyclerAdapter, one row per
 * record. Each row shows the version with a "v" prefix, its date, and a changelog picked by the
 * phone language. The row whose version equals the version given at construction gets a localized
 * "current version" wording instead of the bare version.
 */
package cn.com.broadlink.unify.app.device.adapter;

import android.content.Context;

import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLFwVersionInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class DeviceFwHistoryAdapter extends BLBaseRecyclerAdapter<BLFwVersionInfo> {

    /**
     * Compared with equals on every bind, so it must not be null when rows are bound.
     */
    public        String  mCurrentVersion;
    public        Context mContext;

    public DeviceFwHistoryAdapter(Context context, List<BLFwVersionInfo> list, String currentVersion) {
        super(list);
        mContext = context;
        mCurrentVersion = currentVersion;
    }

    @Override
    public int layoutId(){
        return R.layout.item_device_fw_history;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The match is on exact strings. Current "1.2.0" against item "1.2.0" picks the formatted
        // text, while current "v1.2.0" against item "1.2.0" falls through to the plain line.
        if(mCurrentVersion.equals(getItem(position).getVersion())){
            holder.setText(R.id.tv_version, BLMultiResourceFactory.text(R.string.common_device_property_firup_updata_version_number, new StringBuilder("v").append(getItem(position).getVersion()).toString()));
        }
        else {
            holder.setText(R.id.tv_version, new StringBuilder("v").append(getItem(position).getVersion()).toString());
        }
       holder.setText(R.id.tv_date, getItem(position).getDate());
        // The language is lower-cased before the check. "zh_CN" or "ZH-tw" shows the Chinese
        // changelog, and every other language shows the English one.
        if(BLPhoneUtils.getLanguage().toLowerCase().startsWith("zh")){
            holder.setText(R.id.tv_content, getItem(position).getChangelog().getCn());
        }
        else {
            holder.setText(R.id.tv_content, getItem(position).getChangelog().getEn());
        }

    }
}

/*
 * Recycler adapter that shows each TemplateInfo as a name and a cover image, using the
 * item_template_info row layout passed to the base adapter.
 */
package cn.com.broadlink.unify.app.file_lib.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.TemplateInfo;

import java.util.List;

public class TemplateListAdapter extends BLBaseRecyclerAdapter<TemplateInfo> {

    public Context mContext;

    public TemplateListAdapter(Context context, List<TemplateInfo> templateInfos) {
        super(templateInfos, R.layout.item_template_info);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        // The base bind runs first, then the name and cover are set; a cover that fails to load
        // shows the default channel icon instead.
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_name, getItem(position).getName());
        BLImageLoader.load(mContext, getItem(position).getCover())
                .error(R.mipmap.icon_channel_default)
                .into((ImageView) holder.get(R.id.iv_cover));
    }
}

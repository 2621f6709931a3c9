/*
 * Lists Wi-Fi device categories, each with a name, an optional description and a remote category
 * image loaded by BLImageLoader.
 */
package cn.com.broadlink.unify.app.product.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceCategoryInfo;

import java.util.List;

public class AddWifiDeviceCategoryAdapter extends BLBaseRecyclerAdapter<AddDeviceCategoryInfo> {

    public AddWifiDeviceCategoryAdapter(List<AddDeviceCategoryInfo> data) {
        super(data, R.layout.item_add_device_category_list);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.item_title, getItem(position).getName());
        holder.setText(R.id.item_des, getItem(position).getDesc());
        // TextUtils.isEmpty treats null and "" alike, so the description view is hidden for both
        // and shown again when a recycled row gets a category that has one.
        holder.setVisible(R.id.item_des, !TextUtils.isEmpty(getItem(position).getDesc()));
        // The image load uses the row's own context and shows icon_homepage_equ as its
        // placeholder.
        BLImageLoader.load(holder.itemView.getContext() ,getItem(position).getProducttypeimage()).placeholder(R.mipmap.icon_homepage_equ).into((ImageView) holder.get(R.id.iv_icon));
    }
}

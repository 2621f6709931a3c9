/*
 * Lists Wi-Fi products as either a grid or a list, chosen by
 * AppFunctionConfigs.deviceAdd.productListUIIsGrid(). The layout is fixed when the adapter is
 * built. The same flag is read again on each bind to decide whether a model line is filled.
 */
package cn.com.broadlink.unify.app.product.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;

import java.util.List;

public class AddWifiDeviceProductAdapter extends BLBaseRecyclerAdapter<AddDeviceProductInfo> {

    public AddWifiDeviceProductAdapter(List<AddDeviceProductInfo> data) {
        super(data, AppFunctionConfigs.deviceAdd.productListUIIsGrid() ? R.layout.item_add_device_category_list_grid : R.layout.item_add_device_category_list);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.item_title, getItem(position).getName());
        BLImageLoader.load(holder.itemView.getContext() ,getItem(position).getProductimage()).placeholder(R.mipmap.icon_homepage_equ).into((ImageView) holder.get(R.id.iv_icon));
        // Only the list layout gets the model line; in grid mode item_des is never touched. In
        // list mode the model text is hidden when it is null or empty.
        if (!AppFunctionConfigs.deviceAdd.productListUIIsGrid()) {
            holder.setText(R.id.item_des, getItem(position).getProductmodel());
            holder.setVisible(R.id.item_des, !TextUtils.isEmpty(getItem(position).getProductmodel()));
        }
    }
}

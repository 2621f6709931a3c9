/*
 * Shows product categories as groups, each with a title and a nested RecyclerView of its products
 * drawn by InnerAdapter. Tapping a product in a nested list posts an InstallGuideEvent for that
 * product on the default EventBus. The adapter therefore has no listener of its own, and any
 * subscriber to that event handles the tap.
 */
package cn.com.broadlink.unify.app.product.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.product.event.InstallGuideEvent;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductGuideListInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceCategoryContentAdapter extends BLBaseRecyclerAdapter<ProductGuideListInfo> {

    public DeviceCategoryContentAdapter(List<ProductGuideListInfo> data) {
        super(data, R.layout.item_device_category_group);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        ProductGuideListInfo info = mBeans.get(position);
        TextView tvTitle = (TextView) holder.get(R.id.tv_category_title);
        tvTitle.setText(info.getTypeName());
        // A new InnerAdapter is built and attached on every bind, so a recycled group row always
        // shows the product list of the group it now holds.
        RecyclerView innerRV = (RecyclerView) holder.get(R.id.rv_category);
        List<InstallProductListResult.ProductInfo> innerList = info.getProductList();
        InnerAdapter innerAdapter = new InnerAdapter(innerList);
        innerRV.setAdapter(innerAdapter);
        // The click callback's position indexes innerList, the same list handed to the inner
        // adapter and captured for this bind.
        innerAdapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                InstallProductListResult.ProductInfo productInfo = innerList.get(position);
                // Wraps the tapped product in an InstallGuideEvent and hands it to EventBus.getDefault().post.
                EventBus.getDefault().post(new InstallGuideEvent(productInfo));
            }
        });
    }

    /**
     * Binds one product's name and image; the image loads with the image view's own context and
     * shows icon_homepage_equ as its placeholder.
     */
    public static class InnerAdapter extends BLBaseRecyclerAdapter<InstallProductListResult.ProductInfo> {

        public InnerAdapter(List<InstallProductListResult.ProductInfo> data) {
            super(data, R.layout.item_category_inner_device);
        }

        @Override
        public void onBindViewHolder(BLBaseViewHolder holder, int position) {
            InstallProductListResult.ProductInfo info = mBeans.get(position);
            TextView tvName = (TextView) holder.get(R.id.tv_name);
            tvName.setText(info.getName());
            ImageView ivDevice = (ImageView) holder.get(R.id.iv_device);
            BLImageLoader.load(ivDevice.getContext() ,info.getProductimage()).placeholder(R.mipmap.icon_homepage_equ).into(ivDevice);
        }
    }
}

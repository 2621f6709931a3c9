/*
 * Grid adapter showing one category's products as icon-and-name tiles. A tap is reported by
 * position to a single listener, which maps it back to a product. The product list is held by
 * reference from the caller and is not copied.
 */
package cn.com.broadlink.unify.app.device_group.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;

import java.util.ArrayList;

public class DeviceGroupProductInfoSelectAdapter extends RecyclerView.Adapter<DeviceGroupProductInfoSelectAdapter.ViewHolder> {

    /**
     * The same list the owning row passes in; getItemCount and binding read it directly.
     */
    public ArrayList<BLProductInfo> productInfos;

    public OnItemClickListener onItemClickListener;

    public DeviceGroupProductInfoSelectAdapter(ArrayList<BLProductInfo> productInfos) {
        this.productInfos = productInfos;
    }

    @Override
    public int getItemCount() {
        return productInfos.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_group_type_product_item, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {

        /**
         * Receives the adapter position of the tapped tile; the caller resolves it against its own
         * copy of the list.
         */
        void onItemClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        BLProductInfo blProductInfo = productInfos.get(position);

        // The tile image comes from the product's getIcon value through the image loader.
        BLImageLoader.loadBitmap(holder.ivProduct.getContext(), blProductInfo.getIcon()).into(holder.ivProduct);

        holder.tvName.setText(blProductInfo.getName());

        // The listener captures the bound position, and the parent adapter uses it to index the
        // same productInfos list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivProduct;
        public TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ivProduct = view.findViewById(R.id.img_product);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}

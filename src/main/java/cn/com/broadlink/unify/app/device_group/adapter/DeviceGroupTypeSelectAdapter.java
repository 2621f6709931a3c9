/*
 * Adapter for the expandable category rows. Each header shows the category name with a localized
 * group suffix, an icon, and an arrow for the expanded state. An expanded row also shows a bottom
 * section: a spinner, a three-column product grid, or a retry message, chosen by the row's
 * product-state string. Header taps, product taps and retries go back through three listener
 * interfaces, so the adapter itself never changes row state.
 */
package cn.com.broadlink.unify.app.device_group.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device_group.data.DeviceGroupProductData;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.ArrayList;
import java.util.List;

public class DeviceGroupTypeSelectAdapter extends RecyclerView.Adapter<DeviceGroupTypeSelectAdapter.ViewHolder> {

    public Context                 context;
    public List<DeviceGroupProductData> dataList;

    public OnItemClickListener      onItemClickListener;
    public OnItemProductionListener onItemProductionListener;
    public OnItemReRequestListener  onItemReRequestListener;

    /**
     * Values of a row's product state. onBindViewHolder handles load and success and shows every
     * other value, not_match included, as the failure view.
     */
    public static final String    PRODUCT_RESULT_LOAD     = "load";
    public static final String    PRODUCT_RESULT_SUCC     = "success";
    public static final String    PRODUCT_RESULT_FAIL     = "fail";
    public static final String    PRODUCT_RESULT_NOT_MATCH     = "not_match";


    public DeviceGroupTypeSelectAdapter(Context context, List<DeviceGroupProductData> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemProductClickListener(OnItemProductionListener onItemProductionListener) {
        this.onItemProductionListener = onItemProductionListener;
    }

    public void setOnItemReRequestListener(OnItemReRequestListener onItemReRequestListener) {
        this.onItemReRequestListener = onItemReRequestListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_group_type, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        DeviceGroupProductData devGroupProductData = dataList.get(position);
        String name = devGroupProductData.getName();
        String groupName = BLMultiResourceFactory.text(R.string.common_main_group_name_group);

        // For example, a name of "Light" becomes "Light " followed by the localized group word.
        holder.tvGroup.setText(name.concat(" ").concat(groupName));

        BLImageLoader.loadBitmap(context, devGroupProductData.getLink()).into(holder.imgGroup);

        if (devGroupProductData.isExpand()) { //显示箭头向上
            holder.imgArrow.setImageResource(R.mipmap.icon_enter_up);
            // All four bottom views are made visible first, then the state branch below hides the
            // ones not needed.
            setBottomVisibility(holder,View.VISIBLE);

            String productState = devGroupProductData.getProductState();

            if (productState.equals(PRODUCT_RESULT_LOAD)) { //加载中
                holder.mPbLoading.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the grid's space reserved while the spinner shows, unlike GONE.
                holder.rvProduct.setVisibility(View.INVISIBLE);
                holder.mTvError.setVisibility(View.GONE);
            }else if (productState.equals(PRODUCT_RESULT_SUCC)) { //加载成功

                holder.mPbLoading.setVisibility(View.GONE);
                holder.rvProduct.setVisibility(View.VISIBLE);
                holder.mTvError.setVisibility(View.GONE);

                ArrayList<BLProductInfo> productInfos = devGroupProductData.getProductInfoList();
                // A fresh inner adapter and a GridLayoutManager with three columns are attached on
                // every bind of a successful row.
                DeviceGroupProductInfoSelectAdapter productAdapter = new DeviceGroupProductInfoSelectAdapter(productInfos);
                holder.rvProduct.setLayoutManager(new GridLayoutManager(context,3));
                holder.rvProduct.setAdapter(productAdapter);

                productAdapter.setOnItemClickListener(new DeviceGroupProductInfoSelectAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int p) {

                        // The tile position indexes the same list the inner adapter shows, and the
                        // result is sent out together with the category object.
                        BLProductInfo productInfo = productInfos.get(p);

                        if (onItemProductionListener != null) {
                            onItemProductionListener.onItemProductionListener(devGroupProductData, productInfo);
                        }

                    }
                });
            }else { //加载失败
                holder.mPbLoading.setVisibility(View.GONE);
                holder.rvProduct.setVisibility(View.INVISIBLE);
                holder.mTvError.setVisibility(View.VISIBLE);
                holder.mTvError.setText(BLMultiResourceFactory.text(R.string.common_general_load_failure_retry));
                // The retry listener gets the outer row position, which the activity uses to look
                // up the category to request again.
                holder.mTvError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(onItemReRequestListener != null) {
                            onItemReRequestListener.onItemReRequestListener(position);
                        }
                    }
                });
            }



        }else { //显示箭头向下
            holder.imgArrow.setImageResource(R.mipmap.icon_enter);
            // A collapsed row hides the whole bottom section, whatever its state.
            setBottomVisibility(holder,View.GONE);

        }

        // Set on every bind, so the header listener always carries the position from the latest
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });

    }

    /**
     * Applies one visibility value to the product grid, spinner, error text and divider together.
     */
    private void setBottomVisibility(ViewHolder holder, int visible) {

        holder.rvProduct.setVisibility(visible);
        holder.mPbLoading.setVisibility(visible);
        holder.mTvError.setVisibility(visible);
        holder.mDivideLine.setVisibility(visible);
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public interface OnItemProductionListener {
        void onItemProductionListener(DeviceGroupProductData devGroupProductData, BLProductInfo productInfo);
    }

    public interface OnItemReRequestListener {
        void onItemReRequestListener(int position);
    }

    /**
     * Holds the header views and the bottom-section views of one category row, looked up once when
     * the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvGroup;
        public ImageView imgGroup;
        public ImageView imgArrow;
        public RecyclerView rvProduct;
        public final View mDivideLine;
        public final ProgressBar mPbLoading;
        public final TextView mTvError;


        public ViewHolder(View view) {
            super(view);
            tvGroup = view.findViewById(R.id.tv_group_name);
            imgGroup = view.findViewById(R.id.iv_group);
            imgArrow = view.findViewById(R.id.iv_arrow);
            mDivideLine = view.findViewById(R.id.view_split_line);
            mPbLoading = view.findViewById(R.id.pb_loading_group);
            mTvError = view.findViewById(R.id.tv_error_group);

            rvProduct = view.findViewById(R.id.rv_product);
        }
    }
}

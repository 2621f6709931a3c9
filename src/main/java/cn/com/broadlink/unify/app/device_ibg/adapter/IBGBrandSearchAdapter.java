/*
 * RecyclerView adapter that shows the name of each IRBrandInfo in a row and reports taps to a
 * caller by row position. The list passed to the constructor is held by reference, so changes to
 * it show up only after the caller notifies the adapter. Tap handlers are attached only while
 * bound with a listener set, so call setOnItemClickListener before rows are bound.
 */
package cn.com.broadlink.unify.app.device_ibg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.android_ir.view.adapter.OfficialBrandSearchAdapter;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;

import java.util.List;

public class IBGBrandSearchAdapter extends RecyclerView.Adapter<IBGBrandSearchAdapter.MyHolder> {

    public List<IRBrandInfo> mList;

    public OfficialBrandSearchAdapter.OnClickListener mClickListener;

    public IBGBrandSearchAdapter(List<IRBrandInfo> list) {
        mList = list;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OfficialBrandSearchAdapter.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getName());
        // With no listener set, no handler is attached here; a row that was bound earlier and is
        // now recycled keeps its old handler.
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // The handler reads mClickListener and the adapter position at click time
                    // rather than capturing the bound position, so moves made since binding are
                    // reflected; a row being removed can report RecyclerView.NO_POSITION.
                    mClickListener.onClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params from the item XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ibg_device_brand_search, parent, false);
        return new MyHolder(view);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView tvName;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }


    public interface OnClickListener {
        void onClick(int position);
    }
}

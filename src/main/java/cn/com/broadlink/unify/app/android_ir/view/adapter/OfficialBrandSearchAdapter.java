/*
 * Lists official IR brands by name, and a tap on a row reports that row's position to
 * mClickListener. The listener has to be set before rows are bound, since onBindViewHolder
 * attaches a click handler only when the listener is non-null.
 */
package cn.com.broadlink.unify.app.android_ir.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.ircode.db.data.IRBrandInfo;

import java.util.List;

public class OfficialBrandSearchAdapter extends RecyclerView.Adapter<OfficialBrandSearchAdapter.MyHolder> {

    public List<IRBrandInfo> mList;
    public OnClickListener mClickListener;

    public OfficialBrandSearchAdapter(List<IRBrandInfo> list) {
        this.mList = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_official_brand_search, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        holder.tvName.setText(mList.get(position).getName());

        if (mClickListener != null) {
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Reads the position at tap time, so it stays correct after rows shift without
                    // being bound again.
                    mClickListener.onClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnClickListener listener) {
        this.mClickListener = listener;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public MyHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Receives the adapter position of the tapped brand, which indexes mList.
     */
    public interface OnClickListener {
        void onClick(int position);
    }
}

/*
 * Lists third-party accounts with an icon for each account type, a linked or unlinked caption that
 * carries the account's name, and a matching action tip. Each row's whole item view forwards
 * clicks to an optional listener along with the row's adapter position. isAllUnBind lets the
 * caller check whether any account is still bound.
 */
package cn.com.broadlink.unify.app.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.data.ThirdPartyData;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class BindThirdAccountAdapter extends RecyclerView.Adapter<BindThirdAccountAdapter.ViewHolder> {


    /**
     * Backing list that both the item count and each row's content read directly, so a caller that
     * changes it must notify the adapter.
     */
    public List<ThirdPartyData> mThirdPartyDatas;

    public Context mContext;

    public BindThirdAccountAdapter(Context context, List<ThirdPartyData> thirdPartyData) {
        mThirdPartyDatas = thirdPartyData;
        mContext = context;
    }

    /**
     * Optional; while it is null, clicks on rows are ignored.
     */
    public OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public BindThirdAccountAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bind_third_account_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mThirdPartyDatas.size();
    }

    /**
     * Returns true when no entry is bound, which includes an empty list.
     */
    public boolean isAllUnBind(){
        for (ThirdPartyData data : mThirdPartyDatas) {
            if (data.isBind()){
                return false;
            }
        }
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mTvThird;
        public ImageView mImgThird;
        public TextView mTvThirdArrowTip;

        public ViewHolder(View view) {
            super(view);
            // The holder itself listens for clicks on the whole row, so every row reaches the same
            // adapter-level listener.
            view.setOnClickListener(this);

            mTvThird = (TextView) view.findViewById(R.id.tv_third);
            mImgThird = (ImageView) view.findViewById(R.id.img_third);
            mTvThirdArrowTip = (TextView) view.findViewById(R.id.tv_third_arrow_tip);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // The position comes from getAdapterPosition, which reports
                // RecyclerView.NO_POSITION while an adapter update is pending.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    @Override
    public void onBindViewHolder(BindThirdAccountAdapter.ViewHolder holder, int position) {
        ThirdPartyData data = mThirdPartyDatas.get(position);
        // The icon is chosen by an exact, case-sensitive match on the type string, and only the
        // three listed types set one.
        if (data.getThirdType().equals("google")) {
            holder.mImgThird.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.pic_google_thirdparty));
        } else if (data.getThirdType().equals("apple")) {
            holder.mImgThird.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.pic_apple_thirdparty));

        } else if (data.getThirdType().equals("wechat")) {
            holder.mImgThird.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.pic_weixin_thirdparty));
        }
        // The bound state picks both the caption, formatted with the third-party name, and the tip
        // text, so the two always agree.
        holder.mTvThird.setText(BLMultiResourceFactory.text(data.isBind() ? R.string.common_account_account_option_linked : R.string.common_account_account_option_unlink, data.getThirdPartyName()));
        holder.mTvThirdArrowTip.setText(BLMultiResourceFactory.text(data.isBind() ? R.string.common_account_cancel_connection : R.string.common_account_de_link));
    }


}

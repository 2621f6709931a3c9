/*
 * Shows a device's members as rows of avatar and nickname. Each row has a delete icon that hands
 * the row's user to an OnDeleteListener. Avatars load circle-cropped.
 */
package cn.com.broadlink.unify.app.device.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;

import java.util.List;

public class DeviceMemberAdapter extends BLBaseRecyclerAdapter<BLGetUserInfoResult.UserInfo> {

    public Context  mContext;
    public OnDeleteListener mOnDeleteListener;

    public DeviceMemberAdapter(Context context, List<BLGetUserInfoResult.UserInfo> list) {
        super(list);
        mContext = context;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }

    @Override
    public int layoutId(){
        return R.layout.item_device_member;
    }

    public interface OnDeleteListener {
        void onDelete(BLGetUserInfoResult.UserInfo user);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ImageView iv_icon = (ImageView) holder.get(R.id.iv_icon);
        TextView tv_name = (TextView) holder.get(R.id.tv_name);
        ImageView iv_delete = (ImageView) holder.get(R.id.iv_delete);

        // The default head image serves both as the placeholder while loading and as the image
        // shown if loading fails.
        BLImageLoader.load(mContext, getItem(position).getIcon())
                .placeholder(mContext.getResources().getDrawable(R.mipmap.icon_head_default))
                .error(R.mipmap.icon_head_default)
                .circleCrop()
                .into(iv_icon);

        tv_name.setText(getItem(position).getNickname());

        // The user is fetched by getAdapterPosition at tap time rather than by the bound position,
        // so a row that moved since binding reports its current item.
        iv_delete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mOnDeleteListener != null) {
                    mOnDeleteListener.onDelete(getItem(holder.getAdapterPosition()));
                }
            }
        });
    }
}

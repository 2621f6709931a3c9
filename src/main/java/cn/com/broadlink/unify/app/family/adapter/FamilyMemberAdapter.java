/*
 * Binds family member rows: the row at position 0 is labeled administrator, in the theme color
 * with a crown icon, and every other row is labeled member in the disabled color. Nicknames and
 * avatars come from a user-id map that starts empty and is swapped out whole through
 * notifyDataSetChanged(map), which redraws every row.
 */
package cn.com.broadlink.unify.app.family.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.account.result.BLGetUserInfoResult.UserInfo;
import cn.com.broadlink.tool.libs.common.gilde.CircularBitmapImageViewTarget;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyMemberList;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.HashMap;
import java.util.List;

public class FamilyMemberAdapter extends BLBaseRecyclerAdapter<DataFamilyMemberList.FamilyMember> {

    public Context                               mContext;
    /**
     * Keyed by member user id; it is replaced, not merged, on each notifyDataSetChanged(map).
     */
    public HashMap<String, UserInfo>             mUserInfoHashMap;

    public FamilyMemberAdapter(Context context, List<DataFamilyMemberList.FamilyMember> data) {
        super(data, R.layout.item_family_member);
        mUserInfoHashMap = new HashMap<>();
        this.mContext = context;
    }

    /**
     * Keeps the caller's map reference, so later changes to that map show up on the next bind.
     */
    public void notifyDataSetChanged(HashMap<String, UserInfo> map) {
        this.mUserInfoHashMap = map;
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);

        ImageView ivIcon = holder.itemView.findViewById(R.id.iv_user_icon);
        TextView tvName = holder.itemView.findViewById(R.id.tv_user_name);
        TextView tvType = holder.itemView.findViewById(R.id.tv_user_type);
        View vBottom = holder.itemView.findViewById(R.id.v_bottom);

        // The role comes only from position, so the data list must hold the administrator first.
        tvType.setText(BLMultiResourceFactory.text(i == 0 ? R.string.common_homeset_administrator
                : R.string.common_homeset_member));
        tvType.setTextColor(i == 0 ? mContext.getResources().getColor(R.color.theme_normal)
                : mContext.getResources().getColor(R.color.text_disable));

        // Passing 0 clears the crown on recycled views that move off position 0.
        tvType.setCompoundDrawablesWithIntrinsicBounds(i == 0 ? R.mipmap.icon_manager_crown : 0, 0, 0, 0);

        UserInfo userInfo = mUserInfoHashMap.get(getItem(i).getUserid());
        // Without user info for this id, the name is cleared and the default icon is shown.
        if (userInfo != null) {
            tvName.setText(userInfo.getNickname());
            BLImageLoader.loadBitmap(mContext, userInfo.getIcon())
                    .placeholder(mContext.getResources().getDrawable(R.mipmap.icon_head_default))
                    .into(new CircularBitmapImageViewTarget(mContext, ivIcon));
        } else {
            tvName.setText("");
            ivIcon.setImageResource(R.mipmap.icon_head_default);
        }
        // Hides the bottom divider under the last row only.
        if (i == getItemCount() - 1) {
            vBottom.setVisibility(View.INVISIBLE);
        } else {
            vBottom.setVisibility(View.VISIBLE);
        }
    }
}

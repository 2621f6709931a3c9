/*
 * Builds the "me" page list around the label data. It shows one header row with the cached
 * account's avatar, nickname and account, then one row per label, then a footer whose height is
 * set from outside. A label that carries ad info is shown as an advert row, and closing that
 * advert marks it closed, removes the label and refreshes the list. Adapter positions run one
 * ahead of data indices because of the header.
 */
package cn.com.broadlink.unify.app.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.gilde.CircularBitmapImageViewTarget;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.MeTableLabelInfo;
import cn.com.broadlink.unify.app.main.custom.AdvertView;
import cn.com.broadlink.unify.libs.data_logic.operation.BLAppOperationManager;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AdPictureInfo;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AppAdInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class MeItemAdapter extends BLBaseRecyclerAdapter<MeTableLabelInfo> {

    public static final int TYPE_NORMAL      = 1;

    /**
     * View types are worked out per position in getItemViewType, not stored on the data.
     */
    public static final int TYPE_HEADER      = 0;

    public static final int TYPE_FOOTER      = 2;

    public static final int TYPE_ADVERT      = 3;

    /**
     * Footer height in pixels, written directly into the footer's layout params; at the default of
     * 0 the footer takes no space.
     */
    public int              mBottomHeight    = 0;

    /**
     * Controls the unread dot, which only the notification-center label row can show.
     */
    public boolean          mShowMessageUnread;

    public MeItemAdapter(List<MeTableLabelInfo> datas) {
        super(datas);
    }

    // Position 0 is the header, so list items are shifted by one
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            // The header shifts every label down by one, so the row at position p reads label p -
            // 1.
            if (getItem(position - 1).getAdInfo() != null) {
                return TYPE_ADVERT;
            }
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // Adds two rows; with 5 labels there are 7 positions: header 0, labels 1–5, footer 6.
        return super.getItemCount() + 2;
    }

    public void setBottomHeight(int bottomHeight) {
        mBottomHeight = bottomHeight;
    }

    public void setShowMessageUnread(boolean showMessageUnread) {
        mShowMessageUnread = showMessageUnread;
    }

    @Override
    public void onBindViewHolder(final BLBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == TYPE_HEADER) {
            // The placeholder avatar is shown while the account's icon loads into a circular
            // target.
            BLImageLoader.loadBitmap(holder.itemView.getContext(),
                    BLAccountCacheHelper.userInfo().getUserIconPath())
                    .placeholder(holder.itemView.getContext()
                            .getResources()
                            .getDrawable(R.mipmap.icon_center_head))
                    .into(new CircularBitmapImageViewTarget(holder.itemView.getContext(),
                            (ImageView) holder.itemView.findViewById(R.id.iv_icon)));
            ((TextView) holder.itemView.findViewById(R.id.tv_name))
                    .setText(BLAccountCacheHelper.userInfo().getUserNickName());
            ((TextView) holder.itemView.findViewById(R.id.tv_account))
                    .setText(BLAccountCacheHelper.userInfo().getAccount());
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Applied on every bind, so a new mBottomHeight takes effect the next time the footer
            // is bound.
            layoutParams.height = mBottomHeight;
            holder.itemView.setLayoutParams(layoutParams);
        } else if (getItemViewType(position) == TYPE_ADVERT) {
            final AppAdInfo adInfo = getItem(position - 1).getAdInfo();
            AdvertView advertView = (AdvertView) holder.itemView.findViewById(R.id.advert_view);
            showAdsImage(advertView, adInfo);
            advertView.setOnCloseListener(new AdvertView.OnCloseListener() {
                @Override
                public void onClose() {

                    // Marks the ad closed in the operation manager, then removes its label from
                    // the data using the position captured at bind time.
                    BLAppOperationManager.getInstance().markClosed(adInfo);
                    mBeans.remove(position - 1);
                    notifyItemRemoved(position);
                    // Rebinds every row so the handlers and separators pick up the shifted
                    // positions after the removal.
                    notifyItemRangeChanged(0, getItemCount());
                }
            });
        } else {
            // The separator is hidden on the last label row, position getItemCount() - 2; with 5
            // labels that is position 5.
            if (position == getItemCount() - 2 || (position < getItemCount() - 2 && getItem(position).getMarginTop() > 0)) {
                holder.setVisible(R.id.iv_line, false);
            } else {
                holder.setVisible(R.id.iv_line, true);
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The label's top margin is given in dp and converted to pixels here.
            lp.topMargin = BLConvertUtils.dip2px(holder.itemView.getContext(),
                    getItem(position - 1).getMarginTop());
            holder.itemView.setLayoutParams(lp);
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_left);
            TextView tvContent = (TextView) holder.itemView.findViewById(R.id.tv_content);
            View vUnread = holder.itemView.findViewById(R.id.v_unread);
            imageView.setImageResource(getItem(position - 1).getIcon());
            tvContent.setText(BLMultiResourceFactory.text(getItem(position - 1).getNameKey()));
            // The unread dot shows only when the label's intent path is the notification-center
            // route and the unread flag is set; this call needs a non-null intent path.
            vUnread.setVisibility(getItem(position - 1).getIntentPath()
                    .equals("/push/notification_center") && mShowMessageUnread ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int layoutId(int position) {
        if (position == 0) {
            return R.layout.item_me_user_info;
        } else if (position == 2) {
            return R.layout.item_me_footer;
        } else if(position == 3){
            return R.layout.item_me_advert;
        }
        return R.layout.item_me_label;
    }

    /**
     * Only the first picture's URL is used; a null or empty picture list, or an empty URL, leaves
     * the advert view untouched.
     */
    private void showAdsImage(AdvertView advertView, AppAdInfo adsBean) {
        List<AdPictureInfo> pictureList = adsBean.getPictures();
        if (pictureList == null || pictureList.isEmpty()) {
            return;
        }

        String imageUrl = pictureList.get(0).getUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            advertView.showAdvert(adsBean, imageUrl, adsBean.getAdlink());
        }
    }
}

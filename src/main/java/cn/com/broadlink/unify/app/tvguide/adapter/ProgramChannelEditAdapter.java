/*
 * Lists a user's TV channels for editing, with drag reordering and deletion. The drag callback
 * onItemMove rearranges mBeans in place. A click on a row's delete area reads the channel back
 * from the view tag. Channels whose serial matches a channel number in the subscriber's linkage
 * list cannot be deleted; a toast is shown instead. Any other channel is deleted after the user
 * confirms a dialog. That linkage list is loaded once and cached in mLinkageList.
 */
package cn.com.broadlink.unify.app.tvguide.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.uiwidget.recyclerview.touch.OnItemDragListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.tvguide.presenter.TVProgramSubscriber;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

public class ProgramChannelEditAdapter extends BLBaseRecyclerAdapter<TVChannelInfo>
                                    implements OnItemDragListener, View.OnClickListener {

    /**
     * Every row uses this one view type, so layoutId always returns the same layout.
     */
    public static final int ITEM_TYPE_BODY = 0x11;
    /**
     * Cached on the first checkSubscribeProgram call and not reloaded while it is non-null.
     * Linkages added or removed later are not seen unless this field is cleared.
     */
    public List<IFTTTInfo> mLinkageList;

    public ProgramChannelEditAdapter( List<TVChannelInfo> mBeans) {
        super(mBeans);
    }

    /**
     * Swaps the two entries in the backing list and reports a move, so the list animates the
     * change. For example, from=2 and to=3 trade places. Returning true accepts the move.
     */
    @Override
    public boolean onItemMove(int from, int to) {
        BLLogUtils.i("onItemMove -> from = " + from + " , to = " + to);
        Collections.swap(mBeans, from, to);
        notifyItemMoved(from, to);
        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the sort handle's normal touch handling
        // goes on.
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(BLBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        TVChannelInfo channelInfo = mBeans.get(position);
        ViewGroup deleteLayout = holder.get(R.id.fl_delete);
        ImageView ivSort = holder.get(R.id.iv_channel_sort);
        ImageView ivLogo = holder.get(R.id.iv_channel_logo);
        TextView tvName = holder.get(R.id.tv_channel_name);
        TextView tvNum = holder.get(R.id.tv_channel_num);
        View divideLine = holder.get(R.id.v_divide_line);


        try {
            String encode = URLEncoder.encode(channelInfo.getIcon(), "utf-8");
            BLImageLoader.load(ivLogo.getContext(), "/appfront/blappproxy/v1/download?url=" + encode)
                    .placeholder(R.mipmap.icon_programguides_default)
                    .error(R.mipmap.icon_programguides_default)
                    .into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
            ivLogo.setImageResource(R.mipmap.icon_programguides_default);
        }
        String customChannel = channelInfo.getCustomChannel();
        tvName.setText(TextUtils.isEmpty(customChannel) ? channelInfo.getChannel() : customChannel);
        tvNum.setText(channelInfo.getSerial());
        // Hides the divider on the last row only. Rows above a removed item are not rebound here,
        // so their divider state is not updated.
        if (position == (mBeans.size() - 1)) {
            divideLine.setVisibility(View.GONE);
        } else {
            divideLine.setVisibility(View.VISIBLE);
        }

        // Stores the holder on the sort handle and the channel on the delete area, so the shared
        // listeners can find their row without capturing the position.
        ivSort.setTag(holder);
        ivSort.setOnTouchListener(this);
        deleteLayout.setTag(channelInfo);
        deleteLayout.setOnClickListener(this);
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_BODY;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_tv_edit_channel;
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    @Override
    public void onClick(View v) {
        final TVChannelInfo tvChannelInfo = (TVChannelInfo) v.getTag();
        // The channel serial is matched against the linkage channel numbers. A match blocks
        // deletion with a toast, and no dialog is shown.
        if(checkSubscribeProgram(tvChannelInfo.getSerial())){
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.program_edit_delete_toast2));
        }else{
            showDeleteConfirmDialog(v.getContext(), tvChannelInfo);
        }
    }

    private void showDeleteConfirmDialog(final Context context, final TVChannelInfo tvChannelInfo) {
        BLAlertDialog.Builder(context)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_delete_select_channel))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm)
                        , new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                // The index is taken before removal because it is needed for
                                // notifyItemRemoved. It is looked up again at confirm time, since
                                // dragging may have moved the row after it was bound.
                                final int index = mBeans.indexOf(tvChannelInfo);
                                mBeans.remove(tvChannelInfo);
                                notifyItemRemoved(index);
                            }
                        }).show();
    }

    public boolean checkSubscribeProgram(String channel){
        //是否存在IFTTT
        if(mLinkageList == null){
            mLinkageList = TVProgramSubscriber.getInstance().getValidLinkageList();
        }

        // Returns true on the first linkage whose channel number equals the given serial. An empty
        // list means no channel is blocked.
        for (IFTTTInfo linkageInfo : mLinkageList) {
            if(channel.equals(linkageInfo.extendInfo().getChannelNum())){
                return true;
            }
        }
        return false;
    }

}

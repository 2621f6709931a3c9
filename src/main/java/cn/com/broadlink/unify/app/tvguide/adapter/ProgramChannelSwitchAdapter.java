/*
 * Lists channels with an on/off checkbox each, below a fixed header row at adapter position 0.
 * Every channel row sits at index position-1 in mBeans. When a checkbox changes, the channel is
 * updated right away. The change is undone if it would leave every channel disabled, or if the
 * channel has a linkage. Otherwise an EventChannelSwitch carrying the adapter position is posted.
 * If that switch later fails, notifySwitchFail is expected with the same position to flip the flag
 * back.
 */
package cn.com.broadlink.unify.app.tvguide.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.tvguide.event.EventChannelSwitch;
import cn.com.broadlink.unify.app.tvguide.presenter.TVProgramSubscriber;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.launcher.ARouter;

import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProgramChannelSwitchAdapter extends BLBaseRecyclerAdapter<TVChannelInfo>
            implements CompoundButton.OnCheckedChangeListener {

    public static final int ITEM_TYPE_HEAD = 16;
    public static final int ITEM_TYPE_BODY = 17;

    /**
     * Filled from TVProgramSubscriber on the first linkage check and reused after that while
     * non-null.
     */
    public List<IFTTTInfo> mLinkageList;

    public ProgramChannelSwitchAdapter(List<TVChannelInfo> mBeans) {
        super(mBeans);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The header row only needs its description text. Returning early skips all
        // channel-specific binding.
        if(position == 0){
            TextView tvRemark = holder.get(R.id.tv_channel_des);
            tvRemark.setText(BLMultiResourceFactory.text(R.string.program_list_manage_remark1));
            return;
        }

        TVChannelInfo channelInfo = mBeans.get(position - 1);
        ImageView ivLogo = holder.get(R.id.iv_channel_logo);
        TextView tvName = holder.get(R.id.tv_channel_name);
        TextView tvNum = holder.get(R.id.tv_channel_num);
        CheckBox cbSwitch = holder.get(R.id.cb_channel_status);
        View divideLine = holder.get(R.id.v_divide_line);

        try {
            String encode = URLEncoder.encode(channelInfo.getIcon(),"utf-8");
            BLImageLoader.load(ivLogo.getContext(), "/appfront/blappproxy/v1/download?url="+encode)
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
        // Because of the header offset, the last channel row has position mBeans.size(). With 3
        // channels that is position 3, whose divider is hidden.
        if(position == mBeans.size()){
            divideLine.setVisibility(View.GONE);
        }else{
            divideLine.setVisibility(View.VISIBLE);
        }


        //reset
        cbSwitch.setOnCheckedChangeListener(null);
        cbSwitch.setChecked(channelInfo.isEnable());
        cbSwitch.setOnCheckedChangeListener(this);
        // Stores the adapter position, including the header offset, because onCheckedChanged and
        // EventChannelSwitch both use that numbering.
        cbSwitch.setTag(position);
    }


    @Override
    public int getItemViewType(int position) {

        if(position == 0){
            return ITEM_TYPE_HEAD;
        }

        return ITEM_TYPE_BODY;
    }

    @Override
    public int layoutId(int viewType) {
        if(ITEM_TYPE_HEAD == viewType){
            return R.layout.item_tv_channel_head;
        }
        return R.layout.item_tv_swtich_channel;
    }

    @Override
    public int getItemCount() {
        // One extra item for the header row.
        return mBeans.size() + 1;
    }

    /**
     * Expects the adapter position from the event, not a list index. Position 2 flips mBeans[1]
     * and rebinds that row.
     */
    public void notifySwitchFail(int position) {
        TVChannelInfo prgChannelInfo = mBeans.get(position - 1);
        prgChannelInfo.setEnable(!prgChannelInfo.isEnable());
        notifyItemChanged(position);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        int position = (int) buttonView.getTag();

        TVChannelInfo tvChannelInfo = mBeans.get(position - 1);
        tvChannelInfo.setEnable(isChecked);
        //判断当前是否出现所有频道都检查关闭的情况
        if(checkAllClose()){
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.program_edit_delete_toast1));
            revertCheckboxStatus(buttonView, tvChannelInfo);
        }else if(checkSubscribeProgram(tvChannelInfo.getSerial())){
            revertCheckboxStatus(buttonView, tvChannelInfo);
            showDeleteLinkDialog(buttonView.getContext());
        }else{
            EventBus.getDefault().post(new EventChannelSwitch(position));
        }
    }

    /**
     * Always restores the enabled state. The listener is detached around setChecked so the revert
     * does not call onCheckedChanged again.
     */
    private void revertCheckboxStatus(CompoundButton buttonView, TVChannelInfo tvChannelInfo) {
        tvChannelInfo.setEnable(true);
        buttonView.setOnCheckedChangeListener(null);
        buttonView.setChecked(true);
        buttonView.setOnCheckedChangeListener(this);
    }

    /**
     * Returns true when no channel is enabled, and also for an empty list.
     */
    private boolean checkAllClose(){
        for(TVChannelInfo channelInfo: mBeans){
            if(channelInfo.isEnable()){
                return false;
            }
        }
        return true;
    }

    /**
     * Matches the channel serial against the channel numbers of the cached linkage list and
     * returns true on the first match.
     */
    private boolean checkSubscribeProgram(String channel){
        //是否存在IFTTT
        if(mLinkageList == null){
            mLinkageList = TVProgramSubscriber.getInstance().getValidLinkageList();
        }

        for (IFTTTInfo linkageInfo : mLinkageList) {
            if(channel.equals(linkageInfo.extendInfo().getChannelNum())){
                return true;
            }
        }
        return false;
    }

    private void showDeleteLinkDialog(final Context context) {
        BLAlertDialog.Builder(context)
                .setMessage(BLMultiResourceFactory.text(R.string.common_program_cancel_channel))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm)
                        , new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                // Confirming only opens the "/guide/tv_reservation" route. The
                                // checkbox has already been reverted, so nothing changes in this
                                // list.
                                ARouter.getInstance().build("/guide/tv_reservation").navigation(context);
                            }
                        }).show();
    }

}

/*
 * Lists the TV channels passed in the intent extras and, on a tap, asks RKDeviceController to
 * switch the stored Roku device to that channel. initData must run before initView and
 * setListener, because the adapter is built from mList and the click handler indexes it.
 */
package cn.com.broadlink.unify.app.roku.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.roku.adapter.RokuChannelListAdapter;
import cn.com.broadlink.unify.app.roku.utils.RKDeviceController;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import roku.discovery.model.Contact;

import java.util.List;

public class RokuTvChannelsActivity extends TitleActivity {
    @BLViewInject(id = R.id.rcv_channel_list)
    public RecyclerView           mRcvChannels;

    /**
     * Filled from the "channels" extra. It is the list given to the adapter, and adapter positions
     * are used as indexes into it.
     */
    public List<Contact> mList = null;
    /**
     * Stored device record, read from the "rkdeviceInfo" key that the remote screen sets.
     */
    public IRDeviceInfo mRkDeviceInfo;
    public RokuChannelListAdapter mRokuChannelListAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.common_ir_channel_list);
        setContentView(R.layout.activity_roku_channels);
        setBackBlackVisible();
        initData();
        initView();
        setListener();
    }

    private void initData() {
        mList = getIntent().getParcelableArrayListExtra("channels");
        mRkDeviceInfo = getIntent().getParcelableExtra("rkdeviceInfo");

    }

    private void initView() {
        mRokuChannelListAdapter = new RokuChannelListAdapter(this.mList);
        mRcvChannels.setLayoutManager(new LinearLayoutManager(this));
        mRcvChannels.setAdapter(mRokuChannelListAdapter);
    }

    private void setListener() {
        // Registered after initView has created the adapter; before that the adapter field is
        // null.
        mRokuChannelListAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Contact channel = mList.get(position);
                controlTV(channel);
            }
        });

    }

    public void controlTV(Contact channel) {
        // Sends the tapped channel together with the stored device record; the controller does the
        // switching.
        RKDeviceController.getInstance().controlTV(this, mRkDeviceInfo,channel);
    }
}

package cn.com.broadlink.unify.app.roku.adapter;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;

import roku.discovery.model.Contact;

import java.util.List;

/**
 * One text row per channel item, using the item_roku_channel layout.
 */
public class RokuChannelListAdapter extends BLBaseRecyclerAdapter<Contact> {
    public RokuChannelListAdapter(List<Contact> list) {
        super(list, R.layout.item_roku_channel);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder bLBaseViewHolder, int i) {
        super.onBindViewHolder(bLBaseViewHolder, i);
        // The label is the number, a space, then the name. A null field prints as "null".
        bLBaseViewHolder.setText(R.id.tv_channel_name, getItem(i).number + " " + getItem(i).name);
    }
}

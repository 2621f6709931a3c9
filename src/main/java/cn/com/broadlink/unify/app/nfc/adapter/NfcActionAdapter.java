/*
 * Lists NFC actions under one fixed header row. Position 0 is always the header, and positions 1
 * to n map to the beans shifted down by one. getItemViewType chooses the type from the position,
 * layoutId maps that type to a layout, and onBindViewHolder fills in either the header text and
 * icon or one bean's name and description.
 */
package cn.com.broadlink.unify.app.nfc.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.nfc.model.bean.NfcPrivateData;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class NfcActionAdapter extends BLBaseRecyclerAdapter<NfcPrivateData> {

    public final static int ITEM_TYPE_TOP   = 1;
    public final static int ITEM_TYPE_BODY  = 2;

    public NfcActionAdapter(List<NfcPrivateData> beans) {
        super(beans);
    }

    @Override
    public int layoutId(int viewType) {
        if (viewType == ITEM_TYPE_TOP) {
            return R.layout.item_nfc_action_top;
        } else {
            return R.layout.item_nfc_action_body;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header. With 3 beans the count is 4, and an empty list still shows
        // the header.
        return mBeans.size() + 1;
    }

    @SuppressLint("SetTextI18n")
	@Override
    public void onBindViewHolder(BLBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == ITEM_TYPE_TOP) {
            TextView tvTitle = holder.get(R.id.tv_title);
            tvTitle.setText(BLMultiResourceFactory.text(R.string.common_device_execute_by_nfc_title));
            TextView tvDesc  = holder.get(R.id.tv_desc);
            tvDesc.setText(BLMultiResourceFactory.text(R.string.common_device_execute_by_nfc_content));
            ImageView ivIcon = holder.get(R.id.iv_icon);
            ivIcon.setImageResource(R.mipmap.icon_nfc_tag);
        } else {
            // Subtracts the header row, so position 1 binds bean 0 and position 3 binds bean 2.
            NfcPrivateData bean = mBeans.get(position - 1);

            TextView tvName = holder.get(R.id.tv_action_title);
            // The label and tagName are joined with no separator; a null tagName would display as
            // the text "null".
            tvName.setText(BLMultiResourceFactory.text(R.string.common_nfc_condition) + bean.tagName);

            TextView tvAction = holder.get(R.id.tv_action_detail);
            tvAction.setText(bean.actionDescribe);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the header type; every later row is a body row.
        return position == 0 ? ITEM_TYPE_TOP : ITEM_TYPE_BODY;
    }
}

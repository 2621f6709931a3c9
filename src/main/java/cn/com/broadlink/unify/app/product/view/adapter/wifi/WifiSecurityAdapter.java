/*
 * Lists security type strings in the same item_select_wifi row layout used for SSIDs, writing each
 * string into the tv_ssid view. Every row shows its divider except the last. Example with three
 * entries: rows 0 and 1 show a divider and row 2 hides it.
 */
package cn.com.broadlink.unify.app.product.view.adapter.wifi;

import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;

import java.util.List;

public class WifiSecurityAdapter extends BLBaseRecyclerAdapter<String> {

    public WifiSecurityAdapter(List<String> data) {
        super(data, R.layout.item_select_wifi);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder viewHolder, int position) {
        String security = mBeans.get(position);
        TextView textView = (TextView) viewHolder.get(R.id.tv_ssid);
        textView.setText(security);

        View divideLine = (View) viewHolder.get(R.id.v_divide_line);
        if (position == mBeans.size() - 1) {
            // INVISIBLE keeps the last row the same height as the others.
            divideLine.setVisibility(View.INVISIBLE);
        } else {
            divideLine.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Binds a list of BLAPInfo entries into item_select_wifi rows, styling each row by its getType()
 * value. Type -1 shows a loading spinner and theme-colored text, and every other type shows
 * disabled-colored text with the spinner hidden. Rows of type -2 or -3 get the page background and
 * no divider. All other rows are white and show a divider unless they are first or last, or the
 * next entry is type -3.
 */
package cn.com.broadlink.unify.app.product.view.adapter.wifi;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.broadlink.sdk.data.controller.BLAPInfo;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;

import java.util.List;
import androidx.core.content.ContextCompat;

public class WifiInfoAdapter extends BLBaseRecyclerAdapter<BLAPInfo> {

    public WifiInfoAdapter(List<BLAPInfo> data) {
        super(data, R.layout.item_select_wifi);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder viewHolder, int position) {
        BLAPInfo apInfo = mBeans.get(position);
        TextView textView = (TextView) viewHolder.get(R.id.tv_ssid);
        textView.setText(apInfo.getSsid());
        View          divideLine  = (View) viewHolder.get(R.id.v_divide_line);
        ProgressBar   progressBar  = (ProgressBar) viewHolder.get(R.id.pb_loading);
        boolean       show_loading = (apInfo.getType() == -1);
        // INVISIBLE, not GONE, keeps the spinner's space so the layout does not shift between
        // rows.
        progressBar.setVisibility(show_loading ? View.VISIBLE : View.INVISIBLE);
        if (apInfo.getType() == -2 || apInfo.getType() == -3) {
            viewHolder.setBackgroundColor(R.id.layout_item, ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.page_common_bg));
            divideLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.setBackgroundColor(R.id.layout_item, ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.common_white));
            // This check runs before reading position + 1, so the last row never indexes past the
            // list.
            if (position == mBeans.size() - 1 || position == 0) {
                divideLine.setVisibility(View.INVISIBLE);
            } else {
                BLAPInfo nextApInfo = mBeans.get(position + 1);
                // Example for types [-2, A, B, -3, C]: row 1 shows a divider because the next row
                // is B, row 2 hides it because the next row is type -3, and row 4 hides it because
                // it is last.
                divideLine.setVisibility(nextApInfo.getType() == -3 ? View.INVISIBLE : View.VISIBLE);
            }
        }
        // Text color follows only the loading flag, not the background choice above.
        if (show_loading) {
            textView.setTextColor(textView.getResources().getColor(R.color.theme_normal));
        } else {
            textView.setTextColor(textView.getResources().getColor(R.color.text_disable));
        }

    }
}

/*
 * Shows a list of VTProductInfo entries in the item_vt_product_list layout. Each row's name is an
 * int passed through BLMultiResourceFactory.text, and its icon is an int given to
 * setImageResource. The base adapter's own binding runs first, and then this adapter sets the text
 * and image for the row.
 */
package cn.com.broadlink.unify.app.product.view.adapter.vt;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class VTProductListAdapter extends BLBaseRecyclerAdapter<VTProductListAdapter.VTProductInfo> {

    public VTProductListAdapter(List<VTProductInfo> data) {
        super(data, R.layout.item_vt_product_list);
    }

    @Override
    public void onBindViewHolder(BLBaseViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        viewHolder.setText(R.id.tv_name, BLMultiResourceFactory.text(getItem(position).getName()));
        viewHolder.setImageResource(R.id.iv_icon, getItem(position).getIcon());
    }

    /**
     * A plain holder; name and icon are int values resolved at bind time, and pid is stored but
     * never read by this adapter.
     */
    public static class VTProductInfo {

        public int icon;
        public int name;
        public String pid;

        public int getIcon() {
            return icon;
        }

        public int getName() {
            return name;
        }

        public String getPid() {
            return pid;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setName(int name) {
            this.name = name;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}

/*
 * Feeds the month numbers 1 to 12 to a date wheel from one static list shared by all instances.
 */
package cn.com.broadlink.unify.app.linkage.adapter;

import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;

import java.util.ArrayList;
import java.util.List;

public class EffectiveMonthAdapter extends BLBaseRecyclerAdapter<String> {

    public static final List<String> sMonthList = new ArrayList<>();

    static {
        // Two empty entries pad each end, giving 16 entries with month m at index m + 1, so month
        // 12 sits at index 13.
        sMonthList.add( "" );
        sMonthList.add( "" );
        for( int i = 1; i <= 12; i++ ) {
            sMonthList.add(String.valueOf(i));
        }
        sMonthList.add( "" );
        sMonthList.add( "" );
    }

    public EffectiveMonthAdapter(  ) {
        super( sMonthList, R.layout.item_date_wheel_view );
    }

    @Override
    public void onBindViewHolder ( BLBaseViewHolder holder, int position ) {
        super.onBindViewHolder( holder, position );
        holder.setText( R.id.tv_value, getItem( position ) );
    }

}

/*
 * Feeds the current year and the next five to a date wheel from one static list shared by all
 * instances.
 */
package cn.com.broadlink.unify.app.linkage.adapter;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;

import java.util.ArrayList;
import java.util.List;

public class EffectiveYearAdapter extends BLBaseRecyclerAdapter<String> {

    public static final List<String> sYearList = new ArrayList<>();

    static {
        // The year is read once when the class loads, so the list stays fixed for the life of the
        // process, even if the year rolls over.
        int curYear = BLDateUtils.getCurrrentYear();
        // Two empty entries pad each end. If the current year is Y, the years Y to Y + 5 sit at
        // indices 2 to 7, for 10 entries in all.
        sYearList.add( "" );
        sYearList.add( "" );
        sYearList.add( String.valueOf(curYear) );
        sYearList.add( String.valueOf(curYear + 1) );
        sYearList.add( String.valueOf(curYear + 2) );
        sYearList.add( String.valueOf(curYear + 3) );
        sYearList.add( String.valueOf(curYear + 4) );
        sYearList.add( String.valueOf(curYear + 5) );
        sYearList.add( "" );
        sYearList.add( "" );
    }

    public EffectiveYearAdapter(  ) {
        super( sYearList, R.layout.item_date_wheel_view );
    }

    @Override
    public void onBindViewHolder ( BLBaseViewHolder holder, int position ) {
        super.onBindViewHolder( holder, position );
        holder.setText( R.id.tv_value, getItem( position ) );
    }

}

/*
 * Feeds day-of-month strings to a date wheel, with two empty entries padding each end. Every list
 * here is static, so all instances share sDayList. changeDataSource rewrites that list in place
 * for a given year and month, then tells the adapter to redraw.
 */
package cn.com.broadlink.unify.app.linkage.adapter;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseViewHolder;
import cn.com.broadlink.unify.app.R;

import java.util.ArrayList;
import java.util.List;

public class EffectiveDayAdapter extends BLBaseRecyclerAdapter<String> {

    /**
     * Shared backing list for every instance; it starts with days 1 to 30.
     */
    public static final List<String> sDayList    = new ArrayList<>();
    public static final List<String> sDay28List  = new ArrayList<>();
    public static final List<String> sDay29List  = new ArrayList<>();
    public static final List<String> sDay30List  = new ArrayList<>();
    public static final List<String> sDay31List  = new ArrayList<>();

    static {
        for( int i = 1; i <= 28; i++ ) {
            sDay28List.add(String.valueOf(i));
        }

        for( int i = 1; i <= 29; i++ ) {
            sDay29List.add(String.valueOf(i));
        }

        for( int i = 1; i <= 30; i++ ) {
            sDay30List.add(String.valueOf(i));
        }

        for( int i = 1; i <= 31; i++ ) {
            sDay31List.add(String.valueOf(i));
        }

        // Two empty strings pad each end, so the real days start at index 2.
        sDayList.add( "" );
        sDayList.add( "" );

        sDayList.addAll( sDay30List );

        sDayList.add( "" );
        sDayList.add( "" );
    }

    public EffectiveDayAdapter(  ) {
        super( sDayList, R.layout.item_date_wheel_view );
    }

    public void changeDataSource(int year, int month) {
        // Clearing and refilling the same list object keeps the adapter bound to it, and also
        // changes what every other instance shows.
        sDayList.clear();
        sDayList.add( "" );
        sDayList.add( "" );

        // When getMonthDays returns 29, the list ends with 2 + 29 + 2 = 33 entries and day 29 sits
        // at index 30. Any count other than 28 to 31 leaves only the four blanks.
        switch ( BLDateUtils.getMonthDays(year, month) ) {
            case 28:
                sDayList.addAll( sDay28List );
                break;
            case 29:
                sDayList.addAll( sDay29List );
                break;
            case 30:
                sDayList.addAll( sDay30List );
                break;
            case 31:
                sDayList.addAll( sDay31List );
                break;
            default:
                break;
        }

        sDayList.add( "" );
        sDayList.add( "" );
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder ( BLBaseViewHolder holder, int position ) {
        super.onBindViewHolder( holder, position );
        holder.setText( R.id.tv_value, getItem( position ) );
    }

}

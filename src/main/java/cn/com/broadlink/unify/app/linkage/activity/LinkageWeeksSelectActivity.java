/*
 * Lets the user tick any set of weekdays and returns them as a sorted string of single digits.
 * initData turns the incoming INTENT_WEEKS string into mWeeks, one integer per character. Each day
 * row's click toggles its tag in mWeeks and redraws through initView. The confirm button added in
 * setLisnter sorts and joins mWeeks via weekStr and hands the string back as the result. mWeeks is
 * the only selection state, and initView both draws the ticks and enables or disables the confirm
 * button from it.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinkageWeeksSelectActivity extends TitleActivity implements View.OnClickListener{
    @BLViewInject(id = R.id.siv_monday, textKey = R.string.common_time_customize_repeat_customize_monday)
    public BLSingleItemView mSivMon;
    @BLViewInject(id = R.id.siv_tuesday, textKey = R.string.common_time_customize_repeat_customize_tuesday)
    public BLSingleItemView mSivTue;
    @BLViewInject(id = R.id.siv_wednesday, textKey = R.string.common_time_customize_repeat_customize_wednesday)
    public BLSingleItemView mSivWed;
    @BLViewInject(id = R.id.siv_thursday, textKey = R.string.common_time_customize_repeat_customize_thursday)
    public BLSingleItemView mSivThu;
    @BLViewInject(id = R.id.siv_friday, textKey = R.string.common_time_customize_repeat_customize_friday)
    public BLSingleItemView mSivFri;
    @BLViewInject(id = R.id.siv_saturday, textKey = R.string.common_time_customize_repeat_customize_saturday)
    public BLSingleItemView mSivSta;
    @BLViewInject(id = R.id.siv_sunday, textKey = R.string.common_time_customize_repeat_customize_sunday)
    public BLSingleItemView mSivSun;

    /**
     * Selected day numbers parsed from each row's tag, kept in tick order rather than sorted until
     * weekStr runs.
     */
    public List<Integer> mWeeks = new ArrayList<>();
    public String     mRepeatStr;
    public String     mAction = "trigger";
    public Button     mSaveButton;
    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_select_weeks );
        setTitle( R.string.common_time_customize_repeat_customize );
        setBackBlackVisible();
        // initData must run before initView so days already chosen show as ticked. setLisnter must
        // also run before initView, because initView reads mSaveButton, which setLisnter creates.
        initData();
        setLisnter();
        initView();
    }
    
    private void initData() {
        mRepeatStr = getIntent().getStringExtra( "INTENT_WEEKS" );
        mAction = getIntent().getStringExtra( "INTENT_ACTION" );
        if( !TextUtils.isEmpty( mRepeatStr ) ) {
            for( int i = 0; i < mRepeatStr.length(); i++ ) {
                // Each character must be a single decimal digit, or parseInt throws; for example
                // "135" gives [1, 3, 5].
                mWeeks.add( Integer.parseInt( mRepeatStr.substring( i, i + 1 ) ) );
            }
        }
    }
    
    private void initView() {
        // Row tags must parse as integers. A row shows the check icon only when its tag number is
        // in mWeeks, and passing 0 clears the image.
        mSivMon.setRightImg( mWeeks.contains( Integer.parseInt( String.valueOf( mSivMon.getTag() ) ) ) ? R.mipmap.icon_ckeck : 0 );
        mSivTue.setRightImg( mWeeks.contains( Integer.parseInt( String.valueOf( mSivTue.getTag() ) ) ) ? R.mipmap.icon_ckeck : 0 );
        mSivWed.setRightImg( mWeeks.contains( Integer.parseInt( String.valueOf( mSivWed.getTag() ) ) ) ? R.mipmap.icon_ckeck : 0 );
        mSivThu.setRightImg( mWeeks.contains( Integer.parseInt( String.valueOf( mSivThu.getTag() ) ) ) ? R.mipmap.icon_ckeck : 0 );
        mSivFri.setRightImg( mWeeks.contains( Integer.parseInt( String.valueOf( mSivFri.getTag() ) ) ) ? R.mipmap.icon_ckeck : 0 );
        mSivSta.setRightImg( mWeeks.contains( Integer.parseInt( String.valueOf( mSivSta.getTag() ) ) ) ? R.mipmap.icon_ckeck : 0 );
        mSivSun.setRightImg( mWeeks.contains( Integer.parseInt( String.valueOf( mSivSun.getTag() ) ) ) ? R.mipmap.icon_ckeck : 0 );
        // With nothing ticked the confirm button is disabled and greyed, so this screen never
        // returns an empty string.
        mSaveButton.setEnabled( !mWeeks.isEmpty() );
        mSaveButton.setTextColor( getResources().getColor( !mWeeks.isEmpty() ? R.color.theme_normal : R.color.text_disable ) );
    }
    
    private void setLisnter() {
        mSivMon.setOnClickListener( this );
        mSivTue.setOnClickListener( this );
        mSivWed.setOnClickListener( this );
        mSivThu.setOnClickListener( this );
        mSivFri.setOnClickListener( this );
        mSivSta.setOnClickListener( this );
        mSivSun.setOnClickListener( this );
        
        mSaveButton = addRightBtn(R.string.common_general_button_confirm, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            
            @Override
            public void doOnClick( View v ) {
                Intent intent = new Intent();
                intent.putExtra( "INTENT_WEEKS",weekStr());
                setResult( RESULT_OK, intent );
                back();
            }
        });
    }
    
    /**
     * Sorts a copy of mWeeks in natural Integer order and joins the values with no separator;
     * ticking tags 5, 1, 3 in that order yields "135".
     */
    private String weekStr() {
        Object[] mWeeksStr =  mWeeks.toArray();
        Arrays.sort(mWeeksStr);
        StringBuffer buffer = new StringBuffer();
        for( Object object : mWeeksStr ) {
            buffer.append(object);
        }
        BLLogUtils.i("weeks:"+buffer.toString());
        return buffer.toString();
    }
    
    
    @Override
    public void onClick(View v) {
        // tag is an Integer object, so the remove call below uses List.remove(Object) and deletes
        // that value, not the element at that index.
        Integer tag = Integer.parseInt(String.valueOf(v.getTag()));
        if(mWeeks.contains(tag)) {
                mWeeks.remove(tag);
        }else {
                mWeeks.add(tag);
            }
        // Redraws every tick and the confirm button state after each toggle.
        initView();
    }    
}

/*
 * Offers preset repeat choices plus a custom option, and returns the chosen weeks string to its
 * caller under INTENT_WEEKS. Each preset row carries its weeks string as its view tag; tapping one
 * stores that tag in mRepeatStr and finishes through backToPage. The custom row forwards the
 * current string and action to LinkageWeeksSelectActivity. On a RESULT_OK reply for
 * RQ_SELECT_WEEK, this screen passes that string straight back up. An empty or missing string
 * stands for the once option.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class LinkageWeeksTypeActivity extends TitleActivity {
    
    /**
     * Request code that onActivityResult matches to recognise the reply from the custom weeks
     * screen.
     */
    public static final int RQ_SELECT_WEEK = 100;
    
    @BLViewInject(id = R.id.siv_once, textKey = R.string.common_time_customize_repeat_once)
    public BLSingleItemView   mSivOnce;
    @BLViewInject(id = R.id.siv_everyday, textKey = R.string.common_time_customize_repeat_everyday)
    public BLSingleItemView   mSivEveryDay;
    @BLViewInject(id = R.id.siv_weekday, textKey = R.string.common_time_customize_repeat_weekday)
    public BLSingleItemView   mSivWeekday;
    @BLViewInject(id = R.id.siv_weekends, textKey = R.string.common_time_customize_repeat_weekend)
    public BLSingleItemView   mSivWeekends;
    @BLViewInject(id = R.id.siv_customize, textKey = R.string.common_time_customize_repeat_customize)
    public BLSingleItemView   mSivCustomize;
    public String             mRepeatStr;
    public String             mAction = "trigger";
    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_event_time_repeate_type );
        boolean isFromLoopEvent = getIntent().getBooleanExtra( "intent_key_from_loop_event", false );
        // The same screen serves loop events; only the title differs.
        setTitle( isFromLoopEvent ? R.string.cycle_event_cycle_title : R.string.common_time_customize_repeat );
        setBackBlackVisible();
        initData();
        initView();
        setListener();
    }
    
    private void initData() {
        mRepeatStr = getIntent().getStringExtra( "INTENT_WEEKS" );
        mAction = getIntent().getStringExtra( "INTENT_ACTION" );
    }
    
    private void initView() {
        // The once row is shown only when the action is "trigger".
        mSivOnce.setVisibility( "trigger".equals(mAction) );
        // An empty or null mRepeatStr marks once as the current choice.
        mSivOnce.setRightImg( TextUtils.isEmpty( mRepeatStr ) ? R.mipmap.icon_ckeck : 0 );
        // A preset is ticked only when its tag string equals mRepeatStr exactly, so a custom set
        // such as "135" ticks none of the presets.
        mSivEveryDay.setRightImg( mSivEveryDay.getTag().equals( mRepeatStr ) ? R.mipmap.icon_ckeck : 0 );
        mSivWeekday.setRightImg( mSivWeekday.getTag().equals( mRepeatStr ) ? R.mipmap.icon_ckeck : 0 );
        mSivWeekends.setRightImg( mSivWeekends.getTag().equals( mRepeatStr ) ? R.mipmap.icon_ckeck : 0 );
    }
    
    private void setListener() {
        mSivOnce.setOnClickListener( new SingleClickListener() );
        mSivEveryDay.setOnClickListener( new SingleClickListener() );
        mSivWeekday.setOnClickListener( new SingleClickListener() );
        mSivWeekends.setOnClickListener( new SingleClickListener() );
        mSivCustomize.setOnClickListener(new OnSingleClickListener() {
            
            @Override
            public void doOnClick( View v ) {
                Intent intent = new Intent();
                // The current weeks are passed on, so the custom page opens with those days
                // ticked.
                intent.putExtra( "INTENT_WEEKS", mRepeatStr );
                intent.putExtra( "INTENT_ACTION", mAction );
                intent.setClass( LinkageWeeksTypeActivity.this, LinkageWeeksSelectActivity.class );
                startActivityForResult( intent, RQ_SELECT_WEEK );
            }
        });
    }
    
    /**
     * Shared exit path: hands mRepeatStr back with RESULT_OK and leaves this screen.
     */
    private void backToPage() {
        Intent intent = new Intent();
        intent.putExtra( "INTENT_WEEKS", mRepeatStr );
        setResult( RESULT_OK, intent );
        back();
    }
    
    /**
     * Click handler for the preset rows. Its private constructor limits creation to this activity.
     */
    public class SingleClickListener extends OnSingleClickListener {
        
        private SingleClickListener() {}
        
        @Override
        public void doOnClick( View v ) {
            // The row tag is itself the weeks string and is cast to String, so each preset's tag
            // must be a String.
            mRepeatStr = (String) v.getTag();
            backToPage();
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // If the custom screen is cancelled, this screen stays open with its earlier choice.
        if(resultCode == RESULT_OK && requestCode == RQ_SELECT_WEEK) {
            mRepeatStr = data.getStringExtra( "INTENT_WEEKS" );
            backToPage();
        }
    }
    
}

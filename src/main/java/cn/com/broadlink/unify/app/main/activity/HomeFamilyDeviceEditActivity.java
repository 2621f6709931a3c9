/*
 * Edit screen that shows a room edit fragment and, when a group is opened, a group device edit
 * fragment added on top of it. mCurrFragment records which of the two is in front, so the back key
 * can be sent to the group fragment. The Finish button asks the presenter to save the endpoint
 * order, and onModifyEndpointListOrderSuccess then closes the screen. The presenter is attached in
 * onCreate, after injection, and detached in onDestroy.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.DeviceGroupInfo;
import cn.com.broadlink.unify.app.main.fragment.edit.HomeEditFragment;
import cn.com.broadlink.unify.app.main.fragment.edit.HomeGroupDevEditFragment;
import cn.com.broadlink.unify.app.main.presenter.HomePageDeviceEditPresenter;
import cn.com.broadlink.unify.app.main.view.IHomePageDeviceEditMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import dagger.android.AndroidInjection;

import org.greenrobot.eventbus.EventBus;

public class HomeFamilyDeviceEditActivity extends TitleActivity implements IHomePageDeviceEditMvpView {

    public HomeEditFragment  mHomeEditFragment;

    /**
     * Room index read from the "INTENT_ROOM_INDEX" extra; it is 0 when the extra is absent.
     */
    public int               mCurIndex = 0;

    /**
     * Fragment that receives the back key. toGroupSubDevFragment sets it to the group fragment,
     * and backCurFragment sets it back to mHomeEditFragment.
     */
    public BaseFragment      mCurrFragment;

    public HomePageDeviceEditPresenter mHomePagePresenter;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Injection must run before attachView, because mHomePagePresenter is only filled in here
        // and would otherwise still be null.
        AndroidInjection.inject(this);

        setSwipeBackEnable( false );
        setTitle( R.string.common_main_button_edit );
        mHomePagePresenter.attachView( this );
        mCurIndex = getIntent().getIntExtra( "INTENT_ROOM_INDEX", 0 );
        intView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHomePagePresenter.detachView();
    }

    private void intView() {
        // Looking the fragment up by tag first means that, after the activity is recreated, the
        // restored instance is reused rather than a second copy being added to R.id.body.
        mHomeEditFragment = (HomeEditFragment) getSupportFragmentManager().findFragmentByTag( "HomeEditFragment" );
        if( mHomeEditFragment == null ) {
            mHomeEditFragment = new HomeEditFragment();
            getSupportFragmentManager().beginTransaction().add( R.id.body, mHomeEditFragment, "HomeEditFragment" ).commit();
        }
        mCurrFragment = mHomeEditFragment;
        // If a group fragment was in front when state was restored, it becomes current, so the
        // back key still reaches it.
        if( getSupportFragmentManager().findFragmentById( R.id.body ) instanceof HomeGroupDevEditFragment ) {
            mCurrFragment = (HomeGroupDevEditFragment) getSupportFragmentManager().findFragmentById( R.id.body );
        }
    }

    public void setListener() {
        addRightBtn();
    }

    public void removeRightBtn() {
        removeRightAllViews();
    }

    public void addRightBtn() {
        // Old views are cleared first, so repeated calls never stack several Finish buttons.
        removeRightAllViews();
        addRightBtn( BLMultiResourceFactory.text( R.string.common_general_button_finish ), this.getResources().getColor( R.color.theme_normal ), new OnSingleClickListener() {
            @Override
            public void doOnClick( View v ) {
                mHomePagePresenter.endpointListOrderSave();
            }
        } );
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Back is handled only on ACTION_DOWN. Returning true consumes the key, so the group
        // fragment handles back itself and the activity does not finish.
        if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
            if( mCurrFragment instanceof HomeGroupDevEditFragment ) {
                ( (HomeGroupDevEditFragment) mCurrFragment ).onBackkeyDown();
                return true;
            }
        }

        return super.onKeyDown( keyCode, event );
    }

    public void setBackButtonVisible( boolean visible, OnSingleClickListener listener ) {
        if( visible ) {
            removeLeftAllViews();
            addLeftBtn( getResources().getDrawable( R.mipmap.icon_nav_return ), listener );
        } else {
            removeLeftAllViews();
        }

    }

    public void toGroupSubDevFragment( DeviceGroupInfo groupInfo ) {
        HomeGroupDevEditFragment fragment = new HomeGroupDevEditFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable( "INTENT_GROUP", groupInfo );
        fragment.setArguments( bundle );
        // The group fragment is added and the edit fragment hidden, not replaced, so the edit
        // fragment keeps its state. The back-stack entry lets a pop show it again.
        getSupportFragmentManager().beginTransaction().addToBackStack( null ).add( R.id.body, fragment ).hide( mHomeEditFragment ).commit();
        mCurrFragment = fragment;
    }

    public void backCurFragment() {
        // This only resets the back-key target and does not touch the fragment stack.
        mCurrFragment = mHomeEditFragment;
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog( HomeFamilyDeviceEditActivity.this, BLMultiResourceFactory.text( R.string.common_general_saving ) );
    }

    public void refreshRoomList() {
        // Posts a room-list message with a null payload to EventBus subscribers, then reloads the
        // edit fragment's room list.
        EventBus.getDefault().post( new MessageRoomListInfo( null ) );
        mHomeEditFragment.initRoomList();
    }

    @Override
    public void onModifyEndpointListOrderSuccess() {
        // The save succeeded, so the screen is left.
        back();
    }
}

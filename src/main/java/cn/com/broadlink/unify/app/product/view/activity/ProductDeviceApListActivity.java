/*
 * Lists the device access points found by a Wi-Fi scan, connects the phone to the one the user
 * picks, and routes to the next screen based on the result. The initial scan list arrives in the
 * intent and backs the adapter. ProductDeviceApPresenter handles scanning, connecting and its
 * broadcast receiver, and reports back through the view callbacks here: progress, scan results,
 * connect result and scan-start errors. Below API 28 a timed scan starts on create; from API 28 up
 * the user rescans with the refresh icon. A failed connect opens the not-found screen for a
 * result, and an OK return starts a new timed scan.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.ProductDeviceApPresenter;
import cn.com.broadlink.unify.app.product.view.IProductDeviceApMvpView;
import cn.com.broadlink.unify.app.product.view.adapter.ProductApListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

public class ProductDeviceApListActivity extends TitleActivity implements IProductDeviceApMvpView {

    /**
     * Request code for the not-found screen opened after a failed connect; onActivityResult
     * matches it to start a new timed scan.
     */
    public static final int                  RQ_NO_FIND_AP     = 1001;

    @BLViewInject(id = R.id.iv_progress)
    public ProgressBar                       mProgreeBar;
    @BLViewInject(id = R.id.listview_ap_wifi)
    public RecyclerView                      mListviewApWifi;
    @BLViewInject(id = R.id.iv_refresh)
    public ImageView                         mIVRefresh;
    @BLViewInject(id = R.id.txt_choose, textKey = R.string.common_device_congfig_choose_a_network)
    public TextView                          mTxtChoose;
    @BLViewInject(id = R.id.txt_tip, textKey = R.string.common_device_congfig_connect_phone_to_device)
    public TextView                          mTxtTip;
    @BLViewInject(id = R.id.txt_tip_two, textKey = R.string.common_device_congfig_connect_phone_to_device_tips)
    public TextView                          mTxtTipTwo;

    public ProductApListAdapter              mApListAdapter;
    /**
     * The adapter is built with this list from the intent, and onDeviceAPScanResult refills it in
     * place before notifyDataSetChanged, so list indexes double as item positions.
     */
    public List<ScanResult>                  mApWifiList;
    /**
     * Read in onCreate, before any access-point connect can change the phone's network, and passed
     * on success as INTENT_WIFI_SSID.
     */
    public String                            mWiFiSSID;
    public ProductDeviceApPresenter          mProductDeviceApPresenter;
    public BLProgressDialog                  mProgressDialog;
    /**
     * Chooses between automatic timed scanning (false) and manual scanning through the refresh
     * icon (true).
     */
    public boolean                           isOverApi28;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_product_ap_list );

        mApWifiList = getIntent().getParcelableArrayListExtra( "INTENT_VALUE" );
        mWiFiSSID = BLNetworkUtils.wifiSSID( this );
        // VERSION_CODES.P is API level 28, so the flag is already true on API 28 itself.
        isOverApi28 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        // setListener must run last because it uses both the adapter created in initView and the
        // presenter created in initData.
        initView();

        initData();

        setListener();
    }

    private void initData() {
        mProductDeviceApPresenter = new ProductDeviceApPresenter( this );
        mProductDeviceApPresenter.attachView( this );
        mProductDeviceApPresenter.initWifiConnectReceiver();
        if (!isOverApi28){
            // Only below API 28 does a timed scan start on its own; from API 28 up nothing scans
            // until the refresh icon is tapped.
            mProductDeviceApPresenter.scanApListByTime( 3 );
        }
    }

    private void initView() {
        setTitleBackgroundColor( getResources().getColor( R.color.title_bg_white ) );
        setSwipeBackEnable( false );
        mProgressDialog = BLProgressDialog.createDialog( this );
        mApListAdapter = new ProductApListAdapter( this, mApWifiList );
        mListviewApWifi.setLayoutManager( new LinearLayoutManager( this ) );
        mListviewApWifi.setAdapter( mApListAdapter );
        setLinkText();
        // The refresh icon exists only on API 28 and above, where scanning is manual.
        mIVRefresh.setVisibility( isOverApi28 ? View.VISIBLE : View.GONE );

    }

    /**
     * Finds the link phrase inside the tip text and, if present, makes just that phrase a link
     * that opens the AP-list help page through the "/common/web" route. If a translation lacks the
     * phrase, indexOf gives -1 and the text is shown plain.
     */
    private void setLinkText() {
        String text = BLMultiResourceFactory.text( R.string.common_device_congfig_connect_phone_to_device_tips );
        String target = BLMultiResourceFactory.text( R.string.common_device_congfig_connect_to_wifi_tips_link );
        int index = text.indexOf( target );
        if (index > -1) {
            SpannableString tipText = new SpannableString( text );
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick( View view ) {
                    ARouter.getInstance().build( "/common/web" )
                            .withString( "url", OnlineH5Ids.DEVICE_ADD_DEVICE_AP_LIST )
                            .navigation();
                }

                @Override
                public void updateDrawState( TextPaint ds ) {
                    super.updateDrawState( ds );
                    // Theme colour plus underline makes the phrase read as a link.
                    ds.setColor( getResources().getColor( R.color.theme_normal ) );
                    ds.setUnderlineText( true );
                }
            };
            // The clickable span covers only the first occurrence of the link phrase, so any
            // text after the phrase stays plain.
            tipText.setSpan( span, index, index + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            // A transparent highlight stops a tap from leaving a coloured block behind the span.
            mTxtTipTwo.setHighlightColor( Color.TRANSPARENT );
            mTxtTipTwo.setText( tipText );
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            mTxtTipTwo.setMovementMethod( LinkMovementMethod.getInstance() );
        } else {
            mTxtTipTwo.setText( text );
        }
    }

    private void setListener() {
        // The title-bar cancel and the system back button both lead to the same leave-setup
        // confirmation.
        addLeftBtn( BLMultiResourceFactory.text( R.string.common_general_button_cancel ),
                getResources().getColor( R.color.text_disable ), new OnSingleClickListener() {
                    @Override
                    public void doOnClick( View view ) {
                        showCancelDialog();
                    }
                } );
        mApListAdapter.setOnItemClickListener( new ProductApListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( View item, int position, int viewType ) {
                // A click with no adapter position (-1) is dropped before it can index the list.
                if (position == -1) {
                    return;
                }

                // ITEM_TYPE rows are scanned access points. Any other view type opens the
                // not-found screen with startActivity, so no rescan follows its return.
                if (viewType == ProductApListAdapter.ITEM_TYPE) {
                    // The blocking dialog is shown only below Android 10 (Q);
                    // onDeviceAPConnectResult dismisses it either way.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        mProgressDialog.show();
                    }
                    //停掉计时器
                    mProductDeviceApPresenter.stopScanAPTimer();
                    mProductDeviceApPresenter.connectAp( ProductDeviceApListActivity.this,
                            mApWifiList.get( position ).SSID );
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ProductDeviceApListActivity.this, ApConfigNotFoundDeviceApActivity.class);
                    startActivity(intent);
                }

            }
        } );
        mIVRefresh.setOnClickListener( new OnSingleClickListener() {
            @Override
            public void doOnClick( View view ) {
                // Manual rescan on API 28 and above, where the icon is visible.
                mProductDeviceApPresenter.scanApList(5);
            }
        } );

    }

    private void showCancelDialog() {
        // "Continue setup" has no listener and only closes the dialog; "leave setup" goes to the
        // home screen.
        BLAlertDialog.Builder( this )
                .setMessage( BLMultiResourceFactory.text( R.string.common_device_discover_leave_setup_notice ) )
                .setConfimButton( BLMultiResourceFactory.text( R.string.common_device_discover_continue_setup ), null )
                .setCacelButton( BLMultiResourceFactory.text( R.string.common_device_discover_leave_setup ),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick( Button btn ) {
                                toHomeActivity();
                            }
                        } ).show();
    }

    /**
     * 返回到首页
     */
    private void toHomeActivity() {
        ARouter.getInstance().build( "/common/home" ).navigation();
        // The home route is requested first, then this page closes.
        back();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer and detaching keeps the presenter from calling back into a destroyed
        // activity.
        mProductDeviceApPresenter.stopScanAPTimer();
        mProductDeviceApPresenter.detachView();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // A cancelled return from the not-found screen does nothing. An OK return starts a timed
        // scan on every API level, including 28 and above.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RQ_NO_FIND_AP:
                    mProductDeviceApPresenter.scanApListByTime(3);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void showProgressBar() {
        // The presenter may call this from another thread, so view changes are posted to the UI
        // thread.
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                mProgreeBar.setVisibility( View.VISIBLE );
                // On API 28 and above the refresh icon is hidden while a scan runs, so no second
                // manual scan can start from it.
                if (isOverApi28) {
                    mIVRefresh.setVisibility( View.GONE );
                }
            }
        } );
    }

    @Override
    public void hideProgressBar() {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                mProgreeBar.setVisibility( View.GONE );
                if (isOverApi28) {
                    mIVRefresh.setVisibility( View.VISIBLE );
                }
            }
        } );
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Each call creates a new dialog, separate from mProgressDialog.
        return BLProgressDialog.createDialog( this );
    }

    @Override
    public void onDeviceAPScanResult( final List<ScanResult> deviceApList ) {
        BLLogUtils.d( ProductDeviceApPresenter.TAG, "onDeviceAPScanResult -> size = " + deviceApList.size() );
        // An empty scan result is ignored, so the previous list stays on screen. For example, a
        // scan returning 0 entries leaves the shown APs unchanged.
        if (deviceApList.size() > 0) {
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    // The list is cleared and refilled on the UI thread, right before
                    // notifyDataSetChanged, so the adapter never redraws from a half-updated list.
                    mApWifiList.clear();
                    mApWifiList.addAll(deviceApList);
                    mApListAdapter.notifyDataSetChanged();
                }
            } );
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so the receiver is active only while this
        // screen is in the foreground.
        mProductDeviceApPresenter.unregisterReceiver( this );
    }

    @Override
    public void onResume() {
        super.onResume();
        mProductDeviceApPresenter.registerReceiver( this );
    }

    @Override
    public void onDeviceAPConnectResult( String ssid, boolean isSucc ) {
        BLLogUtils.d( ProductDeviceApPresenter.TAG, "ApConnect ->" + isSucc );
        // On Q and above the dialog was never shown, but it is dismissed on both outcomes.
        mProgressDialog.dismiss();
        if (isSucc) {
            Intent intent = new Intent();
            // Gives the next screen both the phone's original network and the device's SSID.
            intent.putExtra( "INTENT_WIFI_SSID", mWiFiSSID );
            intent.putExtra( "INTENT_DEVICE_SSID", ssid );
            intent.setClass( this, ApWifiConnectedFinishActivity.class );
            startActivity( intent );
        } else {
            // Started for a result so that an OK return triggers a new timed scan in
            // onActivityResult.
            startActivityForResult( new Intent( this, ApConfigNotFoundDeviceApActivity.class ), RQ_NO_FIND_AP );
        }
    }

    @Override
    public void onStartScanWifiError() {
        // Raised by the presenter when a scan cannot start; shows the connect-error screen instead
        // of the list.
        startActivity( new Intent( this, ApConfigConnectDeviceApErrActivity.class ) );
    }

    @Override
    public Context getContext() {
        return this;
    }
}

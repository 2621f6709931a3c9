/*
 * Backs a device feedback screen: it fetches the user's phone and email, fetches and caches the
 * issue-type map, uploads picture files one at a time, and sends the report built from the given
 * fields. Each request hands its subscription to the base presenter's addDisposable and reports
 * back through the view interface. uploadFile sets its schedulers explicitly, with the request on
 * io and the result on the Android main thread, while the other calls use RxThreadSwitcher. The
 * only state kept between calls is the cached type map.
 */
package cn.com.broadlink.unify.app.device.presenter;

import android.text.TextUtils;

import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.RxThreadSwitcher;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.view.IDeviceFeedbackView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.device.service.IEndpointService;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamReport;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultIssueType;
import cn.com.broadlink.unify.libs.data_logic.life.service.ISmartLifeService;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultUploadFile;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DeviceFeedbackPresenter extends IBasePresenter<IDeviceFeedbackView> {

    /**
     * Created with the presenter and reused by every getUserPhoneAndEmail call.
     */
    public BLAccountService        mIAccountService = new BLAccountService();

    /**
     * Stays null until a successful type query, then serves later queryFeedbackType calls without
     * a network request; a failed query leaves it null, so the next call tries again.
     */
    public Map<String, String>     mTypeMap;


    public void getUserPhoneAndEmail() {
        // Both onNext and onError clear this loading state, so the indicator is hidden whether or
        // not the lookup succeeds.
        getMvpView().onLoading( true );
        mIAccountService.getUserPhoneAndEmail().compose( RxThreadSwitcher.<BLGetUserPhoneAndEmailResult>switchObservable() )
                .subscribe( new Observer<BLGetUserPhoneAndEmailResult>() {
                    @Override
                    public void onSubscribe( Disposable d ) {
                        addDisposable( d );
                    }

                    @Override
                    public void onNext( BLGetUserPhoneAndEmailResult result ) {
                        getMvpView().onLoading( false );
                        getMvpView().refreshPhoneAndEmail( result );
                    }

                    @Override
                    public void onError( Throwable e ) {
                        // A failure only hides the loader; no message is shown and
                        // refreshPhoneAndEmail is not called.
                        getMvpView().onLoading( false );
                    }

                    @Override
                    public void onComplete() {

                    }
                } );
    }

    public void queryFeedbackType() {
        // Cache hit: the view gets the stored map immediately, and no loading indicator is shown.
        if ( mTypeMap != null ) {
            getMvpView().showIssueTypeList( mTypeMap );
            return;
        }
        getMvpView().onLoading( true );
        addDisposable(
                IEndpointService.Creater.newService( false ).getDeviceFeedbackType()
                        .compose( RxThreadSwitcher.<ResultIssueType>switchSingle() )
                        .subscribe( new BiConsumer<ResultIssueType, Throwable>() {
                            @Override
                            public void accept( ResultIssueType result, Throwable throwable ) throws Exception {
                                getMvpView().onLoading( false );
                                // The BiConsumer receives either a result or a throwable, so these
                                // two checks handle the success or error-response path and the
                                // network-failure path separately.
                                if ( result != null ) {
                                    if ( result.isSuccess() ) {
                                        mTypeMap = result.getIssuetypelist();
                                        getMvpView().showIssueTypeList( mTypeMap );
                                    } else {
                                        // A response that arrived but reports failure is passed to
                                        // the shared error-code helper instead of updating the
                                        // cache.
                                        BLHttpErrCodeMsgUtils.errorMsg( result );
                                    }
                                }
                                if ( throwable != null ) {
                                    BLToastUtils.show( BLMultiResourceFactory.text( R.string.common_general_network_error ) );
                                }
                            }
                        } ) );
    }

    /**
     * Copies the arguments into ParamReport unchanged, with no validation and no loading
     * indicator; only a successful response reaches the view through onSubmitReportSuccess.
     */
    public void submitReport( int issueType, String phone, String email, String nickname, String description, String deviceInfo, List<String> picList ) {
        ParamReport params = new ParamReport();
        params.setIssuetype( issueType );
        params.setPhone( phone );
        params.setEmail( email );
        params.setNickname( nickname );
        params.setProblemdesc( description );
        params.setDiagnosereport( deviceInfo );
        params.setAttachedfile( picList );
        addDisposable( IEndpointService.Creater.newService( false ).uploadDiagnoseReport( params )
                .compose( RxThreadSwitcher.<BaseResult>switchSingle() )
                .subscribe( new BiConsumer<BaseResult, Throwable>() {
                    @Override
                    public void accept( BaseResult result, Throwable throwable ) throws Exception {
                        if ( result != null ) {
                            if ( result.isSuccess() ) {
                                getMvpView().onSubmitReportSuccess();
                            } else {
                                // Error responses go through errorMsgShow here, whereas
                                // queryFeedbackType uses errorMsg.
                                BLHttpErrCodeMsgUtils.errorMsgShow( result );
                            }
                        }
                        if ( throwable != null ) {
                            // A thrown error shows the no-internet text, not the general network
                            // error used by queryFeedbackType.
                            BLToastUtils.show( BLMultiResourceFactory.text( R.string.common_toast_no_internet ) );
                        }
                    }
                } ) );
    }

    /**
     * Uploads one local file as multipart form data; a successful response hands the returned URL
     * to the view.
     */
    public void uploadFile( String path ) {
        getMvpView().onLoading( true );
        String fileName = null;
        File file = new File( path );
        // The file is sent as raw bytes; this line does not check that the path exists.
        RequestBody requestBody = RequestBody.create( MediaType.parse( "application/octet-stream" ), file );
        try {
            // The name is URL-encoded before it goes in the part header, so "my photo.jpg" is sent
            // as "my+photo.jpg".
            fileName = URLEncoder.encode( file.getName(), "UTF-8" );
        } catch ( UnsupportedEncodingException e ) {
            e.printStackTrace();
        }
        // fileName stays null only if encoding threw, and in that case a failure toast is shown
        // and no request is sent.
        if ( TextUtils.isEmpty( fileName ) ) {
            BLToastUtils.show( BLMultiResourceFactory.text( R.string.ilife_edit_style_photo_fail ) );
            return;
        }
        MultipartBody.Part filePart = MultipartBody.Part.createFormData( "file", fileName, requestBody );
        // Fixed plain-text part sent together with the file part in the same upload call.
        RequestBody reverseTrans = RequestBody.create( MediaType.parse( "text/plain" ), "vt" );
        addDisposable( ISmartLifeService.Creater.newService( false ).uploadFile( filePart, reverseTrans )
                .subscribeOn( Schedulers.io() )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new BiConsumer<ResultUploadFile, Throwable>() {
                    @Override
                    public void accept( ResultUploadFile result, Throwable throwable ) throws Exception {
                        // A null result, a thrown error and a non-success response all lead to the
                        // same photo-failure toast.
                        getMvpView().onLoading( false );
                        if ( result != null && result.isSuccess() ) {
                            getMvpView().onUploadPicSuccess( result.getUrl() );
                        } else {
                            BLToastUtils.show( BLMultiResourceFactory.text( R.string.ilife_edit_style_photo_fail ) );
                        }
                    }
                } ) );
    }
}

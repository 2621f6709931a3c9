/*
 * Sends a voice-control request asking a device to speak text, built from the device's directive
 * endpoint serialized to JSON, the SDK license and the given text, type, trial flag, language and
 * payment method. execute subscribes on the io scheduler and hands the result to an optional
 * callback on the main thread; executeSync blocks on the same request and returns its single
 * result.
 */
package cn.com.broadlink.unify.libs.data_logic.device.pay;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.data_logic.device.data.control.DirectiveEndpoint;
import cn.com.broadlink.unify.libs.data_logic.device.service.IEndpointService;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamVoiceControl;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControler;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VoiceTextPlayTask {

    public void execute(String deviceId, String text, int ttstype, boolean freetry, String language, String paymethod, final OnVoiceTextPlayCallbacker onVoiceTextPlayCallbacker) {
        // Without a known endpoint for the device nothing is sent and the callback is never
        // called.
        DirectiveEndpoint mDirectiveEndpoint = EndpointControler.getInstance().directiveEndpoint(deviceId);
        if (mDirectiveEndpoint == null) {
            return;
        }

        ParamVoiceControl data = new ParamVoiceControl();
        data.setEndpoint(JSON.toJSONString(mDirectiveEndpoint));
        data.setLicense(BLLet.getLicense());
        data.setText(text);
        data.setTtstype(ttstype);
        data.setFreetry(freetry);
        data.setLanguage(language);
        data.setPaymethod(paymethod);
        IEndpointService.Creater.newService(false).voiceControl(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(BaseResult baseResult) {
                // Only a delivered response reaches the callback; errors end in the empty onError,
                // so the caller gets no notice of failure.
                if(onVoiceTextPlayCallbacker != null) {
                    onVoiceTextPlayCallbacker.onComplete(baseResult);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public BaseResult executeSync(String deviceId, String text, int ttstype, boolean freetry, String language, String paymethod) {
        DirectiveEndpoint mDirectiveEndpoint = EndpointControler.getInstance().directiveEndpoint(deviceId);
        // Returns null rather than throwing, which playTextMessageSync treats as a failed attempt
        // and retries.
        if (mDirectiveEndpoint == null) {
            return null;
        }

        ParamVoiceControl data = new ParamVoiceControl();
        data.setEndpoint(JSON.toJSONString(mDirectiveEndpoint));
        data.setLicense(BLLet.getLicense());
        data.setText(text);
        data.setTtstype(ttstype);
        data.setFreetry(freetry);
        data.setLanguage(language);
        data.setPaymethod(paymethod);

       // Waits for the response; a stream error is thrown to the caller.
       return IEndpointService.Creater.newService(false).voiceControl(data).blockingSingle();
    }

    public interface OnVoiceTextPlayCallbacker {
        void onComplete(BaseResult result);
    }

}

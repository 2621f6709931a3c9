package cn.com.broadlink.unify.libs.data_logic.common.country;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.common.AppCommonService;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.BiConsumer;

/**
 * Downloads the area data (country/province/city JSON) from the cloud.
 */
public class DownloadAreaData {

    private static final String TAG = "DownloadAreaData";

    /** The area data version the app reads. */
    public static final String AREA_DATA_VERSION = "v1";

    public interface OnDownloadListener {
        /** The downloaded text, or null when the download failed. Runs on an io thread. */
        void onComplete(String data);
    }

    /**
     * Starts the download on an io thread; the listener always hears back once.
     */
    public void execute(final OnDownloadListener listener) {
        AppCommonService.Creater.newService()
                .getLoacateList(AREA_DATA_VERSION)
                .subscribeOn(Schedulers.io())
                .singleOrError()
                .subscribe(new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String data, Throwable throwable) {
                        if (throwable != null) {
                            BLLogUtils.e(TAG, "area data download failed: " + throwable.getMessage());
                        }
                        if (listener != null) {
                            listener.onComplete(data);
                        }
                    }
                });
    }
}

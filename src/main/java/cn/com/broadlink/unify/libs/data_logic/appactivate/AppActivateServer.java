/*
 * Downloads the activation package for a code as a zip, unpacks it into that code's activation
 * directory and records the code as active. The work runs inside an Observable built with
 * fromCallable, so nothing happens until it is subscribed. The request then blocks the subscribing
 * thread.
 */
package cn.com.broadlink.unify.libs.data_logic.appactivate;

import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.unify.libs.data_logic.common.AppCommonService;
import cn.com.broadlink.unify.libs.data_privacy.LocalFileManager;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

public class AppActivateServer {

    public Observable<String> downloadActivateInfo(final String codeId) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Rejects any code that is not a plain file name, because the code becomes part of
                // both the temp path and the activation path.
                if (!isSinglePathSegment(codeId)) {
                    return null;
                }
                String url = AppServiceFactory.BASE_URL+"/neutralapp/companyinfo?code="+codeId;
                String substringPath = LocalFileManager.TEMP_PATH + codeId;
                String activatePath = AppActivateFileManager.getInstance().activatePath(codeId);
                ResponseBody responseBody = (ResponseBody) AppCommonService.Creater.newService(Boolean.FALSE).request(new HashMap<String, String>(), url).blockingSingle();
                if (responseBody != null) {
                    if (BLFileIOUtils.writeFileFromIS(substringPath, responseBody.byteStream())) {
                        try {
                            BLCommonTools.upZipFile(new File(substringPath), activatePath);
                            // The temp zip is deleted and the code is stored only after the unzip
                            // returns without throwing. An exception returns null and leaves the
                            // stored code unchanged.
                            new File(substringPath).delete();
                            AppActivateFileManager.getInstance().setAppActivate(codeId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                    return activatePath;
                }
                return  null;
            }
        });
    }

    /**
     * Example: "abc" passes. "a/b" fails because File.getName gives "b". "." and ".." are excluded
     * explicitly.
     */
    private static boolean isSinglePathSegment(String name) {
        if (name == null || name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return false;
        }
        return name.equals(new File(name).getName());
    }
}

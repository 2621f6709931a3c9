/*
 * Response whose data field wraps a nested TrueId object holding a list of trueid strings; callers
 * reach the list through getData().getTrueid(), so a null data field throws there unless checked
 * first.
 */
package cn.com.broadlink.unify.libs.notification.model.response;

import java.util.List;

public class PushDeviceFilterResponse extends BaseResponse {

    public TrueId data;

    public TrueId getData() {
        return data;
    }

    public void setData(TrueId data) {
        this.data = data;
    }

    public static class TrueId {
        public List<String> trueid;

        public List<String> getTrueid() {
            return trueid;
        }

        public void setTrueid(List<String> trueid) {
            this.trueid = trueid;
        }
    }
}

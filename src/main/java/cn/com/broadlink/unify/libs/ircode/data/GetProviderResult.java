/*
 * Wraps an area's provider list: BaseResult's status plus a respbody holding ProviderInfo entries,
 * each an id and a name.
 */
package cn.com.broadlink.unify.libs.ircode.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.List;

/**
 * The TV providers of an area.
 */
public class GetProviderResult extends BaseResult {

    private Respbody respbody;

    public Respbody getRespbody() {
        return respbody;
    }

    public void setRespbody(Respbody respbody) {
        this.respbody = respbody;
    }

    public static class Respbody {

        /**
         * Returned as held, with no copy; callers must handle both null and an empty list.
         */
        private List<ProviderInfo> providerinfo;

        public List<ProviderInfo> getProviderinfo() {
            return providerinfo;
        }

        public void setProviderinfo(List<ProviderInfo> providerinfo) {
            this.providerinfo = providerinfo;
        }
    }
}

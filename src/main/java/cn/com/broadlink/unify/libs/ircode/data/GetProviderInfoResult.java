/*
 * Wraps the provider-info call's reply: BaseResult's status plus a respbody whose one field is the
 * provider's name.
 */
package cn.com.broadlink.unify.libs.ircode.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

/**
 * One TV provider looked up by its id: its name.
 */
public class GetProviderInfoResult extends BaseResult {

    /**
     * Null until set, so reaching the name means checking respbody and then provider.
     */
    private Respbody respbody;

    public Respbody getRespbody() {
        return respbody;
    }

    public void setRespbody(Respbody respbody) {
        this.respbody = respbody;
    }

    public static class Respbody {

        private String provider;

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }
    }
}

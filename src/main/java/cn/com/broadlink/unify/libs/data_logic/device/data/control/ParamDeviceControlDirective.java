package cn.com.broadlink.unify.libs.data_logic.device.data.control;

import cn.com.broadlink.sdk.param.controller.BLStdControlParam;

/**
 * Body of the cloud control call: one directive (header, endpoint, payload).
 */
public class ParamDeviceControlDirective {
    public Directive directive;

    public Directive getDirective() {
        return directive;
    }

    public void setDirective(Directive directive) {
        this.directive = directive;
    }

    /**
     * A control directive: what kind of message (header), to which endpoint, with which parameters.
     */
    public static class Directive {
        public DirectiveHeader header;
        public DirectiveEndpoint endpoint;
        public BLStdControlParam payload;

        public DirectiveHeader getHeader() {
            return header;
        }

        public void setHeader(DirectiveHeader header) {
            this.header = header;
        }

        public DirectiveEndpoint getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(DirectiveEndpoint endpoint) {
            this.endpoint = endpoint;
        }

        public BLStdControlParam getPayload() {
            return payload;
        }

        public void setPayload(BLStdControlParam payload) {
            this.payload = payload;
        }

    }

}

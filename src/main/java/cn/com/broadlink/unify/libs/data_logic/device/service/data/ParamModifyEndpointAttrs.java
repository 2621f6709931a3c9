package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the update-attribute call: for each endpoint, the attributes (name and value) to change.
 */
public class ParamModifyEndpointAttrs {
    public List<EndpointInfo> endpoints = new ArrayList<>();

    public List<EndpointInfo> getEndpoints() {
        return endpoints;
    }

    public void setEndpoints(List<EndpointInfo> endpoints) {
        this.endpoints = endpoints;
    }

    /**
     * One endpoint and the attributes to set on it.
     * One attribute: its name in the endpoint record and its new value.
     */
    public static class EndpointInfo {
        public String endpointId;
        public List<Attribute> attributes = new ArrayList<>();

        public String getEndpointId() {
            return endpointId;
        }

        public void setEndpointId(String endpointId) {
            this.endpointId = endpointId;
        }

        public List<Attribute> getAttributes() {
            return attributes;
        }

        public void setAttributes(List<Attribute> attributes) {
            this.attributes = attributes;
        }

        /**
         * One attribute: its name in the endpoint record and its new value.
         */
        public static class Attribute<T> {
            public String attributeName;
            public T attributeValue;

            public String getAttributeName() {
                return attributeName;
            }

            public void setAttributeName(String attributeName) {
                this.attributeName = attributeName;
            }

            public T getAttributeValue() {
                return attributeValue;
            }

            public void setAttributeValue(T attributeValue) {
                this.attributeValue = attributeValue;
            }

        }

    }

}

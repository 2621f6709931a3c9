/*
 * Nests three levels: the body lists scenes, each scene lists attributes, and each attribute is a
 * name with a value. One body can therefore change several attributes of several scenes. Both
 * lists start empty, ready for entries to be added.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.service.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body changing single attributes (name, order, extend) of scenes.
 */
public class ParamSceneAttributeUpdate {
    public List<DataSceneAttributeInfo> sceneList = new ArrayList<>();

    public List<DataSceneAttributeInfo> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<DataSceneAttributeInfo> sceneList) {
        this.sceneList = sceneList;
    }

    public static class DataSceneAttributeInfo {
        public String sceneId;
        public List<Attribute> attributes = new ArrayList<>();

        public String getSceneId() {
            return sceneId;
        }

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }

        public List<Attribute> getAttributes() {
            return attributes;
        }

        public void setAttributes(List<Attribute> attributes) {
            this.attributes = attributes;
        }

        /**
         * A name and value pair; nothing here checks the name against the attributes the server
         * accepts.
         */
        public static class Attribute {
            public String attributeName;
            /**
             * Typed Object so one field can hold a string or a number; its JSON form follows the
             * runtime type of what is stored.
             */
            public Object attributeValue;

            public String getAttributeName() {
                return attributeName;
            }

            public void setAttributeName(String attributeName) {
                this.attributeName = attributeName;
            }

            public Object getAttributeValue() {
                return attributeValue;
            }

            public void setAttributeValue(Object attributeValue) {
                this.attributeValue = attributeValue;
            }

        }

    }

}

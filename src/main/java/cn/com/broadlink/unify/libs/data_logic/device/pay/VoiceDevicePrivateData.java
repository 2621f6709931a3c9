package cn.com.broadlink.unify.libs.data_logic.device.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings a payment voice speaker's page keeps as the device's private data: the language it
 * speaks, and the promotion texts it may speak after an amount (when promotionEnable is on, the
 * one marked for use).
 */
public class VoiceDevicePrivateData {

    public String language;
    public boolean promotionEnable;
    public List<Promotion> promotionList = new ArrayList<>();

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isPromotionEnable() {
        return promotionEnable;
    }

    public void setPromotionEnable(boolean promotionEnable) {
        this.promotionEnable = promotionEnable;
    }

    public List<Promotion> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<Promotion> promotionList) {
        this.promotionList = promotionList;
    }

    /** The first promotion marked for use, or null when none is. */
    public Promotion getUsePromotion() {
        if (promotionList != null) {
            for (Promotion promotion : promotionList) {
                if (promotion != null && promotion.isUse()) {
                    return promotion;
                }
            }
        }
        return null;
    }

    /** A promotion text and whether it is the one in use. */
    public static class Promotion {
        public String text;
        public boolean use;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isUse() {
            return use;
        }

        public void setUse(boolean use) {
            this.use = use;
        }
    }
}

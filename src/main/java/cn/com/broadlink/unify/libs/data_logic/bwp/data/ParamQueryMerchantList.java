/*
 * Request body for BWPService.officeMerchantList; it carries only a ParamBwpHeaders block.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

public class ParamQueryMerchantList {

    public ParamBwpHeaders header;

    public ParamBwpHeaders getHeader() {
        return header;
    }

    public void setHeader(ParamBwpHeaders header) {
        this.header = header;
    }
}

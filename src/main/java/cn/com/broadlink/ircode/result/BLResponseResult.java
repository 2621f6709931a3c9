package cn.com.broadlink.ircode.result;

import cn.com.broadlink.base.BLBaseResult;

/**
 * Status and message of an IR code service query, with the reply's payload kept as the raw
 * JSON text the server sent ("respbody"); it is null unless the query succeeded.
 */
public class BLResponseResult extends BLBaseResult {

    private String responseBody;

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}

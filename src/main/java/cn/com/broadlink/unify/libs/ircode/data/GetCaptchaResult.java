package cn.com.broadlink.unify.libs.ircode.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

/**
 * A captcha issued for code downloads beyond the free limit; its picture is fetched by this id.
 */
public class GetCaptchaResult extends BaseResult {

    private String captchaid;

    public String getCaptchaid() {
        return captchaid;
    }

    public void setCaptchaid(String captchaid) {
        this.captchaid = captchaid;
    }
}

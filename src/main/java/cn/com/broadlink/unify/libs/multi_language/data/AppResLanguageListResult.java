/*
 * The server's reply listing the languages it holds resources for: the BaseResult fields plus
 * result, each entry one language's tag and display name.
 */
package cn.com.broadlink.unify.libs.multi_language.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.List;

/**
 * The languages the server holds resources for.
 */
public class AppResLanguageListResult extends BaseResult {

    private List<AppResLanguageInfo> result;

    public List<AppResLanguageInfo> getResult() {
        return result;
    }

    public void setResult(List<AppResLanguageInfo> result) {
        this.result = result;
    }
}

/*
 * One ad image: its url plus spec, a WIDTHxHEIGHT string AppAdInfo parses to pick the image
 * closest to screen shape.
 */
package cn.com.broadlink.unify.libs.data_logic.operation.data;

public class AdPictureInfo {
    public String spec;
    public String url;

    public String getSpec() {
        return spec;
    }

    public String getUrl() {
        return url;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

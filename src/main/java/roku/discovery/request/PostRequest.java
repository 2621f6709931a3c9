/*
 * A POST Request to a fixed URL; its body is null, so HttpClient sends an empty body typed as
 * JSON.
 */
package roku.discovery.request;

public class PostRequest extends Request {

    public String url;

    public PostRequest(String url) {
        this.url = url;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getBody() {
        return null;
    }
}

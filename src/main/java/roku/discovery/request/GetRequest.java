/*
 * A GET Request to a fixed URL; its null body makes HttpClient send it with no request body.
 */
package roku.discovery.request;

public class GetRequest extends Request {

    public String url;

    public GetRequest(String url) {
        this.url = url;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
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

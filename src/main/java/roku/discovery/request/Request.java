package roku.discovery.request;

/**
 * A null body is sent as an empty string by HttpClient.execute.
 */
public abstract class Request {

    public abstract String getUrl();

    public abstract HttpMethod getMethod();

    public abstract String getBody();
}

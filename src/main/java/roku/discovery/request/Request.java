package roku.discovery.request;

/**
 * A null body is sent as an empty string by HttpClient.execute.
 */
public abstract class Request {

    /**
     * The ECP address of a device path: "http://" + address + path. ECP listens on port 8060, so
     * an address given without a port ("ip") gets that port; "ip:port" is kept as it is.
     */
    public static String ecpUrl(String address, String path) {
        return "http://" + (address.contains(":") ? address : address + ":8060") + path;
    }

    public abstract String getUrl();

    public abstract HttpMethod getMethod();

    public abstract String getBody();
}

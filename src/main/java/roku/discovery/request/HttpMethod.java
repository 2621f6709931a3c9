/*
 * The two request methods HttpClient maps to OkHttp calls.
 */
package roku.discovery.request;

public enum HttpMethod {
    POST,
    GET
}

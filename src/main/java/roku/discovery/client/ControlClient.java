/*
 * An HttpClient that adds no members of its own.
 */
package roku.discovery.client;

public class ControlClient extends HttpClient {
}

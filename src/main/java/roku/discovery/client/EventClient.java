package roku.discovery.client;

/**
 * Declares nothing; it behaves exactly like HttpClient.execute.
 */
public class EventClient extends HttpClient {
}

package roku.discovery.client;

/**
 * No members; sendKeypress uses it with a null parser, returning raw text.
 */
public class KeypressClient extends HttpClient {
}

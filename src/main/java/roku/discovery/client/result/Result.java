/*
 * Holds one parsed value; data stays null when nothing was parsed.
 */
package roku.discovery.client.result;

public class Result<T> {
    public T data;
}

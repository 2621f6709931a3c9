/*
 * Base for the XML response parsers; parse receives text that may be null, and textOf returns null
 * for an absent element.
 */
package roku.discovery.client.parser;

import org.jdom2.Element;
import roku.discovery.client.result.Result;

public abstract class ResponseParser<T> {

    public String textOf(Element element) {
        return element == null ? null : element.getText();
    }

    public abstract Result<T> parse(String responseText);
}

package roku.discovery.client.parser;

import m.b.l_2;
import roku.discovery.client.result.Result2;

public abstract class ResponseParser<T> {

    /**
     * Null-safe, so a missing element yields null instead of an exception.
     */
    public String textOf(l_2 element) {
        return element == null ? null : element.c();
    }

    public abstract Result2<T> parse(String responseText);
}

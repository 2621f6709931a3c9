/*
 * Parses an XML channel list. Each child of the root that has an id attribute becomes an AppInfo
 * with that id, its text as the name, its type and version attributes, and an icon URL built from
 * baseUrl. Empty input gives null data, and XML that fails to parse gives an empty list.
 */
package roku.discovery.client.parser;

import android.text.TextUtils;

import roku.discovery.request.Request;
import roku.discovery.client.result.Result;
import roku.discovery.model.AppInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class ChannelListParser extends ResponseParser<List<AppInfo>> {

    /**
     * The device address that icon URLs are built on.
     */
    public String baseUrl;

    public ChannelListParser(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public Result<List<AppInfo>> parse(String responseText) {
        Result<List<AppInfo>> result = new Result<>();
        if (!TextUtils.isEmpty(responseText)) {
            List<AppInfo> channels = new ArrayList<>();
            SAXBuilder parser = new SAXBuilder();
            try {
                List<Element> apps = parser.build(new StringReader(responseText)).getRootElement().getChildren();
                for (int i = 0; i < apps.size(); i++) {
                    Element element = apps.get(i);
                    // Children without an id are skipped; a child that has one must also carry
                    // type and version attributes, or getValue throws a NullPointerException that
                    // is not caught.
                    if (element.getAttribute("id") != null) {
                        AppInfo channel = new AppInfo();
                        channel.id = element.getAttribute("id").getValue();
                        channel.name = element.getText();
                        channel.type = element.getAttribute("type").getValue();
                        channel.version = element.getAttribute("version").getValue();
                        channel.iconUrl = Request.ecpUrl(baseUrl, "/query/icon/" + channel.id);
                        channels.add(channel);
                    }
                }
            } catch (JDOMException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Set even after a parse error, so the caller gets an empty list rather than null.
            result.data = channels;
        }
        return result;
    }
}

package roku.discovery.client.parser;

import android.text.TextUtils;

import common.util.UrlUtils;
import roku.discovery.client.result.Result2;
import roku.discovery.model.AppInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import m.b.h_2;
import m.b.l_2;
import m.b.r;

/**
 * baseUrl is combined with each channel id to build its icon address.
 */
public class ChannelListParser extends ResponseParser<List<AppInfo>> {

    public String baseUrl;

    public ChannelListParser(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public Result2<List<AppInfo>> parse(String responseText) {
        Result2<List<AppInfo>> result = new Result2<>();
        // Empty or null text leaves data null, unlike a parse error.
        if (!TextUtils.isEmpty(responseText)) {
            List<AppInfo> channels = new ArrayList<>();
            m.b.y.b_2 parser = new m.b.y.b_2();
            try {
                h_2 children = parser.a(new StringReader(responseText)).d().f;
                m.b.x.b_2 filter = new m.b.x.b_2();
                h_2.d_2 apps = children.new d_2<>(filter);
                for (int i = 0; i < apps.size(); i++) {
                    l_2 element = (l_2) apps.get(i);
                    // Only elements with an id attribute become channels; others are skipped.
                    if (element.h("id") != null) {
                        AppInfo channel = new AppInfo();
                        channel.id = element.h("id").c;
                        channel.name = element.c();
                        // The type and version attributes are read without null checks once id
                        // exists.
                        channel.type = element.h("type").c;
                        channel.version = element.h("version").c;
                        channel.iconUrl = UrlUtils.buildIconUrl(baseUrl, channel.id);
                        channels.add(channel);
                    }
                }
            } catch (r e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After a parse error, the channels read so far are still returned, possibly none.
            result.data = channels;
        }
        return result;
    }
}

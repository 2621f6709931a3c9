/* Stands in for a Roku player on the network: its ECP HTTP API (device info, key presses, apps, TV channels) on 127.0.0.1. */
package roku;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One simulated Roku TV answering the ECP paths the app calls, on the given port of 127.0.0.1
 * (8060 is the port the app uses for an address given without one). It keeps its power mode and
 * every command it received: key presses as the key names ("Select", "Lit_a", "PowerOff" ...),
 * app launches as "launch/ID" (404 for an app id it does not have), channel changes as
 * "ch/NUMBER". The keys PowerOff and PowerOn set its power mode, Power toggles it.
 */
public final class RokuEcpServer {

    private static final String[][] APPS = {{"12", "Netflix"}, {"13", "Prime Video"}};
    private static final String[][] CHANNELS = {{"2.1", "WGBH"}, {"4.1", "WBZ"}};

    private final HttpServer mServer;
    private final List<String> mCommands = new CopyOnWriteArrayList<>();
    private volatile String mPowerMode = "PowerOn";

    private RokuEcpServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::answer);
        mServer.start();
    }

    /** Starts a device on that port of 127.0.0.1 (0 picks a free one). */
    public static RokuEcpServer start(int port) throws IOException {
        return new RokuEcpServer(port);
    }

    /** "127.0.0.1:PORT", the address the app keeps for the device. */
    public String address() {
        return "127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** The commands received so far, oldest first. */
    public List<String> commands() {
        return mCommands;
    }

    public String powerMode() {
        return mPowerMode;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = null;
        if (path.equals("/query/device-info")) {
            body = "<device-info><device-id>RK" + mServer.getAddress().getPort() + "</device-id>"
                    + "<serial-number>X00" + mServer.getAddress().getPort() + "</serial-number>"
                    + "<vendor-name>Roku</vendor-name><model-name>Roku TV</model-name>"
                    + "<user-device-name>Living room Roku</user-device-name><software-version>11.5</software-version>"
                    + "<power-mode>" + mPowerMode + "</power-mode><is-tv>true</is-tv></device-info>";
        } else if (path.startsWith("/keypress/")) {
            String key = URLDecoder.decode(path.substring("/keypress/".length()), StandardCharsets.UTF_8.name());
            mCommands.add(key);
            if (key.equalsIgnoreCase("PowerOff") || key.equalsIgnoreCase("PowerOn")) {
                mPowerMode = key.equalsIgnoreCase("PowerOff") ? "PowerOff" : "PowerOn";
            } else if (key.equalsIgnoreCase("Power")) {
                mPowerMode = mPowerMode.equals("PowerOn") ? "PowerOff" : "PowerOn";
            }
            body = "";
        } else if (path.startsWith("/launch/")) {
            String id = path.substring("/launch/".length());
            for (String[] app : APPS) {
                if (app[0].equals(id)) {
                    mCommands.add("launch/" + id);
                    body = "";
                }
            }
        } else if (path.equals("/query/apps")) {
            StringBuilder apps = new StringBuilder("<apps>");
            for (String[] app : APPS) {
                apps.append("<app id=\"").append(app[0]).append("\" type=\"appl\" version=\"1.0\">").append(app[1]).append("</app>");
            }
            body = apps.append("</apps>").toString();
        } else if (path.equals("/query/tv-channels")) {
            if (query != null && query.startsWith("ch=")) {
                mCommands.add("ch/" + URLDecoder.decode(query.substring(3), StandardCharsets.UTF_8.name()));
            }
            StringBuilder channels = new StringBuilder("<tv-channels>");
            for (String[] channel : CHANNELS) {
                channels.append("<channel><number>").append(channel[0]).append("</number><name>")
                        .append(channel[1]).append("</name></channel>");
            }
            body = channels.append("</tv-channels>").toString();
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

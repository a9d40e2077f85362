// Stands in for the app's in-house server (Const.serverUrl): answers the app config JSON and the
// files (e.g. popup images) the test or the start gives it. Ads are not rebuilt.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class InHouseHandler implements HttpHandler {

    volatile String config;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            byte[] data = files.get(name);
            if (data == null) {
                StandInServer.sendText(exchange, 404, "No file " + name);
            } else {
                String type = URLConnection.guessContentTypeFromName(name);
                StandInServer.send(exchange, 200, type == null ? "application/octet-stream" : type, data);
            }
        } else if (config == null) {
            StandInServer.sendText(exchange, 404, "No app config");
        } else {
            StandInServer.send(exchange, 200, "application/json; charset=UTF-8", config.getBytes(StandardCharsets.UTF_8));
        }
    }
}

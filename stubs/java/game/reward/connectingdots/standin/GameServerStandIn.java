// Stand-in for the game's server, which is not part of the source: it answers the app's two calls
// on 127.0.0.1 at a free port, in the app's Crypto form.
package game.reward.connectingdots.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import game.reward.connectingdots.aes.AESHelper;
import game.reward.connectingdots.aes.Crypto;
import game.reward.connectingdots.aes.Init;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class GameServerStandIn {

    /** HTTP status of the replies; anything but 200 answers a plain {"status":false,"message":..}. */
    public static volatile int httpStatus = 200;
    /** The coins call's reply. */
    public static volatile boolean coinsStatus = true;
    public static volatile String coinsMessage = "Coins added";
    public static volatile String coinsMessageHindi = "सिक्के जोड़े गए";
    /** The decrypted body of the last coins call. */
    public static volatile String lastCoinsBody;

    private static GameServerStandIn instance;
    private final HttpServer server;

    private GameServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/ads/by", ex -> reply(ex, settings()));
        server.createContext("/v1/joinPoints/add/coins", ex -> reply(ex, coins(ex)));
        server.start();
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized GameServerStandIn start() throws IOException {
        if (instance == null) instance = new GameServerStandIn();
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Sets what the native-lib stand-in hands to Urls: the encrypted base URL and the pinning host. */
    public static void setNativeProperties(String baseUrl) throws Exception {
        System.setProperty("connectingdots.base_url", AESHelper.encrypt(new Init(null).k(), baseUrl));
        System.setProperty("connectingdots.pinning_host", "localhost");
    }

    private static JsonObject settings() throws IOException {
        JsonObject o = result(true, "OK");
        o.add("ads", JsonParser.parseString(Files.readString(Path.of("stubs/server/settings.json"))));
        return o;
    }

    private static JsonObject coins(HttpExchange ex) throws IOException {
        try {
            lastCoinsBody = Crypto.Decrypt(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), null);
        } catch (Exception e) {
            return null;
        }
        JsonObject o = result(coinsStatus, coinsMessage);
        o.addProperty("messageHindi", coinsMessageHindi);
        return o;
    }

    private static JsonObject result(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static void reply(HttpExchange ex, JsonObject body) throws IOException {
        int code = body == null ? 400 : httpStatus;
        String text;
        try {
            text = code == 200 ? Crypto.Encrypt(new Gson().toJson(body), null)
                    : new Gson().toJson(result(false, "Stand-in error " + code));
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

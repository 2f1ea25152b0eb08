/*
 * Runs a local HTTP server that answers the app's HTTPS calls with canned replies per path and
 * records every request. reset() starts the server once and wires URL routing, and before each
 * test it clears replies, requests and the app's static state. reply() sets answers, to() filters
 * what arrived, and await() pumps the main looper until a condition holds. The replies map and the
 * requests list are written by the server thread and read by test threads, hence the concurrent
 * collections.
 */
package us.alranex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import app.push.PushInitializer;
import app.push.PushRegistry;
import app.push.UpdateHelper;

import core.FirebaseRegistry;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

/**
 * The server the app talks to, on 127.0.0.1: https://portal.example and https://app.example are sent
 * here by a URLStreamHandlerFactory installed once per JVM. Tests set replies and read what arrived.
 */
public final class TestServer {

    /**
     * One recorded request: the body is read whole as UTF-8, and headers is the exchange's own
     * Headers, so getFirst gives the first value of a name.
     */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        public final Headers headers;

        Request(String method, String path, String body, Headers headers) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.headers = headers;
        }
    }

    private static HttpServer server;
    /**
     * Maps a path to a two-element array of status code and body bytes.
     */
    private static final Map<String, Object[]> replies = new ConcurrentHashMap<>();
    public static final List<Request> requests = new CopyOnWriteArrayList<>();

    /** Starts the server once, clears replies and requests, and resets the app's process-wide state. */
    public static synchronized void reset() throws Exception {
        // The server and the handler factory are made only on the first call, because
        // URL.setURLStreamHandlerFactory throws if it is set twice in one JVM.
        if (server == null) {
            // Port 0 lets the system choose a free port, which is read back below for the
            // redirect.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String path = exchange.getRequestURI().getPath();
                requests.add(new Request(exchange.getRequestMethod(), path, body, exchange.getRequestHeaders()));
                // A path with no reply gets 404 and an empty body.
                Object[] reply = replies.getOrDefault(path, new Object[]{404, new byte[0]});
                byte[] bytes = (byte[]) reply[1];
                // A length of -1 tells HttpServer there is no body, so empty replies go out
                // without one.
                exchange.sendResponseHeaders((Integer) reply[0], bytes.length == 0 ? -1 : bytes.length);
                if (bytes.length > 0) exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
            int port = server.getAddress().getPort();
            // Returning null for any protocol but https leaves the JVM's default handlers in
            // place.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // The check is a suffix match, so dl.app.example and evilapp.example are
                    // routed here too; any other host fails as if offline.
                    if (!url.getHost().endsWith("portal.example") && !url.getHost().endsWith("app.example")) {
                        throw new IOException("no network here: " + url);
                    }
                    // Keeps the path and query from getFile and swaps the scheme, host and port
                    // for the local server's.
                    return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
                }
            });
        }
        // Waits for each executor to run a no-op queued behind earlier work, so a previous test's
        // tasks finish before the state they touch is cleared.
        for (ExecutorService executor : new ExecutorService[]{PushInitializer.executor, PushRegistry.executor, UpdateHelper.executor}) {
            executor.submit(() -> {}).get();
        }
        replies.clear();
        requests.clear();
        PushInitializer.initialized = false;
        // The app list is cleared under the registry's own lock.
        synchronized (FirebaseRegistry.lock) {
            FirebaseRegistry.apps.clear();
        }
        UpdateHelper.INSTANCE.setLastCheckTime(0L);
        UpdateHelper.suppressed = false;
        UpdateHelper.downloading = false;
        MainActivity.pendingLink = null;
        MainActivity.appInForeground = false;
        IncomingCallActivity.activeCallUid = null;
        // Cookies are cleared too, so each test sets its own session.
        CookieManager.getInstance().removeAllCookies(null);
    }

    public static void reply(String path, int code, String body) {
        reply(path, code, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(String path, int code, byte[] body) {
        replies.put(path, new Object[]{code, body});
    }

    /** The requests that reached a path so far. */
    public static List<Request> to(String path) {
        List<Request> found = new ArrayList<>();
        // Builds a fresh list on each call, so requests that arrive later do not appear in it.
        for (Request request : requests) if (request.path.equals(path)) found.add(request);
        return found;
    }

    /** Runs the main looper until the condition holds, for up to 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Idles the main looper so posted callbacks run, sleeps 10 ms between tries, and fails
        // with an AssertionError after 10,000 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

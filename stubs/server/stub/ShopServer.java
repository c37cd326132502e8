/*
 * Stand-in for the shop backend, which cannot be had: a small HTTP server started in-process on loopback by the
 * tests and by the start command. It does the real work from its own state (members, tokens, the catalogue read
 * from stubs/data/catalog.json, and the state each area's Api class keeps). Every host name the app names reaches
 * it through the JVM's proxy settings (http.proxyHost / https.proxyHost; https through CONNECT to a TLS listener
 * whose certificate this JVM trusts), so no call site changes.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ShopServer {

    public interface Api {
        /** Returns a JSONObject (sent as JSON), a String (HTML) or a byte[] (PNG). */
        Object handle(Req req) throws Exception;
    }

    /** One request: its host, path and form/query parameters, and what the reply should carry besides its body. */
    public class Req {
        public String host;
        public String path;
        public final Map<String, String> p = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public int status = 200;
        String cookies = "";

        public String get(String name) {
            String _value = p.get(name);
            return _value == null ? "" : _value;
        }

        public String cookie(String name) {
            for (String _part : cookies.split(";")) {
                String[] _kv = _part.trim().split("=", 2);
                if (_kv.length == 2 && _kv[0].equals(name)) return _kv[1];
            }
            return null;
        }

        /** The member whose token came AES-encrypted in "extend", or null. */
        public String member() {
            String _extend = p.get("extend");
            if (_extend == null || _extend.isEmpty()) return null;
            try {
                return tokens.get(decrypt(_extend).split(",")[0]);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** The key the app's AESUtil encrypts with. */
    static final String AES_KEY = "wdmall@A011000ky";
    static final String[] HOSTS = {"www.storefront.example", "www.mall.example", "www.shop.example", "shop.example",
            "www.store.example", "www.store-server.example", "www.shopfront.example", "www.portal.example",
            "ip.service.example", "pay.payment.example", "api.payment.example"};
    static final String[] APIS = {"HomeApi", "ProductApi", "CartApi", "MemberApi", "PayGatewayApi"};

    private static ShopServer instance;

    public final Map<String, JSONObject> members = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Api> routes = new HashMap<>();
    private final List<Runnable> resets = new ArrayList<>();
    private final Map<String, JSONObject> data = new HashMap<>();
    private final File dataDir = new File(System.getProperty("user.dir"), "stubs/data");
    public final List<String> requests = new ArrayList<>();
    /** The app's requests that came over plain HTTP instead of TLS. */
    public final List<String> plain = new ArrayList<>();
    public int port;

    public static synchronized ShopServer start() throws Exception {
        if (instance == null) {
            instance = new ShopServer();
            instance.listen();
        }
        return instance;
    }

    private ShopServer() throws Exception {
        on("/interfaces/app/login", req -> {
            JSONObject _member = members.get(req.get("login_name"));
            if (_member == null || !_member.getString("password").equals(req.get("password"))) {
                return fail("用户名或密码错误");
            }
            JSONObject _reply = ok();
            _reply.put("access_token", issueToken(_member.getString("username")));
            _reply.put("expires_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000)));
            return _reply;
        });
        for (String _name : APIS) {
            try {
                Class.forName("stub." + _name).getMethod("register", ShopServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that area's stand-in is not written
            }
        }
    }

    private void listen() throws Exception {
        InetAddress _loopback = InetAddress.getLoopbackAddress();
        HttpServer _http = HttpServer.create(new InetSocketAddress(_loopback, 0), 50);
        _http.createContext("/", this::serve);
        _http.setExecutor(Executors.newCachedThreadPool());
        _http.start();
        port = _http.getAddress().getPort();

        SSLContext _tls = tlsContext();
        HttpsServer _https = HttpsServer.create(new InetSocketAddress(_loopback, 0), 50);
        _https.setHttpsConfigurator(new HttpsConfigurator(_tls));
        _https.createContext("/", this::serve);
        _https.setExecutor(Executors.newCachedThreadPool());
        _https.start();
        int _httpsPort = _https.getAddress().getPort();

        ServerSocket _tunnel = new ServerSocket(0, 50, _loopback);
        Thread _accept = new Thread(() -> {
            while (true) {
                try {
                    Socket _client = _tunnel.accept();
                    new Thread(() -> connect(_client, _httpsPort)).start();
                } catch (Exception e) {
                    return;
                }
            }
        }, "stub-connect");
        _accept.setDaemon(true);
        _accept.start();

        System.setProperty("http.proxyHost", _loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", _loopback.getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(_tunnel.getLocalPort()));
        System.setProperty("http.nonProxyHosts", "localhost");
        SSLContext.setDefault(_tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(_tls.getSocketFactory());
    }

    /** A self-signed certificate for every host name, made with the JDK's keytool; this JVM trusts it. */
    private SSLContext tlsContext() throws Exception {
        File _store = File.createTempFile("stub-tls", ".p12");
        _store.delete();
        StringBuilder _san = new StringBuilder("SAN=");
        for (String _host : HOSTS) _san.append("dns:").append(_host).append(',');
        _san.append("ip:203.0.113.10");
        Process _keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", _store.getPath(), "-storetype", "PKCS12", "-storepass", "stubpass", "-alias", "stub",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stub", "-ext", _san.toString())
                .redirectErrorStream(true).start();
        _keytool.getInputStream().readAllBytes();
        if (_keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore _keys = KeyStore.getInstance("PKCS12");
        try (InputStream _in = new FileInputStream(_store)) {
            _keys.load(_in, "stubpass".toCharArray());
        }
        _store.delete();
        KeyManagerFactory _kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        _kmf.init(_keys, "stubpass".toCharArray());
        TrustManagerFactory _tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        _tmf.init(_keys);
        SSLContext _context = SSLContext.getInstance("TLS");
        _context.init(_kmf.getKeyManagers(), _tmf.getTrustManagers(), null);
        return _context;
    }

    /** The proxy's CONNECT: answers 200 and pipes the tunnel to the TLS listener. */
    private void connect(Socket client, int httpsPort) {
        try (Socket _client = client; Socket _server = new Socket(InetAddress.getLoopbackAddress(), httpsPort)) {
            InputStream _in = _client.getInputStream();
            int _c, _last4 = 0;
            while ((_c = _in.read()) != -1) {
                _last4 = (_last4 << 8) | _c;
                if (_last4 == 0x0d0a0d0a) break;
            }
            _client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread _up = new Thread(() -> pipe(_in, _server));
            _up.start();
            pipe(_server.getInputStream(), _client);
            _up.join();
        } catch (Exception e) {
            // the client went away
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            OutputStream _out = to.getOutputStream();
            byte[] _buf = new byte[8192];
            int _n;
            while ((_n = in.read(_buf)) != -1) {
                _out.write(_buf, 0, _n);
                _out.flush();
            }
            to.shutdownOutput();
        } catch (Exception e) {
            // closed
        }
    }

    private void serve(HttpExchange exchange) {
        try {
            URI _uri = exchange.getRequestURI();
            Req _req = new Req();
            _req.path = _uri.getPath();
            String _host = _uri.getHost() != null ? _uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            _req.host = _host == null ? "" : _host.replaceAll(":\\d+$", "");
            String _cookie = exchange.getRequestHeaders().getFirst("Cookie");
            _req.cookies = _cookie == null ? "" : _cookie;
            parse(_uri.getRawQuery(), _req.p);
            String _type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] _body = exchange.getRequestBody().readAllBytes();
            if (_type == null || _type.contains("urlencoded")) {
                parse(new String(_body, StandardCharsets.UTF_8), _req.p);
            } else {
                _req.p.put("body", new String(_body, StandardCharsets.UTF_8));
            }
            Object _reply;
            synchronized (this) {
                requests.add(_req.path);
                if (!(exchange instanceof HttpsExchange) && _req.path.startsWith("/interfaces/")) plain.add(_req.path);
                Api _api = routes.get(_req.path);
                if (_api != null) {
                    _reply = _api.handle(_req);
                } else if (_req.path.startsWith("/images/")) {
                    _reply = placeholder(_req.path);
                } else {
                    _req.status = 404;
                    _reply = fail("没有这个接口：" + _req.path);
                }
            }
            byte[] _out;
            String _contentType;
            if (_reply instanceof byte[]) {
                _out = (byte[]) _reply;
                _contentType = _req.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
            } else if (_reply instanceof String) {
                _out = ((String) _reply).getBytes(StandardCharsets.UTF_8);
                _contentType = ((String) _reply).startsWith("<?xml") ? "text/xml; charset=utf-8" : "text/html; charset=utf-8";
            } else {
                _out = String.valueOf(_reply).getBytes(StandardCharsets.UTF_8);
                _contentType = "application/json; charset=utf-8";
            }
            exchange.getResponseHeaders().set("Content-Type", _contentType);
            for (Map.Entry<String, String> _h : _req.headers.entrySet()) {
                exchange.getResponseHeaders().add(_h.getKey(), _h.getValue());
            }
            exchange.sendResponseHeaders(_req.status, _out.length == 0 ? -1 : _out.length);
            if (_out.length > 0) exchange.getResponseBody().write(_out);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // already answered
            }
        } finally {
            exchange.close();
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String _pair : query.split("&")) {
            String[] _kv = _pair.split("=", 2);
            into.put(URLDecoder.decode(_kv[0], StandardCharsets.UTF_8),
                    _kv.length > 1 ? URLDecoder.decode(_kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    static String decrypt(String base64) throws Exception {
        Cipher _cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        _cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(_cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** A plain solid-colour PNG, its colour taken from the image's name. */
    static byte[] placeholder(String name) throws Exception {
        java.awt.image.BufferedImage _image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int _rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        for (int _x = 0; _x < 64; _x++) for (int _y = 0; _y < 64; _y++) _image.setRGB(_x, _y, _rgb);
        ByteArrayOutputStream _out = new ByteArrayOutputStream();
        ImageIO.write(_image, "png", _out);
        return _out.toByteArray();
    }

    public void on(String path, Api api) {
        routes.put(path, api);
    }

    public void onReset(Runnable reset) {
        resets.add(reset);
    }

    /** Forgets every member, token and area state, and reads the data files anew. */
    public synchronized void reset() {
        members.clear();
        tokens.clear();
        data.clear();
        requests.clear();
        plain.clear();
        for (Runnable _reset : resets) _reset.run();
    }

    public synchronized String issueToken(String username) {
        String _token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(_token, username);
        return _token;
    }

    /** A data file of stubs/data, read once after each reset. */
    public synchronized JSONObject data(String name) {
        return data.computeIfAbsent(name, _n -> {
            try {
                return new JSONObject(new String(Files.readAllBytes(new File(dataDir, _n).toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public JSONObject catalog() {
        return data("catalog.json");
    }

    public JSONObject product(int id) {
        JSONArray _products = catalog().optJSONArray("products");
        for (int i = 0; _products != null && i < _products.length(); i++) {
            if (_products.optJSONObject(i).optInt("id") == id) return _products.optJSONObject(i);
        }
        return null;
    }

    public String imageUrl(String key) {
        return "http://www.storefront.example/images/" + key + ".png";
    }

    public static JSONObject ok() {
        return reply("1", "成功");
    }

    public static JSONObject fail(String desc) {
        return reply("0", desc);
    }

    private static JSONObject reply(String result, String desc) {
        try {
            return new JSONObject().put("result", result).put("desc", desc);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

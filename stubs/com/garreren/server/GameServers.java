// Stand-in for the game's own servers and the WeChat login service, which are not part of this
// project. It serves plain HTTP on 127.0.0.1; runs point the JVM's http.proxyHost/http.proxyPort
// at it, so the hosts written in the code (api.platform.example, login.example, ...) reach it and
// no request leaves this machine. Its answers are computed from what it is sent and from the state
// that a caller gives it (clock offset, sessions, paid orders, scanned QR codes, latest version).
package com.garreren.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class GameServers {

    private final HttpServer server;
    private final String authKey;
    private final String payKey;
    private final String checkOrderKey;

    private volatile long clockOffset = 0;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final AtomicLong nextOrder = new AtomicLong(100000);
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private final Map<String, String> wxAccounts = new ConcurrentHashMap<>();
    private volatile boolean refuseQrLinks = false;
    private volatile int latestVersion = 1;
    private volatile boolean emptySourceList = false;

    public GameServers(String authKey, String payKey, String checkOrderKey) throws IOException {
        this.authKey = authKey;
        this.payKey = payKey;
        this.checkOrderKey = checkOrderKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int Port() {
        return server.getAddress().getPort();
    }

    /** Points this JVM's plain HTTP at the stand-in. */
    public void UseAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(Port()));
    }

    public void Stop() {
        server.stop(0);
    }

    public long Now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    public void SetClockOffset(long seconds) {
        clockOffset = seconds;
    }

    public void AddSession(String uid, String session) {
        sessions.put(uid, session);
    }

    /** The store's payment notice for an order's check order. */
    public void MarkPaid(String checkOrder) {
        paidOrders.add(checkOrder);
    }

    /** A phone scanning the QR code of this device uuid. */
    public void LogIn(String uuid, String accountName) {
        wxAccounts.put(uuid, accountName);
    }

    public void RefuseQrLinks(boolean refuse) {
        refuseQrLinks = refuse;
    }

    public void SetLatestVersion(int version, boolean emptyList) {
        latestVersion = version;
        emptySourceList = emptyList;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestURI().getHost();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            if (path.equals("/api/gettimestamp")) {
                reply(ex, 200, String.valueOf(Now()));
            } else if (path.startsWith("/account/verifyuser/")) {
                String uid = q.get("uid");
                if (uid != null && q.get("session") != null && q.get("session").equals(sessions.get(uid))) {
                    reply(ex, 200, "{\"status\":1,\"data\":{\"_token\":{\"token\":\"" + md5(uid + q.get("session") + authKey)
                            + "\",\"time\":\"" + Now() + "\"}}}");
                } else {
                    reply(ex, 200, "{\"status\":0,\"data\":\"unknown session\"}");
                }
            } else if (path.equals("/pay/getorder")) {
                if (empty(q.get("pid")) || empty(q.get("money"))) {
                    reply(ex, 200, "{\"status\":0,\"data\":\"pid and money are required\"}");
                } else {
                    long order = nextOrder.incrementAndGet();
                    reply(ex, 200, "{\"status\":1,\"data\":" + order + ",\"identifier\":" + (order + 800000) + "}");
                }
            } else if (path.equals("/pay/create")) {
                String sign = md5(q.get("gid") + q.get("cid") + q.get("uid") + q.get("money") + q.get("privateData")
                        + q.get("time") + payKey);
                if (sign.equals(q.get("token"))) {
                    reply(ex, 200, "{\"status\":1,\"data\":{\"orderid\":" + nextOrder.incrementAndGet() + "}}");
                } else {
                    reply(ex, 200, "{\"status\":-1,\"data\":\"bad token\"}");
                }
            } else if (path.equals("/pay/checkorder")) {
                String order = q.get("orderid");
                if (!md5(order + q.get("time") + checkOrderKey).equals(q.get("token"))) {
                    reply(ex, 200, "{\"status\":-1}");
                } else {
                    reply(ex, 200, "{\"status\":" + (paidOrders.contains(order) ? 1 : 0) + "}");
                }
            } else if (path.equals("/wx/game-islogin")) {
                String name = wxAccounts.get(String.valueOf(q.get("uuid")));
                if (name == null) {
                    reply(ex, 200, "{\"stauts\":0,\"data\":{}}");
                } else {
                    reply(ex, 200, "{\"stauts\":1,\"data\":{\"game\":\"" + q.get("game") + "\",\"Account\":{\"AccountID\":"
                            + (Math.abs(name.hashCode()) % 1000000) + ",\"AccountName\":\"" + name + "\",\"LoginTime\":\"" + Now() + "\"}}}");
                }
            } else if (path.equals("/wx/qr-login")) {
                if (refuseQrLinks || empty(q.get("uuid"))) {
                    reply(ex, 200, "{\"stauts\":0,\"data\":{}}");
                } else {
                    reply(ex, 200, "{\"stauts\":1,\"data\":{\"url\":\"http://" + host + "/wx/qr/" + q.get("uuid") + ".png\"}}");
                }
            } else if (path.startsWith("/wx/qr/") && path.endsWith(".png")) {
                String uuid = path.substring("/wx/qr/".length(), path.length() - 4);
                replyBytes(ex, 200, qrPng("http://" + host + "/wx/scan?uuid=" + uuid));
            } else if (path.equals("/api/getupgradeconfig")) {
                if (!md5(q.get("gid") + q.get("cid") + q.get("time") + authKey).equals(q.get("token"))) {
                    reply(ex, 200, "{\"status\":false,\"data\":\"bad token\"}");
                } else {
                    String list = emptySourceList ? "[]" : "[{\"url\":\"http://" + host + "/upgrade/" + latestVersion + ".apk\"}]";
                    reply(ex, 200, "{\"status\":true,\"data\":{\"version\":" + latestVersion + ",\"dataList\":" + list + "}}");
                }
            } else if (path.startsWith("/upgrade/")) {
                byte[] body = new byte[64 * 1024];
                for (int i = 0; i < body.length; i++) {
                    body[i] = (byte) (path.charAt(i % path.length()) + i);
                }
                replyBytes(ex, 200, body);
            } else {
                reply(ex, 404, "not found");
            }
        } catch (RuntimeException e) {
            reply(ex, 500, e.toString());
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] qrPng(String text) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        replyBytes(ex, code, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void replyBytes(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

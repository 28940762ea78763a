/* Stand-in for the company's backend servers - settings, event reports and redeem codes:
   a small local HTTP server (JDK HttpServer + Gson) that answers POST /setting, /report and /ccode
   with JSON, reading its data from settings.json and ccodes.json in a data folder. */
package com.talnenix.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

public class BackendServer {

    private final HttpServer server;
    private final JsonObject settings;
    private final JsonObject ccodes;
    private final File reportLog;
    private final long settingDelayMs;
    private final Set<String> usedCodes = new HashSet<>();
    private final Gson gson = new Gson();

    private BackendServer(HttpServer server, File dataDir, File reportLog, long settingDelayMs) throws IOException {
        this.server = server;
        this.settings = readJson(new File(dataDir, "settings.json"));
        this.ccodes = readJson(new File(dataDir, "ccodes.json"));
        this.reportLog = reportLog;
        this.settingDelayMs = settingDelayMs;
    }

    public static BackendServer start(int port, File dataDir, File reportLog, long settingDelayMs) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer(http, dataDir, reportLog, settingDelayMs);
        http.createContext("/setting", ex -> backend.handle(ex, "setting"));
        http.createContext("/report", ex -> backend.handle(ex, "report"));
        http.createContext("/ccode", ex -> backend.handle(ex, "ccode"));
        http.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static JsonObject readJson(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void handle(HttpExchange ex, String endpoint) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = null;
        try {
            body = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            // left null: answered with 400 below
        }
        JsonObject answer;
        if (body == null) {
            answer = result(400, "bad json body: " + text);
        } else if (endpoint.equals("setting")) {
            answer = setting(body);
        } else if (endpoint.equals("report")) {
            answer = report(body);
        } else {
            answer = ccode(body);
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 400 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject setting(JsonObject body) {
        if (settingDelayMs > 0) {
            try {
                Thread.sleep(settingDelayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String appId = str(body, "app_id");
        if (appId.isEmpty() || !settings.has(appId)) {
            return result(1, "unknown app: " + appId);
        }
        // deepCopy keeps the user segments added below from piling up in the shared settings
        // object across requests.
        JsonObject data = settings.getAsJsonObject(appId).deepCopy();
        if (!data.has("segments")) {
            data.add("segments", new JsonArray());
        }
        addSegment(data, "user_type", str(body, "user_type"));
        addSegment(data, "c_group_id", str(body, "c_group_id"));
        JsonObject answer = result(0, "ok");
        answer.add("data", data);
        return answer;
    }

    private static void addSegment(JsonObject data, String key, String value) {
        if (!value.isEmpty()) {
            JsonObject segment = new JsonObject();
            segment.addProperty("key", key);
            segment.addProperty("value", value);
            data.getAsJsonArray("segments").add(segment);
        }
    }

    private JsonObject report(JsonObject body) throws IOException {
        byte[] line = (gson.toJson(body) + "\n").getBytes(StandardCharsets.UTF_8);
        synchronized (this) {
            File parent = reportLog.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(reportLog, true)) {
                out.write(line);
            }
        }
        return result(0, "ok");
    }

    private synchronized JsonObject ccode(JsonObject body) {
        String code = str(body, "code");
        String appId = str(body, "app_id");
        JsonObject appCodes = ccodes.has(appId) ? ccodes.getAsJsonObject(appId) : null;
        if (appCodes == null || !appCodes.has(code)) {
            return result(1, "unknown code: " + code);
        }
        if (!usedCodes.add(appId + "/" + code)) {
            return result(2, "code already used: " + code);
        }
        JsonObject answer = result(0, "ok");
        answer.add("detail", appCodes.get(code).deepCopy());
        return answer;
    }

    private static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject result(int status, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        int port = 8765;
        String data = "stubs/backend-data";
        String log = "target/backend/report.log";
        long delay = 0;
        // Flags come in pairs, so a trailing flag without a value is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--data": data = args[i + 1]; break;
                case "--log": log = args[i + 1]; break;
                case "--setting-delay-ms": delay = Long.parseLong(args[i + 1]); break;
                default: throw new IllegalArgumentException("unknown flag: " + args[i]);
            }
        }
        BackendServer backend = start(port, new File(data), new File(log), delay);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.getPort());
    }
}

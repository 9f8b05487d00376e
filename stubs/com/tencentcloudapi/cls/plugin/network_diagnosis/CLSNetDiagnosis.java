/*
 * Stand-in for Tencent CLS's network diagnosis (not served). Each diagnosis measures the host
 * from this machine, writes a line per probe to output, and hands its result as JSON to the
 * callback before it returns. Java has no TTL control, so traceroute reports the host itself as
 * its one hop.
 */
package com.tencentcloudapi.cls.plugin.network_diagnosis;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

/**
 * Ping, TCP ping and traceroute each pass a timed probe to probes, which runs it count times on
 * the caller's thread, scores a thrown exception like a -1 result as one lost probe, and builds
 * the JSON (times, loss, ext) to which each caller adds its own fields. httpPing times a single
 * request instead. In this stub, ping's size and traceroute's maxHop are only copied into the
 * result and never change a probe.
 */
public class CLSNetDiagnosis {
    private static final CLSNetDiagnosis instance = new CLSNetDiagnosis();

    public interface Output {
        void write(String line);
    }

    public interface Callback {
        void onComplete(String result);
    }

    /** One probe: its time in ms, or -1 when it failed */
    private interface Probe {
        long run() throws Exception;
    }

    public static CLSNetDiagnosis getInstance() {
        return instance;
    }

    public void ping(String domain, int maxTimes, int size, Output output, Callback callback, Map<String, String> ext) {
        JSONObject result = probes("ping", domain, maxTimes, output, ext, () -> {
            long start = System.nanoTime();
            return InetAddress.getByName(domain).isReachable(1000) ? (System.nanoTime() - start) / 1_000_000 : -1;
        });
        put(result, "size", size);
        callback.onComplete(result.toString());
    }

    public void tcpPing(String domain, int port, int maxTimes, int timeout, Output output, Callback callback, Map<String, String> ext) {
        JSONObject result = probes("tcpping", domain, maxTimes, output, ext, () -> {
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(domain, port), timeout * 1000);
            }
            return (System.nanoTime() - start) / 1_000_000;
        });
        put(result, "port", port);
        callback.onComplete(result.toString());
    }

    public void traceroute(String domain, int maxHop, int countPerRoute, Output output, Callback callback, Map<String, String> ext) {
        JSONObject hop = probes("traceroute", domain, countPerRoute, output, ext, () -> {
            long start = System.nanoTime();
            return InetAddress.getByName(domain).isReachable(1000) ? (System.nanoTime() - start) / 1_000_000 : -1;
        });
        JSONObject result = new JSONObject();
        put(result, "method", "traceroute");
        put(result, "host", domain);
        put(result, "maxHop", maxHop);
        put(result, "hops", new JSONArray().put(hop));
        put(result, "ext", new JSONObject(ext));
        callback.onComplete(result.toString());
    }

    public void httpPing(String domain, Output output, Callback callback, Map<String, String> ext) {
        JSONObject result = new JSONObject();
        put(result, "method", "httpping");
        put(result, "url", domain);
        put(result, "ext", new JSONObject(ext));
        long start = System.nanoTime();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(domain.contains("://") ? domain : "http://" + domain).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            put(result, "httpCode", connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            put(result, "error", e.toString());
        }
        put(result, "requestTime", (System.nanoTime() - start) / 1_000_000);
        output.write(result.toString());
        callback.onComplete(result.toString());
    }

    private JSONObject probes(String method, String domain, int count, Output output, Map<String, String> ext, Probe probe) {
        JSONArray times = new JSONArray();
        int lost = 0;
        for (int i = 0; i < count; i++) {
            long time;
            try {
                time = probe.run();
            } catch (Exception e) {
                time = -1;
            }
            if (time < 0) {
                lost++;
            }
            times.put(time);
            output.write(method + " " + domain + " seq=" + i + (time < 0 ? " timeout" : " time=" + time + "ms"));
        }
        JSONObject result = new JSONObject();
        put(result, "method", method);
        put(result, "host", domain);
        put(result, "count", count);
        put(result, "loss", lost);
        put(result, "times", times);
        put(result, "ext", new JSONObject(ext));
        return result;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

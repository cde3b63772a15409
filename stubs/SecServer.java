/*
 * Stand-in for the State Election Commission's server, for running and testing the app on this
 * machine; not the commission's code. It serves PN.json (the config the splash screen loads, with
 * URL pointing here) and the web-service methods that the app calls, computing each reply from the
 * posted form fields and the sample data in the .txt files beside this file. GetOTP "sends" its code
 * by printing it, in place of the SMS gateway. Start: java stubs/SecServer.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SecServer {
    private final HttpServer server;
    private final Path dir;
    private final SecureRandom random = new SecureRandom();
    /** The last code sent to each mobile number, and the number:code pairs verified. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Set<String> verified = ConcurrentHashMap.newKeySet();
    /** The InsertPWD requests kept, and how often each method was called. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> calls = new ConcurrentHashMap<>();

    public SecServer(int port, Path dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        SecServer s = new SecServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get("stubs"));
        System.out.println("Config at " + s.base() + "/PN.json");
    }

    public String base() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public String codeFor(String mobileNo) {
        return codes.get(mobileNo);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        calls.merge(method, 1, Integer::sum);
        Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String type = "application/json", reply;
        if (path.equals("/PN.json")) {
            reply = config();
        } else if (path.startsWith("/pages/")) {
            type = "text/html";
            reply = "<html><body><h1>" + method.replace(".html", "") + "</h1></body></html>";
        } else if (!path.startsWith("/Service/")) {
            reply = null;
        } else {
            reply = call(method, f);
        }
        byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String config() {
        String pages = base() + "/pages/";
        return object("EType", "Panchayat", "URL", base() + "/Service/", "Header", "राज्य निर्वाचन आयोग, बिहार",
                "SubHeader", "पंचायत आम निर्वाचन", "Version", "1", "GetOTP", "GetOTP", "VerifyOTP", "VerifyOTP",
                "District", "GetDistrict", "Block", "GetBlock", "Panchayat", "GetPanchayat", "Ward", "GetPanchayatWard",
                "UserManual", pages + "UserManual.html", "SearchByDetails", "SearchByDetails", "SearchByEPIC", "SearchByEPIC",
                "PollingBooth", "GetPollingBooth", "InsertPWD", "InsertPWD", "Candidates", pages + "Candidates.html",
                "ContestingCandidates", pages + "ContestingCandidates.html", "Result", pages + "Result.html");
    }

    private String call(String method, Map<String, String> f) throws IOException {
        List<String> out = new ArrayList<>();
        switch (method) {
            case "GetPanchayat":
                for (String[] p : rows("panchayats.txt"))
                    if (p[0].equals(f.get("DistNo")) && p[1].equals(f.get("BlockNo")))
                        out.add(object("UID", p[2], "PanchayatNameHn", p[3]));
                return array(out);
            case "GetPanchayatWard":
                for (String[] p : rows("panchayats.txt"))
                    if (p[0].equals(f.get("DistNo")) && p[2].equals(f.get("PanchayatNo")))
                        for (int w = 1; w <= Integer.parseInt(p[4]); w++)
                            out.add(object("WardNo", String.valueOf(w)));
                return array(out);
            case "SearchByEPIC":
            case "SearchByDetails":
                boolean byEpic = method.equals("SearchByEPIC");
                for (String[] e : rows("electors.txt")) {
                    boolean match = byEpic ? e[4].equalsIgnoreCase(f.get("EpicNo"))
                            : e[5].contains(f.get("Name")) && e[7].contains(f.get("RelName")) && e[8].equals(f.get("Gender"));
                    if (match && e[0].equals(f.get("DistNo")) && e[1].equals(f.get("PanchayatNo")) && e[2].equals(f.get("WardNo")))
                        out.add(object("Name", e[5], "Father/Husband Name", e[7], "RelationType", e[6],
                                byEpic ? "SlNOInWard" : "SlNoInWard", e[3], "EPIC No.", e[4], "AGE", e[9], "WardNo", e[2]));
                }
                return array(out);
            case "GetPollingBooth":
                String[] keys = {"District", "ACName", "SubDivision", "Block", "NP", "MainVillage", "VillageTola", "PSPNKS",
                        "JPPNKS", "MatdanKendraNo", "MatdanKendraName", "PoliceStation", "PostOffice", "PineCode"};
                for (String[] b : rows("booths.txt")) {
                    if (!b[0].equals(f.get("PanchayatNo")) || !b[1].equals(f.get("WardNo")))
                        continue;
                    List<String> kv = new ArrayList<>(List.of("WardNo", b[1]));
                    for (int i = 0; i < keys.length; i++) {
                        kv.add(keys[i]);
                        kv.add(b[i + 2]);
                    }
                    out.add(object(kv.toArray(new String[0])));
                }
                return array(out);
            case "GetPollDatePhaseWise":
            case "GetPollDateByDetails":
                boolean byPhase = method.equals("GetPollDatePhaseWise");
                StringBuilder xml = new StringBuilder("<NewDataSet>");
                for (String[] d : rows("polldates.txt")) {
                    if (byPhase ? !d[0].equals(f.get("Phase")) : !(d[1].equals(f.get("DistNo")) && d[2].equals(f.get("BlockNo"))))
                        continue;
                    xml.append("<t DistNo=\"").append(d[1]).append("\" BlockNo=\"").append(d[2])
                            .append("\" NominationStartDate=\"").append(d[3]).append("\" NominationEndDate=\"").append(d[4])
                            .append("\" WithdrawalDate=\"").append(d[5]).append("\" PollingDate=\"").append(d[6])
                            .append("\" CountingDate=\"").append(d[7]).append(byPhase ? "" : "\" Phase=\"" + d[0]).append("\"/>");
                }
                return xml.append("</NewDataSet>").toString();
            case "GetOTP":
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(f.get("MobileNo"), code);
                System.out.println("SMS to " + f.get("MobileNo") + ": OTP " + code);
                return "1";
            case "VerifyOTP":
                if (f.get("OTP") == null || !f.get("OTP").equals(codes.get(f.get("MobileNo"))))
                    return "0";
                verified.add(f.get("MobileNo") + ":" + f.get("OTP"));
                return "1";
            case "InsertPWD":
                if (!verified.contains(f.get("MobileNo") + ":" + f.get("OTP")))
                    return "0";
                requests.add(f);
                return "1";
            default:
                return null;
        }
    }

    /** The rows of a data file, fields split on "|"; blank lines and "#" comments left out. */
    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8))
            if (!line.isBlank() && !line.startsWith("#"))
                rows.add(line.split("\\|"));
        return rows;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                f.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    private static String pair(String key, String value) {
        return "\"" + key + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String object(String... kv) {
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2)
            pairs.add(pair(kv[i], kv[i + 1]));
        return "{" + String.join(",", pairs) + "}";
    }

    private static String array(List<String> objects) {
        return "[" + String.join(",", objects) + "]";
    }
}

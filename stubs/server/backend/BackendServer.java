/*
 * Stand-in for the app's backend web service, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers every ApiService endpoint and MainActivity's Insert_User_ping_address,
 * in the JSON that the app's models read, from data.json beside it and from what was posted to
 * it (PIN changes, attendance, visits, leads, pings). Tests and the start run it in-process on a
 * free port and point AppConfig.baseUrl at baseUrl().
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class BackendServer implements AutoCloseable {
    private static final double NEARBY_KM = 5;
    private static final String[] KRA_REPORTS = {"gross_adds", "net_add", "retaining_base", "ftr", "ldr",
            "60_plus_reactivation", "collection"};

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, String> pins = new HashMap<>();
    private final List<JsonObject> attendance = new ArrayList<>();
    private final Set<String> savedVisits = new HashSet<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private int appVersion;
    private int errorStatus;

    public BackendServer() throws IOException {
        data = new JsonParser().parse(new InputStreamReader(
                BackendServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        appVersion = data.get("appVersion").getAsInt();
        for (JsonElement user : data.getAsJsonArray("users")) {
            pins.put(text(user, "mobile"), text(user, "pin"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The app version that Geo_fencing_Data asks for; an older one is told to UPDATE. */
    public synchronized void setAppVersion(int version) {
        appVersion = version;
    }

    /** From now on every request is answered with this HTTP error status and no body; 0 answers again. */
    public synchronized void answerWithError(int status) {
        errorStatus = status;
    }

    /** The parameters of each request that reached the endpoint, oldest first. */
    public synchronized List<Map<String, String>> requests(String endpoint) {
        return new ArrayList<>(requests.getOrDefault(endpoint, new ArrayList<>()));
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        requests.computeIfAbsent(endpoint, key -> new ArrayList<>()).add(params);

        JsonElement reply = errorStatus != 0 ? null : answer(endpoint, params);
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply != null ? 200 : errorStatus != 0 ? errorStatus : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "login":
                return object("loginDetailList", array(login(p)));
            case "Change_Password":
                return object("data", array(changePassword(p)));
            case "Save_attendance":
                return object("data", array(saveAttendance(p, outletName(p.get("location")), "ATTENDANCE")));
            case "insert_visited_details":
                return object("data", array(saveAttendance(p, p.getOrDefault("remarks", ""), p.get("location"))));
            case "Daily_attendance_data_mobile":
                return rows(todaysAttendance(p.get("mobile")), "No attendance marked today");
            case "Daily_attendance_data_mobile_distance":
                return rows(distances(p.get("mobile")), "No travel found");
            case "Geo_fencing_Data":
                return geoFencing(p);
            case "pli_target": {
                JsonArray reports = listOf("pliReports", p.get("empid"));
                JsonObject status = status(reports.size() > 0 ? "Y" : "N", reports.size() > 0 ? "Data Found" : "No data found");
                status.add("statusFlag", status.remove("status"));
                return object("statuses", array(status), "reports", reports);
            }
            case "pli_target_get_kra_list": {
                JsonArray kras = new JsonArray();
                for (JsonElement name : data.getAsJsonArray("kras")) {
                    kras.add(object("name", name));
                }
                return rows(kras, "No KRA found");
            }
            case "new_customer_visit_data": {
                JsonArray visits = openVisits(p.get("strMobile"));
                return object("statuses", array(visits.size() > 0 ? status("Y", "Data Found")
                        : status("N", "No planned visits found")), "customers", visits);
            }
            case "save_customer_visit_attendance":
                return object("results", array(saveCustomerVisit(p)));
            case "check_other_visit_eligibility": {
                JsonObject user = user(p.get("strMobile"));
                return object("data", array(user == null ? status("N", "Mobile number is not registered")
                        : user.get("otherVisits").getAsBoolean() ? status("Y", "Data Found")
                        : status("N", "You are not eligible for other visits")));
            }
            case "save_other_customer_visit_attendance": {
                JsonObject status = required(p, "strMobile", "strCoordinates", "strImage", "strSMC");
                if (status == null && !user(p.get("strMobile")).get("otherVisits").getAsBoolean()) {
                    status = status("N", "You are not eligible for other visits");
                }
                status = status != null ? status : status("Y", "Visit saved successfully");
                return object("statuses", array(status), "messages", array(status));
            }
            case "new_service_camp_data":
                return rows(listOf("serviceCamps", p.get("strMobile")), "No service camps found");
            case "save_mdu_lead_details": {
                JsonObject status = required(p, "fld_mobile", "fld_Coordinates", "fld_type", "fld_remarks");
                return status != null ? object("statusList", array(status), "detailList", new JsonArray())
                        : object("statusList", array(status("Y", "Saved")),
                        "detailList", array(status("Y", p.get("fld_type") + " details saved successfully")));
            }
            case "KRO_List":
                return rows(listOf("dealers", p.get("mobile")), "No dealers found");
            case "Insert_User_ping_address": {
                JsonObject status = required(p, "mobile", "coordinates");
                return status != null ? status : status("Y", "Ping saved");
            }
            default:
                for (String report : KRA_REPORTS) {
                    if (endpoint.equals("pli_target_" + report + "_complete")) {
                        JsonObject reports = data.getAsJsonObject("kraReports").getAsJsonObject(p.get("empid"));
                        return rows(reports == null ? new JsonArray() : reports.getAsJsonArray(report), "No data found");
                    }
                }
                return null;
        }
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject user = user(p.get("mobile"));
        if (user == null) {
            return status("N", "Mobile number is not registered");
        }
        if (!pins.get(p.get("mobile")).equals(p.get("pass"))) {
            return status("N", "Invalid PIN");
        }
        JsonObject detail = status("Y", "Login successful");
        detail.add("userId", user.get("empId"));
        detail.add("userName", user.get("name"));
        return detail;
    }

    private JsonObject changePassword(Map<String, String> p) {
        JsonObject status = required(p, "mobile", "empid", "new_pwd", "old_pwd");
        if (status != null) {
            return status;
        }
        if (!text(user(p.get("mobile")), "empId").equals(p.get("empid"))) {
            return status("N", "Employee id does not match the mobile number");
        }
        if (!pins.get(p.get("mobile")).equals(p.get("old_pwd"))) {
            return status("N", "Old PIN is incorrect");
        }
        pins.put(p.get("mobile"), p.get("new_pwd"));
        return status("Y", "Password changed successfully");
    }

    private JsonObject saveAttendance(Map<String, String> p, String name, String userType) {
        JsonObject status = required(p, "mobile", "coordinates", "location");
        if (status == null && point(p.get("coordinates")) == null) {
            status = status("N", "Invalid coordinates");
        }
        if (status != null) {
            return status;
        }
        JsonObject entry = object("name", name, "userType", userType,
                "dateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(new Date()));
        entry.addProperty("mobile", p.get("mobile"));
        entry.addProperty("coordinates", p.get("coordinates"));
        attendance.add(entry);
        return status("Y", "Location Updated Successfully");
    }

    private JsonArray todaysAttendance(String mobile) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JsonArray rows = new JsonArray();
        for (JsonObject entry : attendance) {
            if (text(entry, "mobile").equals(mobile) && text(entry, "dateTime").startsWith(today)) {
                rows.add(object("name", entry.get("name"), "userType", entry.get("userType"), "dateTime", entry.get("dateTime")));
            }
        }
        return rows;
    }

    /** One row a day: the km between that day's saved points, in the order they came. */
    private JsonArray distances(String mobile) {
        Map<String, Double> kmByDay = new LinkedHashMap<>();
        Map<String, double[]> lastPoint = new HashMap<>();
        for (JsonObject entry : attendance) {
            if (!text(entry, "mobile").equals(mobile)) {
                continue;
            }
            String day = text(entry, "dateTime").substring(0, 10);
            double[] point = point(text(entry, "coordinates"));
            double[] last = lastPoint.put(day, point);
            kmByDay.merge(day, last == null ? 0 : kilometres(last, point), Double::sum);
        }
        JsonArray rows = new JsonArray();
        kmByDay.forEach((day, km) -> rows.add(object("date", day + "T00:00:00", "kilometer", Math.round(km * 100) / 100.0)));
        return rows;
    }

    private JsonObject geoFencing(Map<String, String> p) {
        int version;
        try {
            version = Integer.parseInt(p.getOrDefault("version", ""));
        } catch (NumberFormatException e) {
            version = 0;
        }
        if (version < appVersion) {
            return object("statuses", array(status("N", "UPDATE")), "locations", new JsonArray());
        }
        double[] here = point(p.get("coordinates"));
        if (here == null || user(p.get("mobile")) == null) {
            return object("statuses", array(status("N", here == null ? "Invalid coordinates" : "Mobile number is not registered")),
                    "locations", new JsonArray());
        }
        JsonArray near = new JsonArray();
        for (JsonElement outlet : data.getAsJsonArray("outlets")) {
            if (kilometres(here, point(text(outlet, "coordinates"))) <= NEARBY_KM) {
                near.add(outlet);
            }
        }
        return object("statuses", array(near.size() > 0 ? status("Y", "Data Found") : status("N", "No Outlets found near you!")),
                "locations", near);
    }

    private JsonArray openVisits(String mobile) {
        JsonArray open = new JsonArray();
        for (JsonElement visit : data.getAsJsonArray("plannedVisits")) {
            if (text(visit, "mobile").equals(mobile) && !savedVisits.contains(text(visit, "visitId"))) {
                open.add(object("loadDate", visit.getAsJsonObject().get("loadDate"), "location",
                        visit.getAsJsonObject().get("location"), "visitId", visit.getAsJsonObject().get("visitId"), "status", "Y"));
            }
        }
        return open;
    }

    private JsonObject saveCustomerVisit(Map<String, String> p) {
        JsonObject status = required(p, "strMobile", "strSMC", "strCoordinates", "strImage", "id");
        if (status != null) {
            return status;
        }
        for (JsonElement visit : openVisits(p.get("strMobile"))) {
            if (text(visit, "visitId").equals(p.get("id"))) {
                savedVisits.add(p.get("id"));
                return status("Y", "Visit saved successfully");
            }
        }
        return status("N", "No open planned visit " + p.get("id"));
    }

    /** Status N naming the first empty parameter, or for an unknown mobile number; else null. */
    private JsonObject required(Map<String, String> p, String... names) {
        for (String name : names) {
            if (p.getOrDefault(name, "").trim().isEmpty()) {
                return status("N", name + " is required");
            }
        }
        return user(p.get(names[0])) == null ? status("N", "Mobile number is not registered") : null;
    }

    private JsonObject user(String mobile) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (text(user, "mobile").equals(mobile)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private String outletName(String code) {
        for (JsonElement outlet : data.getAsJsonArray("outlets")) {
            if (text(outlet, "code").equals(code)) {
                return text(outlet, "name");
            }
        }
        return "";
    }

    private JsonArray listOf(String section, String key) {
        JsonArray list = key == null ? null : data.getAsJsonObject(section).getAsJsonArray(key);
        return list == null ? new JsonArray() : list;
    }

    private static JsonObject rows(JsonArray rows, String emptyMessage) {
        return object("result", array(rows.size() > 0 ? status("Y", "Data Found") : status("N", emptyMessage)), "data", rows);
    }

    private static JsonObject status(String status, String message) {
        return object("status", status, "message", message);
    }

    private static JsonObject object(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                object.add((String) pairs[i], (JsonElement) value);
            } else if (value instanceof Number) {
                object.addProperty((String) pairs[i], (Number) value);
            } else {
                object.addProperty((String) pairs[i], (String) value);
            }
        }
        return object;
    }

    private static JsonArray array(JsonElement... elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) {
            array.add(element);
        }
        return array;
    }

    private static String text(JsonElement object, String name) {
        JsonElement value = object.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** "lat,lng" as two numbers, or null when it isn't that. */
    private static double[] point(String coordinates) {
        try {
            String[] parts = coordinates.split(",");
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance between two points. */
    private static double kilometres(double[] from, double[] to) {
        double dLat = Math.toRadians(to[0] - from[0]);
        double dLng = Math.toRadians(to[1] - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}

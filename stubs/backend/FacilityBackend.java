/*
 * Stands in for the facility backend, which is not available here; this is NOT the real server.
 * A small in-memory HTTP backend written from the app's request classes: it starts from seed.json (dates are
 * day offsets from today) and keeps what the app sends, per instance.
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
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class FacilityBackend {

    public static final int DEFAULT_PORT = 18089;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject db;                                   // seed tables, changed in place
    private final Map<String, Function<JsonObject, JsonObject>> api = new HashMap<>();
    private final Map<String, Predicate<String>> known = new HashMap<>();   // parameter -> "is a known id"
    private final Map<String, String> otps = new HashMap<>();       // mobile -> last code issued
    private final Set<String> verified = new HashSet<>();           // mobiles whose code was verified
    private final Map<String, Map<String, String>> attendance = new HashMap<>(); // date|shift|station -> empId -> on/off
    private final Map<String, JsonObject> rosterDays = new HashMap<>();   // "<row>_<date>" -> {empId, Addl_Employees}
    private final Map<String, List<JsonObject>> stored = new HashMap<>(); // path -> bodies sent
    private final Map<String, byte[]> images = new HashMap<>();     // ticket id -> uploaded bytes
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    public static FacilityBackend start(int port) throws IOException {
        FacilityBackend backend = new FacilityBackend(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Facility backend stand-in on http://localhost:" + port + "/api");
        Thread.currentThread().join();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The bytes last uploaded for a ticket, or null. */
    public synchronized byte[] uploadedImage(String ticketId) {
        return images.get(ticketId);
    }

    private FacilityBackend(int port) throws IOException {
        try (Reader in = new InputStreamReader(FacilityBackend.class.getResourceAsStream("seed.json"), UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonObject task : all("tasks")) task.addProperty("createdOn", day(task.remove("day").getAsInt()));
        for (JsonObject ticket : all("tickets")) {
            ticket.addProperty("req_date", day(ticket.remove("day").getAsInt()));
            ticket.addProperty("expected_date", day(ticket.remove("expected_day").getAsInt()));
            for (JsonElement h : ticket.getAsJsonArray("onhold")) {
                JsonObject o = h.getAsJsonObject();
                o.addProperty("onhold_date", day(o.remove("day").getAsInt()));
            }
        }

        Predicate<String> employee = v -> find("employees", "empId", v) != null;
        Predicate<String> shift = v -> find("shifts", "shiftID", v) != null;
        Predicate<String> item = v -> find("items", "item_id", v) != null;
        known.put("user_id", v -> find("users", "UserId", v) != null);
        known.put("mobile", v -> find("users", "mobile", v) != null);
        known.put("devId", v -> find("stations", "developerId", v) != null);
        known.put("station_id", v -> find("stations", "stationId", v) != null);
        known.put("zone_id", v -> find("zones", "id", v) != null);
        known.put("taskID", v -> find("tasks", "taskID", v) != null);
        known.put("ticket_id", v -> find("tickets", "id", v) != null);
        known.put("fault_id", v -> find("faults", "fault_id", v) != null);
        for (String k : List.of("shift_id", "shift_type", "shift_types")) known.put(k, shift);
        for (String k : List.of("empId", "emp_id", "emp_name", "received_by", "assign_to")) known.put(k, employee);
        for (String k : List.of("product_id", "item_name")) known.put(k, item);
        for (String k : List.of("curr_date", "current_date", "selected_date")) known.put(k, FacilityBackend::isDate);

        api.put("app_login", this::login);
        api.put("forgotPassword", this::forgotPassword);
        api.put("verifyOtp", this::verifyOtp);
        api.put("changePwdFromForgot", this::changePwdFromForgot);
        api.put("changePassword", this::changePassword);
        api.put("station_list", p -> list(p, "StationDetails", "stations", "developerId", "devId", "stationId", "stationName"));
        api.put("shift_master", p -> list(p, "ShiftList", "shifts", null, null, "shiftID", "shift_type"));
        api.put("zone_master", p -> list(p, "ZoneDetails", "zones", "station_id", "station_id", "id", "zone_name"));
        api.put("item_masters", p -> list(p, "ItemDetails", "items", null, null, "item_id", "item_name", "item_size", "item_uom"));
        api.put("employee_master", p -> list(p, "EmployeeDetails", "employees", null, null, "empId", "empName"));
        api.put("task_list", this::taskList);
        api.put("get_check_list", this::getCheckList);
        api.put("get_submitted_tasks", this::getSubmittedTasks);
        api.put("submit_check_list", this::submitCheckList);
        api.put("missed_task_list", this::missedTaskList);
        api.put("open_tickets", this::openTickets);
        api.put("onhold_history", this::onholdHistory);
        api.put("masterFaults", this::masterFaults);
        api.put("raise_ticket", this::raiseTicket);
        api.put("get_employee_details", this::employeeDetails);
        api.put("add_employee_attendance", this::addAttendance);
        api.put("request_item", store("request_item", "Items requested",
                new String[]{"request_date", "user_id", "station_id", "zone_id", "shift_type"}, "product_id", "requested_qty"));
        api.put("request_item_list", this::requestItemList);
        api.put("material_receipt", store("material_receipt", "Material receipt saved",
                new String[]{"material_receipt_date", "material_receipt_no", "user_id"}, "product_id", "received_qty"));
        api.put("material_issue", store("material_issue", "Material issue saved",
                new String[]{"material_issue_date", "material_issue_no", "user_id", "received_by", "station_id", "shift_type"},
                "product_id", "issued_qty"));
        api.put("add_stores_indent", store("add_stores_indent", "Stores indent saved",
                new String[]{"stores_indent_date", "stores_indent_no", "assign_to", "station_id"}, "item_name", "qty"));
        api.put("get_roster_employees", this::rosterEmployees);
        api.put("employee_deployment", this::deployment);
        api.put("delete_roster_employees", this::deleteRosterEmployee);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", this::handleApi);
        server.createContext("/images", this::handleImages);
        server.setExecutor(executor);
    }

    // ---- HTTP ----

    private void handleApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Function<JsonObject, JsonObject> call = path.startsWith("/api/") ? api.get(path.substring(5)) : null;
        if (call == null) {
            send(ex, 404, fail("Unknown path " + path));
            return;
        }
        JsonObject params = new JsonObject();
        // a password is read from a POST body only, never from the URL
        if (!Set.of("/api/app_login", "/api/changePassword", "/api/changePwdFromForgot").contains(path)) form(ex.getRequestURI().getRawQuery(), params);
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        try {
            if (type.contains("json") && !body.isBlank()) {
                JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
            } else if (type.contains("x-www-form-urlencoded")) {
                form(body, params);
            }
        } catch (RuntimeException e) {
            send(ex, 200, fail("The body is not a JSON object"));
            return;
        }
        JsonObject answer;
        synchronized (this) {
            answer = call.apply(params);
        }
        send(ex, 200, answer);
    }

    private void handleImages(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/images/upload_ticket_image")) {
            send(ex, 404, fail("Unknown path " + ex.getRequestURI().getPath()));
            return;
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            send(ex, 200, fail("multipart/form-data expected"));
            return;
        }
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        Map<String, byte[]> parts = multipart(ex.getRequestBody().readAllBytes(), boundary);
        String ticket = parts.containsKey("ticket_id") ? new String(parts.get("ticket_id"), UTF_8).trim() : "";
        byte[] image = parts.get("image");
        JsonObject answer;
        synchronized (this) {
            String reason = ticket.isEmpty() ? "ticket_id is required"
                    : find("tickets", "id", ticket) == null ? "Unknown ticket_id " + ticket
                    : image == null || image.length == 0 ? "image is required" : null;
            if (reason != null) {
                answer = fail(reason);
            } else {
                images.put(ticket, image);
                answer = ok("Image uploaded");
                answer.addProperty("size", image.length);
            }
        }
        send(ex, 200, answer);
    }

    /** Splits a multipart/form-data body into its parts by their "name". */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] b = new byte[body.length + 2];           // a leading CRLF makes every delimiter alike
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        int at = indexOf(b, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int next = indexOf(b, delimiter, start);
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            Matcher m = name.matcher(new String(b, start, headEnd - start, ISO_8859_1));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(b, headEnd + 4, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void form(String text, JsonObject into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            into.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- helpers ----

    private static JsonObject answer(String status, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Response", text);
        return o;
    }

    private static JsonObject ok(String text) {
        return answer("1", text);
    }

    private static JsonObject fail(String text) {
        return answer("0", text);
    }

    private static JsonObject found(String key, JsonArray list) {
        JsonObject o = ok("Found " + list.size());
        o.add(key, list);
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.addProperty(k, s(o, k));
        return r;
    }

    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    private static boolean isDate(String v) {
        try {
            LocalDate.parse(v);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private List<JsonObject> all(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) rows.add(e.getAsJsonObject());
        return rows;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject row : all(table)) if (s(row, key).equals(value)) return row;
        return null;
    }

    private String name(String empId) {
        return s(find("employees", "empId", empId), "empName");
    }

    /** Null when every key is given and known, else the reason. */
    private String check(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = s(o, k);
            if (v.isEmpty()) return k + " is required";
            if (known.containsKey(k) && !known.get(k).test(v)) return "Unknown " + k + " " + v;
        }
        return null;
    }

    /** As check, for every entry of the list p[listKey], which must not be empty. */
    private String checkItems(JsonObject p, String listKey, String... keys) {
        JsonElement list = p.get(listKey);
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) return listKey + " must be a non-empty list";
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject()) return listKey + " must hold objects";
            String reason = check(e.getAsJsonObject(), keys);
            if (reason != null) return reason;
        }
        return null;
    }

    private List<JsonObject> stored(String path) {
        return stored.computeIfAbsent(path, k -> new ArrayList<>());
    }

    // ---- login and passwords ----

    private JsonObject login(JsonObject p) {
        String reason = check(p, "username", "password");
        if (reason != null) return fail(reason);
        JsonObject u = find("users", "username", s(p, "username"));
        if (u == null || !s(u, "password").equals(s(p, "password"))) return fail("Invalid username or password");
        JsonObject a = ok("Login successful");
        for (String k : List.of("UserId", "UserName", "DefaultStationId", "developerId", "property_type", "empId", "empType"))
            a.addProperty(k, s(u, k));
        a.addProperty("Mobile", s(u, "mobile"));
        return a;
    }

    private JsonObject forgotPassword(JsonObject p) {
        String reason = check(p, "mobile");
        if (reason != null) return fail(reason);
        String code = String.valueOf(100000 + random.nextInt(900000));
        otps.put(s(p, "mobile"), code);
        verified.remove(s(p, "mobile"));
        JsonObject a = ok("OTP sent to " + s(p, "mobile"));
        a.addProperty("otpcode", code);
        return a;
    }

    private JsonObject verifyOtp(JsonObject p) {
        String reason = check(p, "mobile", "otp_code");
        if (reason != null) return fail(reason);
        if (!s(p, "otp_code").equals(otps.get(s(p, "mobile")))) return fail("Invalid OTP");
        otps.remove(s(p, "mobile"));
        verified.add(s(p, "mobile"));
        return ok("OTP verified");
    }

    private JsonObject changePwdFromForgot(JsonObject p) {
        String reason = check(p, "mobile", "new_password", "confirm_password");
        if (reason != null) return fail(reason);
        if (!verified.contains(s(p, "mobile"))) return fail("Verify the OTP first");
        if (!s(p, "new_password").equals(s(p, "confirm_password"))) return fail("New password and confirm password do not match");
        find("users", "mobile", s(p, "mobile")).addProperty("password", s(p, "new_password"));
        verified.remove(s(p, "mobile"));
        return ok("Password changed");
    }

    private JsonObject changePassword(JsonObject p) {
        String reason = check(p, "mobile", "old_password", "new_password", "confirm_password");
        if (reason != null) return fail(reason);
        JsonObject u = find("users", "mobile", s(p, "mobile"));
        if (!s(u, "password").equals(s(p, "old_password"))) return fail("Old password is wrong");
        if (!s(p, "new_password").equals(s(p, "confirm_password"))) return fail("New password and confirm password do not match");
        u.addProperty("password", s(p, "new_password"));
        return ok("Password changed");
    }

    // ---- masters ----

    /** Rows of a table, filtered by table[column] == p[param] when a param is named. */
    private JsonObject list(JsonObject p, String key, String table, String column, String param, String... fields) {
        if (param != null) {
            String reason = check(p, param);
            if (reason != null) return fail(reason);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject row : all(table)) if (param == null || s(row, column).equals(s(p, param))) rows.add(pick(row, fields));
        return found(key, rows);
    }

    private JsonObject masterFaults(JsonObject p) {
        JsonArray faults = new JsonArray();
        for (JsonObject f : all("faults")) {
            JsonObject fault = pick(f, "fault_id", "fault_name");
            JsonArray types = new JsonArray();
            for (JsonElement t : f.getAsJsonArray("FaultTypes")) {
                JsonObject type = pick(t.getAsJsonObject(), "fault_type_id", "fault_type");
                type.addProperty("fault_id", s(f, "fault_id"));
                types.add(type);
            }
            fault.add("FaultTypes", types);
            faults.add(fault);
        }
        return found("FaultNames", faults);
    }

    private JsonObject faultType(JsonObject fault, String typeId) {
        for (JsonElement t : fault.getAsJsonArray("FaultTypes"))
            if (s(t.getAsJsonObject(), "fault_type_id").equals(typeId)) return t.getAsJsonObject();
        return null;
    }

    // ---- tasks ----

    private JsonObject taskList(JsonObject p) {
        String reason = check(p, "empId");
        if (reason != null) return fail(reason);
        JsonArray rows = new JsonArray();
        for (JsonObject t : all("tasks"))
            if (s(t, "empId").equals(s(p, "empId")) && s(t, "createdOn").equals(day(0)))
                rows.add(pick(t, "taskID", "check_list_id", "ActivityName", "createdOn"));
        return found("TaskList", rows);
    }

    /** The task's checklist items with the state sent for them (false when nothing was sent). */
    private JsonArray checkList(JsonObject task) {
        JsonObject sent = task.getAsJsonObject("sent");
        JsonArray rows = new JsonArray();
        for (JsonElement e : find("checklists", "check_list_id", s(task, "check_list_id")).getAsJsonArray("items")) {
            JsonObject item = pick(e.getAsJsonObject(), "check_list_item_id", "check_list_name");
            String id = s(item, "check_list_item_id");
            item.addProperty("checked", sent != null && sent.has(id) && sent.get(id).getAsBoolean());
            rows.add(item);
        }
        return rows;
    }

    private String checkTask(JsonObject p) {
        String reason = check(p, "taskID", "check_list_id");
        if (reason != null) return reason;
        JsonObject task = find("tasks", "taskID", s(p, "taskID"));
        return s(task, "check_list_id").equals(s(p, "check_list_id")) ? null
                : "Checklist " + s(p, "check_list_id") + " does not belong to task " + s(p, "taskID");
    }

    private JsonObject getCheckList(JsonObject p) {
        String reason = checkTask(p);
        if (reason != null) return fail(reason);
        return found("CheckList", checkList(find("tasks", "taskID", s(p, "taskID"))));
    }

    private JsonObject getSubmittedTasks(JsonObject p) {
        String reason = check(p, "taskID");
        if (reason != null) return fail(reason);
        JsonObject task = find("tasks", "taskID", s(p, "taskID"));
        if (!task.has("sent")) return fail("No checklist was submitted for task " + s(p, "taskID"));
        return found("CheckList", checkList(task));
    }

    private JsonObject submitCheckList(JsonObject p) {
        String reason = checkTask(p);
        if (reason == null) reason = checkItems(p, "CheckList", "check_list_item_id");
        if (reason != null) return fail(reason);
        JsonObject task = find("tasks", "taskID", s(p, "taskID"));
        Set<String> ids = new HashSet<>();
        for (JsonElement e : checkList(task)) ids.add(s(e.getAsJsonObject(), "check_list_item_id"));
        JsonObject sent = new JsonObject();
        for (JsonElement e : p.getAsJsonArray("CheckList")) {
            JsonObject item = e.getAsJsonObject();
            String id = s(item, "check_list_item_id");
            if (!ids.contains(id)) return fail("Unknown check_list_item_id " + id);
            if (s(item, "checked").isEmpty()) return fail("checked is required");
            sent.addProperty(id, item.get("checked").getAsBoolean());
        }
        task.add("sent", sent);
        return ok("Checklist submitted");
    }

    private JsonObject missedTaskList(JsonObject p) {
        String reason = check(p, "station_id", "empId");
        if (reason != null) return fail(reason);
        boolean everyone = s(find("users", "empId", s(p, "empId")), "empType").equals("fixed");
        JsonArray rows = new JsonArray();
        for (JsonObject t : all("tasks")) {
            String emp = s(t, "empId");
            if (t.has("sent") || s(t, "createdOn").compareTo(day(0)) >= 0) continue;
            if (!s(find("employees", "empId", emp), "station_id").equals(s(p, "station_id"))) continue;
            if (!everyone && !emp.equals(s(p, "empId"))) continue;
            JsonObject row = pick(t, "taskID", "createdOn", "ActivityName");
            row.addProperty("AssignedTo", name(emp));
            row.addProperty("Shiftype", s(find("shifts", "shiftID", s(t, "shiftID")), "shift_type"));
            rows.add(row);
        }
        return found("MissedTaskList", rows);
    }

    // ---- tickets ----

    private JsonObject openTickets(JsonObject p) {
        String reason = check(p, "station_id");
        if (reason != null) return fail(reason);
        JsonArray rows = new JsonArray();
        for (JsonObject t : all("tickets")) {
            if (!s(t, "station_id").equals(s(p, "station_id")) || s(t, "status").equals("Closed")) continue;
            JsonObject fault = find("faults", "fault_id", s(t, "fault_id"));
            JsonObject row = pick(t, "id", "request_id", "req_date", "assign_to", "expected_date", "status", "description");
            row.addProperty("fault_category", s(fault, "fault_name"));
            row.addProperty("fault_type", s(faultType(fault, s(t, "fault_type_id")), "fault_type"));
            rows.add(row);
        }
        return found("OpenTickets", rows);
    }

    private JsonObject onholdHistory(JsonObject p) {
        String reason = check(p, "ticket_id");
        if (reason != null) return fail(reason);
        JsonArray rows = new JsonArray();
        for (JsonElement h : find("tickets", "id", s(p, "ticket_id")).getAsJsonArray("onhold"))
            rows.add(pick(h.getAsJsonObject(), "onhold_reason", "onhold_date"));
        return found("OnHoldHistory", rows);
    }

    private JsonObject raiseTicket(JsonObject p) {
        String reason = check(p, "station_id", "user_id", "fault_id", "fault_type_id", "description");
        if (reason != null) return fail(reason);
        if (faultType(find("faults", "fault_id", s(p, "fault_id")), s(p, "fault_type_id")) == null)
            return fail("Unknown fault_type_id " + s(p, "fault_type_id") + " for fault_id " + s(p, "fault_id"));
        int id = db.getAsJsonArray("tickets").size() + 1;
        JsonObject t = pick(p, "station_id", "user_id", "fault_id", "fault_type_id", "description");
        t.addProperty("id", String.valueOf(id));
        t.addProperty("request_id", String.format("TKT-%04d", id));
        t.addProperty("req_date", day(0));
        t.addProperty("assign_to", "");
        t.addProperty("expected_date", "");
        t.addProperty("status", "Open");
        t.add("onhold", new JsonArray());
        db.getAsJsonArray("tickets").add(t);
        JsonObject a = ok("Ticket raised");
        a.addProperty("request_id", s(t, "request_id"));
        return a;
    }

    // ---- attendance, requests, stores ----

    private JsonObject employeeDetails(JsonObject p) {
        String reason = check(p, "curr_date", "shift_id", "station_id");
        if (reason != null) return fail(reason);
        Map<String, String> marked = attendance.getOrDefault(
                s(p, "curr_date") + "|" + s(p, "shift_id") + "|" + s(p, "station_id"), Map.of());
        JsonArray rows = new JsonArray();
        for (JsonObject e : all("employees")) {
            if (!s(e, "station_id").equals(s(p, "station_id"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("empID", s(e, "empId"));
            row.addProperty("empName", s(e, "empName"));
            row.addProperty("attendance", marked.getOrDefault(s(e, "empId"), "off"));
            rows.add(row);
        }
        return found("empList", rows);
    }

    private JsonObject addAttendance(JsonObject p) {
        String reason = check(p, "current_date", "shift_type", "station_id");
        if (reason == null) reason = checkItems(p, "employees", "emp_name");
        if (reason != null) return fail(reason);
        Map<String, String> marked = attendance.computeIfAbsent(
                s(p, "current_date") + "|" + s(p, "shift_type") + "|" + s(p, "station_id"), k -> new HashMap<>());
        for (JsonElement e : p.getAsJsonArray("employees"))
            marked.put(s(e.getAsJsonObject(), "emp_name"), s(e.getAsJsonObject(), "present").equals("on") ? "on" : "off");
        return ok("Attendance saved");
    }

    /** A POST whose keys and items are checked (known ids included), then kept under its path. */
    private Function<JsonObject, JsonObject> store(String path, String done, String[] keys, String... itemKeys) {
        return p -> {
            String reason = check(p, keys);
            if (reason == null) reason = checkItems(p, "items", itemKeys);
            if (reason != null) return fail(reason);
            p.addProperty("id", String.valueOf(++nextId));
            stored(path).add(p);
            return ok(done);
        };
    }

    private JsonObject requestItemList(JsonObject p) {
        String reason = check(p, "user_id");
        if (reason != null) return fail(reason);
        JsonArray rows = new JsonArray();
        for (JsonObject r : stored("request_item")) {
            if (!s(r, "user_id").equals(s(p, "user_id"))) continue;
            JsonArray products = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("items")) {
                JsonObject product = new JsonObject();
                product.addProperty("productName", s(find("items", "item_id", s(e.getAsJsonObject(), "product_id")), "item_name"));
                product.addProperty("requested_qty", s(e.getAsJsonObject(), "requested_qty"));
                products.add(product);
            }
            JsonObject row = new JsonObject();
            row.addProperty("request_id", s(r, "id"));
            row.addProperty("request_date", s(r, "request_date"));
            row.add("Products", products);
            rows.add(row);
        }
        return found("RequestList", rows);
    }

    // ---- roster ----

    /** The state of a seed roster row on one date; rosterID is "<seed row id>_<yyyy-MM-dd>". Null if unknown. */
    private JsonObject rosterDay(String rosterID) {
        int at = rosterID.indexOf('_');
        JsonObject row = at < 0 ? null : find("roster", "rosterID", rosterID.substring(0, at));
        if (row == null || !isDate(rosterID.substring(at + 1))) return null;
        return rosterDays.computeIfAbsent(rosterID, k -> {
            JsonObject d = new JsonObject();
            d.addProperty("empId", s(row, "empId"));
            d.add("Addl_Employees", row.getAsJsonArray("Addl_Employees").deepCopy());
            return d;
        });
    }

    private JsonObject rosterEmployees(JsonObject p) {
        String reason = check(p, "station_id", "shift_types", "selected_date");
        String zone = s(p, "zone_id");                 // empty: every zone of the station
        if (reason == null && !zone.isEmpty()) reason = check(p, "zone_id");
        if (reason != null) return fail(reason);
        String date = s(p, "selected_date");
        Map<String, String> marked = attendance.get(date + "|" + s(p, "shift_types") + "|" + s(p, "station_id"));
        JsonArray rows = new JsonArray();
        for (JsonObject r : all("roster")) {
            if (!s(r, "station_id").equals(s(p, "station_id")) || !s(r, "shiftID").equals(s(p, "shift_types"))
                    || !(zone.isEmpty() || s(r, "zone_id").equals(zone))) continue;
            String id = s(r, "rosterID") + "_" + date;
            JsonObject d = rosterDay(id);
            String emp = s(d, "empId");
            JsonObject row = new JsonObject();
            row.addProperty("rosterID", id);
            row.addProperty("empId", emp);
            row.addProperty("empName", name(emp));
            row.addProperty("attendance", marked != null ? marked.getOrDefault(emp, "off")
                    : emp.equals(s(r, "empId")) ? s(r, "attendance") : "off");
            row.addProperty("area", s(r, "area"));
            row.addProperty("zoneName", s(find("zones", "id", s(r, "zone_id")), "zone_name"));
            JsonArray addl = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("Addl_Employees")) {
                JsonObject a = pick(e.getAsJsonObject(), "addl_auto_inc", "empID", "comments");
                a.addProperty("empName", name(s(a, "empID")));
                addl.add(a);
            }
            row.add("Addl_Employees", addl);
            rows.add(row);
        }
        return found("RoasterEmpList", rows);
    }

    private JsonObject deployment(JsonObject p) {
        String reason = checkItems(p, "emp_deployment", "emp_id", "rosterID", "isAdd");
        if (reason != null) return fail(reason);
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("emp_deployment")) {
            JsonObject entry = e.getAsJsonObject();
            if (rosterDay(s(entry, "rosterID")) == null) return fail("Unknown rosterID " + s(entry, "rosterID"));
            if (!List.of("0", "1").contains(s(entry, "isAdd"))) return fail("isAdd must be 0 or 1");
            entries.add(entry);
        }
        for (JsonObject entry : entries) {
            JsonObject d = rosterDay(s(entry, "rosterID"));
            String emp = s(entry, "emp_id");
            if (s(entry, "isAdd").equals("0")) {
                d.addProperty("empId", emp);
                continue;
            }
            JsonArray addl = d.getAsJsonArray("Addl_Employees");
            boolean there = false;                      // the app sends saved additional employees again
            for (JsonElement a : addl) there |= s(a.getAsJsonObject(), "empID").equals(emp);
            if (there) continue;
            JsonObject a = new JsonObject();
            a.addProperty("addl_auto_inc", String.valueOf(++nextId));
            a.addProperty("empID", emp);
            a.addProperty("comments", s(entry, "remarks"));
            addl.add(a);
        }
        return ok("Employees deployed");
    }

    private JsonObject deleteRosterEmployee(JsonObject p) {
        String reason = check(p, "isAdd", "rosterID", "addl_auto_inc");
        if (reason != null) return fail(reason);
        if (!s(p, "isAdd").equals("1")) return fail("Only additional employees (isAdd 1) can be removed");
        JsonObject d = rosterDay(s(p, "rosterID"));
        if (d == null) return fail("Unknown rosterID " + s(p, "rosterID"));
        JsonArray addl = d.getAsJsonArray("Addl_Employees");
        for (int i = 0; i < addl.size(); i++) {
            if (s(addl.get(i).getAsJsonObject(), "addl_auto_inc").equals(s(p, "addl_auto_inc"))) {
                addl.remove(i);
                return ok("Employee removed");
            }
        }
        return fail("No additional employee " + s(p, "addl_auto_inc") + " on roster " + s(p, "rosterID"));
    }
}

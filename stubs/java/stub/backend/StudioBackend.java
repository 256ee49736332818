/*
 * Stand-in for the studio backend (the server behind repository/network/ApiFactory.kt), which cannot be had here.
 * A small HTTP/1.1 server (a plain ServerSocket + Gson) on 127.0.0.1 that keeps its data in memory, seeded from
 * /studio-backend-seed.json (stubs/resources), and serves only the endpoints the app calls: the CALLED rows of
 * shared/map/endpoints.txt and the ProfileActivity rows. Request and response fields are the names of the app's
 * Retrofit interfaces and @SerializedName annotations. Every call but login, sign-up, password forgot/reset, invite
 * check and logo_for needs "Authorization: Bearer <token from login or sign-up>", else 401.
 * Errors: 401 wrong password, wrong or used reset code, or no valid token, 404 unknown e-mail or record, 403 another
 * user's record, 422 refused request (e-mail taken, not a client ...), with a body {"error": "..."}.
 * password/forgot.json prints the reset code and its address on the console, where a real server would e-mail it.
 * Booking results come back as the studio (Business) with its "return_message", as the app reads them.
 * The payment page (products/payment_session.json "url") is billing: nothing here ever reports it paid.
 *
 * Run: java -cp <classes>:stubs/resources:<gson.jar> stub.backend.StudioBackend [port]   (port 0 = a free port)
 * Demo user: anna@example.com / secret123. Invite code: DANCE-INVITE.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StudioBackend {

    static final String FULL_CLASS = "This class is full. You can join the waiting list.";
    static final String NO_TICKET = "You can't book this class without an active ticket.";
    static final String NO_PAYMENT = "You are registered in the class without payment. Please buy a ticket at the studio.";
    static final String PAYMENT_PAGE = "https://shop.example/checkout/";
    static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Gson gson = new Gson();
    private final JsonObject db;
    private final ServerSocket server;
    private Matcher mt;

    /** An error answered with the given HTTP status and {"error": message}. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: query and body parameters (JSON or form) and the signed-in user. */
    static final class Req {
        String method, path;
        final Map<String, String> q = new HashMap<>();
        JsonObject body = new JsonObject();
        String token;
        JsonObject user;

        String s(String k) {
            if (q.containsKey(k)) return q.get(k);
            JsonElement e = body.get(k);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        Integer opt(String k) {
            String v = s(k);
            if (v == null || v.isEmpty()) return null;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "bad_" + k);
            }
        }

        int i(String k) {
            Integer v = opt(k);
            if (v == null) throw new ApiError(400, "missing_" + k);
            return v;
        }
    }

    /** Outcome of one booking attempt. */
    static final class Outcome {
        boolean done;
        String msg;
        JsonArray options;

        Outcome(boolean done, String msg) {
            this.done = done;
            this.msg = msg;
        }
    }

    // ---------------------------------------------------------------- public API for runs and tests

    /** Starts the server on 127.0.0.1 at port (0 = a free port), freshly seeded. */
    public static StudioBackend start(int port) {
        try {
            return new StudioBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    /** The live in-memory store (users, students, classes, tickets, ...); lock on this server while reading it. */
    public synchronized JsonObject store() {
        return db;
    }

    /** The password reset token last issued by password/forgot.json for this e-mail, or null (used tokens are gone). */
    public synchronized String resetTokenFor(String email) {
        JsonElement t = db.getAsJsonObject("reset_tokens").get(norm(email));
        return t == null ? null : t.getAsString();
    }

    public static void main(String[] args) throws InterruptedException {
        StudioBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.baseUrl());
        Thread.sleep(Long.MAX_VALUE);
    }

    private StudioBackend(int port) throws IOException {
        db = seed();
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::serve, "studio-backend");
        accept.setDaemon(true);
        accept.start();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> exchange(socket));
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * One request a connection. Written on a plain socket because the JDK's own server sends no reason phrase
     * for 422, and the app tells errors apart by "HTTP 422 Unprocessable Entity".
     */
    private void exchange(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            for (int n = 0, k; n < body.length && (k = in.read(body, n, body.length - n)) > 0; n += k) ;
            int code = 200;
            String out;
            try {
                Req r = parse(line[0], URI.create(line[1]), headers.get("authorization"), new String(body, StandardCharsets.UTF_8));
                synchronized (this) {
                    JsonElement uid = r.token == null ? null : db.getAsJsonObject("tokens").get(r.token);
                    r.user = uid == null ? null : find("users", uid.getAsInt());
                    out = gson.toJson(route(r));
                }
            } catch (ApiError e) {
                code = e.code;
                out = error(e.getMessage());
            } catch (RuntimeException e) {
                code = 500;
                out = error(e.toString());
            }
            byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
            OutputStream os = s.getOutputStream();
            os.write(("HTTP/1.1 " + code + " " + reason(code) + "\r\nContent-Type: application/json; charset=utf-8\r\n"
                    + "Cache-Control: no-store\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            os.write(bytes);
            os.flush();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1 && b != '\n'; ) if (b != '\r') buf.write(b);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 422: return "Unprocessable Entity";
            default: return "Internal Server Error";
        }
    }

    private String error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return gson.toJson(o);
    }

    private Req parse(String method, URI uri, String auth, String body) throws IOException {
        Req r = new Req();
        r.method = method;
        r.path = uri.getRawPath().replaceFirst("^/+", "");
        parseForm(uri.getRawQuery(), r.q);
        String text = body.trim();
        if (text.startsWith("{")) {
            r.body = gson.fromJson(text, JsonObject.class);
        } else if (!text.isEmpty()) {
            Map<String, String> form = new HashMap<>();
            parseForm(text, form);
            for (Map.Entry<String, String> e : form.entrySet()) r.body.addProperty(e.getKey(), e.getValue());
        }
        if (auth != null && auth.startsWith("Bearer ")) r.token = auth.substring(7).trim();
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private boolean on(Req r, String method, String regex) {
        if (!r.method.equals(method)) return false;
        mt = Pattern.compile(regex).matcher(r.path);
        return mt.matches();
    }

    private int pid() {
        return Integer.parseInt(mt.group(1));
    }

    // ---------------------------------------------------------------- routes

    private JsonElement route(Req r) {
        // Callable before login
        if (on(r, "POST", "auth/login\\.json")) return login(r);
        if (on(r, "GET", "auth/auth_with_invite\\.json")) return invite(r);
        if (on(r, "POST", "signup\\.json")) return signUp(r);
        if (on(r, "POST", "password/forgot\\.json")) return forgot(r);
        if (on(r, "POST", "password/reset\\.json")) return reset(r);
        if (on(r, "GET", "businesses/logo_for\\.json")) {
            return new JsonPrimitive(str(business(r.i("business_id")), "logo", ""));
        }
        if (r.user == null) throw new ApiError(401, "invalid_token");
        JsonObject u = r.user;

        // Users
        if (on(r, "GET", "users/current\\.json")) return userResponse(u);
        if (on(r, "GET", "users/client_news\\.json")) return clientNews(u);
        if (on(r, "POST", "users/rem_account\\.json")) return deleteAccount(u);
        if (on(r, "GET", "users/(\\d+)\\.json")) return userResponse(own(u, pid()));
        if (on(r, "PUT", "users/(\\d+)\\.json")) return updateUser(own(u, pid()), r);
        if (on(r, "GET", "users/(\\d+)/bookings_preview\\.json")) return bookingsPreview(own(u, pid()));

        // Messages
        if (on(r, "GET", "open_messages/student_messages\\.json")) return messages(myStudent(u, r.i("student_id")), true);
        if (on(r, "POST", "open_messages/send_message_as_student\\.json")) return sendMessage(u, r);

        // Studios
        if (on(r, "GET", "businesses\\.json")) return myBusinesses(u);
        if (on(r, "GET", "businesses/(\\d+)\\.json")) return businessJson(business(pid()), u, null, null);
        if (on(r, "POST", "businesses/create_account\\.json")) return createAccount(u, business(r.i("business_id")));
        if (on(r, "POST", "businesses/(\\d+)/close_student_account\\.json")) return leaveStudio(u, business(pid()));

        // Classes
        if (on(r, "GET", "yclasses/schedule\\.json") || on(r, "GET", "yclasses/client_schedule\\.json")) {
            return schedule(u, business(r.i("business_id")), r.opt("shift") == null ? 0 : r.i("shift"));
        }
        if (on(r, "PUT", "yclasses/(\\d+)/(book_class|unbook_class|mass_booking|add_to_waiting|leave_waiting)\\.json")) {
            return classAction(u, r, find("classes", pid()), mt.group(2));
        }
        if (on(r, "POST", "yclasses/add_feedback\\.json")) return feedback(u, r);
        if (on(r, "GET", "yclasses/(\\d+)/find_valid_tickets\\.json")) return validTickets(u, classById(pid()));
        if (on(r, "GET", "yclasses/class_preview\\.json")) return classPreview(classById(r.i("yclass_id")));
        if (on(r, "GET", "yclasses/student_bookings\\.json")) return studentBookings(own(u, r.i("user_student_id")));
        if (on(r, "GET", "class_types\\.json")) return classTypes(r.i("business_id"));

        // Client accounts at a studio, progress notes
        if (on(r, "GET", "students/(\\d+)\\.json")) return studentJson(myStudent(u, pid()));
        if (on(r, "PUT", "students/(\\d+)\\.json")) {
            JsonObject st = myStudent(u, pid());
            if (r.s("photo") != null) st.addProperty("photo", r.s("photo"));
            return studentJson(st);
        }
        if (on(r, "POST", "students/(\\d+)/accept_terms\\.json")) {
            myStudent(u, pid()).addProperty("accepted_terms", true);
            return new JsonObject();
        }
        if (on(r, "GET", "students/(\\d+)/performance_items\\.json")) return performance(myStudent(u, pid()), shift(r));
        if (on(r, "POST", "students/(\\d+)/update_performance\\.json")) return updatePerformance(myStudent(u, pid()), r);
        if (on(r, "POST", "students/(\\d+)/update_student_note\\.json")) return saveNote(myStudent(u, pid()), r);
        if (on(r, "POST", "students/delete_student_note\\.json")) return deleteNote(u, r);

        // Billing
        if (on(r, "POST", "products/payment_session\\.json")) return paymentSession(u, r);
        if (on(r, "POST", "subscriptions/cancel_membership_app\\.json")) return cancelMembership(u, r);

        throw new ApiError(404, "not_found");
    }

    // ---------------------------------------------------------------- sign in, sign up, password

    private JsonElement login(Req r) {
        JsonObject u = userByEmail(r.s("email"));
        if (u == null) throw new ApiError(404, "no_user_with_this_email");
        if (!str(u, "password", "").equals(r.s("password"))) throw new ApiError(401, "wrong_password");
        if (r.s("locale") != null) u.addProperty("locale", r.s("locale"));
        JsonObject out = new JsonObject();
        out.addProperty("auth_token", newToken(u));
        out.add("user", userJson(u));
        out.add("current", userJson(u));
        return out;
    }

    private JsonElement invite(Req r) {
        JsonObject out = new JsonObject();
        for (JsonObject inv : all("invites")) {
            if (str(inv, "code", "").equalsIgnoreCase(String.valueOf(r.s("invite")).trim()) && !bool(inv, "used")) {
                out.addProperty("name", str(inv, "name", null));
                out.addProperty("email", str(inv, "email", null));
            }
        }
        return out; // an unknown or used code: no name, no e-mail
    }

    private JsonElement signUp(Req r) {
        String email = norm(r.s("email"));
        String password = r.s("password");
        if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
            throw new ApiError(422, "invalid_sign_up");
        }
        if (r.s("password_confirmation") != null && !password.equals(r.s("password_confirmation"))) {
            throw new ApiError(422, "password_mismatch");
        }
        if (userByEmail(email) != null) throw new ApiError(422, "user_exists");
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId());
        u.addProperty("name", r.s("name") == null || r.s("name").isEmpty() ? email.split("@")[0] : r.s("name"));
        u.addProperty("email", email);
        u.addProperty("password", password);
        u.addProperty("user_type", r.s("user_type") == null ? "c" : r.s("user_type"));
        u.addProperty("week_first_day", "m");
        if (r.s("locale") != null) u.addProperty("locale", r.s("locale"));
        arr("users").add(u);
        for (JsonObject inv : all("invites")) { // an invitation makes the new user a client of the inviting studio
            if (email.equals(norm(str(inv, "email", null))) && !bool(inv, "used")) {
                inv.addProperty("used", true);
                createStudent(u, business(num(inv, "business_id")));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("message", "signed_up");
        out.addProperty("auth_token", newToken(u));
        return out;
    }

    private JsonElement forgot(Req r) {
        JsonObject u = userByEmail(r.s("email"));
        if (u == null) throw new ApiError(404, "no_user_with_this_email");
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 8).toUpperCase();
        db.getAsJsonObject("reset_tokens").addProperty(str(u, "email", ""), token);
        // what a real server would e-mail: a person running the stand-in reads it here
        System.out.println("Password reset code for " + str(u, "email", "") + ": " + token);
        return new JsonObject();
    }

    private JsonElement reset(Req r) {
        JsonObject u = userByEmail(r.s("email"));
        if (u == null) throw new ApiError(404, "no_user_with_this_email");
        String expected = resetTokenFor(str(u, "email", ""));
        if (expected == null || !expected.equals(r.s("token"))) throw new ApiError(401, "invalid_token");
        if (r.s("password") == null || r.s("password").isEmpty()) throw new ApiError(422, "invalid_password");
        u.addProperty("password", r.s("password"));
        db.getAsJsonObject("reset_tokens").remove(str(u, "email", ""));
        return new JsonObject();
    }

    private String newToken(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        db.getAsJsonObject("tokens").addProperty(token, num(u, "id"));
        return token;
    }

    // ---------------------------------------------------------------- users

    private JsonObject own(JsonObject u, int id) {
        if (find("users", id) == null) throw new ApiError(404, "no_such_user");
        if (num(u, "id") != id) throw new ApiError(403, "not_your_account");
        return u;
    }

    private JsonObject userJson(JsonObject u) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "name", "email", "address", "web", "city", "phone", "b_email", "logo", "photo",
                "injury", "bd", "user_type", "cur", "week_first_day", "b_type", "description"}) {
            if (u.has(k)) out.add(k, u.get(k));
        }
        return out;
    }

    private JsonObject userResponse(JsonObject u) {
        JsonObject out = new JsonObject();
        out.add("user", userJson(u));
        out.add("current", userJson(u));
        return out;
    }

    private JsonElement updateUser(JsonObject u, Req r) {
        String[] allowed = {"name", "phone", "web", "city", "address", "bd", "logo", "photo", "inj", "injury", "i_pd",
                "i_reg_id", "b_email", "b_type", "week_first_day", "android_token", "cur", "description"};
        for (String k : allowed) {
            String v = r.s(k);
            if (v != null) u.addProperty(k.equals("inj") ? "injury" : k, v);
        }
        return userResponse(u);
    }

    private JsonElement clientNews(JsonObject u) {
        JsonObject out = db.getAsJsonObject("client_news").deepCopy();
        int count = 0;
        for (JsonObject st : myStudents(u)) {
            for (JsonObject t : ticketsOf(st)) if (bool(t, "active")) count++;
        }
        out.addProperty("ticket_count", count);
        return out;
    }

    private JsonElement deleteAccount(JsonObject u) {
        for (JsonObject st : myStudents(u)) close(st);
        arr("users").remove(u);
        JsonObject tokens = db.getAsJsonObject("tokens");
        for (String t : new ArrayList<>(tokens.keySet())) if (tokens.get(t).getAsInt() == num(u, "id")) tokens.remove(t);
        db.getAsJsonObject("reset_tokens").remove(str(u, "email", ""));
        return new JsonObject();
    }

    private JsonElement bookingsPreview(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject c : upcomingBookings(u)) {
            JsonObject p = new JsonObject();
            p.addProperty("logo", str(business(num(c, "business_id")), "logo", null));
            out.add(p);
        }
        return out;
    }

    private JsonElement studentBookings(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject c : upcomingBookings(u)) {
            JsonObject b = new JsonObject();
            JsonObject t = teacher(c);
            b.addProperty("id", num(c, "id"));
            b.addProperty("name", str(c, "name", null));
            b.addProperty("date", str(c, "date", null));
            b.addProperty("start", str(c, "start", null));
            b.addProperty("teacher_name", t == null ? null : str(t, "name", null));
            b.addProperty("teacher_photo", t == null ? null : str(t, "photo", null));
            b.addProperty("room", roomName(c));
            b.addProperty("business_id", num(c, "business_id"));
            out.add(b);
        }
        return out;
    }

    private List<JsonObject> upcomingBookings(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : myStudents(u)) {
            for (JsonObject c : all("classes")) {
                if (num(c, "business_id") == num(st, "business_id") && !isPast(c) && ids(c, "student_ids").contains(num(st, "id"))) {
                    out.add(c);
                }
            }
        }
        out.sort(Comparator.comparing(this::startOf));
        return out;
    }

    // ---------------------------------------------------------------- messages

    private JsonArray messages(JsonObject st, boolean markRead) {
        JsonArray out = new JsonArray();
        for (JsonObject m : all("messages")) {
            if (num(m, "student_id") != num(st, "id")) continue;
            if (markRead && num(m, "sender_id") == num(st, "business_id") && !m.has("read_at")) {
                m.addProperty("read_at", LocalDateTime.now().format(DAY_TIME));
            }
            JsonObject o = m.deepCopy();
            o.remove("business_id");
            out.add(o);
        }
        return out;
    }

    private JsonElement sendMessage(JsonObject u, Req r) {
        JsonObject st = studentAt(u, num(business(r.i("id")), "id"));
        if (st == null) throw new ApiError(422, "not_a_client");
        String text = r.s("message");
        if (text == null || text.trim().isEmpty()) throw new ApiError(422, "empty_message");
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId());
        m.addProperty("business_id", num(st, "business_id"));
        m.addProperty("student_id", num(st, "id"));
        m.addProperty("sender_id", num(u, "id"));
        m.addProperty("body", text);
        m.addProperty("sent_at", LocalDateTime.now().format(DAY_TIME));
        arr("messages").add(m);
        return messages(st, false);
    }

    // ---------------------------------------------------------------- studios

    private JsonObject business(int id) {
        JsonObject b = find("businesses", id);
        if (b == null) throw new ApiError(404, "no_such_business");
        return b;
    }

    /** Every studio, each with the user's client_id there or null: the app offers "become a client" for the others. */
    private JsonElement myBusinesses(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject b : all("businesses")) out.add(businessJson(b, u, null, null));
        return out;
    }

    /** The studio as the signed-in user sees it: its client id there, tickets, classes, rewards. */
    private JsonObject businessJson(JsonObject b, JsonObject u, String message, JsonArray available) {
        JsonObject out = b.deepCopy();
        int bid = num(b, "id");
        JsonObject st = studentAt(u, bid);
        out.add("client_id", st == null ? JsonNull.INSTANCE : new JsonPrimitive(num(st, "id")));
        out.add("class_types", classTypes(bid));
        JsonArray ticketTypes = new JsonArray();
        for (JsonObject tt : all("ticket_types")) {
            if (num(tt, "business_id") == bid && bool(tt, "whitelisted")) ticketTypes.add(ticketTypeJson(tt));
        }
        out.add("ticket_types", ticketTypes);
        JsonArray classes = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject c : classesOf(bid)) {
            if (startOf(c).isAfter(now) && startOf(c).isBefore(now.plusDays(7))) classes.add(classJson(c));
        }
        out.add("classes", classes);
        JsonArray studentClasses = new JsonArray(), tickets = new JsonArray(), enrolments = new JsonArray(), earned = new JsonArray();
        if (st != null) {
            int sid = num(st, "id");
            List<JsonObject> recent = new ArrayList<>();
            for (JsonObject c : classesOf(bid)) { // attended in the last two weeks, no feedback yet
                if (isPast(c) && startOf(c).isAfter(now.minusDays(14)) && ids(c, "student_ids").contains(sid) && feedbackOf(c, sid) == null) {
                    recent.add(c);
                }
            }
            recent.sort(Comparator.comparing(this::startOf).reversed());
            for (JsonObject c : recent) studentClasses.add(classJson(c));
            for (JsonObject t : ticketsOf(st)) {
                tickets.add(t);
                JsonObject tt = find("ticket_types", num(t, "tt_id"));
                if (tt != null && bool(tt, "is_enrolment") && bool(t, "active")) enrolments.add(ticketTypeJson(tt));
            }
            for (JsonElement e : b.getAsJsonArray("rewards")) {
                JsonObject reward = e.getAsJsonObject();
                int attended = 0;
                for (JsonObject c : classesOf(bid)) {
                    if (isPast(c) && num(c, "class_type_id") == num(reward, "class_type_id") && ids(c, "student_ids").contains(sid)) attended++;
                }
                if (attended >= num(reward, "class_count")) earned.add(reward);
            }
        }
        out.add("student_classes", studentClasses);
        out.add("cur_student_tickets", tickets);
        out.add("enrolments", enrolments);
        out.add("student_rewards", earned);
        out.addProperty("accepted_terms", st != null && bool(st, "accepted_terms"));
        out.addProperty("required_fields_completed", st == null || requiredFieldsCompleted(b, st, u));
        if (message != null) out.addProperty("return_message", message);
        if (available != null) out.add("available_tickets", available);
        return out;
    }

    private boolean requiredFieldsCompleted(JsonObject b, JsonObject st, JsonObject u) {
        for (JsonElement f : b.getAsJsonArray("required_fields")) {
            String field = f.getAsString().equals("inj") ? "injury" : f.getAsString();
            if (str(st, field, "").isEmpty() && str(u, field, "").isEmpty()) return false;
        }
        return true;
    }

    private JsonElement createAccount(JsonObject u, JsonObject b) {
        if (studentAt(u, num(b, "id")) == null) {
            JsonObject closed = null;
            for (JsonObject st : all("students")) {
                if (num(st, "user_id") == num(u, "id") && num(st, "business_id") == num(b, "id")) closed = st;
            }
            if (closed != null) closed.addProperty("closed", false);
            else createStudent(u, b);
        }
        return businessJson(b, u, null, null);
    }

    private JsonObject createStudent(JsonObject u, JsonObject b) {
        JsonObject st = new JsonObject();
        st.addProperty("id", nextId());
        st.addProperty("user_id", num(u, "id"));
        st.addProperty("business_id", num(b, "id"));
        st.addProperty("accepted_terms", str(b, "terms_link", "").isEmpty());
        st.addProperty("closed", false);
        arr("students").add(st);
        return st;
    }

    private JsonElement leaveStudio(JsonObject u, JsonObject b) {
        JsonObject st = studentAt(u, num(b, "id"));
        if (st == null) throw new ApiError(422, "not_a_client");
        close(st);
        return new JsonPrimitive(true);
    }

    /** Closes a client account: it leaves its coming classes and waiting lists (their ticket uses return). */
    private void close(JsonObject st) {
        for (JsonObject c : classesOf(num(st, "business_id"))) {
            if (isPast(c)) continue;
            if (ids(c, "student_ids").contains(num(st, "id"))) returnUse(c, st);
            remove(c, "student_ids", num(st, "id"));
            remove(c, "waiting_ids", num(st, "id"));
        }
        st.addProperty("closed", true);
    }

    // ---------------------------------------------------------------- client accounts

    private List<JsonObject> myStudents(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : all("students")) {
            if (num(st, "user_id") == num(u, "id") && !bool(st, "closed")) out.add(st);
        }
        return out;
    }

    private JsonObject studentAt(JsonObject u, int businessId) {
        for (JsonObject st : myStudents(u)) if (num(st, "business_id") == businessId) return st;
        return null;
    }

    private JsonObject myStudent(JsonObject u, int studentId) {
        JsonObject st = find("students", studentId);
        if (st == null || bool(st, "closed")) throw new ApiError(404, "no_such_student");
        if (num(st, "user_id") != num(u, "id")) throw new ApiError(403, "not_your_account");
        return st;
    }

    private JsonObject studentJson(JsonObject st) {
        JsonObject u = find("users", num(st, "user_id"));
        JsonObject out = new JsonObject();
        out.addProperty("id", num(st, "id"));
        for (String k : new String[]{"name", "email", "phone", "bd", "address", "photo"}) {
            String v = str(st, k, u == null ? null : str(u, k, null));
            if (v != null) out.addProperty(k, v);
        }
        if (u != null && u.has("injury")) out.addProperty("inj", str(u, "injury", null));
        out.addProperty("active", !bool(st, "closed"));
        out.addProperty("isArchived", bool(st, "closed"));
        out.addProperty("accepted_terms", bool(st, "accepted_terms"));
        out.addProperty("business_id", num(st, "business_id"));
        out.addProperty("user_id", num(st, "user_id"));
        out.addProperty("ticket_count", ticketsOf(st).size());
        return out;
    }

    private List<JsonObject> ticketsOf(JsonObject st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : all("tickets")) {
            if (num(t, "student_id") == num(st, "id") && !bool(t, "is_archived")) out.add(t);
        }
        return out;
    }

    // ---------------------------------------------------------------- classes and schedule

    private JsonObject classById(int id) {
        JsonObject c = find("classes", id);
        if (c == null) throw new ApiError(404, "no_such_class");
        return c;
    }

    private List<JsonObject> classesOf(int businessId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all("classes")) if (num(c, "business_id") == businessId) out.add(c);
        out.sort(Comparator.comparing(this::startOf));
        return out;
    }

    private LocalDateTime startOf(JsonObject c) {
        return LocalDate.parse(str(c, "date", "")).atTime(LocalTime.parse(str(c, "start", "")));
    }

    private boolean isPast(JsonObject c) {
        return startOf(c).isBefore(LocalDateTime.now());
    }

    private String label(JsonObject c) {
        return str(c, "name", "") + " on " + str(c, "date", "") + " at " + str(c, "start", "");
    }

    private JsonObject teacher(JsonObject c) {
        for (JsonElement t : business(num(c, "business_id")).getAsJsonArray("teachers")) {
            if (num(t.getAsJsonObject(), "id") == num(c, "teacher_id")) return t.getAsJsonObject();
        }
        return null;
    }

    private String roomName(JsonObject c) {
        for (JsonElement room : business(num(c, "business_id")).getAsJsonArray("rooms")) {
            if (num(room.getAsJsonObject(), "id") == num(c, "room_id")) return str(room.getAsJsonObject(), "name", null);
        }
        return null;
    }

    /** A class in the app's ClassOpen shape; the id lists are strings like "[1001, 1003]". */
    private JsonObject classJson(JsonObject c) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "name", "date", "start", "end", "note", "description", "capacity", "clr", "is_free",
                "is_online", "online_link", "class_type_id", "locale_id", "teacher_id"}) {
            if (c.has(k)) out.add(k, c.get(k));
        }
        if (!c.has("is_online")) out.addProperty("is_online", false);
        JsonObject t = teacher(c);
        JsonArray teachers = new JsonArray();
        if (t != null) {
            out.addProperty("teacher_name", str(t, "name", null));
            out.addProperty("teacher", str(t, "name", null));
            out.addProperty("teacher_photo", str(t, "photo", null));
            teachers.add(t);
        }
        out.add("teachers", teachers);
        out.addProperty("room", roomName(c));
        out.addProperty("address", str(business(num(c, "business_id")), "address", null));
        out.addProperty("students", ids(c, "student_ids").size());
        out.addProperty("student_ids", ids(c, "student_ids").toString());
        out.addProperty("booking_ids", "[]");
        out.addProperty("waiting_ids", ids(c, "waiting_ids").toString());
        out.addProperty("cancelled_ids", ids(c, "cancelled_ids").toString());
        out.addProperty("full_time", str(c, "date", "") + " " + str(c, "start", ""));
        return out;
    }

    private JsonElement schedule(JsonObject u, JsonObject b, int shift) {
        DayOfWeek first = "s".equals(str(u, "week_first_day", "m")) ? DayOfWeek.SUNDAY : DayOfWeek.MONDAY;
        LocalDate start = LocalDate.now();
        while (start.getDayOfWeek() != first) start = start.minusDays(1);
        start = start.plusWeeks(shift);
        LocalDate end = start.plusDays(6);
        JsonArray classes = new JsonArray();
        for (JsonObject c : classesOf(num(b, "id"))) {
            LocalDate d = LocalDate.parse(str(c, "date", ""));
            if (!d.isBefore(start) && !d.isAfter(end)) classes.add(classJson(c));
        }
        JsonObject out = new JsonObject();
        out.addProperty("date_start", start.toString());
        out.addProperty("date_end", end.toString());
        out.add("classes", classes);
        return out;
    }

    private JsonArray classTypes(int businessId) {
        JsonArray out = new JsonArray();
        for (JsonObject ct : all("class_types")) {
            if (num(ct, "business_id") != businessId) continue;
            JsonObject o = ct.deepCopy();
            o.remove("business_id");
            JsonArray tts = new JsonArray();
            for (JsonObject tt : all("ticket_types")) if (covers(tt, num(ct, "id"))) tts.add(ticketTypeJson(tt));
            o.add("ticket_types", tts);
            o.add("rules", new JsonArray());
            out.add(o);
        }
        return out;
    }

    private JsonObject ticketTypeJson(JsonObject tt) {
        JsonObject o = tt.deepCopy();
        o.remove("business_id");
        return o;
    }

    /** A ticket type is for the class types of its studio listed in "class_types" ("201,202"); none listed = all. */
    private boolean covers(JsonObject tt, int classTypeId) {
        JsonObject ct = find("class_types", classTypeId);
        if (ct == null || num(ct, "business_id") != num(tt, "business_id")) return false;
        String list = str(tt, "class_types", "").trim();
        if (list.isEmpty()) return true;
        for (String id : list.replaceAll("[\\[\\] ]", "").split(",")) if (id.equals(String.valueOf(classTypeId))) return true;
        return false;
    }

    private JsonElement classPreview(JsonObject c) {
        JsonObject out = new JsonObject();
        out.addProperty("id", num(c, "id"));
        out.addProperty("name", str(c, "name", null));
        JsonArray tts = new JsonArray();
        for (JsonObject tt : all("ticket_types")) {
            if (bool(tt, "whitelisted") && covers(tt, num(c, "class_type_id"))) tts.add(ticketTypeJson(tt));
        }
        out.add("ticket_types", tts);
        return out;
    }

    private JsonElement validTickets(JsonObject u, JsonObject c) {
        JsonObject st = studentAt(u, num(c, "business_id"));
        JsonArray tickets = new JsonArray();
        if (st != null) for (JsonObject t : usableTickets(st, c)) tickets.add(t);
        JsonObject out = new JsonObject();
        out.add("client_tickets", tickets);
        return out;
    }

    // ---------------------------------------------------------------- booking

    /** A ticket the student can use for the class: active, in date, uses left (-5 = unlimited), for its class type. */
    private List<JsonObject> usableTickets(JsonObject st, JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        String date = str(c, "date", "");
        for (JsonObject t : ticketsOf(st)) {
            JsonObject tt = find("ticket_types", num(t, "tt_id"));
            boolean inDate = str(t, "start", "").compareTo(date) <= 0 && (str(t, "end", "").isEmpty() || date.compareTo(str(t, "end", "")) <= 0);
            boolean usesLeft = num(t, "classes_left") == -5 || num(t, "classes_left") > 0;
            if (bool(t, "active") && inDate && usesLeft && (tt == null || covers(tt, num(c, "class_type_id")))) out.add(t);
        }
        out.sort(Comparator.comparing(t -> str(t, "end", "9999")));
        return out;
    }

    private boolean isFull(JsonObject c) {
        JsonObject b = business(num(c, "business_id"));
        int capacity = num(c, "capacity");
        return capacity > 0 && !bool(b, "allow_overbooking") && ids(c, "student_ids").size() >= capacity;
    }

    private JsonElement classAction(JsonObject u, Req r, JsonObject c, String action) {
        if (c == null) throw new ApiError(404, "no_such_class");
        Integer userId = r.opt(action.equals("unbook_class") ? "student_user_id" : "user_student_id");
        if (userId != null && userId != num(u, "id")) throw new ApiError(403, "not_your_account");
        JsonObject b = business(num(c, "business_id"));
        JsonObject st = studentAt(u, num(b, "id"));
        if (st == null) throw new ApiError(422, "not_a_client");
        Outcome o;
        switch (action) {
            case "book_class": o = book(c, st, r.opt("ticket_id"), r.s("ticket_name"), false); break;
            case "unbook_class": o = unbook(c, st); break;
            case "mass_booking": o = bookSeries(c, st); break;
            case "add_to_waiting": o = joinWaitingList(c, st); break;
            default: o = leaveWaitingList(c, st);
        }
        return businessJson(b, u, o.msg, o.options);
    }

    private Outcome book(JsonObject c, JsonObject st, Integer ticketId, String ticketName, boolean pickFirst) {
        int sid = num(st, "id");
        if (isPast(c)) return new Outcome(false, "This class has already taken place.");
        if (ids(c, "student_ids").contains(sid)) return new Outcome(false, "You are already booked in " + label(c) + ".");
        if (isFull(c)) return new Outcome(false, FULL_CLASS);
        List<JsonObject> usable = usableTickets(st, c);
        JsonObject ticket = null;
        String message = "You are booked in " + label(c) + ".";
        if (ticketId != null || (ticketName != null && !ticketName.isEmpty())) {
            for (JsonObject t : usable) {
                if (ticketId != null ? num(t, "id") == ticketId : ticketName.equals(str(t, "name", ""))) ticket = t;
            }
            if (ticket == null && ticketId != null) return new Outcome(false, "This ticket can't be used for this class.");
        }
        if (ticket == null) {
            JsonObject ct = find("class_types", num(c, "class_type_id"));
            boolean free = bool(c, "is_free") || (ct != null && bool(ct, "is_free"));
            if (usable.size() == 1 || (usable.size() > 1 && pickFirst)) {
                ticket = usable.get(0);
            } else if (usable.size() > 1) {
                Outcome choose = new Outcome(false, "Choose the ticket to use for this class.");
                choose.options = new JsonArray();
                for (JsonObject t : usable) choose.options.add(t);
                return choose;
            } else if (!free) {
                if (!bool(business(num(c, "business_id")), "allow_free_reg")) return new Outcome(false, NO_TICKET);
                message = NO_PAYMENT;
            }
        }
        add(c, "student_ids", sid);
        remove(c, "waiting_ids", sid);
        remove(c, "cancelled_ids", sid);
        if (ticket != null) {
            if (num(ticket, "classes_left") != -5) ticket.addProperty("classes_left", num(ticket, "classes_left") - 1);
            uses(c).addProperty(String.valueOf(sid), num(ticket, "id"));
        }
        return new Outcome(true, message);
    }

    private Outcome unbook(JsonObject c, JsonObject st) {
        int sid = num(st, "id");
        if (isPast(c)) return new Outcome(false, "This class has already taken place.");
        if (!ids(c, "student_ids").contains(sid)) return new Outcome(false, "You are not booked in " + label(c) + ".");
        String policy = str(business(num(c, "business_id")), "can_policy", "");
        boolean late = !policy.isEmpty() && LocalDateTime.now().plusHours(Long.parseLong(policy)).isAfter(startOf(c));
        remove(c, "student_ids", sid);
        if (late && uses(c).has(String.valueOf(sid))) {
            uses(c).remove(String.valueOf(sid));
            add(c, "cancelled_ids", sid);
            return new Outcome(true, "Your booking for " + label(c) + " is cancelled. It was cancelled less than " + policy
                    + " hours before the class, so the class still counts on your ticket.");
        }
        returnUse(c, st);
        return new Outcome(true, "Your booking for " + label(c) + " is cancelled.");
    }

    private void returnUse(JsonObject c, JsonObject st) {
        JsonElement ticketId = uses(c).remove(String.valueOf(num(st, "id")));
        JsonObject t = ticketId == null ? null : find("tickets", ticketId.getAsInt());
        if (t != null && num(t, "classes_left") != -5) t.addProperty("classes_left", num(t, "classes_left") + 1);
    }

    /** Books this class and the later classes of its series (same studio, name, weekday and time). */
    private Outcome bookSeries(JsonObject c, JsonObject st) {
        int booked = 0, failed = 0;
        String firstFailure = null;
        for (JsonObject other : classesOf(num(c, "business_id"))) {
            boolean sameSeries = str(other, "name", "").equals(str(c, "name", "")) && str(other, "start", "").equals(str(c, "start", ""))
                    && startOf(other).getDayOfWeek() == startOf(c).getDayOfWeek() && !startOf(other).isBefore(startOf(c));
            if (!sameSeries || ids(other, "student_ids").contains(num(st, "id"))) continue;
            Outcome o = book(other, st, null, null, true);
            if (o.done) booked++;
            else {
                failed++;
                if (firstFailure == null) firstFailure = o.msg;
            }
        }
        if (booked == 0) return new Outcome(false, firstFailure == null ? "You are already booked in all classes of this series." : firstFailure);
        String msg = "You are booked in " + booked + " classes of " + str(c, "name", "") + ".";
        if (failed > 0) msg += " " + failed + " could not be booked: " + firstFailure;
        return new Outcome(true, msg);
    }

    private Outcome joinWaitingList(JsonObject c, JsonObject st) {
        int sid = num(st, "id");
        if (isPast(c)) return new Outcome(false, "This class has already taken place.");
        if (ids(c, "student_ids").contains(sid)) return new Outcome(false, "You are already booked in " + label(c) + ".");
        if (ids(c, "waiting_ids").contains(sid)) return new Outcome(false, "You are already on the waiting list.");
        if (!isFull(c)) return new Outcome(false, "This class still has free spots: book it instead.");
        add(c, "waiting_ids", sid);
        return new Outcome(true, "You are on the waiting list for " + label(c) + ", position " + ids(c, "waiting_ids").size() + ".");
    }

    private Outcome leaveWaitingList(JsonObject c, JsonObject st) {
        if (!ids(c, "waiting_ids").contains(num(st, "id"))) return new Outcome(false, "You are not on the waiting list.");
        remove(c, "waiting_ids", num(st, "id"));
        return new Outcome(true, "You left the waiting list for " + label(c) + ".");
    }

    private JsonObject uses(JsonObject c) {
        if (!c.has("ticket_uses")) c.add("ticket_uses", new JsonObject());
        return c.getAsJsonObject("ticket_uses");
    }

    // ---------------------------------------------------------------- feedback

    private JsonObject feedbackOf(JsonObject c, int studentId) {
        for (JsonObject f : all("feedback")) {
            if (num(f, "class_id") == num(c, "id") && num(f, "student_id") == studentId) return f;
        }
        return null;
    }

    private JsonElement feedback(JsonObject u, Req r) {
        JsonObject c = classById(r.i("y_id"));
        JsonObject st = myStudent(u, r.i("student_id"));
        if (!ids(c, "student_ids").contains(num(st, "id"))) throw new ApiError(422, "not_booked_in_class");
        if (!isPast(c)) throw new ApiError(422, "class_not_over");
        JsonObject f = feedbackOf(c, num(st, "id"));
        if (f == null) {
            f = new JsonObject();
            f.addProperty("id", nextId());
            f.addProperty("class_id", num(c, "id"));
            f.addProperty("student_id", num(st, "id"));
            arr("feedback").add(f);
        }
        if (r.opt("rating") != null) f.addProperty("rating", r.i("rating"));
        if (r.s("comment") != null) f.addProperty("comment", r.s("comment"));
        f.addProperty("anonymous", "true".equals(r.s("anonymous")));
        return new JsonObject();
    }

    // ---------------------------------------------------------------- progress notes and class plans

    private int shift(Req r) {
        Integer s = r.opt("month_shift");
        return s == null ? 0 : s;
    }

    private boolean inMonth(JsonObject o, YearMonth month) {
        return YearMonth.from(LocalDate.parse(str(o, "date", ""))).equals(month);
    }

    private JsonObject performance(JsonObject st, int monthShift) {
        YearMonth month = YearMonth.now().plusMonths(monthShift);
        List<JsonObject> items = new ArrayList<>();
        JsonArray planItems = new JsonArray(), results = new JsonArray();
        for (JsonObject n : all("notes")) {
            if (num(n, "student_id") == num(st, "id") && inMonth(n, month)) {
                JsonObject o = n.deepCopy();
                o.remove("student_id");
                items.add(o);
            }
        }
        for (JsonObject p : all("class_plans")) {
            if (num(p, "business_id") != num(st, "business_id") || !inMonth(p, month)) continue;
            JsonObject o = p.deepCopy();
            o.remove("business_id");
            o.remove("items");
            items.add(o);
            for (JsonElement e : p.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("class_plan_id", num(p, "id"));
                planItems.add(item);
            }
        }
        for (JsonObject res : all("plan_results")) if (num(res, "student_id") == num(st, "id")) results.add(res);
        items.sort(Comparator.comparing((JsonObject o) -> str(o, "date", "")).reversed());
        JsonArray notes = new JsonArray();
        for (JsonObject o : items) notes.add(o);
        JsonObject out = new JsonObject();
        out.add("notes", notes);
        out.add("class_plan_items", planItems);
        out.add("results", results);
        return out;
    }

    private JsonElement updatePerformance(JsonObject st, Req r) {
        int itemId = r.i("class_plan_item_id");
        boolean known = false;
        for (JsonObject p : all("class_plans")) {
            if (num(p, "business_id") != num(st, "business_id")) continue;
            for (JsonElement e : p.getAsJsonArray("items")) known |= num(e.getAsJsonObject(), "id") == itemId;
        }
        if (!known) throw new ApiError(404, "no_such_class_plan_item");
        JsonObject result = null;
        for (JsonObject res : all("plan_results")) {
            if (num(res, "student_id") == num(st, "id") && num(res, "class_plan_item_id") == itemId) result = res;
        }
        if (result == null) {
            result = new JsonObject();
            result.addProperty("id", nextId());
            result.addProperty("student_id", num(st, "id"));
            result.addProperty("class_plan_item_id", itemId);
            arr("plan_results").add(result);
        }
        result.addProperty("done", "true".equals(r.s("checked")));
        return performance(st, shift(r));
    }

    private JsonElement saveNote(JsonObject st, Req r) {
        Integer noteId = r.opt("note_id");
        JsonObject note = noteId == null ? null : find("notes", noteId);
        if (note != null && num(note, "student_id") != num(st, "id")) throw new ApiError(403, "not_your_note");
        if (note == null) { // no id, an id of -1 or an unknown id: a new note
            note = new JsonObject();
            note.addProperty("id", nextId());
            note.addProperty("student_id", num(st, "id"));
            arr("notes").add(note);
        }
        String date = r.s("note_date");
        note.addProperty("title", r.s("note_title") == null ? "" : r.s("note_title"));
        note.addProperty("body", r.s("note_body") == null ? "" : r.s("note_body"));
        note.addProperty("date", date == null || date.isEmpty() ? LocalDate.now().toString() : LocalDate.parse(date).toString());
        return performance(st, shift(r));
    }

    private JsonElement deleteNote(JsonObject u, Req r) {
        JsonObject note = find("notes", r.i("note_id"));
        if (note == null) throw new ApiError(404, "no_such_note");
        JsonObject st = myStudent(u, num(note, "student_id"));
        arr("notes").remove(note);
        return performance(st, shift(r));
    }

    // ---------------------------------------------------------------- billing

    private JsonElement paymentSession(JsonObject u, Req r) {
        if (r.i("user_id") != num(u, "id")) throw new ApiError(403, "not_your_account");
        JsonObject b = business(r.i("business_id"));
        JsonObject tt = find("ticket_types", r.i("ticket_type_id"));
        if (tt == null || num(tt, "business_id") != num(b, "id")) throw new ApiError(404, "no_such_ticket_type");
        JsonObject out = new JsonObject();
        if (!bool(b, "stripe_id_present")) {
            out.addProperty("message", str(b, "name", "") + " does not sell tickets in the app. Please buy your ticket at the studio.");
            return out;
        }
        JsonObject st = studentAt(u, num(b, "id"));
        if (st == null) throw new ApiError(422, "not_a_client");
        String id = "cs_" + nextId();
        JsonObject session = new JsonObject();
        session.addProperty("id", id);
        session.addProperty("url", PAYMENT_PAGE + id);
        session.addProperty("status", "open"); // billing: nothing here ever turns it paid
        session.addProperty("ticket_type_id", num(tt, "id"));
        session.addProperty("business_id", num(b, "id"));
        session.addProperty("user_id", num(u, "id"));
        session.addProperty("student_id", num(st, "id"));
        session.addProperty("date_start", r.s("date_start"));
        session.addProperty("date_end", r.s("date_end"));
        session.add("price", tt.get("price"));
        arr("payment_sessions").add(session);
        out.addProperty("url", PAYMENT_PAGE + id);
        return out;
    }

    private JsonElement cancelMembership(JsonObject u, Req r) {
        JsonObject t = find("tickets", r.i("ticket_id"));
        if (t == null) throw new ApiError(404, "no_such_ticket");
        myStudent(u, num(t, "student_id"));
        if (!bool(t, "membership") || !"confirmed".equals(str(t, "subscription_status", ""))) {
            throw new ApiError(422, "not_an_active_membership");
        }
        t.addProperty("subscription_status", "cancelled");
        t.addProperty("renewable", false);
        JsonObject out = new JsonObject();
        out.addProperty("status", "cancelled");
        return out;
    }

    // ---------------------------------------------------------------- store helpers

    private JsonArray arr(String name) {
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> all(String name) {
        return all(db, name);
    }

    private JsonObject find(String name, int id) {
        for (JsonObject o : all(name)) if (num(o, "id") == id) return o;
        return null;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : all("users")) if (norm(str(u, "email", "")).equals(norm(email))) return u;
        return null;
    }

    private int nextId() {
        int id = db.get("next_id").getAsInt();
        db.addProperty("next_id", id + 1);
        return id;
    }

    private static String norm(String email) {
        return email == null ? null : email.trim().toLowerCase();
    }

    private static String str(JsonObject o, String k, String fallback) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? -1 : e.getAsInt();
    }

    private static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static List<Integer> ids(JsonObject o, String k) {
        List<Integer> out = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsInt());
        return out;
    }

    private static void add(JsonObject o, String k, int id) {
        if (!ids(o, k).contains(id)) o.getAsJsonArray(k).add(id);
    }

    private static void remove(JsonObject o, String k, int id) {
        JsonArray a = o.getAsJsonArray(k);
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsInt() == id) a.remove(i);
    }

    // ---------------------------------------------------------------- seeding

    /** Reads the seed and turns its day offsets into dates from today. */
    private JsonObject seed() throws IOException {
        JsonObject s;
        try (InputStream in = StudioBackend.class.getResourceAsStream("/studio-backend-seed.json")) {
            if (in == null) throw new IOException("studio-backend-seed.json is not on the classpath");
            s = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        LocalDate today = LocalDate.now();
        LocalDate monthStart = today.withDayOfMonth(1);
        s.remove("_about");
        s.addProperty("next_id", 5000);
        s.add("tokens", new JsonObject());
        s.add("reset_tokens", new JsonObject());
        s.add("payment_sessions", new JsonArray());
        for (JsonObject st : all(s, "students")) {
            if (!st.has("closed")) st.addProperty("closed", false);
        }
        for (JsonObject t : all(s, "tickets")) {
            t.addProperty("start", today.plusDays(num(t, "start_day")).toString());
            t.addProperty("end", today.plusDays(num(t, "end_day")).toString());
            t.addProperty("purchase_date", today.plusDays(num(t, "purchase_day")).toString());
            for (String k : new String[]{"start_day", "end_day", "purchase_day"}) t.remove(k);
            t.addProperty("active", true);
            t.addProperty("is_archived", false);
        }
        JsonArray classes = s.getAsJsonArray("classes");
        for (JsonObject c : all(s, "classes")) c.addProperty("date", today.plusDays(num(c, "day")).toString());
        for (JsonObject series : all(s, "series")) {
            for (int w = 0; w < num(series, "weeks"); w++) {
                JsonObject c = series.deepCopy();
                c.addProperty("id", num(series, "id_base") + w);
                c.addProperty("date", today.plusDays(num(series, "first_day") + 7L * w).toString());
                for (String k : new String[]{"id_base", "first_day", "weeks"}) c.remove(k);
                classes.add(c);
            }
        }
        s.remove("series");
        for (JsonObject c : all(s, "classes")) {
            c.remove("day");
            JsonObject ct = null;
            for (JsonObject t : all(s, "class_types")) if (num(t, "id") == num(c, "class_type_id")) ct = t;
            for (String k : new String[]{"name", "description", "clr", "is_free"}) {
                if (!c.has(k) && ct != null && ct.has(k)) c.add(k, ct.get(k));
            }
            for (String k : new String[]{"student_ids", "waiting_ids", "cancelled_ids"}) if (!c.has(k)) c.add(k, new JsonArray());
            c.add("ticket_uses", new JsonObject());
        }
        for (JsonObject m : all(s, "messages")) {
            String sent = today.plusDays(num(m, "day")) + " " + str(m, "time", "12:00");
            m.addProperty("sent_at", sent);
            if (bool(m, "read")) m.addProperty("read_at", sent);
            for (String k : new String[]{"day", "time", "read"}) m.remove(k);
        }
        for (String name : new String[]{"notes", "class_plans"}) { // kept in this month, where the app first looks
            for (JsonObject n : all(s, name)) {
                LocalDate d = today.plusDays(num(n, "day"));
                n.addProperty("date", (d.isBefore(monthStart) ? monthStart : d).toString());
                n.remove("day");
            }
        }
        return s;
    }

    private static List<JsonObject> all(JsonObject store, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }
}

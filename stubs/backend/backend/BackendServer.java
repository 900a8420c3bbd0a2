// Stand-in for the app's REST server, which no machine here can reach: a small working server on
// loopback (the JDK's com.sun.net.httpserver) that serves the 40 paths the app calls from its own
// state, seeded from seed.json beside it. It answers as the app's parsers read: always
// HTTP 200 with {"success":true,"data":...} or {"success":false,"error":...}. Pushes it would send go
// to an outbox, from which a test or a run hands them to the app as the push service would. Billing is
// not rebuilt: a booking's charge is declined unless a test's own call sets paid, and a saved card is
// charged only if it is the caller's; the seed holds no bookings. The event's operator
// (start and finish a round, publish the results) is a set of calls on this class.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class BackendServer {

    /** Where the seed and the placeholder images are. */
    public static final File HOME = new File("stubs/backend");

    public static class User {
        int id;
        String email, password_hash, name, gender, phone, avatar, social_media, social_user_id;
        Date dob, date_last_enter, date_last_exit;
        final Set<String> push_tokens = new LinkedHashSet<>();
    }

    static class Venue {
        int id;
        String name, description, address, postcode, city;
        double latitude, longitude;
        final List<String> images = new ArrayList<>();
    }

    static class Event {
        int id, venue_id, male_slots_left, female_slots_left, current_round, rounds;
        String name, currency, price, image, age_range, short_description, long_description, gender_type;
        Date date;
        boolean results_published;
    }

    static class Booking {
        int id, user_id, event_id;
        boolean paid, checked_in, review_done, cancel_requested;
    }

    static class Round {
        int id, event_id, round, table, subject_id, first_user_id, second_user_id;
        String state = "IDLE";
        boolean is_fake, first_user_result_sent, second_user_result_sent;
    }

    static class Channel {
        int id, event_id, first_user_id, second_user_id;
        String type;
    }

    static class Chat {
        int id, channel_id, user_id;
        String on_device_id, message;
        boolean is_read;
        Date date;
    }

    static class Block {
        int id, channel_id, from_user_id;
        Date date;
    }

    /** A push the server sends: to a user's devices (the push tokens it holds for "user") or to a topic. */
    public static class Push {
        public final int user;
        public final Set<String> tokens;
        public final String topic;
        public final Map<String, String> data;

        Push(int user, Set<String> tokens, String topic, Map<String, String> data) {
            this.user = user;
            this.tokens = tokens;
            this.topic = topic;
            this.data = data;
        }
    }

    private final HttpServer m_http;
    private final String m_base;
    private final Random m_random = new Random();
    private int m_next_id = 1000;
    private boolean m_billing_paid = false;

    private final Map<Integer, User> m_users = new LinkedHashMap<>();
    private final Map<String, Integer> m_tokens = new HashMap<>();
    private final Map<Integer, Venue> m_venues = new LinkedHashMap<>();
    private final Map<Integer, Event> m_events = new LinkedHashMap<>();
    private final List<Booking> m_bookings = new ArrayList<>();
    private final List<JSONObject> m_customers = new ArrayList<>();
    private final List<String> m_subjects = new ArrayList<>();
    private final List<Round> m_rounds = new ArrayList<>();
    private final List<int[]> m_results = new ArrayList<>();
    private final Map<Integer, Channel> m_channels = new LinkedHashMap<>();
    private final List<Chat> m_chats = new ArrayList<>();
    private final List<Block> m_blocks = new ArrayList<>();
    private final List<JSONObject> m_reviews = new ArrayList<>();
    private final List<JSONObject> m_contact_messages = new ArrayList<>();
    private final Map<String, byte[]> m_uploads = new HashMap<>();
    private final List<Push> m_outbox = new ArrayList<>();

    /** Starts on the given loopback port (0: a free one) with the shipped seed. */
    public BackendServer(int port) throws IOException, JSONException {
        this(port, new File(HOME, "seed.json"));
    }

    public BackendServer(int port, File seed) throws IOException, JSONException {
        seed(new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
        m_http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        m_base = "http://127.0.0.1:" + m_http.getAddress().getPort() + "/";
        m_http.createContext("/", this::handle);
        m_http.start();
    }

    public static void main(String[] args) throws IOException, JSONException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on " + server.apiRoot());
    }

    /** What the app's setting api_root is pointed at. */
    public String apiRoot() {
        return m_base + "api/";
    }

    public void stop() {
        m_http.stop(0);
    }

    // ---- the calls for tests and runs: billing, the outbox and the event's operator ------------------

    public synchronized void setBillingPaid(boolean paid) {
        m_billing_paid = paid;
    }

    /** The pushes sent since the last call. */
    public synchronized List<Push> takePushes() {
        List<Push> pushes = new ArrayList<>(m_outbox);
        m_outbox.clear();
        return pushes;
    }

    public synchronized void startRound(int event_id, int round) {
        setRoundState(event_id, round, "RUNNING", "start_round");
        m_events.get(event_id).current_round = round;
    }

    public synchronized void finishRound(int event_id, int round) {
        setRoundState(event_id, round, "DONE", "finish_round");
    }

    /** Each pair that both said YES becomes a match with a chat channel; the attendees are told. */
    public synchronized void publishResults(int event_id) {
        m_events.get(event_id).results_published = true;
        for (Round r : m_rounds) {
            if (r.event_id == event_id && !r.is_fake && said(r.id, r.first_user_id, r.second_user_id)
                    && said(r.id, r.second_user_id, r.first_user_id) && channelOf(r.first_user_id, r.second_user_id) == null) {
                Channel channel = new Channel();
                channel.id = nextId();
                channel.event_id = event_id;
                channel.type = "match";
                channel.first_user_id = r.first_user_id;
                channel.second_user_id = r.second_user_id;
                m_channels.put(channel.id, channel);
            }
        }
        for (Booking b : m_bookings) {
            if (b.event_id == event_id && b.checked_in) {
                push(b.user_id, null, "check_in", "fetch_matches");
            }
        }
    }

    private void setRoundState(int event_id, int round, String state, String action) {
        for (Round r : m_rounds) {
            if (r.event_id == event_id && r.round == round) {
                r.state = state;
            }
        }
        for (Booking b : m_bookings) {
            if (b.event_id == event_id && b.checked_in) {
                push(b.user_id, null, "check_in", action, "event_id", "" + event_id, "round", "" + round);
            }
        }
    }

    private boolean said(int round_id, int user_id, int match_user_id) {
        for (int[] result : m_results) {
            if (result[0] == round_id && result[1] == user_id && result[2] == match_user_id && result[3] == 1) {
                return true;
            }
        }
        return false;
    }

    private void push(int user, String topic, String type, String action, String... keys_values) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("action", action);
        for (int i = 0; i < keys_values.length; i += 2) {
            data.put(keys_values[i], keys_values[i + 1]);
        }
        User target = m_users.get(user);
        m_outbox.add(new Push(user, target == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(target.push_tokens), topic, data));
    }

    // ---- seed ------------------------------------------------------------------------------------------

    private void seed(JSONObject seed) throws JSONException {
        JSONArray subjects = seed.getJSONArray("subjects");
        for (int i = 0; i < subjects.length(); i++) {
            m_subjects.add(subjects.getString(i));
        }
        JSONArray venues = seed.getJSONArray("venues");
        for (int i = 0; i < venues.length(); i++) {
            JSONObject v = venues.getJSONObject(i);
            Venue venue = new Venue();
            venue.id = v.getInt("id");
            venue.name = v.getString("name");
            venue.description = v.getString("description");
            venue.address = v.getString("address");
            venue.postcode = v.getString("postcode");
            venue.city = v.getString("city");
            venue.latitude = v.getDouble("latitude");
            venue.longitude = v.getDouble("longitude");
            for (int j = 0; j < v.getJSONArray("images").length(); j++) {
                venue.images.add(v.getJSONArray("images").getString(j));
            }
            m_venues.put(venue.id, venue);
        }
        JSONArray events = seed.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            Event event = new Event();
            event.id = e.getInt("id");
            event.venue_id = e.getInt("venue_id");
            event.name = e.getString("name");
            event.currency = e.getString("currency");
            event.price = e.getString("price");
            event.image = e.getString("image");
            event.age_range = e.getString("age_range");
            event.gender_type = e.getString("gender_type");
            event.short_description = e.getString("short_description");
            event.long_description = e.getString("long_description");
            event.male_slots_left = e.getInt("male_slots");
            event.female_slots_left = e.getInt("female_slots");
            event.rounds = e.getInt("rounds");
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_YEAR, e.getInt("days_from_now"));
            String[] time = e.getString("time").split(":");
            date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            date.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
            event.date = date.getTime();
            m_events.put(event.id, event);
        }
        JSONArray users = seed.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            User user = new User();
            user.id = u.getInt("id");
            user.email = u.getString("email");
            user.password_hash = hash(u.getString("password"));
            user.name = u.getString("name");
            user.gender = u.getString("gender");
            user.phone = u.getString("phone");
            user.avatar = u.getString("avatar");
            user.dob = parse("yyyy-MM-dd", u.getString("dob"));
            m_users.put(user.id, user);
        }
        JSONArray customers = seed.getJSONArray("customers");
        for (int i = 0; i < customers.length(); i++) {
            m_customers.add(customers.getJSONObject(i).put("id", nextId()));
        }
        JSONArray channels = seed.getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            JSONObject c = channels.getJSONObject(i);
            Channel channel = new Channel();
            channel.id = nextId();
            channel.type = c.getString("type");
            channel.first_user_id = c.getInt("first_user_id");
            channel.second_user_id = c.getInt("second_user_id");
            m_channels.put(channel.id, channel);
            JSONArray chats = c.getJSONArray("chats");
            for (int j = 0; j < chats.length(); j++) {
                Chat chat = new Chat();
                chat.id = nextId();
                chat.channel_id = channel.id;
                chat.user_id = chats.getJSONObject(j).getInt("user_id");
                chat.on_device_id = UUID.randomUUID().toString();
                chat.message = chats.getJSONObject(j).getString("message");
                chat.date = new Date(System.currentTimeMillis() - (chats.length() - j) * 60000L);
                m_chats.add(chat);
            }
        }
    }

    // ---- HTTP ------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        try (InputStream in = exchange.getRequestBody()) {
            byte[] request = readAll(in);
            if (path.startsWith("/images/") || path.startsWith("/uploads/")) {
                body = image(path);
                type = "image/png";
            } else {
                JSONObject answer;
                synchronized (this) {
                    Request r = new Request(exchange, request);
                    answer = route(path.substring("/api/".length()), r);
                }
                body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | IllegalArgumentException | NullPointerException | StringIndexOutOfBoundsException e) {
            body = ("{\"success\":false,\"error\":" + JSONObject.quote("Bad request: " + e.getMessage()) + "}").getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] image(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/uploads/")) {
            synchronized (this) {
                return m_uploads.get(name);
            }
        }
        File file = new File(new File(HOME, "images"), name);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A request's form, JSON or multipart body, and its caller. */
    private class Request {
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String json;
        final User user;

        Request(HttpExchange exchange, byte[] body) throws IOException {
            String content_type = exchange.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8);
            json = content_type != null && content_type.startsWith("application/json") && body.length > 0 ? text : null;
            if (content_type != null && content_type.startsWith("application/x-www-form-urlencoded") && !text.isEmpty()) {
                for (String pair : text.split("&")) {
                    int equals = pair.indexOf('=');
                    form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            } else if (content_type != null && content_type.startsWith("multipart/form-data")) {
                readMultipart(text, body, "--" + content_type.substring(content_type.indexOf("boundary=") + 9));
            }
            Integer user_id = m_tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            user = user_id == null ? null : m_users.get(user_id);
        }

        /** Parts are split on the boundary; a part with a filename is a file, its bytes taken from the body. */
        private void readMultipart(String text, byte[] body, String boundary) {
            String latin = new String(body, StandardCharsets.ISO_8859_1);
            int start = latin.indexOf(boundary);
            while (start >= 0) {
                int headers_end = latin.indexOf("\r\n\r\n", start);
                int next = latin.indexOf("\r\n" + boundary, headers_end);
                if (headers_end < 0 || next < 0) {
                    break;
                }
                String headers = latin.substring(start, headers_end);
                String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
                byte[] content = latin.substring(headers_end + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) {
                    files.put(name, content);
                } else {
                    form.put(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next + 2;
            }
        }

        int integer(String key) {
            return Integer.parseInt(form.get(key));
        }
    }

    private JSONObject route(String path, Request r) throws JSONException {
        switch (path) {
            case "user/register": return register(r, false);
            case "user/register_social": return register(r, true);
            case "user/login": return login(r);
            case "user/login_social": return loginSocial(r);
            case "user/forgot_password": return forgotPassword(r);
            case "payment/create_ephemeral_key": return ephemeralKey(r);
        }
        if (r.user == null) {
            // Listing events works signed out too.
            if (path.equals("event/list") || path.equals("v1/event/get_user_events_attendance")) {
                return path.equals("event/list") ? events(null) : ok(new JSONArray());
            }
            return fail("Please sign in.");
        }
        User me = r.user;
        switch (path) {
            case "user/log_out": me.push_tokens.remove(r.form.get("push_token")); return ok(null);
            case "user/update_avatar_url": me.avatar = r.form.get("avatar"); profileUpdated(me); return ok(null);
            case "user/update": return updateProfile(me, r);
            case "user/update_full": return updateProfile(me, r);
            case "user/set_push_token": return setPushToken(me, r);
            case "v1/user/enter_app": me.date_last_enter = new Date(); return ok(null);
            case "v1/user/exit_app": me.date_last_exit = new Date(); return ok(null);
            case "event/list": return events(me);
            case "v1/event/get_user_events_attendance": return attendance(me);
            case "event/user_book": return book(me, r, r.form.get("stripe_token"), true);
            case "event/user_book_via_customer": return book(me, r, r.form.get("stripe_customer_id"), isCustomerOf(me, r.form.get("stripe_customer_id")));
            case "event/request_cancel": return cancel(me, r);
            case "payment/create_customer": return createCustomer(me, r);
            case "message/contact_us": return contactUs(me, r);
            case "event/request_check_in": return requestCheckIn(me);
            case "event/set_check_in": return setCheckIn(me, r);
            case "v1/check_in/get_event_rounds": return eventRounds(me, r.integer("event_id"));
            case "event/fetch_round_list": return ok(rounds(me, r.integer("event_id")));
            case "v1/check_in/get_round_status": return roundStatus(me, r);
            case "subject/get_random": return newSubject(me, r);
            case "event/set_match_result": return matchResult(me, r);
            case "v1/check_in/get_event_results": return results(me, r.integer("event_id"));
            case "review/send": return review(me, r.form);
            case "review/send_no_review": return review(me, r.form);
            case "v1/review/send_all": return reviewAll(me, r);
            case "chat/load_all_chats": return chats(me, null);
            case "chat/load_new_channels": return chats(me, r.form.get("channel_list"));
            case "chat/load_all_unread_chats_for_channel": return unreadChats(me, r);
            case "chat/send_chat": return sendChat(me, r);
            case "chat/set_read": return setRead(me, r);
            case "chat/check_unread_still_unread": return checkUnread(me, r);
            case "chat/block_user": return block(me, r);
            case "chat/unblock_user": return unblock(me, r);
            case "chat/blocked_users": return blockedUsers(me);
        }
        return null;
    }

    // ---- account ----------------------------------------------------------------------------------------

    private JSONObject register(Request r, boolean social) throws JSONException {
        for (User u : m_users.values()) {
            if (u.email.equalsIgnoreCase(r.form.get("email"))) {
                return fail("An account with this email already exists.");
            }
        }
        User user = new User();
        user.id = nextId();
        user.email = r.form.get("email");
        user.name = r.form.get("name");
        user.gender = r.form.get("gender");
        user.phone = r.form.get("phone");
        user.dob = parse("yyyy-MM-dd", r.form.get("dob"));
        if (social) {
            user.social_media = r.form.get("social_media");
            user.social_user_id = r.form.get("social_user_id");
        } else {
            user.password_hash = hash(r.form.get("password"));
        }
        m_users.put(user.id, user);
        return ok(profile(user, true));
    }

    private JSONObject login(Request r) throws JSONException {
        for (User u : m_users.values()) {
            if (u.email.equalsIgnoreCase(r.form.get("email")) && u.password_hash != null
                    && u.password_hash.equals(hash(r.form.get("password")))) {
                return ok(profile(u, true));
            }
        }
        return fail("Wrong email or password.");
    }

    private JSONObject loginSocial(Request r) throws JSONException {
        for (User u : m_users.values()) {
            if (r.form.get("social_media").equals(u.social_media) && r.form.get("social_user_id").equals(u.social_user_id)) {
                return ok(profile(u, true));
            }
        }
        return fail("No account is linked to this sign-in.");
    }

    private JSONObject forgotPassword(Request r) throws JSONException {
        for (User u : m_users.values()) {
            if (u.email.equalsIgnoreCase(r.form.get("email"))) {
                return ok(null);
            }
        }
        return fail("No account has this email.");
    }

    private JSONObject ephemeralKey(Request r) throws JSONException {
        JSONObject key = new JSONObject();
        key.put("id", "ephkey_" + UUID.randomUUID());
        key.put("object", "ephemeral_key");
        key.put("associated_objects", new JSONArray().put(new JSONObject().put("id", r.form.get("customer_id")).put("type", "customer")));
        key.put("secret", "ek_test_" + UUID.randomUUID());
        return ok(new JSONObject().put("id", key.toString()));
    }

    private JSONObject updateProfile(User me, Request r) throws JSONException {
        me.name = r.form.get("name");
        me.phone = r.form.get("phone");
        me.gender = r.form.get("gender");
        me.dob = parse("yyyy-MM-dd", r.form.get("dob"));
        byte[] avatar = r.files.get("avatar");
        if (avatar != null) {
            String name = "avatar_" + me.id + "_" + nextId() + ".jpeg";
            m_uploads.put(name, avatar);
            me.avatar = m_base + "uploads/" + name;
        }
        profileUpdated(me);
        return ok(profile(me, false));
    }

    private void profileUpdated(User me) throws JSONException {
        push(0, "topicUserProfileUpdate_" + me.id, "user", "update_profile", "id", "" + me.id, "name", me.name, "avatar", url(me.avatar));
    }

    private JSONObject setPushToken(User me, Request r) throws JSONException {
        me.push_tokens.remove(r.form.get("old_push_token"));
        me.push_tokens.add(r.form.get("push_token"));
        return ok(null);
    }

    private JSONObject profile(User user, boolean with_customers) throws JSONException {
        String token = UUID.randomUUID().toString();
        m_tokens.put(token, user.id);
        JSONObject profile = new JSONObject();
        profile.put("id", user.id);
        profile.put("email", user.email);
        profile.put("name", user.name);
        profile.put("gender", user.gender);
        profile.put("phone", user.phone);
        profile.put("dob", format(user.dob));
        profile.put("token", token);
        if (user.avatar != null) {
            profile.put("avatar", url(user.avatar));
        }
        if (user.social_user_id != null) {
            profile.put("social_user_id", user.social_user_id);
        }
        if (with_customers) {
            JSONArray customers = new JSONArray();
            for (JSONObject customer : m_customers) {
                if (customer.getInt("user_id") == user.id) {
                    customers.put(new JSONObject(customer.toString()).put("user_id", null));
                }
            }
            profile.put("stripe_customers", customers);
        }
        return profile;
    }

    // ---- events and payments ---------------------------------------------------------------------------

    private JSONObject events(User me) throws JSONException {
        JSONArray events = new JSONArray();
        JSONArray events_user = new JSONArray();
        Date today = startOfToday();
        for (Event event : m_events.values()) {
            if (!event.date.before(today)) {
                events.put(event(event));
                Booking booking = me == null ? null : booking(me.id, event.id);
                if (booking != null) {
                    events_user.put(new JSONObject().put("event_id", event.id).put("paid", booking.paid));
                }
            }
        }
        return ok(new JSONObject().put("events", events).put("events_user", events_user));
    }

    private JSONObject attendance(User me) throws JSONException {
        JSONArray ids = new JSONArray();
        for (Booking b : m_bookings) {
            if (b.user_id == me.id && b.paid) {
                ids.put(b.event_id);
            }
        }
        return ok(ids);
    }

    /** A charge goes through only while billing is set paid, and a saved card only if it is the caller's. */
    private JSONObject book(User me, Request r, String payment, boolean chargeable) throws JSONException {
        Event event = m_events.get(r.integer("event_id"));
        if (event == null || payment == null || !event.price.equals(r.form.get("amount"))) {
            return fail("This booking is not valid.");
        }
        if (booking(me.id, event.id) != null) {
            return fail("You have already booked this event.");
        }
        boolean male = "M".equalsIgnoreCase(me.gender);
        if ((male ? event.male_slots_left : event.female_slots_left) <= 0) {
            return fail("This event is sold out.");
        }
        if (!m_billing_paid || !chargeable) {
            return fail("Payment declined.");
        }
        Booking booking = new Booking();
        booking.id = nextId();
        booking.user_id = me.id;
        booking.event_id = event.id;
        booking.paid = true;
        m_bookings.add(booking);
        slotChanged(me, event, -1);
        return ok(null);
    }

    private boolean isCustomerOf(User me, String customer_id) throws JSONException {
        for (JSONObject customer : m_customers) {
            if (customer.getInt("user_id") == me.id && customer.getString("customer_id").equals(customer_id)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject cancel(User me, Request r) throws JSONException {
        Event event = m_events.get(r.integer("event_id"));
        Booking booking = event == null ? null : booking(me.id, event.id);
        if (booking == null) {
            return fail("You have not booked this event.");
        }
        if (booking.checked_in) {
            return fail("You are already checked in.");
        }
        booking.cancel_requested = true;
        m_bookings.remove(booking);
        slotChanged(me, event, 1);
        return ok(null);
    }

    private void slotChanged(User me, Event event, int change) throws JSONException {
        boolean male = "M".equalsIgnoreCase(me.gender);
        int slots = male ? (event.male_slots_left += change) : (event.female_slots_left += change);
        push(0, "topicEventSlotUpdated", "event", "update_slot", "user_id", "" + me.id, "event_id", "" + event.id,
                "slot_num", "" + slots, "gender", male ? "M" : "F");
    }

    private JSONObject createCustomer(User me, Request r) throws JSONException {
        if (r.form.get("stripe_token") == null || r.form.get("stripe_token").isEmpty()) {
            return fail("The card was not accepted.");
        }
        JSONObject customer = new JSONObject();
        customer.put("id", nextId());
        customer.put("customer_id", "cus_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14));
        customer.put("description", r.form.get("stripe_description"));
        customer.put("user_id", me.id);
        m_customers.add(customer);
        return ok(new JSONObject(customer.toString()).put("user_id", null));
    }

    private JSONObject contactUs(User me, Request r) throws JSONException {
        m_contact_messages.add(new JSONObject().put("user_id", me.id).put("subject", r.form.get("subject")).put("message", r.form.get("message")));
        return ok(null);
    }

    // ---- check-in ----------------------------------------------------------------------------------------

    /** The caller's paid booking of an event today not yet reviewed; else the last results; else none. */
    private JSONObject requestCheckIn(User me) throws JSONException {
        Date today = startOfToday();
        Booking tonight = null;
        Booking last = null;
        for (Booking b : m_bookings) {
            Event event = m_events.get(b.event_id);
            if (b.user_id != me.id || !b.paid) {
                continue;
            }
            if (!event.date.before(today) && event.date.before(new Date(today.getTime() + 24L * 3600 * 1000)) && !b.review_done) {
                tonight = b;
            } else if (event.results_published && (last == null || event.date.after(m_events.get(last.event_id).date))) {
                last = b;
            }
        }
        if (tonight != null) {
            return eventRounds(me, tonight.event_id);
        }
        if (last != null) {
            JSONArray channels = new JSONArray();
            for (JSONObject match : matches(me, last.event_id)) {
                Channel channel = channelOf(match.getJSONObject("first_user").getInt("id"), match.getJSONObject("second_user").getInt("id"));
                channels.put(match.put("id", channel.id).put("type", channel.type));
            }
            return ok(new JSONObject().put("event", event(m_events.get(last.event_id))).put("channels", channels)
                    .put("event_user", eventUser(last)));
        }
        return fail("There is no event for you tonight.");
    }

    private JSONObject setCheckIn(User me, Request r) throws JSONException {
        Booking booking = booking(me.id, r.integer("event_id"));
        if (booking == null) {
            return fail("You have not booked this event.");
        }
        booking.checked_in = true;
        return eventRounds(me, booking.event_id);
    }

    private JSONObject eventRounds(User me, int event_id) throws JSONException {
        Booking booking = booking(me.id, event_id);
        if (booking == null) {
            return fail("You have not booked this event.");
        }
        return ok(new JSONObject().put("event_user", eventUser(booking)).put("event_round_list", rounds(me, event_id)));
    }

    private JSONObject eventUser(Booking booking) throws JSONException {
        Event event = m_events.get(booking.event_id);
        return new JSONObject().put("id", booking.id).put("user_id", booking.user_id).put("event_id", booking.event_id)
                .put("checked_in", booking.checked_in).put("review_done", booking.review_done)
                .put("current_round", event.current_round).put("event", event(event));
    }

    /**
     * The caller's own pairing in each round. The pairings are made once, when the first attendee
     * checks in: in round n the i-th man meets the (i + n)-th woman; one without a partner sits out.
     */
    private JSONArray rounds(User me, int event_id) throws JSONException {
        if (booking(me.id, event_id) != null && booking(me.id, event_id).checked_in) {
            makeRounds(event_id);
        }
        JSONArray rounds = new JSONArray();
        for (Round r : m_rounds) {
            if (r.event_id == event_id && (r.first_user_id == me.id || r.second_user_id == me.id)) {
                rounds.put(round(r));
            }
        }
        return rounds;
    }

    private void makeRounds(int event_id) {
        for (Round r : m_rounds) {
            if (r.event_id == event_id) {
                return;
            }
        }
        List<Integer> men = new ArrayList<>();
        List<Integer> women = new ArrayList<>();
        for (Booking b : m_bookings) {
            if (b.event_id == event_id && b.paid) {
                ("M".equalsIgnoreCase(m_users.get(b.user_id).gender) ? men : women).add(b.user_id);
            }
        }
        int tables = Math.max(men.size(), women.size());
        for (int round = 0; round < m_events.get(event_id).rounds; round++) {
            for (int table = 0; table < tables; table++) {
                int woman = (table + round) % tables;
                Round r = new Round();
                r.id = nextId();
                r.event_id = event_id;
                r.round = round;
                r.table = table + 1;
                r.subject_id = m_random.nextInt(m_subjects.size());
                r.first_user_id = table < men.size() ? men.get(table) : 0;
                r.second_user_id = woman < women.size() ? women.get(woman) : 0;
                r.is_fake = r.first_user_id == 0 || r.second_user_id == 0;
                m_rounds.add(r);
            }
        }
    }

    private JSONObject roundStatus(User me, Request r) throws JSONException {
        Round round = myRound(me, r.integer("event_round_id"));
        return round == null ? fail("No such round.") : ok(round(round));
    }

    private JSONObject newSubject(User me, Request r) throws JSONException {
        Round round = myRound(me, r.integer("event_round_id"));
        if (round == null) {
            return fail("No such round.");
        }
        int subject;
        do {
            subject = m_random.nextInt(m_subjects.size());
        } while (subject == round.subject_id && m_subjects.size() > 1);
        round.subject_id = subject;
        int partner = round.first_user_id == me.id ? round.second_user_id : round.first_user_id;
        push(partner, null, "check_in", "update_subject", "event_round_id", "" + round.id, "subject_id", "" + subject, "subject", m_subjects.get(subject));
        return ok(new JSONObject().put("id", subject).put("name", m_subjects.get(subject)));
    }

    private JSONObject matchResult(User me, Request r) throws JSONException {
        Round round = myRound(me, r.integer("event_round_id"));
        if (round == null || !"DONE".equals(round.state)) {
            return fail("This round is not over.");
        }
        m_results.add(new int[]{round.id, me.id, r.integer("match_user_id"), "YES".equals(r.form.get("match_type")) ? 1 : 0});
        if (round.first_user_id == me.id) {
            round.first_user_result_sent = true;
        } else {
            round.second_user_result_sent = true;
        }
        return ok(null);
    }

    private JSONObject results(User me, int event_id) throws JSONException {
        if (!m_events.get(event_id).results_published) {
            return fail("The results are not ready yet.");
        }
        return ok(new JSONArray(matches(me, event_id)));
    }

    private List<JSONObject> matches(User me, int event_id) throws JSONException {
        List<JSONObject> matches = new ArrayList<>();
        for (Round r : m_rounds) {
            if (r.event_id == event_id && !r.is_fake && (r.first_user_id == me.id || r.second_user_id == me.id)
                    && said(r.id, r.first_user_id, r.second_user_id) && said(r.id, r.second_user_id, r.first_user_id)) {
                matches.add(new JSONObject().put("event_id", event_id).put("first_user", user(r.first_user_id)).put("second_user", user(r.second_user_id)));
            }
        }
        return matches;
    }

    private Round myRound(User me, int id) {
        for (Round r : m_rounds) {
            if (r.id == id && (r.first_user_id == me.id || r.second_user_id == me.id)) {
                return r;
            }
        }
        return null;
    }

    private JSONObject review(User me, Map<String, String> review) throws JSONException {
        Booking booking = booking(me.id, Integer.parseInt(review.get("event_id")));
        if (booking == null) {
            return fail("You have not booked this event.");
        }
        booking.review_done = true;
        m_reviews.add(new JSONObject(review).put("user_id", me.id));
        return ok(null);
    }

    private JSONObject reviewAll(User me, Request r) throws JSONException {
        JSONArray reviews = new JSONArray(r.json);
        JSONArray accepted = new JSONArray();
        for (int i = 0; i < reviews.length(); i++) {
            Map<String, String> review = new HashMap<>();
            for (Iterator<String> keys = reviews.getJSONObject(i).keys(); keys.hasNext(); ) {
                String key = keys.next();
                review.put(key, reviews.getJSONObject(i).getString(key));
            }
            if (review(me, review).getBoolean("success")) {
                accepted.put(Integer.parseInt(review.get("event_id")));
            }
        }
        return ok(accepted);
    }

    // ---- chat ----------------------------------------------------------------------------------------------

    /** The caller's channels (all, or those not in the CSV list), with their chats and blocks. */
    private JSONObject chats(User me, String known) throws JSONException {
        Set<String> known_ids = new LinkedHashSet<>();
        if (known != null) {
            for (String id : known.split(",")) {
                known_ids.add(id.trim());
            }
        }
        JSONArray channels = new JSONArray();
        JSONArray chats = new JSONArray();
        JSONArray blocks = new JSONArray();
        for (Channel channel : m_channels.values()) {
            if ((channel.first_user_id == me.id || channel.second_user_id == me.id) && !known_ids.contains("" + channel.id)) {
                channels.put(new JSONObject().put("id", channel.id).put("type", channel.type)
                        .put("first_user", user(channel.first_user_id)).put("second_user", user(channel.second_user_id)));
                for (Chat chat : m_chats) {
                    if (chat.channel_id == channel.id) {
                        chats.put(chat(chat));
                    }
                }
                Block block = blockOf(channel.id);
                if (block != null) {
                    blocks.put(block(block));
                }
            }
        }
        return ok(new JSONObject().put("channels", channels).put("chats", chats).put("channels_blocked", blocks));
    }

    private JSONObject unreadChats(User me, Request r) throws JSONException {
        Channel channel = myChannel(me, r.integer("channel_id"));
        if (channel == null) {
            return fail("No such chat.");
        }
        JSONArray chats = new JSONArray();
        for (Chat chat : m_chats) {
            if (chat.channel_id == channel.id && chat.id > r.integer("chat_id")) {
                chats.put(chat(chat));
            }
        }
        Block block = blockOf(channel.id);
        return ok(new JSONObject().put("chats", chats).put("channels_blocked", block == null ? new JSONArray() : new JSONArray().put(block(block))));
    }

    private JSONObject sendChat(User me, Request r) throws JSONException {
        Channel channel = myChannel(me, r.integer("channel_id"));
        if (channel == null) {
            return fail("No such chat.");
        }
        Block block = blockOf(channel.id);
        if (block != null) {
            return fail("blocked").put("data", new JSONObject().put("channel_blocked", block(block)));
        }
        Chat chat = new Chat();
        chat.id = nextId();
        chat.channel_id = channel.id;
        chat.user_id = me.id;
        chat.on_device_id = r.form.get("on_device_id");
        chat.message = r.form.get("message");
        chat.date = new Date();
        m_chats.add(chat);
        JSONObject json = chat(chat);
        String[] keys_values = new String[json.length() * 2];
        int i = 0;
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            keys_values[i++] = key;
            keys_values[i++] = json.getString(key);
        }
        push(channel.first_user_id == me.id ? channel.second_user_id : channel.first_user_id, null, "chat", "message", keys_values);
        return ok(json);
    }

    private JSONObject setRead(User me, Request r) throws JSONException {
        for (Chat chat : m_chats) {
            if (chat.id == r.integer("chat_id") && myChannel(me, chat.channel_id) != null) {
                chat.is_read = true;
                push(chat.user_id, null, "chat", "message_read", "channel_id", "" + chat.channel_id, "chat_id", "" + chat.id, "on_device_id", chat.on_device_id);
                return ok(null);
            }
        }
        return fail("No such message.");
    }

    private JSONObject checkUnread(User me, Request r) throws JSONException {
        JSONObject asked = new JSONObject(r.json);
        JSONObject read = new JSONObject();
        for (Iterator<String> keys = asked.keys(); keys.hasNext(); ) {
            String channel_id = keys.next();
            JSONArray ids = asked.getJSONArray(channel_id);
            JSONArray now_read = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                for (Chat chat : m_chats) {
                    if (chat.id == ids.getInt(i) && chat.user_id == me.id && chat.is_read) {
                        now_read.put(chat.id);
                    }
                }
            }
            if (now_read.length() > 0) {
                read.put(channel_id, now_read);
            }
        }
        return ok(read);
    }

    private JSONObject block(User me, Request r) throws JSONException {
        Channel channel = myChannel(me, r.integer("channel_id"));
        if (channel == null || blockOf(channel.id) != null) {
            return fail("This chat cannot be blocked.");
        }
        Block block = new Block();
        block.id = nextId();
        block.channel_id = channel.id;
        block.from_user_id = me.id;
        block.date = new Date();
        m_blocks.add(block);
        push(channel.first_user_id == me.id ? channel.second_user_id : channel.first_user_id, null, "chat", "channel_blocked",
                "channel_id", "" + channel.id, "id", "" + block.id, "from_user_id", "" + me.id,
                "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(block.date));
        return ok(block(block));
    }

    private JSONObject unblock(User me, Request r) throws JSONException {
        Channel channel = myChannel(me, r.integer("channel_id"));
        Block block = channel == null ? null : blockOf(channel.id);
        if (block == null || block.from_user_id != me.id) {
            return fail("This chat cannot be unblocked.");
        }
        m_blocks.remove(block);
        push(channel.first_user_id == me.id ? channel.second_user_id : channel.first_user_id, null, "chat", "channel_unblocked", "channel_id", "" + channel.id);
        return ok(null);
    }

    /** The blocks the caller made, each with its channel's two users. */
    private JSONObject blockedUsers(User me) throws JSONException {
        JSONArray blocked = new JSONArray();
        for (Block block : m_blocks) {
            Channel channel = m_channels.get(block.channel_id);
            if (block.from_user_id == me.id) {
                blocked.put(new JSONObject().put("id", block.id).put("date", format(block.date)).put("channel",
                        new JSONObject().put("first_user", user(channel.first_user_id)).put("second_user", user(channel.second_user_id))));
            }
        }
        return ok(blocked);
    }

    private Channel myChannel(User me, int id) {
        Channel channel = m_channels.get(id);
        return channel != null && (channel.first_user_id == me.id || channel.second_user_id == me.id) ? channel : null;
    }

    private Channel channelOf(int first_user_id, int second_user_id) {
        for (Channel channel : m_channels.values()) {
            if ((channel.first_user_id == first_user_id && channel.second_user_id == second_user_id)
                    || (channel.first_user_id == second_user_id && channel.second_user_id == first_user_id)) {
                return channel;
            }
        }
        return null;
    }

    private Block blockOf(int channel_id) {
        for (Block block : m_blocks) {
            if (block.channel_id == channel_id) {
                return block;
            }
        }
        return null;
    }

    // ---- the objects as the app reads them ---------------------------------------------------------------

    private JSONObject event(Event event) throws JSONException {
        Venue venue = m_venues.get(event.venue_id);
        JSONArray images = new JSONArray();
        for (int i = 0; i < venue.images.size(); i++) {
            images.put(new JSONObject().put("id", venue.id * 100 + i).put("image", m_base + "images/" + venue.images.get(i)));
        }
        return new JSONObject().put("id", event.id).put("name", event.name).put("currency", event.currency)
                .put("male_slots_left", event.male_slots_left).put("female_slots_left", event.female_slots_left)
                .put("image", m_base + "images/" + event.image).put("age_range", event.age_range)
                .put("short_description", event.short_description).put("long_description", event.long_description)
                .put("current_round", event.current_round).put("gender_type", event.gender_type).put("price", event.price)
                .put("date", format(event.date))
                .put("venue", new JSONObject().put("id", venue.id).put("name", venue.name).put("description", venue.description)
                        .put("address", venue.address).put("postcode", venue.postcode).put("city", venue.city)
                        .put("latitude", venue.latitude).put("longitude", venue.longitude).put("venue_images", images));
    }

    private Object user(int id) throws JSONException {
        User user = m_users.get(id);
        if (user == null) {
            return JSONObject.NULL;
        }
        JSONObject json = new JSONObject().put("id", user.id).put("name", user.name).put("avatar", url(user.avatar));
        if (user.date_last_enter != null) {
            json.put("date_last_enter", format(user.date_last_enter));
        }
        if (user.date_last_exit != null) {
            json.put("date_last_exit", format(user.date_last_exit));
        }
        return json;
    }

    private JSONObject round(Round r) throws JSONException {
        return new JSONObject().put("id", r.id).put("event_id", r.event_id).put("round", r.round).put("table", r.table)
                .put("state", r.state).put("is_fake", r.is_fake).put("first_user_result_sent", r.first_user_result_sent)
                .put("second_user_result_sent", r.second_user_result_sent)
                .put("subject", new JSONObject().put("id", r.subject_id).put("name", m_subjects.get(r.subject_id)))
                .put("first_user", user(r.first_user_id)).put("second_user", user(r.second_user_id));
    }

    private JSONObject chat(Chat chat) throws JSONException {
        return new JSONObject().put("id", chat.id).put("channel_id", chat.channel_id).put("user_id", chat.user_id)
                .put("on_device_id", chat.on_device_id).put("message", chat.message).put("image", "").put("video", "")
                .put("is_read", chat.is_read ? "1" : "0").put("is_delivered", "1")
                .put("date_utc", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(chat.date));
    }

    private JSONObject block(Block block) throws JSONException {
        return new JSONObject().put("id", block.id).put("channel_id", block.channel_id).put("from_user_id", block.from_user_id)
                .put("date", format(block.date));
    }

    /** A stored avatar is a full URL or an image name of the seed. */
    private String url(String avatar) {
        return avatar == null || avatar.startsWith("http") ? avatar : m_base + "images/" + avatar;
    }

    // ---- helpers -----------------------------------------------------------------------------------------------

    private Booking booking(int user_id, int event_id) {
        for (Booking b : m_bookings) {
            if (b.user_id == user_id && b.event_id == event_id) {
                return b;
            }
        }
        return null;
    }

    private int nextId() {
        return ++m_next_id;
    }

    private static JSONObject ok(Object data) throws JSONException {
        JSONObject answer = new JSONObject().put("success", true);
        return data == null ? answer : answer.put("data", data);
    }

    private static JSONObject fail(String error) throws JSONException {
        return new JSONObject().put("success", false).put("error", error);
    }

    /** Dates go out in UTC, with a literal Z. */
    private static String format(Date date) {
        return date == null ? "" : utc(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)).format(date);
    }

    /** A day such as a date of birth is read as that day in UTC, the zone this server keeps. */
    private static Date parse(String pattern, String date) {
        try {
            return utc(new SimpleDateFormat(pattern, Locale.US)).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("date " + date);
        }
    }

    private static SimpleDateFormat utc(SimpleDateFormat format) {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static Date startOfToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTime();
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(("csd-backend:" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

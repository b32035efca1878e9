// Stand-in for the app's own server, which can't be had here: plain HTTP on 127.0.0.1 (a free
// port), state in memory, JSON by Gson, answering the calls the app makes (app/network/api/*)
// from what it was sent and what it holds. Runs and tests start it and point ApiClient at baseUrl().
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.galtaza.dianfei.Entity.Device;

public final class StandInServer {

    /** Stand-in for the SMS gateway: keeps the last code sent to each phone where a run or a test reads it. */
    public static final class SmsSender {
        private final Map<String, String> lastCode = new LinkedHashMap<>();

        synchronized void send(String phone, String code) {
            lastCode.put(phone, code);
        }

        public synchronized String lastCode(String phone) {
            return lastCode.get(phone);
        }
    }

    /** What a bike's battery and controller report beyond its Device state; a run sets them per bike. */
    public static final class Readings {
        public String bmsTemperature = "25";
        /** Whether each part answers its check: 1 yes, 0 no. */
        public int batteryLink = 1, controllerLink = 1, motor = 1, meterLink = 1;
    }

    /** One account, made on its first login, with its settings and the bikes bound to it. */
    public static final class Account {
        public final long userId;
        public final String account;
        public String phoneCode;
        public String userName;
        public String userPic;
        public int isWarnPush = 1;
        public int historyLocusSwitch = 1;
        /** 0: kilometres, 1: miles (IndexEntity.KmMiStatus). */
        public int kmMi;
        /** Bound bikes' numbers, oldest first; the one in use is currentBike. */
        public final List<String> bikes = new ArrayList<>();
        public String currentBike;

        Account(long userId, String account, String phoneCode) {
            this.userId = userId;
            this.account = account;
            this.phoneCode = phoneCode;
            this.userName = account;
        }
    }

    /** An API call: the path below the base, the Authorization header's account (or null), the JSON body. */
    interface Handler {
        Object handle(String path, Account caller, JsonObject body, HttpExchange exchange) throws ApiError;
    }

    static final class ApiError extends Exception {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final String BASE = "/app/v1/";
    /** The exchange attribute holding the raw request body (multipart uploads read it). */
    static final String RAW_BODY = "rawBody";

    public final SmsSender sms = new SmsSender();
    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> tokens = new LinkedHashMap<>();
    /** Every bike the server knows, by its device number; state in the app's own entity. */
    final Map<String, Device> bikes = new LinkedHashMap<>();
    /** Each bike's readings, by device number. */
    final Map<String, Readings> readings = new LinkedHashMap<>();
    /** When each bike was bound to its account (millis), by device number. */
    final Map<String, Long> boundAt = new LinkedHashMap<>();
    /** Each bike's rides and their statistics: runs and tests seed rides here. */
    public final RideEndpoints rides;
    public final HomeEndpoints home;
    final VehicleEndpoints vehicles;
    final AccountEndpoints profiles;
    /** Each bike's picture URL by device number: what home's card and the bike list show. */
    final Map<String, String> bikePictures = new LinkedHashMap<>();
    public final MessageEndpoints messages;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Map<String, Handler> prefixHandlers = new LinkedHashMap<>();
    final HttpServer http;
    /** The repair stations (after-sale area); runs and tests seed them here. */
    public final StationEndpoints stations;
    /** The countries the SMS gateway reaches (index/getSmsCountryList); runs and tests seed them. */
    private final List<Map<String, String>> countries = new ArrayList<>();
    private long nextUserId = 1;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(BASE, this::serve);
        registerLogin();
        home = new HomeEndpoints(this);
        vehicles = new VehicleEndpoints(this);
        rides = new RideEndpoints(this);
        messages = new MessageEndpoints(this);
        profiles = new AccountEndpoints(this);
        stations = new StationEndpoints(this);
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Account account(String phone) {
        return accounts.get(phone);
    }

    /** Makes the account as a first login does; for runs and tests that start signed in. */
    public synchronized Account signUp(String phone) {
        Account account = accounts.get(phone);
        if (account == null) {
            account = new Account(nextUserId++, phone, "86");
            accounts.put(phone, account);
        }
        return account;
    }

    public synchronized String tokenFor(Account account) {
        return newToken(account);
    }

    /** A bike that exists (made by the factory), not yet bound to anyone. */
    public synchronized Device addBike(String deviceNo) {
        Device device = new Device();
        device.setDeviceNo(deviceNo);
        device.setAesKey(String.format("%016d", Math.abs(deviceNo.hashCode())).substring(0, 16));
        device.setNowElec(80);
        device.setEndurance(40);
        device.setGsm(4);
        device.setGps(3);
        device.setLock(1);
        device.setLatitude(30.2590);
        device.setLongitude(120.1300);
        device.setLastGpsTime(System.currentTimeMillis());
        bikes.put(deviceNo, device);
        readings.put(deviceNo, new Readings());
        return device;
    }

    public synchronized Readings readings(String deviceNo) {
        return readings.get(deviceNo);
    }

    /** Hands the server the bike's picture, served under files/ as avatars are. */
    public synchronized void setBikePicture(String deviceNo, byte[] picture) {
        bikePictures.put(deviceNo, profiles.keep("bike-" + deviceNo + ".png", picture));
    }

    public synchronized Device bike(String deviceNo) {
        return bikes.get(deviceNo);
    }

    /** Binds a known bike to the account and makes it the one in use. */
    public synchronized void bind(Account account, String deviceNo) throws ApiError {
        Device device = bikes.get(deviceNo);
        if (device == null) throw new ApiError(404, "设备不存在");
        for (Account other : accounts.values()) {
            if (other != account && other.bikes.contains(deviceNo)) throw new ApiError(400, "设备已被绑定");
        }
        if (!account.bikes.contains(deviceNo)) account.bikes.add(deviceNo);
        boundAt.putIfAbsent(deviceNo, System.currentTimeMillis());
        account.currentBike = deviceNo;
        device.setUserId((int) account.userId);
        device.setAccount(account.account);
        device.setBindStatus(1);
    }

    /** The caller, or a 401 (no JSON body) when the Authorization token is unknown or revoked. */
    static Account signedIn(Account caller) throws ApiError {
        if (caller == null) throw new ApiError(401, "登录已失效，请重新登录");
        return caller;
    }

    /** From now on answers this path (exact) as a refusal: success false with the message; for runs and tests. */
    public synchronized void refuse(String path, String message) {
        on(path, (p, caller, body, ex) -> {
            throw new ApiError(400, message);
        });
    }

    void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** For paths that end in parameters, e.g. "userBind/bindDevice/{deviceNo}". */
    void onPrefix(String prefix, Handler handler) {
        prefixHandlers.put(prefix, handler);
    }

    static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static String text(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    String newToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    // --- sign-in ---------------------------------------------------------------------------------

    private void registerLogin() {
        on("index/getSmsCountryList", (path, caller, body, ex) -> countries);
        on("index/sendLoginCode", (path, caller, body, ex) -> {
            String phone = text(body, "userAccount");
            if (phone.isEmpty()) throw new ApiError(400, "手机号不能为空");
            String code = String.format("%06d", random.nextInt(1_000_000));
            sms.send(phone, code);
            return null;
        });
        on("index/loginByCode", (path, caller, body, ex) -> {
            String phone = text(body, "userAccount");
            String code = text(body, "loginCode");
            String sent = sms.lastCode(phone);
            if (sent == null || !sent.equals(code)) throw new ApiError(400, "验证码错误");
            sms.lastCode.remove(phone);
            Account account = accounts.get(phone);
            if (account == null) {
                account = new Account(nextUserId++, phone, text(body, "phoneCode"));
                accounts.put(phone, account);
            }
            return newToken(account);
        });
        on("user/refresh", (path, caller, body, ex) -> {
            Account account = signedIn(caller);
            tokens.values().removeIf(a -> a == account);
            return newToken(account);
        });
    }

    /** Adds a country the SMS gateway reaches, listed under the first letter of its English name. */
    public synchronized void addCountry(String countryCode, String chineseName, String englishName, String phoneCode) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("countryCode", countryCode);
        c.put("chineseName", chineseName);
        c.put("englishName", englishName);
        c.put("phoneCode", phoneCode);
        c.put("firstLetter", englishName.substring(0, 1));
        countries.add(c);
    }

    // --- transport -------------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject envelope = new JsonObject();
        try {
            String path = exchange.getRequestURI().getPath().substring(BASE.length());
            Handler handler = handlers.get(path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : prefixHandlers.entrySet()) {
                    if (path.startsWith(e.getKey())) handler = e.getValue();
                }
            }
            if (handler == null) throw new ApiError(404, "not found: " + path);
            byte[] raw = exchange.getRequestBody().readAllBytes();
            exchange.setAttribute(RAW_BODY, raw);
            JsonObject body = new JsonObject();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (raw.length > 0 && contentType != null && contentType.contains("json")) {
                body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            Object data;
            synchronized (this) {
                Account caller = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
                data = handler.handle(path, caller, body, exchange);
            }
            envelope.addProperty("status", 200);
            envelope.addProperty("success", true);
            envelope.addProperty("message", "操作成功");
            envelope.add("data", data == null ? JsonNull.INSTANCE : gson.toJsonTree(data));
        } catch (ApiError e) {
            if (e.status == 401) {
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
                return;
            }
            envelope.addProperty("status", e.status);
            envelope.addProperty("success", false);
            envelope.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            envelope.addProperty("status", 500);
            envelope.addProperty("success", false);
            envelope.addProperty("message", String.valueOf(e));
        }
        byte[] out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}

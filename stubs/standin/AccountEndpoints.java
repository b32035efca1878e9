// Part of the stand-in server (StandInServer): the endpoints of one area of the app.
// Account and settings: privacy switches, km/mi unit, profile (name, avatar upload), cancel account.
package standin;

import com.galtaza.dianfei.Entity.Device;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

final class AccountEndpoints {
    private final StandInServer server;
    /** Uploaded pictures and the bikes' pictures by file name, served at baseUrl() + "files/<name>". */
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    AccountEndpoints(StandInServer server) {
        this.server = server;
        server.http.createContext(StandInServer.BASE + "files/", this::serveFile);
        server.on("user/setUserPrivacy", (path, caller, body, ex) -> {
            StandInServer.Account account = StandInServer.signedIn(caller);
            account.historyLocusSwitch = flag(body, "historyLocusSwitch");
            account.isWarnPush = flag(body, "isWarnPush");
            return "设置成功";
        });
        server.onPrefix("user/openMi/", (path, caller, body, ex) -> unit(path, caller, 1));
        server.onPrefix("user/openKm/", (path, caller, body, ex) -> unit(path, caller, 0));
        server.on("user/updateUserInfo", (path, caller, body, ex) -> {
            StandInServer.Account account = StandInServer.signedIn(caller);
            String name = StandInServer.text(body, "userName");
            if (name.isEmpty() || name.length() > 20) throw new StandInServer.ApiError(400, "昵称长度为1-20个字符");
            account.userName = name;
            String pic = StandInServer.text(body, "userPic");
            if (!pic.isEmpty()) account.userPic = pic;
            return "修改成功";
        });
        server.on("user/cancelAccount", (path, caller, body, ex) -> {
            StandInServer.Account account = StandInServer.signedIn(caller);
            for (String no : account.bikes) {
                Device device = server.bikes.get(no);
                device.setUserId(0);
                device.setAccount(null);
                device.setBindStatus(0);
            }
            server.accounts.remove(account.account);
            server.tokens.values().removeIf(a -> a == account);
            return "注销成功";
        });
        server.on("upload/uploadImg", (path, caller, body, ex) -> {
            StandInServer.Account account = StandInServer.signedIn(caller);
            byte[] picture = part(ex, "file");
            if (picture == null || picture.length == 0) throw new StandInServer.ApiError(400, "请选择图片");
            return keep(account.userId + "-" + (files.size() + 1) + ".jpg", picture);
        });
    }

    /** Keeps a picture under this name and gives the URL it is served at. */
    String keep(String name, byte[] picture) {
        synchronized (files) {
            files.put(name, picture);
        }
        return server.baseUrl() + "files/" + name;
    }

    private static int flag(JsonObject body, String name) throws StandInServer.ApiError {
        String value = StandInServer.text(body, name);
        if (!value.equals("0") && !value.equals("1")) throw new StandInServer.ApiError(400, name + "只能为0或1");
        return Integer.parseInt(value);
    }

    /** {no} is the caller's user id (as the app sends it) or one of the caller's bikes. */
    private static Object unit(String path, StandInServer.Account caller, int kmMi) throws StandInServer.ApiError {
        StandInServer.Account account = StandInServer.signedIn(caller);
        String no = StandInServer.lastSegment(path);
        if (!no.equals(String.valueOf(account.userId)) && !account.bikes.contains(no)) {
            throw new StandInServer.ApiError(403, "无权操作");
        }
        account.kmMi = kmMi;
        return null;
    }

    /** The content of the multipart form field with this name, from the body the core kept. */
    private static byte[] part(HttpExchange ex, String field) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = (byte[]) ex.getAttribute(StandInServer.RAW_BODY);
        if (type == null || raw == null || !type.contains("boundary=")) return null;
        byte[] delimiter = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        // the body starts with "--boundary"; prefixing CRLF makes every delimiter alike
        byte[] all = new byte[raw.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(raw, 0, all, 2, raw.length);
        int at = indexOf(all, delimiter, 0);
        while (at >= 0) {
            int headersEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at + delimiter.length);
            int next = indexOf(all, delimiter, at + delimiter.length);
            if (headersEnd < 0 || next < 0) return null;
            String headers = new String(all, at, headersEnd - at, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + field + "\"")) return Arrays.copyOfRange(all, headersEnd + 4, next);
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] data;
        synchronized (files) {
            data = files.get(StandInServer.lastSegment(exchange.getRequestURI().getPath()));
        }
        exchange.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath()));
        exchange.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (data != null) os.write(data);
        }
    }
}

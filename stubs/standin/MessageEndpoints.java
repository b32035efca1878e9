// Part of the stand-in server (StandInServer): the endpoints of one area of the app.
// Messages: each user's push notices and bike warnings with their read state (MessageApi), and the
// crash reports the app sends (AppLogApi). Messages are seeded by a run or a test through push()/warn().
package standin;

import com.galtaza.dianfei.Entity.PushMessage;
import com.galtaza.dianfei.Entity.WarnMessage;
import com.galtaza.dianfei.req.HanderCrashReq;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MessageEndpoints {
    private final StandInServer server;
    /** Newest last; push notices and warnings share one id sequence, as the app deletes both through delPushMsg/{id}. */
    private final List<PushMessage> pushes = new ArrayList<>();
    private final Map<Long, Long> pushOwner = new LinkedHashMap<>();
    private final List<WarnMessage> warns = new ArrayList<>();
    private final Set<Long> unreadPushes = new HashSet<>();
    private final List<HanderCrashReq> crashReports = new ArrayList<>();
    private long nextId = 1;

    MessageEndpoints(StandInServer server) {
        this.server = server;
        server.on("pushMessage/findPushMessagePageByUserId", (path, caller, body, ex) ->
                page(pushesOf(StandInServer.signedIn(caller).userId), body));
        server.on("deviceWarn/findDeviceWarnPageByUserId", (path, caller, body, ex) ->
                page(warnsOf(StandInServer.signedIn(caller).userId), body));
        server.on("pushMessage/updatePushMessageIsRead", (path, caller, body, ex) -> {
            for (PushMessage m : pushesOf(StandInServer.signedIn(caller).userId)) unreadPushes.remove(m.getId());
            return null;
        });
        server.on("deviceWarn/updateDeviceWarnIsRead", (path, caller, body, ex) -> {
            for (WarnMessage m : warnsOf(StandInServer.signedIn(caller).userId)) m.setUnReadFlag(0);
            return null;
        });
        server.onPrefix("pushMessage/delPushMsg/", (path, caller, body, ex) -> {
            long userId = StandInServer.signedIn(caller).userId;
            Long id = Long.valueOf(StandInServer.lastSegment(path));
            if (pushes.removeIf(m -> m.getId().equals(id) && pushOwner.get(id) == userId)
                    | warns.removeIf(m -> m.getWarnId().equals(id) && m.getUserId() == userId)) {
                unreadPushes.remove(id);
                return null;
            }
            throw new StandInServer.ApiError(404, "消息不存在");
        });
        server.on("appLog/appLogBack", (path, caller, body, ex) -> {
            crashReports.add(server.gson.fromJson(body, HanderCrashReq.class));
            return null;
        });
    }

    /** A push notice sent to the account, unread. */
    public PushMessage push(StandInServer.Account to, String title, String content) {
        synchronized (server) {
            PushMessage m = new PushMessage();
            m.setId(nextId++);
            m.setTitle(title);
            m.setContent(content);
            m.setCreateTime(System.currentTimeMillis());
            pushes.add(m);
            pushOwner.put(m.getId(), to.userId);
            unreadPushes.add(m.getId());
            return m;
        }
    }

    /** A warning about the account's bike, unread. */
    public WarnMessage warn(StandInServer.Account to, String deviceNo, String title, String content) {
        synchronized (server) {
            WarnMessage m = new WarnMessage();
            m.setWarnId(nextId++);
            m.setUserId((int) to.userId);
            m.setAccount(to.account);
            m.setDeviceNo(deviceNo);
            m.setTitle(title);
            m.setContent(content);
            m.setCreateTime(System.currentTimeMillis());
            m.setUpdateTime(m.getCreateTime());
            m.setUnReadFlag(1);
            warns.add(m);
            return m;
        }
    }

    /** How many of the user's push notices and warnings are unread (the home screen's red dot). */
    public int unread(long userId) {
        synchronized (server) {
            int n = 0;
            for (PushMessage m : pushesOf(userId)) if (unreadPushes.contains(m.getId())) n++;
            for (WarnMessage m : warnsOf(userId)) n += m.getUnReadFlag();
            return n;
        }
    }

    public List<PushMessage> pushes(long userId) {
        synchronized (server) {
            return pushesOf(userId);
        }
    }

    public List<WarnMessage> warns(long userId) {
        synchronized (server) {
            return warnsOf(userId);
        }
    }

    /** The crash reports received, oldest first. */
    public List<HanderCrashReq> crashReports() {
        synchronized (server) {
            return new ArrayList<>(crashReports);
        }
    }

    private List<PushMessage> pushesOf(long userId) {
        List<PushMessage> list = new ArrayList<>();
        for (PushMessage m : pushes) if (pushOwner.get(m.getId()) == userId) list.add(0, m);
        return list;
    }

    private List<WarnMessage> warnsOf(long userId) {
        List<WarnMessage> list = new ArrayList<>();
        for (WarnMessage m : warns) if (m.getUserId() == userId) list.add(0, m);
        return list;
    }

    /** One page (pageNum from 1, newest first) as BasePageResponse: hasNext and data. */
    private static Map<String, Object> page(List<?> all, JsonObject body) {
        int num = Math.max(1, body.has("pageNum") ? body.get("pageNum").getAsInt() : 1);
        int size = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : 10);
        int from = Math.min(all.size(), (num - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("hasNext", to < all.size());
        page.put("data", new ArrayList<>(all.subList(from, to)));
        return page;
    }
}

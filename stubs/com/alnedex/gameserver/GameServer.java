// Stand-in for the game server (the real one can't be had here): a small HTTP server on this
// machine serving the client's paths for one user per run, balances computed from the requests.
package com.alnedex.gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Answers {"code":0,"msg":"ok","data":{...}} or {"code":n,"msg":why}. hongbao is in points
 * (10000 = 1 yuan), as is yuanbao; withdraw amounts are in 0.01 yuan (amount*100 points).
 */
public class GameServer {
    private static final String P = "/diamond/v1/";
    private static final int[] AMOUNTS = {30, 100, 500};
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final long started = System.currentTimeMillis();
    private final Set<String> tokens = new HashSet<>(), trades = new HashSet<>();
    private final Map<String, int[]> left = new HashMap<>(); // withdrawals left today per option
    private String openid;
    private int hongbao, yuanbao, earnedHb, earnedYb, ads, piggystate;
    private Bank today = new Bank(), yester = new Bank();

    /** A piggy bank: hb/yb saved by count_save of count_max saves, ex_save of ex_max extensions. */
    private static class Bank {
        transient int hb, yb;
        int count_save, count_max = 3, ex_save, ex_max = 1;
        List<Map<String, Object>> scores;
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private GameServer(int port) throws IOException {
        left.put("coin", new int[]{1, 2, 2});
        left.put("ingot", new int[]{1, 2, 2});
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameServer start(int port) {
        try {
            return new GameServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("GameServer listening on port " + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> answer;
        synchronized (this) {
            try {
                if (!path.equals(P + "user/login") && !tokens.contains(ex.getRequestHeaders().getFirst("token"))) {
                    throw new Fail(401, "not logged in");
                }
                answer = m("code", 0, "msg", "ok", "data",
                        route(path, body.isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class)));
            } catch (Fail f) {
                answer = m("code", f.code, "msg", f.getMessage());
            } catch (RuntimeException e) {
                answer = m("code", 400, "msg", "bad request: " + e);
            }
        }
        String json = gson.toJson(answer);
        System.out.println("GameServer " + path + " " + body + " -> " + json);
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String path, JsonObject in) {
        if (in.has("trade_no") && !trades.add(in.get("trade_no").getAsString())) throw new Fail(409, "trade_no used");
        switch (path) {
            case P + "user/login": {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                String uid = "u" + Integer.toHexString(str(in, "device_id").hashCode());
                return m("user", m("uid", uid, "token", token, "openid", openid));
            }
            case P + "user/bindwx":
                openid = str(in, "openid");
                return m("openid", openid);
            case P + "coin/ad/see":
                return m("count", ++ads);
            case P + "coin/integral/query": {
                String type = str(in, "score_type");
                if (!type.equals("hongbao") && !type.equals("yuanbao")) throw new Fail(400, "bad score_type");
                return m("current", type.equals("hongbao") ? hongbao : yuanbao);
            }
            case P + "coin/game/xfj/increment": {
                double ecpm = in.get("ecpm").getAsDouble();
                if (ecpm < 0) throw new Fail(400, "bad ecpm");
                int yb = (int) Math.round(ecpm);
                credit(0, yb);
                return m("ridscore", m("yuanbao", yb));
            }
            case P + "coin/game/xfj/stepreward": {
                int step = in.get("step").getAsInt(), quote = 500 + 100 * step;
                if (step < 0) throw new Fail(400, "bad step");
                String type = str(in, "award_type");
                if (type.equals("red")) {
                    credit(quote, 0);
                    save(quote, step);
                    return m("score", quote, "score_type", "hongbao");
                }
                if (!type.equals("awrad")) throw new Fail(400, "bad award_type");
                int add = in.has("add_score") ? in.get("add_score").getAsInt() : 0;
                if (add < 0 || add > quote) throw new Fail(400, "bad add_score");
                credit(add, 0); // add_score 0 only quotes the step's score
                return m("score", add == 0 ? quote : add, "score_type", "hongbao");
            }
            case P + "coin/game/piggybank/query":
                for (Bank b : new Bank[]{today, yester}) {
                    b.scores = Arrays.asList(m("score", b.hb, "score_type", "hongbao"), m("score", b.yb, "score_type", "yuanbao"));
                }
                return m("todaybank", today, "yesterbank", yester, "piggystate", piggystate);
            case P + "coin/game/piggybank/take": {
                if (piggystate != 1) throw new Fail(400, "nothing to take");
                int hb = yester.hb;
                credit(hb, yester.yb);
                yester = new Bank();
                piggystate = 0;
                return m("score", hb, "score_type", "hongbao");
            }
            case P + "coin/game/piggybank/setbig":
                if (today.count_save != today.count_max || today.ex_save >= today.ex_max) throw new Fail(400, "cannot extend");
                today.count_max += 3;
                today.ex_save++;
                return m("user_type", openid == null ? 0 : 1, "cur_coin", hongbao, "cur_cash", yuanbao,
                        "today_coin", earnedHb, "today_cash", earnedYb, "show_ad_cnt", ads, "today_ad", ads,
                        "reward_coin", today.hb, "reward_cash", today.yb, "ruf", today.ex_max - today.ex_save,
                        "today_online", (int) ((System.currentTimeMillis() - started) / 60000));
            case P + "coin/withdraw/list":
                return m("coin", options("coin"), "ingot", options("ingot"));
            case P + "coin/withdraw": {
                String mid = str(in, "mid");
                int cid = in.get("cid").getAsInt();
                int[] count = left.get(mid);
                if (count == null || cid < 1 || cid > AMOUNTS.length) throw new Fail(404, "no such option");
                if (openid == null) throw new Fail(403, "bind wechat first");
                if (count[cid - 1] <= 0) throw new Fail(1001, "no withdrawals left today");
                boolean coin = mid.equals("coin");
                int need = AMOUNTS[cid - 1] * 100;
                if ((coin ? hongbao : yuanbao) < need) throw new Fail(1002, "balance short");
                if (coin) hongbao -= need;
                else yuanbao -= need;
                count[cid - 1]--;
                return m("amount", AMOUNTS[cid - 1], "balance", coin ? hongbao : yuanbao);
            }
            default:
                throw new Fail(404, "no such path");
        }
    }

    /** Saves a step red packet into today's bank; a bank full for good moves to yesterbank. */
    private void save(int score, int step) {
        if (today.count_save < today.count_max) {
            today.count_save++;
            today.hb += score / 2;
            today.yb += step;
        }
        if (today.count_save == today.count_max && today.ex_save >= today.ex_max) {
            if (piggystate == 1) {
                today.hb += yester.hb;
                today.yb += yester.yb;
            }
            yester = today;
            today = new Bank();
            piggystate = 1;
        }
    }

    private void credit(int hb, int yb) {
        hongbao += hb;
        yuanbao += yb;
        earnedHb += hb;
        earnedYb += yb;
    }

    private List<Map<String, Object>> options(String mid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < AMOUNTS.length; i++) {
            list.add(m("mid", mid, "cid", i + 1, "amount", AMOUNTS[i], "count", left.get(mid)[i]));
        }
        return list;
    }

    private static String str(JsonObject in, String key) {
        if (!in.has(key) || in.get(key).isJsonNull() || in.get(key).getAsString().isEmpty()) throw new Fail(400, "missing " + key);
        return in.get(key).getAsString();
    }

    private static Map<String, Object> m(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }
}

/*
 * Stand-in for the app's backend and for the EKQR payment gateway, neither of which can be had here.
 * It answers what the app sends from the request and from stubs/data.json, keeps the deposits and
 * orders it is given in memory, and never marks an order paid. It listens on 127.0.0.1 only.
 * Backend: http://127.0.0.1:PORT/app/   Gateway: http://127.0.0.1:PORT/ekqr/
 */
package com.rendaza.milangames.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {
    private static final List<String> USER_CALLS = Arrays.asList("get_profile", "user_wallet_balance",
            "last_fund_request_detail", "add_money_via_upi", "market_list", "bid_history");

    private final HttpServer server;
    public final JsonObject data;
    private final Map<String, JsonObject> orders = new HashMap<>();

    public StubServer(int port) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/api/", ex -> answer(ex, backend(call(ex), body(ex))));
        server.createContext("/ekqr/api/", ex -> answer(ex, gateway(call(ex), body(ex))));
        server.createContext("/ekqr/pay/", ex -> answer(ex, orderPage(call(ex))));
        server.createContext("/app/chart/", ex -> answer(ex, chart(call(ex))));
        server.start();
    }

    public String backendUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
    }

    public String gatewayUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ekqr/";
    }

    public void stop() {
        server.stop(0);
    }

    private static String call(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static JsonObject body(HttpExchange ex) {
        JsonElement body = new JsonParser().parse(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean positive(String amount) {
        try {
            return Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private synchronized JsonObject backend(String call, JsonObject req) {
        JsonObject res = new JsonObject();
        res.addProperty("status", "false");
        if (call.equals("last_fund_request_detail")) {
            res.add("min_amt", data.get("min_amt"));
            res.add("max_amt", data.get("max_amt"));
        }
        JsonObject user = data.getAsJsonObject("users").getAsJsonObject(text(req, "user_id"));
        if (!text(req, "app_key").equals(text(data, "app_key"))) {
            res.addProperty("msg", "Invalid app key");
            return res;
        }
        if (USER_CALLS.contains(call) && user == null) {
            res.addProperty("msg", "User not found");
            return res;
        }
        JsonArray requests = user == null ? null : user.getAsJsonArray("requests");
        switch (call) {
            case "get_profile":
                JsonObject profile = new JsonObject();
                profile.add("user_name", user.get("user_name"));
                profile.add("wallet_balance", user.get("wallet_balance"));
                JsonArray profiles = new JsonArray();
                profiles.add(profile);
                res.add("profile", profiles);
                break;
            case "get_contact_details":
                res.add("whatsapp_no", data.get("whatsapp_no"));
                res.add("mobile_1", data.get("mobile_1"));
                break;
            case "user_wallet_balance":
                res.add("upi_payment_status", data.get("upi_payment_status"));
                res.add("qr_code_status", data.get("qr_code_status"));
                break;
            case "admin_bank_details":
                JsonArray bank = new JsonArray();
                bank.add(data.get("bank_details"));
                res.add("bank_details", bank);
                break;
            case "last_fund_request_detail":
                if (requests.size() == 0) {
                    res.addProperty("msg", "No deposit request yet");
                    return res;
                }
                JsonArray last = new JsonArray();
                last.add(requests.get(requests.size() - 1));
                res.add("last_req_detail", last);
                break;
            case "add_money_via_upi":
                if (!positive(text(req, "amount"))) {
                    res.addProperty("msg", "Invalid amount");
                    return res;
                }
                JsonObject request = new JsonObject();
                String id = String.valueOf(requests.size() + 1);
                request.addProperty("fund_request_id", id);
                request.addProperty("request_amount", text(req, "amount"));
                request.addProperty("request_number", "REQ" + text(req, "user_id") + id);
                request.addProperty("request_status", "0");
                request.addProperty("insert_date", new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(new Date()));
                request.addProperty("txn_id", text(req, "txn_id"));
                request.addProperty("txn_ref", text(req, "txn_ref"));
                requests.add(request);
                break;
            case "market_list":
                res.add("rvstatus", data.get("rvstatus"));
                JsonArray markets = data.getAsJsonArray("markets").deepCopy();
                for (JsonElement market : markets) {
                    JsonObject m = market.getAsJsonObject();
                    m.addProperty("web_chart_url", backendUrl() + text(m, "web_chart_url"));
                }
                res.add("result", markets);
                break;
            case "bid_history":
                res.add("bid_data", user.get("bids"));
                break;
            default:
                res.addProperty("msg", "Unknown call " + call);
                return res;
        }
        res.addProperty("status", "true");
        return res;
    }

    private synchronized JsonObject gateway(String call, JsonObject req) {
        JsonObject res = new JsonObject();
        res.addProperty("status", false);
        String txn = text(req, "client_txn_id");
        if (text(req, "key").isEmpty()) {
            res.addProperty("msg", "API key is required");
        } else if (call.equals("create_order")) {
            if (!positive(text(req, "amount"))) {
                res.addProperty("msg", "Amount must be a positive number");
                return res;
            }
            JsonObject order = req.deepCopy();
            order.remove("key");
            order.addProperty("status", "created");
            orders.put(txn, order);
            JsonObject out = new JsonObject();
            out.addProperty("payment_url", gatewayUrl() + "pay/" + txn);
            res.add("data", out);
            res.addProperty("status", true);
        } else if (call.equals("check_order_status") && orders.containsKey(txn)) {
            res.add("data", orders.get(txn));
            res.addProperty("status", true);
        } else {
            res.addProperty("msg", "Order not found");
        }
        return res;
    }

    private synchronized JsonObject orderPage(String txn) {
        JsonObject res = new JsonObject();
        res.addProperty("client_txn_id", txn);
        res.addProperty("status", orders.containsKey(txn) ? "unpaid: this gateway stand-in takes no payment" : "order not found");
        return res;
    }

    private JsonObject chart(String gameId) {
        for (JsonElement market : data.getAsJsonArray("markets")) {
            if (text(market.getAsJsonObject(), "game_id").equals(gameId)) {
                JsonObject m = market.getAsJsonObject().deepCopy();
                m.remove("web_chart_url");
                return m;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("msg", "Market not found");
        return res;
    }

    private static void answer(HttpExchange ex, JsonObject res) throws IOException {
        byte[] bytes = res.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend: " + stub.backendUrl());
        System.out.println("Gateway: " + stub.gatewayUrl());
    }
}

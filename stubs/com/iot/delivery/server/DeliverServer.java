/*
 * Stand-in for the app's API server (the real one can't be had here): the 13 endpoints under
 * <base>/Deliver/ that DeliverApi calls, answering as the app reads the replies, with its state
 * kept in memory and seeded with two couriers and a few new orders. JDK only.
 *
 * Alone: java stubs/com/iot/delivery/server/DeliverServer.java [port]   (port 8080 by default)
 * The app reaches it with -Ddelivery.base_url=http://127.0.0.1:<port>/
 */
package com.iot.delivery.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DeliverServer implements HttpHandler {
    static final int NEW = 1, DELIVERING = 2, FAILED = 3, DELIVERED = 4;
    /** Served as every courier's avatar. */
    static final String AVATAR_FILE = "src/main/res/mipmap/ic_launcher.png";

    static class Device {
        int did;
        String imei, key, pushcode;
    }

    static class Courier {
        int deliver_id;
        String code, pwd, phone;
    }

    static class Order {
        int oid, state, deliver_id, order_type, fail_type;
        String cell_name, order_code, receiver, phone, addr, receive_time, c_time, pay_time, remark = "";
        List<Map<String, Object>> goods_list = new ArrayList<>();
    }

    public final String[] failTypes = {"请选择失败原因", "联系不上收货人", "收货人拒收", "收货地址错误", "其他原因"};
    final Map<Integer, Device> devices = new HashMap<>();
    final Map<Integer, Courier> couriers = new HashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();

    public DeliverServer() {
        addCourier(1, "1001", "123456", "13800000001");
        addCourier(2, "1002", "123456", "13800000002");
        addOrder(101, "阳光小区", "张三", "13900000001", "阳光小区3栋201", 0, "苹果", 2, "12.00", "牛奶", 1, "6.50");
        addOrder(102, "幸福家园", "李四", "13900000002", "幸福家园1栋502", 1, "大米", 1, "45.00");
        addOrder(103, "阳光小区", "王五", "13900000003", "阳光小区8栋101", 0, "鸡蛋", 3, "15.00", "面包", 2, "8.00");
        addOrder(104, "翠湖花园", "赵六", "13900000004", "翠湖花园2栋303", 0, "矿泉水", 6, "2.00");
    }

    private void addCourier(int id, String code, String pwd, String phone) {
        Courier c = new Courier();
        c.deliver_id = id;
        c.code = code;
        c.pwd = pwd;
        c.phone = phone;
        couriers.put(id, c);
    }

    /** goods: name, count, price, repeated. */
    private void addOrder(int oid, String cell, String receiver, String phone, String addr, int orderType,
                          Object... goods) {
        Order o = new Order();
        o.oid = oid;
        o.state = NEW;
        o.cell_name = cell;
        o.order_code = "D2026121700" + oid;
        o.receiver = receiver;
        o.phone = phone;
        o.addr = addr;
        o.order_type = orderType;
        o.c_time = "2026-12-17 09:00";
        o.pay_time = "2026-12-17 09:01";
        o.receive_time = "2026-12-17 12:00";
        for (int i = 0; i < goods.length; i += 3) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("goods_name", goods[i]);
            g.put("goods_num", goods[i + 1]);
            g.put("goods_price", goods[i + 2]);
            o.goods_list.add(g);
        }
        orders.put(oid, o);
    }

    /** The push code up_push_code keeps for a device, null when none. */
    public synchronized String pushCode(int did) {
        Device d = devices.get(did);
        return d == null ? null : d.pushcode;
    }

    /** A refused call: its rs_code and rs_msg. */
    static class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/avatar.png")) {
            byte[] image = Files.exists(Paths.get(AVATAR_FILE)) ? Files.readAllBytes(Paths.get(AVATAR_FILE)) : null;
            send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
            return;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (this) {
            try {
                String method = path.startsWith("/Deliver/") ? path.substring("/Deliver/".length()) : "";
                answer(method, params, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/", reply);
                reply.put("rs_code", 1000);
            } catch (Refused e) {
                reply.clear();
                reply.put("rs_code", e.code);
                reply.put("rs_msg", e.getMessage());
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void answer(String method, Map<String, String> p, String base, Map<String, Object> reply) throws Refused {
        switch (method) {
            case "reg_device": {
                Device device = null;
                String imei = p.get("imei");
                for (Device d : devices.values()) {
                    if (imei != null && imei.equals(d.imei)) device = d;
                }
                if (device == null) {
                    device = new Device();
                    device.did = devices.size() + 1;
                    device.imei = imei;
                    device.key = UUID.randomUUID().toString();
                    devices.put(device.did, device);
                }
                reply.put("did", device.did);
                reply.put("key", device.key);
                break;
            }
            case "up_push_code":
                device(p).pushcode = p.get("pushcode");
                break;
            case "get_var_config":
                reply.put("fail_type", failTypes);
                break;
            case "deliver_login": {
                device(p);
                Courier courier = null;
                for (Courier c : couriers.values()) {
                    if (c.code.equals(p.get("code"))) courier = c;
                }
                if (courier == null || !courier.pwd.equals(p.get("pwd"))) {
                    throw new Refused(1004, "账号或密码错误");
                }
                reply.put("deliver_id", courier.deliver_id);
                break;
            }
            case "get_deliver_info": {
                Courier c = courier(p);
                reply.put("deliver_id", c.deliver_id);
                reply.put("code", c.code);
                reply.put("avatar", base + "avatar.png");
                reply.put("phone", c.phone);
                break;
            }
            case "deliver_logout":
                device(p);
                courier(p);
                break;
            case "get_order_list": {
                Courier c = courier(p);
                int type = number(p, "type");
                if (type < NEW || type > FAILED) throw new Refused(1001, "Invalid action");
                List<Object> rows = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.state == type && (type == NEW || o.deliver_id == c.deliver_id)) rows.add(row(o, false));
                }
                reply.put("order", rows);
                break;
            }
            case "get_order_detail": {
                Order o = order(p);
                if (o.state != NEW && o.deliver_id != courier(p).deliver_id) throw new Refused(1002, "订单不存在");
                reply.putAll(row(o, true));
                break;
            }
            case "get_order": {
                Courier c = courier(p);
                Order o = order(p, NEW, null, "订单已被接走");
                o.state = DELIVERING;
                o.deliver_id = c.deliver_id;
                break;
            }
            case "deliver_success":
                order(p, DELIVERING, courier(p), "订单不在派送中").state = DELIVERED;
                break;
            case "deliver_fail": {
                Order o = order(p, DELIVERING, courier(p), "订单不在派送中");
                int failType = number(p, "fail_type");
                if (failType < 1 || failType >= failTypes.length) throw new Refused(1002, "请选择失败原因");
                o.state = FAILED;
                o.fail_type = failType;
                o.remark = p.containsKey("remark") ? p.get("remark") : "";
                break;
            }
            case "fail_detail": {
                Courier c = courier(p);
                Order o = order(p);
                if (o.deliver_id != c.deliver_id || (o.state != DELIVERING && o.state != FAILED)) {
                    throw new Refused(1002, "订单不在派送中");
                }
                reply.putAll(row(o, false));
                reply.put("order_type", o.order_type);
                reply.put("fail_type", o.fail_type);
                reply.put("remark", o.remark);
                break;
            }
            case "deliver_again": {
                Order o = order(p, FAILED, courier(p), "订单未派送失败");
                o.state = DELIVERING;
                o.fail_type = 0;
                o.remark = "";
                break;
            }
            default:
                throw new Refused(1001, "Invalid action");
        }
    }

    private Map<String, Object> row(Order o, boolean detail) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("oid", o.oid);
        row.put("cell_name", o.cell_name);
        row.put("order_code", o.order_code);
        row.put("receiver", o.receiver);
        row.put("phone", o.phone);
        row.put("addr", o.addr);
        row.put("receive_time", o.receive_time);
        if (detail) {
            row.put("c_time", o.c_time);
            row.put("pay_time", o.pay_time);
            row.put("goods_list", o.goods_list);
        }
        return row;
    }

    private static int number(Map<String, String> p, String name) throws Refused {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            throw new Refused(1002, "Invalid operating");
        }
    }

    private Device device(Map<String, String> p) throws Refused {
        if (!p.containsKey("did") || number(p, "did") == 0) throw new Refused(9005, "Did must need");
        Device d = devices.get(number(p, "did"));
        if (d == null) throw new Refused(9003, "No such did");
        return d;
    }

    private Courier courier(Map<String, String> p) throws Refused {
        if (!p.containsKey("deliver_id") || number(p, "deliver_id") == 0) throw new Refused(9008, "Uid must need");
        Courier c = couriers.get(number(p, "deliver_id"));
        if (c == null) throw new Refused(9006, "No such uid");
        return c;
    }

    private Order order(Map<String, String> p) throws Refused {
        Order o = orders.get(number(p, "oid"));
        if (o == null) throw new Refused(1002, "订单不存在");
        return o;
    }

    /** The order, which must be in state and, for a courier, be that courier's. */
    private Order order(Map<String, String> p, int state, Courier courier, String wrongState) throws Refused {
        Order o = order(p);
        if (courier != null && o.deliver_id != courier.deliver_id) throw new Refused(1002, "订单不存在");
        if (o.state != state) throw new Refused(1002, wrongState);
        return o;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    static String toJson(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else if (value instanceof Map) {
            String sep = "";
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sep).append(toJson(String.valueOf(e.getKey()))).append(':').append(toJson(e.getValue()));
                sep = ",";
            }
            sb.append('}');
        } else if (value instanceof List || value instanceof Object[]) {
            List<?> list = value instanceof List ? (List<?>) value : java.util.Arrays.asList((Object[]) value);
            String sep = "";
            sb.append('[');
            for (Object item : list) {
                sb.append(sep).append(toJson(item));
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
        return sb.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves handler on 127.0.0.1:port (0: any free port). */
    public static HttpServer start(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, new DeliverServer());
        System.out.println("DeliverServer on http://127.0.0.1:" + port + "/ (couriers 1001 and 1002, password 123456)");
    }
}

/*
 * Stands in for the app's server (Constants.bwfTestUrl and the two stationPublicservice URLs),
 * which can't be had here. It listens on 127.0.0.1:15000 (stubs/hosts maps api.example there) and
 * answers every endpoint the app calls from its own in-memory data: start stations, end stops, a
 * daily timetable with seats, users, orders with tickets, notices, texts and the latest version.
 * Orders are really created, cancelled, refunded and their seats counted; the payment page never
 * pays, only the test-only endpoint publicservice/test/markPaid.action does; test/age.action (orderId,
 * seconds) moves an order's creation back, so its payment window runs out.
 * Standalone: java -cp <gson jar> stubs/BayunServer.java   In tests: BayunServer.start().
 */
package com.melritix.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BayunServer {
    public static volatile int latestVersionCode = 1;
    /** {id, title, content}; answered newest (highest id) first. */
    public static final List<String[]> notices = new CopyOnWriteArrayList<>(Arrays.asList(
            new String[]{"1", "春运期间购票须知", "春运期间请提前购票，凭取票码和取票密码到车站自助机或窗口取票。"},
            new String[]{"2", "临河至包头班次调整", "自下周起临河至包头增开14:00班次，欢迎乘客选乘。"},
            new String[]{"3", "网上售票系统升级", "本周六凌晨0点至6点系统升级，期间暂停网上售票。"}));

    static final String RETURN_URL = "http://api.example:15000/publicservice/payReturn.action";
    static final int PRESALE_DAYS = 9;
    static final String[][] STARTS = {{"1", "临河"}, {"2", "陕坝"}, {"3", "五原"}, {"4", "前旗"}, {"5", "中旗"}, {"6", "后旗"}};
    /** stopId, stopName, provinceName, stopAbbr */
    static final String[][] STOPS = {
            {"101", "包头", "内蒙古", "BT"}, {"102", "巴彦浩特", "内蒙古", "BYHT"}, {"103", "呼和浩特", "内蒙古", "HHHT"},
            {"104", "鄂尔多斯", "内蒙古", "EEDS"}, {"105", "乌海", "内蒙古", "WH"}, {"106", "银川", "宁夏", "YC"},
            {"107", "石嘴山", "宁夏", "SZS"}, {"108", "北京", "北京", "BJ"}, {"109", "集宁", "内蒙古", "JN"},
            {"110", "兰州", "甘肃", "LZ"}, {"111", "东胜", "内蒙古", "DS"}, {"112", "磴口", "内蒙古", "DK"}};
    /** schId, startId, stopId, time, price, busTypeName, seatTypeName, seats, mile; runs every day */
    static final String[][] RUNS = {
            {"1001", "1", "101", "07:30", "96.0", "大型高一", "座席", "45", "290"},
            {"1002", "1", "101", "14:00", "96.0", "大型高一", "座席", "45", "290"},
            {"1003", "1", "103", "08:30", "158.0", "大型高二", "卧铺", "36", "450"},
            {"1004", "1", "105", "09:00", "65.0", "中型中级", "座席", "29", "210"},
            {"1005", "1", "106", "10:00", "118.0", "大型高一", "座席", "41", "400"},
            {"1006", "1", "102", "07:50", "105.0", "中型中级", "座席", "29", "350"},
            {"2001", "2", "101", "08:00", "88.0", "大型高一", "座席", "45", "260"},
            {"2002", "2", "105", "12:30", "70.0", "中型中级", "座席", "19", "230"},
            {"3001", "3", "101", "09:30", "62.5", "中型中级", "座席", "29", "180"},
            {"3002", "3", "103", "06:40", "130.0", "大型高二", "卧铺", "36", "340"},
            {"4001", "4", "104", "08:10", "55.0", "中型中级", "座席", "29", "150"},
            {"5001", "5", "101", "07:00", "48.0", "中型中级", "座席", "19", "120"},
            {"6001", "6", "105", "10:20", "75.0", "中型中级", "座席", "29", "250"}};
    /** userId, userName, password, cardName, cardNum, mobile, memberId */
    static final String[][] USERS = {
            {"1001", "zhangsan", "123456", "张三", "150802199001011234", "13800000001", "5001"},
            {"1002", "lisi", "654321", "李四", "150802198505052345", "13900000002", "5002"},
            {"1003", "wangwu", "888888", "王五", "150821199212123456", "13700000003", "5003"}};
    static final String ABOUT = "本应用提供临河、五原等地汽车站的班次查询、网上购票和退票服务，购票后凭取票码到车站取票。";
    static final String DECLARE = "本应用售出的车票以车站实际发车为准。支付后请于发车前取票，退票按车站退票规则收取手续费。";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Ticket {
        String id, seat, status = "1", code = "", pwd = "";
    }

    static class Order {
        String id, code, userId, arMoney;
        String[] run;
        LocalDate date;
        LocalDateTime made = LocalDateTime.now();
        long madeMs = System.currentTimeMillis();
        int status = 1, pay = 1;
        List<Ticket> tickets = new ArrayList<>();
    }

    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final Random random = new Random();
    static int nextOrder = 1, nextTicket = 1;
    private static HttpServer server;

    public static synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 15000), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", BayunServer::handle);
        server.start();
    }

    public static void main(String[] args) {
        start();
        System.out.println("BayunServer on http://127.0.0.1:15000/");
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        Object a;
        synchronized (BayunServer.class) {
            a = answer(ex.getRequestURI().getPath(), p);
        }
        if (a == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] b = (a instanceof String ? (String) a : new Gson().toJson(a)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (a instanceof String ? "text/html" : "application/json") + "; charset=UTF-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    static Object answer(String path, Map<String, String> p) {
        LocalDate today = LocalDate.now();
        switch (path) {
            case "/publicservice/startStation.action": {
                List<Object> list = new ArrayList<>();
                for (String[] s : STARTS) list.add(map("id", s[0], "name", s[1]));
                return map("flag", "1", "msg", "", "detail", map("list", list));
            }
            case "/publicservice/endStation.action": {
                List<Object> list = new ArrayList<>();
                for (String[] s : STOPS) list.add(map("provinceName", s[2], "stopAbbr", s[3], "stopId", s[0], "stopName", s[1]));
                return map("flag", "1", "msg", "", "detail", map("list", list));
            }
            case "/publicservice/presellday.action":
                return map("flag", "1", "msg", "", "detail", map("minDay", today.toString(), "maxDay", today.plusDays(PRESALE_DAYS).toString()));
            case "/publicservice/querySch.action": {
                String[] start = find(STARTS, 0, p.get("startId")), stop = find(STOPS, 0, p.get("endId"));
                LocalDate date = inPresale(p.get("date"));
                if (start == null || stop == null) return map("flag", "0", "erro", "没有该出发站或到达站");
                if (date == null) return map("flag", "0", "erro", "所选日期不在预售期内");
                List<Object> data = new ArrayList<>();
                for (String[] r : RUNS) {
                    if (!r[1].equals(start[0]) || !r[2].equals(stop[0])) continue;
                    data.add(map("schId", r[0], "carryStaId", start[0], "carryStaName", start[1], "stopId", stop[0],
                            "stopName", stop[1], "endName", stop[1], "drvDate", date.toString(), "drvTime", date + " " + r[3] + ":00",
                            "fullPrice", r[4], "busTypeName", r[5], "seatTypeName", r[6], "seats", r[7], "mile", r[8],
                            "seatAmount", String.valueOf(Integer.parseInt(r[7]) - taken(r, date).size())));
                }
                return map("flag", "1", "erro", "", "data", data);
            }
            case "/publicservice/login.action": {
                String[] u = find(USERS, 1, p.get("userName"));
                if (u == null || !u[2].equals(p.get("password"))) return map("flag", "0", "msg", "用户名或密码错误");
                return map("flag", "1", "msg", "", "userId", u[0], "userName", u[1], "cardName", u[3], "cardNum", u[4], "mobile", u[5], "memberId", u[6]);
            }
            case "/publicservice/searchOrderNoPay.action": {
                boolean unpaid = false;
                for (Order o : orders.values()) unpaid |= o.userId.equals(p.get("userId")) && o.status == 1 && o.pay == 1;
                return map("flag", "1", "msg", "", "detail", map("payFlag", String.valueOf(unpaid)));
            }
            case "/publicservice/StationSaveOrder.action":
                return saveOrder(p);
            case "/publicservice/orderInfo.action":
                return orderInfo(orders.get(p.get("orderId")));
            case "/publicservice/closeOrderStation.action": {
                Order o = orders.get(p.get("orderId"));
                if (o == null || o.status != 1 || o.pay != 1) return map("flag", "0", "msg", "订单不可取消");
                o.status = 7;
                return map("flag", "1", "msg", "");
            }
            case "/publicservice/test/markPaid.action": {
                Order o = orders.get(p.get("orderId"));
                if (o == null || o.status != 1 || o.pay != 1) return map("flag", "0", "msg", "订单不是待支付");
                o.status = 10;
                o.pay = 2;
                for (Ticket t : o.tickets) {
                    t.code = String.format("%08d", random.nextInt(100000000));
                    t.pwd = String.format("%06d", random.nextInt(1000000));
                }
                return map("flag", "1", "msg", "");
            }
            case "/publicservice/test/age.action": {
                Order o = orders.get(p.get("orderId"));
                if (o == null) return map("flag", "0", "msg", "订单不存在");
                o.madeMs -= num(p.get("seconds"), 0) * 1000L;
                return map("flag", "1", "msg", "");
            }
            case "/publicservice/myorder.action": {
                List<Object> detail = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (!o.userId.equals(p.get("userId"))) continue;
                    detail.add(0, map("PK_TICKET_ORDER_ID", o.id, "ORDER_CODE", o.code, "AR_MONEY", o.arMoney,
                            "PAY_STATUS", String.valueOf(o.pay), "ORDER_STATUS", String.valueOf(o.status),
                            "OTH_ORDER_STATUS", o.status + "=" + statusName(o.status), "orderStatusName", statusName(o.status),
                            "timePoor", System.currentTimeMillis() - o.madeMs,
                            "orderRequestList", List.of(map("STARTDATETIME", o.date + " " + o.run[3]))));
                }
                return map("flag", "1", "msg", "", "detail", detail);
            }
            case "/publicservice/get_return_url.action":
                return map("return_url", RETURN_URL);
            case "/stationPublicservice/pay.action": {
                Order o = orders.get(p.get("order_id"));
                if (o == null) return page("支付", "订单不存在。");
                return page("支付", "订单号：" + o.code + "<br>金额：￥" + o.arMoney + "<br><a href=\"" + RETURN_URL
                        + "?order_id=" + o.id + "\">完成支付后返回商户</a>");
            }
            case "/publicservice/payReturn.action": {
                Order o = orders.get(p.get("order_id"));
                return page("支付返回", o == null ? "已返回商户。" : "订单" + o.code + "：" + statusName(o.status));
            }
            case "/stationPublicservice/refundTicket.action":
                return refund(p);
            case "/publicservice/notice.action": {
                List<String[]> all = new ArrayList<>(notices);
                all.sort(Comparator.comparingInt((String[] n) -> Integer.parseInt(n[0])).reversed());
                int size = 10, from = Math.max(0, (num(p.get("page"), 1) - 1) * size);
                List<Object> list = new ArrayList<>();
                for (String[] n : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
                    list.add(map("id", n[0], "title", n[1]));
                }
                return map("flag", "1", "msg", "", "total", String.valueOf(all.size()), "detail", map("list", list));
            }
            case "/publicservice/noticeDetail.action": {
                for (String[] n : notices) {
                    if (n[0].equals(p.get("id"))) return map("flag", "1", "msg", "", "detail", map("id", n[0], "title", n[1], "content", n[2]));
                }
                return map("flag", "0", "msg", "公告不存在");
            }
            case "/publicservice/aboutUs.action":
                return map("flag", "1", "msg", "", "content", ABOUT);
            case "/publicservice/declare.action":
                return map("flag", "1", "msg", "", "content", DECLARE);
            case "/publicservice/version.action":
                return map("flag", "1", "msg", "", "versionCode", latestVersionCode, "versionName", "1." + (latestVersionCode - 1),
                        "url", "http://api.example:15000/download/bayun.apk");
            default:
                return null;
        }
    }

    static Object saveOrder(Map<String, String> p) {
        String[] run = find(RUNS, 0, p.get("planId"));
        String[] user = find(USERS, 0, p.get("userId"));
        LocalDate date = inPresale(p.get("drvDate"));
        int count = num(p.get("orderCount"), 0);
        if (user == null) return map("flag", "0", "orderId", "", "failReason", "用户不存在，请重新登录");
        if (run == null || date == null) return map("flag", "0", "orderId", "", "failReason", "该班次当日不售票");
        if (count < 1) return map("flag", "0", "orderId", "", "failReason", "购票数量有误");
        Set<String> taken = taken(run, date);
        if (count > Integer.parseInt(run[7]) - taken.size()) return map("flag", "0", "orderId", "", "failReason", "余票不足");
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.code = "BY" + o.made.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%05d", Integer.parseInt(o.id));
        o.userId = user[0];
        o.run = run;
        o.date = date;
        o.arMoney = p.getOrDefault("arMoney", "");
        for (int seat = 1; o.tickets.size() < count; seat++) {
            if (taken.contains(String.valueOf(seat))) continue;
            Ticket t = new Ticket();
            t.id = String.valueOf(nextTicket++);
            t.seat = String.valueOf(seat);
            o.tickets.add(t);
        }
        orders.put(o.id, o);
        return map("flag", "1", "orderId", o.id, "failReason", "");
    }

    static Object orderInfo(Order o) {
        if (o == null) return map("orderList", map("flag", "0", "failReason", "订单不存在"));
        String name = statusName(o.status);
        List<Object> details = new ArrayList<>();
        for (Ticket t : o.tickets) {
            details.add(map("pkTicketDetailId", t.id, "fkTicketOrderId", o.id, "seatCode", t.seat, "ticketStatus", t.status,
                    "getTicketCode", t.code, "getTicketPwd", t.pwd, "ticketPrice", o.run[4]));
        }
        String[] start = find(STARTS, 0, o.run[1]), stop = find(STOPS, 0, o.run[2]);
        return map("orderList", map("flag", "1", "failReason", "", "orderStatusName", name, "timePoor", System.currentTimeMillis() - o.madeMs,
                        "orderList", List.of(map("pkTicketOrderId", o.id, "orderCode", o.code, "orderUserId", o.userId,
                                "othOrderStatus", o.status + "=" + name, "orderTypeCode", "7", "orderStatus", o.status, "payStatus", o.pay,
                                "arMoney", o.arMoney, "orderCount", String.valueOf(o.tickets.size()), "orderDate", o.made.format(STAMP)))),
                "detailInfo", details,
                "requestInfo", List.of(map("fkTicketOrderId", o.id, "fkStartStationId", start[0], "startStation", start[1],
                        "endStation", stop[1], "startDate", o.date.toString(), "startTime", o.run[3], "startDateTime", o.date + " " + o.run[3],
                        "seatTypeName", o.run[6], "ticketCount", String.valueOf(o.tickets.size()), "ticketMoney", o.arMoney)));
    }

    static Object refund(Map<String, String> p) {
        Order o = orders.get(p.get("orderId"));
        if (o == null || !o.userId.equals(p.get("userId"))) return map("flag", "0", "failReason", "订单不存在");
        if (o.status != 10 && o.status != 14) return map("flag", "0", "failReason", "订单未支付或已退票，不能退票");
        int succ = 0, fail = 0;
        for (String id : p.getOrDefault("pkTicketDetailId", "").split(",")) {
            Ticket hit = null;
            for (Ticket t : o.tickets) if (t.id.equals(id) && t.status.equals("1")) hit = t;
            if (hit == null) {
                fail++;
            } else {
                hit.status = "2";
                succ++;
            }
        }
        boolean left = false;
        for (Ticket t : o.tickets) left |= t.status.equals("1");
        o.status = left ? (succ > 0 ? 14 : o.status) : 15;
        return map("flag", "1", "failReason", "", "succNumb", String.valueOf(succ), "failNumb", String.valueOf(fail));
    }

    static String statusName(int status) {
        switch (status) {
            case 1: return "待支付";
            case 7: return "已取消";
            case 10: return "已支付";
            case 14: return "部分退票";
            default: return "已退票";
        }
    }

    /** Seats of the run on that day held by tickets not refunded in orders not cancelled. */
    static Set<String> taken(String[] run, LocalDate date) {
        Set<String> seats = new HashSet<>();
        for (Order o : orders.values()) {
            if (o.run != run || !o.date.equals(date) || o.status == 7) continue;
            for (Ticket t : o.tickets) if (t.status.equals("1")) seats.add(t.seat);
        }
        return seats;
    }

    /** The day if it parses and lies in the presale window, else null. */
    static LocalDate inPresale(String s) {
        try {
            LocalDate d = LocalDate.parse(s), today = LocalDate.now();
            return d.isBefore(today) || d.isAfter(today.plusDays(PRESALE_DAYS)) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String[] find(String[][] rows, int col, String value) {
        for (String[] r : rows) if (r[col].equals(value)) return r;
        return null;
    }

    static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}

/*
 * Sends two booking requests on background threads and reports each outcome to the caller's
 * Handler as messages. getId posts a ticket-order form built from one schedule entry and the
 * account values in Constants, then passes back the order id or the fail reason. getNum posts only
 * the user id and picks one of two messages from detail.payFlag in the reply. Both run the same
 * sequence: a show-dialog message, a blocking NetManager post, a Gson parse, one result message,
 * then MSG_DIALOG_CANL. Any exception replaces the result message with MSG_NET_ERROR. formatJson
 * is a separate helper that URL-encodes a string.
 */
package com.melritix.trip.mode.order.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.melritix.trip.mode.busticket.bean.ResponseBusTicketSearchBean;
import com.melritix.trip.mode.order.bean.CreateOrderResultBean;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.manager.NetManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

public class CreateOrderUtil {

    /**
     * Both worker threads send every message here, so the handling code runs on this handler's
     * Looper thread, in the order the messages were sent.
     */
    private final Handler handler;
    private final Context context;

    /**
     * Nothing is sent until getId or getNum is called, and each call starts its own thread, so
     * overlapping calls interleave their messages on the same handler.
     */
    public CreateOrderUtil(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * 获得订单号
     */
    public void getId(final ResponseBusTicketSearchBean.TicketSearchDetail detail, final String stopId, final String num, final String arMoney) {
        // Messages: 3 with the order id as obj when flag is "1", otherwise 4 with the fail reason.
        // A NetworkException, or any other exception such as a reply that can't be read, gives 2
        // and then 1.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // 判断handler是否存在
                    if (handler != null) {
                        handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);
                    }
                    // Hashtable rejects null values, so a null in any Constants field or argument
                    // makes put throw NullPointerException, and the catch block sends the
                    // net-error pair instead of a result.
                    Hashtable<String, String> userInfo = new Hashtable<String, String>();
                    // 添加参数userId(订单人的Id)
                    userInfo.put("orderUserId", Constants.userId);
                    // Both dates are the part of drvTime before its first space; a drvTime with no
                    // space is sent whole.
                    userInfo.put("drvDate", detail.getDrvTime().split(" ")[0]);
                    userInfo.put("planDate", detail.getDrvTime().split(" ")[0]);
                    userInfo.put("sendCityId", "2686");
                    // Constants.userId fills orderUserId, userId and insteadUserId, and
                    // Constants.memberId fills memberId and pkMemberId, so each of these groups
                    // carries equal values.
                    userInfo.put("userId", Constants.userId);
                    userInfo.put("memberId", Constants.memberId);
                    userInfo.put("cardName", Constants.cardName);
                    userInfo.put("phone", Constants.mobile);
                    userInfo.put("planId", detail.getSchId());
                    userInfo.put("arMoney", arMoney);
                    userInfo.put("cardCode", Constants.cardNum);
                    userInfo.put("orderCount", num);
                    userInfo.put("orderSourceId", "7");
                    userInfo.put("pkMemberId", Constants.memberId);
                    userInfo.put("carryStaId", detail.getCarryStaId());
                    userInfo.put("priorLevel", "1");
                    userInfo.put("realTicketFlag", "1");
                    userInfo.put("attribute1", "33,");
                    userInfo.put("startCityId", "2686");
                    userInfo.put("orgBusyId", "1");
                    // attribute2 is arMoney with a trailing comma, so arMoney "25" gives "25,".
                    userInfo.put("attribute2", arMoney + ",");
                    userInfo.put("stopId", stopId);
                    userInfo.put("insteadUserId", Constants.userId);
                    userInfo.put("orderSourceName", "android");
                    String result = NetManager.getInstance(context).dopostAsString(Constants.getTicketPayId, userInfo);

                    Gson gson = new Gson();
                    CreateOrderResultBean orderGetIdBean = gson.fromJson(result, CreateOrderResultBean.class);
                    // A null bean or null flag throws NullPointerException into the catch block.
                    // Only the exact string "1" counts as success, and any other flag, such as
                    // "0", takes the fail branch.
                    if (orderGetIdBean.getFlag().equals("1")) {
                        Message msg = new Message();
                        msg.what = HandlerCASE.MSG_DONE;
                        msg.obj = orderGetIdBean.getOrderId();
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = HandlerCASE.MSG_FAIL;
                        msg.obj = orderGetIdBean.getFailReason();
                        handler.sendMessage(msg);
                    }
                    // Queued after the result message, so the handler processes the outcome before
                    // the dialog is cancelled.
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);

                } catch (Exception e) {
                    e.printStackTrace();
                    // 断网的提示信息
                    handler.sendEmptyMessage(HandlerCASE.MSG_NET_ERROR);
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                }
            }
        };

        thread.start();
    }


    /**
     * 获得未支付订单数量
     */
    public void getNum() {
        // Messages: 7 when payFlag is "false", 8 for any other payFlag, and 4 with no obj when
        // flag is not "1". A NetworkException gives 2, followed by 1 as in every other outcome.
        // A reply that can't be read gives 2 as well.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // 判断handler是否存在
                    if (handler != null) {
                        handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);
                    }
                    // The form has the single key userId, so a null Constants.userId throws here
                    // and ends in the net-error pair.
                    Hashtable<String, String> user = new Hashtable<String, String>();
                    // 添加参数userId(订单人的Id)
                    user.put("userId", Constants.userId);
                    String result = NetManager.getInstance(context).dopostAsString(Constants.getNumUrl, user);
                    Log.d("Crease_order", result);
                    Gson gson = new Gson();
                    OrderCount orderCount = gson.fromJson(result, OrderCount.class);
                    if (orderCount.getFlag().equals("1")) {
                        // The comparison is exact: "false" picks MSG_DONE_SECOND, while "true",
                        // "FALSE" or any other text picks MSG_FAIL_SECOND. A missing detail object
                        // or a null payFlag throws into the catch.
                        if (orderCount.getDetail().getPayFlag().equals("false")) {
                            // 表示不能继续订票
                            handler.sendEmptyMessage(HandlerCASE.MSG_DONE_SECOND);
                        } else {
                            //表示可以继续订票
                            handler.sendEmptyMessage(HandlerCASE.MSG_FAIL_SECOND);
                        }
                    } else {
                        // Unlike the MSG_FAIL message from getId, this one carries no obj.
                        handler.sendEmptyMessage(HandlerCASE.MSG_FAIL);
                    }
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);

                } catch (Exception e) {
                    e.printStackTrace();
                    // 断网的提示信息
                    handler.sendEmptyMessage(HandlerCASE.MSG_NET_ERROR);
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                }
            }
        };

        thread.start();
    }

    /**
     * Gson maps JSON keys straight onto these field names, not through the accessors. getNum reads
     * only flag and detail.payFlag.
     */
    @SuppressWarnings("CanBeFinal")
    public class OrderCount {
        public Detail getDetail() {
            return detail;
        }

        public void setDetail(Detail detail) {
            this.detail = detail;
        }

        private Detail detail;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        private String flag;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        private String msg;

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        private String page;

        public String getRowNum() {
            return rowNum;
        }

        public void setRowNum(String rowNum) {
            this.rowNum = rowNum;
        }

        private String rowNum;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        private String total;

        public String getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(String totalPage) {
            this.totalPage = totalPage;
        }

        private String totalPage;

        /**
         * Holds the object under the reply's detail key. Its own flag is separate from the outer
         * flag, and getNum checks only the outer one.
         */
        public class Detail {
            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            private String flag;

            public String getPayFlag() {
                return payFlag;
            }

            public void setPayFlag(String payFlag) {
                this.payFlag = payFlag;
            }

            private String payFlag;
        }
    }

    /**
     * Prints the input, then form-encodes it as UTF-8, so {"a":1} becomes %7B%22a%22%3A1%7D and
     * spaces become +. A null json prints "request:null", and encode then throws
     * NullPointerException, which this catch does not handle.
     */
    public String formatJson(String json) {
        String result = "";

        try {

            System.out.println("request:" + json);
            result = URLEncoder.encode(json, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}

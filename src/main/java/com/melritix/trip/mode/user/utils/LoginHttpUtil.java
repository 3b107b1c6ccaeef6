/*
 * Performs a username/password login on a fresh background thread and reports each stage to the
 * caller's Handler as Message codes. A call always posts SHOWDIALOG, then exactly one of
 * OVER_WITH_BEAN (flag "1"), HandlerCASE.MSG_FAIL (any other flag) or Constants.SHOWTIP (any
 * exception), and finally CANCELDIALOG. The parsed LoginStationBean is kept in a field. A handler
 * receiving OVER_WITH_BEAN reads it through getLoginBean.
 */
package com.melritix.trip.mode.user.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.mode.user.bean.LoginStationBean;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.JsonParser;
import com.melritix.trip.utils.MD5;
import com.melritix.trip.utils.manager.NetManager;

import java.util.Hashtable;

public class LoginHttpUtil {
    private final Handler handler;
    private final Context context;
    final int SHOWTIP = 102;
    private LoginStationBean loginBean;
    static int errorNum;

    public LoginHttpUtil(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    /**
     * Returns immediately. Each call starts its own thread, and overlapping calls write the same
     * loginBean field.
     */
    public void doLogin(final String username, final String password) {
        new Thread() {

            String url = Constants.loginUrl;
            Hashtable<String, String> hashtable = new Hashtable<String, String>();
            MD5 md5 = new MD5();


            @Override
            public void run() {
                // Posted before any network work, so the dialog is up before a result code can
                // arrive.
                sendMessage(Constants.SHOWDIALOG, "");
                hashtable.put("userName", username);
                try {
                    hashtable.put("password", password);
                    // Blocking POST of userName and password to Constants.loginUrl, which is
                    // acceptable only because this runs off the main thread.
                    String result = NetManager.getInstance(context).dopostAsString(url, hashtable);
                    System.out.println(result);
                    setLoginBean(JsonParser.getInstance(
                            context).getUpdateLoginResult(result));

                    // The literal-first equals treats a null flag as failure. A null bean, as Gson
                    // returns for empty input, throws here and lands in the catch instead.
                    if ("1".equals(getLoginBean().getFlag())) {
                        sendMessage(Constants.OVER_WITH_BEAN, "");
                    } else {
                        sendMessage(HandlerCASE.MSG_FAIL, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Network, parse and null-bean errors all map to the same code, 98.
                    sendMessage(Constants.SHOWTIP, "");
                } finally {

                    // In finally, so CANCELDIALOG is posted even after an exception and is always
                    // the last message of a call.
                    sendMessage(Constants.CANCELDIALOG, "");
                }

            }
        }.start();
    }


    /**
     * Builds a Message and posts it to the Handler's queue. The handler processes it on its own
     * thread, not on the worker that called this.
     */
    public void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }


    public LoginStationBean getLoginBean() {
        return loginBean;
    }

    /**
     * The worker sets this before posting the result code, so the new bean is in place by the time
     * that code is handled.
     */
    public void setLoginBean(LoginStationBean loginBean) {
        this.loginBean = loginBean;
    }
}

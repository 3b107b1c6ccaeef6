/*
 * Turns server JSON strings into typed response beans using Gson. It is reached through a lazily
 * created singleton that keeps the application context. Each getter builds a new Gson and maps the
 * whole string onto one bean class, with no shared parsing state. Only parseJsonLoginResult has a
 * side effect: it copies user fields into preferences through the stored context. That context is
 * set on the first getInstance call.
 */
package com.melritix.trip.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.melritix.trip.mode.busticket.bean.ResponseBusTciketEndBean;
import com.melritix.trip.mode.busticket.bean.ResponseBusTicketCityInfoBean;
import com.melritix.trip.mode.busticket.bean.ResponseBusTicketSearchBean;
import com.melritix.trip.mode.busticket.bean.ResponseBusTicketSearchPlanListBean;
import com.melritix.trip.mode.busticket.bean.ResponseBustTicketTimetableBean;
import com.melritix.trip.mode.busticket.bean.ResponseGetEndBean;
import com.melritix.trip.mode.busticket.bean.ResponseGetSellTimeBean;
import com.melritix.trip.mode.busticket.bean.ResponseGetStartBean;
import com.melritix.trip.mode.more.bean.ResponseAboutUsBean;
import com.melritix.trip.mode.more.bean.ResponseDeclareBean;
import com.melritix.trip.mode.mycenter.bean.ResponseMyCenterDetailBean;
import com.melritix.trip.mode.mycenter.bean.ResponseVerifyCodeBean;
import com.melritix.trip.mode.order.bean.OrderDetailBean;
import com.melritix.trip.mode.order.bean.PayNoticeBean;
import com.melritix.trip.mode.order.bean.ResponseOrderDetailBean;
import com.melritix.trip.mode.proclamation.bean.ProclamationDetailBean;
import com.melritix.trip.mode.proclamation.bean.ProclamationListBean;
import com.melritix.trip.mode.user.bean.LoginHybirdResultBean;
import com.melritix.trip.mode.user.bean.LoginResultBean;
import com.melritix.trip.mode.user.bean.LoginStationBean;
import com.melritix.trip.mode.user.bean.RegisterCheckcodeBean;
import com.melritix.trip.mode.user.bean.RegisterResultBean;
import com.melritix.trip.mode.user.bean.ResponseBaseBean;
import com.melritix.trip.mode.user.bean.ResponseReFindPasswordBean;

public class JsonParser {
    private static JsonParser instance = null;

    /**
     * The first call must pass a non-null context, because it is the only one stored. Later calls
     * return the same instance and ignore their argument.
     */
    public static JsonParser getInstance(Context c) {
        if (instance == null) {
            instance = new JsonParser();
            // Keeps the application context rather than the caller's, because the singleton
            // outlives any single screen.
            instance.c = c.getApplicationContext();
        }
        return instance;
    }

    private JsonParser() {
    }

    /**
     * Used only by parseJsonLoginResult, for writing preferences.
     */
    private Context c;

    /**
     * Every getter has the same contract: Gson returns null for null or empty input and throws
     * JsonSyntaxException for malformed JSON. None of them catch anything, so callers handle both
     * outcomes.
     */
    public PayNoticeBean getResponsePayNotice(String jsonString) {
        Gson gson = new Gson();
        PayNoticeBean bean = gson.fromJson(jsonString, PayNoticeBean.class);
        return bean;
    }

    /**
     * Returns errorNum as an int, or -1 when parsing fails. Because errorNum is parsed before the
     * preference writes, {"errorNum":"0"} without suser returns 0 and writes nothing. A
     * non-numeric errorNum returns -1.
     */
    public int parseJsonLoginResult(String jsonString) {
        System.out.println(jsonString);
        int result = -1;
        try {
            Gson gson = new Gson();
            LoginResultBean bean = gson.fromJson(jsonString,
                    LoginResultBean.class);

            result = Integer.parseInt(bean.getErrorNum());

            // The writes run in order, and an exception in one stops the rest. A failure partway
            // through leaves the earlier keys updated and the later ones unchanged.
            PreferencesUtil.setSharedStringData(c, "nickName", bean.getSuser()
                    .getNickName());// 更新用户信息
            PreferencesUtil.setSharedStringData(c, "userCode", bean.getSuser()
                    .getUserCode());
            PreferencesUtil.setSharedStringData(c, "userId", bean.getSuser().getUserId());
            PreferencesUtil.setSharedStringData(c, "registerSourceId", bean.getSuser().getRegisterSourceId());
            PreferencesUtil.setSharedStringData(c, "userMobile", bean.getSuser()
                    .getUserMobile());

        } catch (Exception e) {
        }

        // Still holds -1 unless Integer.parseInt succeeded, whatever happened afterwards.
        return result;

    }

    /**
     * Maps the same LoginResultBean as parseJsonLoginResult, but returns the whole bean and writes
     * no preferences.
     */
    public LoginResultBean getLoginResult(String jsonString) {
        Gson gson = new Gson();
        LoginResultBean bean = gson.fromJson(jsonString, LoginResultBean.class);
        return bean;

    }

    /**
     * Used by LoginHttpUtil.doLogin, which treats a flag of "1" on this bean as a successful
     * login.
     */
    public LoginStationBean getUpdateLoginResult(String jsonString) {
        Gson gson = new Gson();
        LoginStationBean bean = gson.fromJson(jsonString, LoginStationBean.class);
        return bean;

    }

    public LoginHybirdResultBean getLoginHybirdResult(String jsonString) {
        Gson gson = new Gson();
        LoginHybirdResultBean bean = gson.fromJson(jsonString, LoginHybirdResultBean.class);
        return bean;

    }

    /**
     * Prints the raw response before mapping it. Otherwise it works like the other getters.
     */
    public RegisterCheckcodeBean getRegisterCheckcodeBean(String jsonString) {
        System.out.println(jsonString);
        Gson gson = new Gson();
        RegisterCheckcodeBean bean = gson.fromJson(jsonString, RegisterCheckcodeBean.class);
        return bean;
    }

    /**
     * 获取公告列表
     */
    public ProclamationListBean getProclamationListBean(String jsonString) {
        Gson gson = new Gson();
        ProclamationListBean bean = gson.fromJson(jsonString, ProclamationListBean.class);
        return bean;
    }

    /**
     * 获取公告详情
     */
    public ProclamationDetailBean getProclamationDetailBean(String jsonString) {
        Gson gson = new Gson();
        ProclamationDetailBean bean = gson.fromJson(jsonString, ProclamationDetailBean.class);
        return bean;
    }

    public ResponseVerifyCodeBean getResponseVerifyCodeBean(String jsonString) {
        Gson gson = new Gson();
        ResponseVerifyCodeBean bean = gson.fromJson(jsonString, ResponseVerifyCodeBean.class);
        return bean;
    }

    /**
     * Maps onto the generic ResponseBaseBean rather than a type of its own.
     */
    public ResponseBaseBean getResponseChangeInfoBean(String jsonString) {
        Gson gson = new Gson();
        ResponseBaseBean bean = gson.fromJson(jsonString, ResponseBaseBean.class);
        return bean;
    }


    public ResponseDeclareBean getResponseDeclareBean(String jsonString) {
        Gson gson = new Gson();
        ResponseDeclareBean bean = gson.fromJson(jsonString, ResponseDeclareBean.class);
        return bean;
    }

    public RegisterResultBean getRegisterResultBean(String jsonString) {
        Gson gson = new Gson();
        RegisterResultBean bean = gson.fromJson(jsonString, RegisterResultBean.class);
        return bean;
    }

    /**
     * Despite the List name, this maps onto ResponseOrderDetailBean. The next method maps a single
     * OrderDetailBean.
     */
    public ResponseOrderDetailBean getResponseOrderList(String jsonString) {
        Gson gson = new Gson();
        ResponseOrderDetailBean bean = gson.fromJson(jsonString, ResponseOrderDetailBean.class);
        return bean;
    }

    public OrderDetailBean getResponseOrderDetail(String jsonString) {
        Gson gson = new Gson();
        OrderDetailBean bean = gson.fromJson(jsonString, OrderDetailBean.class);
        return bean;
    }


    /**
     * The bus-ticket getters that follow each map onto their own response class. They are
     * independent of one another and of any call order.
     */
    public ResponseBusTciketEndBean getResponseBusTciketEndBean(String jsonString) {
        Gson gson = new Gson();
        ResponseBusTciketEndBean bean = gson.fromJson(jsonString, ResponseBusTciketEndBean.class);
        return bean;
    }


    public ResponseBusTicketCityInfoBean getResponseBusTicketCityInfoBean(String jsonString) {
        Gson gson = new Gson();
        ResponseBusTicketCityInfoBean bean = gson.fromJson(jsonString, ResponseBusTicketCityInfoBean.class);
        return bean;
    }

    public ResponseBusTicketSearchPlanListBean getResponseBusTicketSearchPlanListBean(String jsonString) {
        Gson gson = new Gson();
        ResponseBusTicketSearchPlanListBean bean = gson.fromJson(jsonString, ResponseBusTicketSearchPlanListBean.class);
        return bean;
    }

    public ResponseBustTicketTimetableBean getResponseBustTicketTimetableBean(String jsonString) {
        Gson gson = new Gson();
        ResponseBustTicketTimetableBean bean = gson.fromJson(jsonString, ResponseBustTicketTimetableBean.class);
        return bean;
    }

    public ResponseAboutUsBean getResponseAboutBean(String jsonString) {
        Gson gson = new Gson();
        ResponseAboutUsBean bean = gson.fromJson(jsonString, ResponseAboutUsBean.class);
        return bean;
    }

    public ResponseMyCenterDetailBean getResponseMyCenterBean(String jsonString) {
        Gson gson = new Gson();
        ResponseMyCenterDetailBean bean = gson.fromJson(jsonString, ResponseMyCenterDetailBean.class);
        return bean;
    }

    public ResponseReFindPasswordBean getResponseReFindPasswordBean(String jsonString) {
        Gson gson = new Gson();
        ResponseReFindPasswordBean bean = gson.fromJson(jsonString, ResponseReFindPasswordBean.class);
        return bean;
    }

    /**
     * Start, end and sell-time parsers, presumably for responses from the matching station and
     * presale endpoints in Constants.
     */
    public ResponseGetStartBean getResponseStartBean(String jsonString) {
        Gson gson = new Gson();
        ResponseGetStartBean bean = gson.fromJson(jsonString, ResponseGetStartBean.class);
        return bean;
    }

    public ResponseGetEndBean getResponseEndBean(String jsonString) {
        Gson gson = new Gson();
        ResponseGetEndBean bean = gson.fromJson(jsonString, ResponseGetEndBean.class);
        return bean;
    }

    public ResponseGetSellTimeBean getResponseSellTimeBean(String jsonString) {
        Gson gson = new Gson();
        ResponseGetSellTimeBean bean = gson.fromJson(jsonString, ResponseGetSellTimeBean.class);
        return bean;
    }

    /**
     * Maps onto ResponseBusTicketSearchBean, with the same null and exception behavior as the
     * other getters.
     */
    public ResponseBusTicketSearchBean getResponseTicketSearchBean(String jsonString) {
        Gson gson = new Gson();
        ResponseBusTicketSearchBean bean = gson.fromJson(jsonString, ResponseBusTicketSearchBean.class);
        return bean;
    }

}

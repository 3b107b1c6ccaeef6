/*
 * Shared app-wide values used across screens: integer codes that callers put in a Handler
 * Message's what field, plus mutable static fields for session, user profile, order and payment
 * settings, plus server endpoint URLs. The codes (98–111 and 200) do not overlap HandlerCASE's
 * 0–10, so one Handler can switch on both sets. The URLs are built once, at class initialization
 * and in declaration order, from the base chosen by isTest. Reassigning isTest or bwfTestUrl later
 * does not rebuild them. Every field is a plain static shared by all threads.
 */
package com.melritix.trip.mode.user.bean;

public class Constants {
	/**
	 * Dialog, tip and refresh codes, all in the 98–111 range. LoginHttpUtil sends SHOWDIALOG first
	 * and CANCELDIALOG last around each login.
	 */
	public static final int CANCELDIALOG = 101;
	public static final int SHOWDIALOG = 100;
	public final static int SHOWTIP = 98;
	public final static int OVER_WITH_BEAN = 99;
	public final static int REFRESHLIST = 102;
	public final static int REFRESHUI = 103;
	public final static int CONTACTSOVER = 104;
	/**
	 * 掌中云登陆 显示验证码
	 */
	public final static int SHOWLOGINCHECK = 105;
	/**
	 * 登录掌中云成功 获取账户详情
	 */
	public final static int LOGIN_HYBIRD_SUCCESS = 106;
	/**
	 * 注册掌中云 成功
	 */
	public final static int SIGN_HYBIRD_SUCCESS = 107;
	/**
	 * 开始支付
	 */
	public final static int START_PAY = 108;
	/**
	 * 获取验证码
	 */
	public final static int SHOW_CHECKCODE = 109;
	/**
	 * 获取验证码成功
	 */
	public final static int HIDE_CHECKCODE = 110;
	/**
	 * 获取验证码最后一次 
	 */
	public final static int MSG_LASTTIME_SHOW = 111;
	/**
	 * 提交订单完成
	 */
	public final static int ORDER_SUBMIT_OVER = 200;
	/**
	 * User-facing text for network failures, kept with the codes so every screen shows the same
	 * wording.
	 */
	public final static String NET_ERROR="网络出现问题，请检查";
	/**
	 * session id
	 */
	public static  String sessionId = "";
	/**
	 * Payment settings start as fixed values. Nothing in this class fills the empty ones.
	 */
	public static  String aliPayPartner = "";
	public static  String aliKey = "";
	public static  String APP_ID = "YOUR_WX_APP_ID";
	public static  String body = "汽车票支付";
	public static  String subject = "示例网汽车票";
	public static  String payModel = "173";
	/**
	 * Profile fields for the current user start empty and are shared process-wide, so any screen
	 * can read what another wrote.
	 */
	public static  String nickname = "";
	public static  String username = "";
	public static  String password = "";
	public static  String pwd = "";
	public static  String userId = "";
	public static  String mobile = "";
	public static  String email = "";
	public static  String address = "";
	public static  String userCode = "";
	public static  String sex = "";

	public static  String cardName = "";
	public static  String cardNum = "";
	public static  String registerSourceId = "";
	public static  String orderId = "";
	public static  String memberId = "";
	/**
	 * Both flags start false on every process start, because they are not restored from storage
	 * here.
	 */
	public static boolean isLogin = false;
	public static boolean isSave = false;
	/**
	 * Fixed identifiers sent with orders: the client number and the ordering channel, per their
	 * comments.
	 */
	public static String orderSourceId = "4033";//移动客户端编号
	public static  String orderChannel = "7";//客户端下单渠道

	
	public static String GETWXPAY = "wxPayOrders.action";
	public static String WX_PARTNER_ID = "";
	
	
	/**
	 * Read only while the class initializes. It picks the base for bwfTestUrl, aliWebGetInfo and
	 * applyRefundUrl. It is a boxed Boolean, unboxed inside each ternary.
	 */
	public static Boolean isTest=false;
	/**
	 * Must be declared before the URLs below, because each of them concatenates it at class init.
	 */
	public static String bwfTestUrl=isTest?"http://172.18.0.110:8080/publicservice/":"http://api.example:15000/publicservice/";
	/**
	 * Each endpoint is the base plus an action name; for example, loginUrl is bwfTestUrl followed
	 * by "login.action". They are fixed strings after init, so changing bwfTestUrl afterwards
	 * leaves them pointing at the old base.
	 */
	public static String queryOrderListUrl=bwfTestUrl+"myorder.action";
	public static String loginUrl=bwfTestUrl+"login.action";
	public static String myCenterUrl=bwfTestUrl+"userInfo.action";
	public static String myCenterUpdateUrl=bwfTestUrl+"updateInfo.action";
	public static String declareUrl=bwfTestUrl+"declare.action";
	public static String aboutUsUrl=bwfTestUrl+"aboutUs.action";
	public static String submitAdviceUrl=bwfTestUrl+"advice.action";
	public static String findPasswordUrl=bwfTestUrl+"findPwd.action";
	public static String changePasswordUrl=bwfTestUrl+"pwdModify.action";
	public static String getStartStationUrl=bwfTestUrl+"startStation.action";
	public static String getEndStationUrl=bwfTestUrl+"endStation.action";
	public static String getSellTimeUrl=bwfTestUrl+"presellday.action";
	public static String getTicketSearchUrl=bwfTestUrl+"querySch.action";
	public static String getSelectorsUrl=bwfTestUrl+"getMemberContract.action";
	public static String getTicketPayId=bwfTestUrl+"StationSaveOrder.action";
	public static String getNumUrl=bwfTestUrl+"searchOrderNoPay.action";
	public static String cancelOrderUrl=bwfTestUrl+"closeOrderStation.action";
	public static String getOrderInfoUrl=bwfTestUrl+"orderInfo.action";

	/**
	 * These two do not derive from bwfTestUrl. Each picks its own full address from isTest, with a
	 * different path prefix.
	 */
	public static String aliWebGetInfo=isTest?"http://172.18.0.113:80/stationPublicservice/pay.action":"http://api.example:15000/stationPublicservice/pay.action";
	public static String applyRefundUrl=isTest?"http://172.18.0.113/stationPublicservice/refundTicket.action":"http://api.example:15000/stationPublicservice/refundTicket.action";
	public static String getReturnUrl=bwfTestUrl+"get_return_url.action";
	/**
	 * Starts empty. It is a separate field from getReturnUrl, which is an endpoint on the common
	 * base.
	 */
	public static String returnUrl="";
	public static String registerUrl=bwfTestUrl+"register.action";
	public static String proclamationUrl=bwfTestUrl+"notice.action";
	public static String proclamationDetailUrl=bwfTestUrl+"noticeDetail.action";
}

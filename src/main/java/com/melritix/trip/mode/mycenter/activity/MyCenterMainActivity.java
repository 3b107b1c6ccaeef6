/*
 * Shows a login form when no user is logged in, and shows the user's name, mobile number and an
 * order button after login. Login and remember state live in static Constants fields, and
 * showState reads them on every onResume, so a login made on another screen also shows here.
 * LoginHttpUtil posts codes to the handler field. On success the handler copies the login bean
 * into Constants, saves the remember flag and, when it is on, the user fields, then either closes
 * the screen or refreshes it.
 */
package com.melritix.trip.mode.mycenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.order.activity.OrderListActivity;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.mode.user.bean.LoginStationBean;
import com.melritix.trip.mode.user.utils.LoginHttpUtil;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.PreferencesUtil;

/**
 * 个人中心：未登录时登录，登录后显示用户信息和我的订单
 */
public class MyCenterMainActivity extends TTSActivity {

    private LinearLayout loginLayout;
    private LinearLayout userLayout;
    private EditText username;
    private EditText password;
    private CheckBox remember;
    private TextView userName;
    private TextView userMobile;
    private LoginHttpUtil loginHttpUtil;
    private boolean isJump; //从下单页跳来，登录后返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center_main);
        // Defaults to false when the extra is absent. When true, the screen is titled for login
        // with a back control and closes itself after a successful login.
        isJump = getIntent().getBooleanExtra("isJump", false);
        if (isJump) {
            setTitleBarText("登录");
            initTitleBarBack();
        } else {
            HideTitleBarBack("个人中心");
        }
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);
        userLayout = (LinearLayout) findViewById(R.id.user_layout);
        username = (EditText) findViewById(R.id.login_username);
        password = (EditText) findViewById(R.id.login_password);
        remember = (CheckBox) findViewById(R.id.login_remember);
        userName = (TextView) findViewById(R.id.user_name);
        userMobile = (TextView) findViewById(R.id.user_mobile);
        Button login = (Button) findViewById(R.id.login_submit);
        Button myOrder = (Button) findViewById(R.id.my_order);
        // handler is a field initializer, so it already exists by the time onCreate passes it
        // here, even though it is declared further down.
        loginHttpUtil = new LoginHttpUtil(this, handler);
        remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the static flag changes here; it reaches preferences only after a
                // successful login.
                Constants.isSave = isChecked;
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is trimmed but the password is sent as typed, so leading or
                // trailing spaces in a password are kept.
                loginHttpUtil.doLogin(username.getText().toString().trim(), password.getText().toString());
            }
        });
        myOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCenterMainActivity.this, OrderListActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 作为标签页时，另一处登录后回到这里也要显示登录状态
        showState();
    }

    private void showState() {
        // setChecked fires the listener only if the state changes, and the listener then writes
        // the same value back to Constants.isSave.
        remember.setChecked(Constants.isSave);
        if (Constants.isLogin) {
            loginLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
            userName.setText(Constants.cardName);
            userMobile.setText(Constants.mobile);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Created on the main thread when the activity is constructed, so LoginHttpUtil's messages are
     * handled here on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.SHOWDIALOG:
                    showLoadingDialog();
                    break;
                case Constants.CANCELDIALOG:
                    cancelLoadingDialog();
                    break;
                case Constants.SHOWTIP:
                    tip(Constants.NET_ERROR);
                    break;
                case HandlerCASE.MSG_FAIL:
                    // Shows the msg of the bean that LoginHttpUtil stored for this attempt.
                    tip(loginHttpUtil.getLoginBean().getMsg());
                    break;
                case Constants.OVER_WITH_BEAN:
                    LoginStationBean bean = loginHttpUtil.getLoginBean();
                    // From here on, every screen that reads these statics treats the session as
                    // logged in.
                    Constants.isLogin = true;
                    Constants.userId = bean.getUserId();
                    Constants.cardName = bean.getCardName();
                    Constants.cardNum = bean.getCardNum();
                    Constants.mobile = bean.getMobile();
                    Constants.memberId = bean.getMemberId();
                    // 记住我：保存到首页启动时读取的键下
                    PreferencesUtil.setSharedBooleanData(getApplicationContext(), "isSave", Constants.isSave);
                    // isSave is written on every login, while the user fields are written only
                    // when it is true.
                    if (Constants.isSave) {
                        PreferencesUtil.setSharedStringData(getApplicationContext(), "userId", Constants.userId);
                        PreferencesUtil.setSharedStringData(getApplicationContext(), "cardName", Constants.cardName);
                        PreferencesUtil.setSharedStringData(getApplicationContext(), "cardNum", Constants.cardNum);
                        PreferencesUtil.setSharedStringData(getApplicationContext(), "mobile", Constants.mobile);
                        PreferencesUtil.setSharedStringData(getApplicationContext(), "memberId", Constants.memberId);
                    }
                    // When opened from the order page, finish returns there with the user now
                    // logged in; otherwise this screen switches to the user panel.
                    if (isJump) {
                        finish();
                    } else {
                        showState();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}

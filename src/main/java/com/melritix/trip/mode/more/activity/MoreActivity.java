/*
 * A screen with two entries, each of which fetches text through MoreHttpUtil and shows it in a
 * dialog. A click starts a request, MoreHttpUtil posts codes to a Handler created here, and
 * refreshUI turns those codes into the loading dialog, a network tip, a content dialog or the
 * returned message. The two requests use separate success and failure codes, so refreshUI knows
 * which bean to read.
 */
package com.melritix.trip.mode.more.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;

import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.more.utils.MoreHttpUtil;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;

/**
 * 更多：关于我们、免责声明
 */
public class MoreActivity extends TTSActivity implements View.OnClickListener {

    private MoreHttpUtil moreUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        HideTitleBarBack("更多");
        findViewById(R.id.more_about_us).setOnClickListener(this);
        findViewById(R.id.more_declare).setOnClickListener(this);
        // Created on the main thread, so messages posted from MoreHttpUtil's worker threads run
        // refreshUI on the UI thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                refreshUI(msg);
            }
        };
        // The application context is what MoreHttpUtil stores and hands to its background work,
        // rather than this activity.
        moreUtil = new MoreHttpUtil(getApplicationContext(), handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.more_about_us:
            moreUtil.getAboutUs();
            break;
        case R.id.more_declare:
            moreUtil.getDeclare();
            break;
        default:
            break;
        }
    }

    private void refreshUI(Message msg) {
        switch (msg.what) {
        case HandlerCASE.MSG_DIALOG_SHOW:
            showLoadingDialog();
            break;
        case HandlerCASE.MSG_DIALOG_CANL:
            cancelLoadingDialog();
            break;
        case HandlerCASE.MSG_NET_ERROR:
            tip(Constants.NET_ERROR);
            break;
        case HandlerCASE.MSG_DONE:
            // This bean is read only after the success code, which MoreHttpUtil sends after
            // storing the bean.
            ShowNoTitleDialog("关于我们", new SpannableString(moreUtil.getResponseAboutUsBean().getContent()));
            break;
        case HandlerCASE.MSG_FAIL:
            tip(moreUtil.getResponseAboutUsBean().getMsg());
            break;
        case HandlerCASE.MSG_DONE_SECOND:
            ShowNoTitleDialog("免责声明", new SpannableString(moreUtil.getResponseDeclareBean().getContent()));
            break;
        case HandlerCASE.MSG_FAIL_SECOND:
            tip(moreUtil.getResponseDeclareBean().getMsg());
            break;
        default:
            break;
        }
    }
}

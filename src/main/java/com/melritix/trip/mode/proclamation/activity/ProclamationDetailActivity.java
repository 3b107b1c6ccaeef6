/*
 * Loads one announcement and shows its title and content. onCreate connects a main-thread Handler
 * to refreshUI and passes the extra's id to ProclamationDetailHttpUtil. On MSG_DONE, refreshUI
 * reads the parsed detail back from the util and writes it into the two text views.
 */
package com.melritix.trip.mode.proclamation.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.proclamation.bean.ProclamationDetailBean;
import com.melritix.trip.mode.proclamation.utils.ProclamationDetailHttpUtil;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;

/**
 * 公告详情，公告id由extra "id"传入
 */
public class ProclamationDetailActivity extends TTSActivity {

    private TextView titleText;
    private TextView contentText;
    private ProclamationDetailHttpUtil detailUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proclamation_detail);
        initTitleBarBack();
        setTitleBarText("公告详情");
        titleText = (TextView) findViewById(R.id.tv_pro_title);
        contentText = (TextView) findViewById(R.id.tv_pro_content);
        // Created on the main thread, so refreshUI can set text views even though the util sends
        // from a worker thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                refreshUI(msg);
            }
        };
        detailUtil = new ProclamationDetailHttpUtil(getApplicationContext(), handler);
        // Fetched once per creation; nothing reloads it on resume.
        detailUtil.doGetProclamationDetail(getIntent().getStringExtra("id"));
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
            // MSG_DONE is sent only after the util has stored the bean, so getProDetailBean is set
            // when this runs.
            ProclamationDetailBean.Detail detail = detailUtil.getProDetailBean().getDetail();
            titleText.setText(detail.getTitle());
            contentText.setText(detail.getContent());
            break;
        case HandlerCASE.MSG_FAIL:
            // Shows the server's msg as given when flag was anything but "1".
            tip(detailUtil.getProDetailBean().getMsg());
            break;
        default:
            break;
        }
    }
}

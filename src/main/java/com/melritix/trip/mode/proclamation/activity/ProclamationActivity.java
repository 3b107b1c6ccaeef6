/*
 * Lists announcement titles and opens the tapped one in ProclamationDetailActivity. onCreate
 * creates a local Handler that passes every message to refreshUI, then starts
 * ProclamationListHttpUtil on page "1", the only page this screen requests. On MSG_DONE, refreshUI
 * puts each item's title into a map for a SimpleAdapter and keeps the bean list in proList. A tap
 * then looks up the item's id in proList by position.
 */
package com.melritix.trip.mode.proclamation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.proclamation.bean.ProclamationListBean;
import com.melritix.trip.mode.proclamation.utils.ProclamationListHttpUtil;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公告列表
 */
public class ProclamationActivity extends TTSActivity {

    private ListView listView;
    private ProclamationListHttpUtil proclamation;
    /**
     * Holds the items in the same order as the rows; it stays null until the first MSG_DONE.
     */
    private List<ProclamationListBean.ProDataList> proList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proclamation);
        HideTitleBarBack("公告");
        listView = (ListView) findViewById(R.id.lv_proclamation);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProclamationActivity.this, ProclamationDetailActivity.class);
                // The detail screen reads this value back from the "id" extra.
                intent.putExtra("id", proList.get(position).getId());
                startActivity(intent);
            }
        });
        // Created on the main thread, so refreshUI runs on the UI thread although the util sends
        // from a worker thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                refreshUI(msg);
            }
        };
        // The util gets the application context; only the handler links it back to this screen.
        proclamation = new ProclamationListHttpUtil(getApplicationContext(), handler);
        // Fetched once per creation; unlike the order list, nothing reloads it on resume.
        proclamation.doGetProclamationList("1");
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
            // 按服务器给出的顺序（最新在前）显示标题
            proList = proclamation.getProListBean().getDetail().getList();
            // SimpleAdapter binds by key, so the "title" entry in each map fills R.id.textView1,
            // as the from and to arrays below require.
            List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
            for (ProclamationListBean.ProDataList bean : proList) {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("title", bean.getTitle());
                dataList.add(item);
            }
            listView.setAdapter(new SimpleAdapter(this, dataList, R.layout.listitem_proclamation,
                    new String[] { "title" }, new int[] { R.id.textView1 }));
            break;
        case HandlerCASE.MSG_FAIL:
            // Shows the server's msg as given when flag was anything but "1".
            tip(proclamation.getProListBean().getMsg());
            break;
        default:
            break;
        }
    }
}

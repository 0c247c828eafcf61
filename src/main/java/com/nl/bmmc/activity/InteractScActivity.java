/*
 * Loads the logged-in operator's interact list from the server and shows it in a list, or shows a
 * no-data text when it is empty. onCreate reads the operator from the session, binds the views and
 * the return button, then starts loadHotData on a worker thread. That thread reports to
 * InteractScHandler by message code: 10 with an error RetMsg on exception, 0 when the list has
 * rows and the adapter is ready, 7 when it is empty. showList and showNoData are the matching
 * screen updates.
 */
package com.nl.bmmc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.IInteractService;
import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.adapter.InteractHotAdapter;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.DialogHelper2;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.handler.InteractScHandler;
import com.xdl.bmmc.hn.activity.R;

import java.util.ArrayList;
import java.util.List;

public class InteractScActivity extends BaseActivity {

    ListView listView;
    TextView noDataView;
    InteractHotAdapter adapter;
    Button returnButton;

    String operId;
    String operName;
    String orgName;


    List<ItemHotDataBean> hotDataList = new ArrayList<ItemHotDataBean>();
    InteractScHandler handler = new InteractScHandler(this);
    private static IInteractService interactService = (IInteractService) HttpClassFactory.getInstance().getServiceClass(IInteractService.class);
    /**
     * A second helper holding this activity, handed out through getWeakHandler.
     */
    private DialogHelper2<InteractScActivity> weakHandler=new DialogHelper2<InteractScActivity>(this);

    public DialogHelper2<InteractScActivity> getWeakHandler() {
        return weakHandler;
    }

    void bindListeners() {

        this.returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP brings an existing FriendActivity back to the top and closes the
                // activities above it, instead of stacking a new copy.
                Intent intent = new Intent(InteractScActivity.this, FriendActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    void readOperInfo() {
        operId = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperID();
        operName = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOperName();
        orgName = SessionManager.getInstance().getSessionInfo().getOperatorInfo().getOrg_name();
    }

    void findViews(){
        listView = (ListView) findViewById(R.id.list_sc);
        noDataView = (TextView) findViewById(R.id.no_data);
        returnButton=(Button) findViewById(R.id.return_main_bt);
    }

    public void loadHotData() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                RetMsg<ItemHotDataBean> result=null;

                try {
                    result = interactService.queryInteractSc(operId);
                }catch (Exception e) {
                    e.printStackTrace();
                    // On an exception a failure RetMsg is built with code -1 and the exception
                    // text, sent as message 10 with the result as its obj, and the thread stops.
                    result=new RetMsg<ItemHotDataBean>();
                    result.setObj(new ItemHotDataBean());
                    result.setCode(-1);
                    result.setMsg(e.getMessage());
                    Message msg=new Message();
                    msg.what= 10;
                    msg.obj=result;
                    handler.sendMessage(msg);
                    return;
                }

                // A non-zero code without an exception sends no message, so neither the list nor
                // the no-data text appears.
                if(result.getCode()==0){
                    hotDataList=result.getObj().getList();
                    if (hotDataList.size()>0) {
                        // A looper is prepared on this thread only in the branch that builds the
                        // adapter.
                        Looper.prepare();
                        adapter = new InteractHotAdapter(InteractScActivity.this,hotDataList);
                        CommonUtil.sendMessage(handler, 0);
                    } else {
                        CommonUtil.sendMessage(handler, 7);
                    }
                }
            }
        };
        thread.start();
    }

    public void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
    }

    public void showList() {
        listView .setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interactsc);

        // readOperInfo must come before loadHotData, which sends operId in its query.
        readOperInfo();

        findViews();

        bindListeners();

        loadHotData();
    }
}

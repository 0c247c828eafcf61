/*
 * Fetches the notice list page by page over HTTP and appends each page to notices, which backs a
 * NoticListAdapter inside a pull-to-refresh list. loadNotices runs once from onCreate and again on
 * every load-more. pageNo advances only when a page returns items, so a failed or empty request
 * asks for the same page again. The network callbacks parse results off the UI thread and post
 * view changes with runOnUiThread. Tapping a row opens a dialog with the notice's text, its image,
 * or both. Closing that dialog marks an unread notice as read on the server and in the local list.
 */
package com.nl.bmmc.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nl.bmmc.activity.base.BaseActivity;
import com.nl.bmmc.adapter.NoticListAdapter;
import com.nl.bmmc.appinfo.AppConfig;
import com.nl.bmmc.beans.NoticListBean;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.HttpRequest;
import com.nl.bmmc.view.ViewUtil.CenterDialog;
import com.xdl.bmmc.hn.activity.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 公告列表
 *
 */
public class NoticListActivity extends BaseActivity {

    private Button returnButton = null;
    private ProgressDialog progressDialog3 = null;
    private PullToRefreshListView noticeList;
    private NoticListAdapter noticAdapter;
    private TextView noDataText;
    /**
     * Holds the most recently parsed page; its rsCount decides whether the load-more footer is
     * shown.
     */
    private NoticListBean noticData;
    private ArrayList<NoticListBean.NoticBean> notices = new ArrayList<>();
    /**
     * The next page to request, starting at 1.
     */
    private int pageNo = 1;
    /**
     * Position in notices of the notice whose dialog is open; the close handler writes the updated
     * notice back at this position.
     */
    private int selectedIndex = 0;


    /**
     * 显示公告详细内容
     */
    private void showNoticeDialog(final NoticListBean.NoticBean notice) {
        View popview = LayoutInflater.from(this).inflate(R.layout.notice_layout, null);

        LinearLayout headLayout = (LinearLayout) popview.findViewById(R.id.head_layout);
        TextView noticText = (TextView) popview.findViewById(R.id.notic_text);
        final Button closeButton = (Button) popview.findViewById(R.id.closebutton);
        SimpleDraweeView noticImg = (SimpleDraweeView) popview.findViewById(R.id.notic_img);


        // Only bul_type 1 shows the header section of the dialog.
        if (notice.getBul_type() == 1) {
            headLayout.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.GONE);
        }

        // send_type 1 hides the image and 2 hides the text; any other value shows both.
        if (notice.getSend_type() == 1) {
            noticImg.setVisibility(View.GONE);
        } else if (notice.getSend_type() == 2) {
            noticText.setVisibility(View.GONE);
        }

        noticText.setText(notice.getBul_content().replace("&nbsp;", ""));
        // The image URI is set even when the image view is hidden.
        noticImg.setImageURI(AppConfig.baseUrl + notice.getFile_name_after());

        final CenterDialog dialog = new CenterDialog(this, popview, CenterDialog.PopupAnimation.BLEND);
        // Neither back nor an outside touch closes the dialog, so closeButton is the only way out.
        dialog.setCancelable(false).setOutsideCancelable(false).setWidth(280).setHeight(400).show();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.close();
                // Only unread notices trigger the server call. After isread is set to 1, the list
                // entry is replaced and the adapter refreshed, so closing the same notice again
                // sends nothing.
                if (notice.getIsread() != 1) {
                    markNoticeRead("" + notice.getBul_id());
                    notice.setIsread(1);
                    notices.set(selectedIndex, notice);
                    noticAdapter.setNotices(notices);
                }
            }
        });

    }

    /**
     * 初始化设置监听器
     */
    private void setListeners() {
        noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int index, long arg3) {
                Log.e("点击位置", "" + index);
                // Row 0 is the pull header, and the load-more footer row has no notice behind it.
                index -= noticeList.getHeaderViewsCount();
                // For example, with one header view, the first notice row arrives as index 1 and
                // becomes 0. A row past the last notice ends up at notices.size() or higher and is
                // ignored.
                if (index < 0 || index >= notices.size()) return;
                selectedIndex = index;

                showNoticeDialog(notices.get(index));
            }
        });

        noticeList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            // Pull-to-refresh does nothing; only load-more fetches data.
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadNotices();

            }
        });
    }

    /**
     * 将公告标记为已读
     */
    private void markNoticeRead(String bul_id) {
        // Sends the logged-in operator id and the notice id. The response is only logged.
        Map<String, Object> postMap = new HashMap<String, Object>();

        postMap.put("operid", AppState.loginRequest.getOperatorInfo().getOperID());
        postMap.put("bul_id", bul_id);

        HttpRequest request = new HttpRequest(AppConfig.baseUrl + "/portal/notice.do?nextStep=setBulletinState", postMap, HttpRequest.HttpMethod.GET);
        request.setCallback(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("发送公告已读标记", e.toString());
            }

            @Override
            public void onResponse(Call arg0, final Response arg1) throws IOException {
                Log.e("发送公告已读标记", arg1.body().string());

            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        returnButton = (Button) findViewById(R.id.return_main_bt);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        noDataText = (TextView) findViewById(R.id.no_data);
        noticeList = (PullToRefreshListView) findViewById(R.id.noticlist);
        noticAdapter = new NoticListAdapter(this, notices);
        noticeList.setAdapter(noticAdapter);
        // The footer stays hidden until a loaded page shows that more rows remain.
        noticeList.hideFooter();
    }

    /**
     * 加载公告列表
     */
    private void loadNotices() {
        // Both callbacks dismiss this progress dialog.
        showProgress("获取公告信息");
        Map<String, Object> postMap = new HashMap<String, Object>();

        postMap.put("operid", AppState.loginRequest.getOperatorInfo().getOperID());
        postMap.put("pageno", pageNo);

        HttpRequest request = new HttpRequest(AppConfig.baseUrl + "/portal/notice.do?nextStep=qryBulletinInfo", postMap, HttpRequest.HttpMethod.GET);
        request.setCallback(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("公告列表返回信息", e.toString());
                dismissProgress();

                // Even on failure, loadMoreComplete is called so the list can request again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noticeList.loadMoreComplete();
                    }
                });
            }

            @Override
            public void onResponse(Call arg0, final Response arg1) throws IOException {
                String result = arg1.body().string();
                Log.e("公告列表返回信息", result);

                // An empty body, or any parse exception, leaves notices and pageNo unchanged.
                if (result != null && !result.equals("")) {
                    Gson gson = new Gson();
                    try {
                        noticData = gson.fromJson(result, NoticListBean.class);
                        // For example, if page 1 returns 10 items, notices grows to 10 and the
                        // next request asks for page 2.
                        if (noticData != null && noticData.getList().size() > 0) {
                            notices.addAll(noticData.getList());
                            pageNo++;

                            Log.e("公告列表总条数", "" + notices.size());
                        }
                    } catch (Exception e) {
                        Log.e("网络请求异常", e.toString());
                    }
                }
                dismissProgress();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (notices != null && notices.size() > 0) {
                            // For example, with rsCount 25 and 20 notices loaded the footer is
                            // shown; once 25 are loaded it is hidden.
                            if (notices.size() >= noticData.getRsCount()) {
                                noticeList.hideFooter();
                            } else {
                                noticeList.showFooter();
                            }

                            noDataText.setVisibility(View.GONE);
                            noticeList.setVisibility(View.VISIBLE);
                            noticAdapter.setNotices(notices);
                            noticeList.loadMoreComplete();
                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                            noticeList.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showProgress(String meg) {
        // A new dialog replaces the field only when none is showing, so repeated calls keep a
        // single dialog on screen. It can be cancelled with back but not by touching outside.
        if (progressDialog3 == null) {
            progressDialog3 = new ProgressDialog(this);

        }
        if (!progressDialog3.isShowing()) {
            progressDialog3 = ProgressDialog.show(this, "", meg, true);
            progressDialog3.setCancelable(true);
            progressDialog3.setCanceledOnTouchOutside(false);
        }
    }


    @Override
    public void dismissProgress() {
        // The null check covers calls made before any showProgress.
        if (progressDialog3 != null) {
            if (progressDialog3.isShowing()) {
                progressDialog3.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticlist_layout);
        // The views and the adapter must exist before loadNotices, because its callbacks update
        // them.
        initViews();
        loadNotices();
        setListeners();
    }


}

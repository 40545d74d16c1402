/*
 * A fragment that fetches one reward ranking and shows it in a vertical list, switching between a
 * list view and an empty view. newInstance stores type, zbid and liveid as arguments.
 * getContentLayoutId copies them back into the fields, and selectData, run from initData, builds
 * its request from those fields. A type of "1" selects the RewardTopListBc endpoint and also sends
 * liveId; any other type uses RewardTopList. Only a response whose status is "100" changes the
 * views.
 */
package com.syletra.skfusionmedia.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.adapter.ContributionAdapter;
import com.syletra.skfusionmedia.bean.ContributionBean;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;

public class ContributionFragemt extends BaseFragment {
    /**
     * Defaults are replaced by the argument values in getContentLayoutId; "1" is the only value
     * that adds liveId to the request.
     */
    String type ="1";
    String zbid ="";
    String liveid="";
    RecyclerView recyclerview1;
    ContributionAdapter contributionAdapter;
    int page =1;
    View yes_data;
    View no_data;
    //创建ContributionFragemt对象
    public static ContributionFragemt newInstance(String type,String zbid,String liveid) {
        // These keys must match the ones read in getContentLayoutId.
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("zbid",zbid);
        bundle.putString("liveid",liveid);
        ContributionFragemt testFm = new ContributionFragemt();
        testFm.setArguments(bundle);
        return testFm;
    }

    @Override
    protected int getContentLayoutId() {
        // Requires creation through newInstance: without arguments getArguments returns null and
        // the reads below throw.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        zbid = bundle.getString("zbid");
        liveid = bundle.getString("liveid");
        return R.layout.contributionfragemt_layout;
    }

    @Override
    protected void initViews() {
        yes_data = findView(R.id.yes_data);
        no_data = findView(R.id.no_data);
        recyclerview1 = (RecyclerView)findView(R.id.dialog_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置纵向滚动
        recyclerview1.setLayoutManager(linearLayoutManager);
        // The adapter starts empty; rows arrive only through setNewData in selectData's callback.
        contributionAdapter = new ContributionAdapter(R.layout.contribution_layout_item);
        recyclerview1.setAdapter(contributionAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        selectData();
    }


    public void selectData() {
        String url ="";
        // type picks the endpoint: "1" goes to RewardTopListBc, and "2" or any other value goes to
        // RewardTopList.
        if ("1".equals(type)){
            url = UrlContentStringUtils.RewardTopListBc();
        }else {
            url = UrlContentStringUtils.RewardTopList();
        }
        GetRequest ok =
                OkGo.get(url)
                .params("authorUserId",zbid)
                .params("pageSize","50");
                // dateType repeats the same type value, so the dialog's "1"/"2" tabs reach the
                // server twice, as endpoint choice and parameter.
                ok.params("dateType",type);

        // liveId is sent only for type "1"; type "2" requests are scoped by authorUserId alone.
        if ("1".equals(type)){
            ok.params("liveId",liveid);
        }

                ok.execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Logs the final URL and parameter map before the request goes out.
                        Log.e("ContributionFragemt","请求的Url:" + request.getUrl() + "\n" + "请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network errors go only to the superclass, so neither yes_data nor
                        // no_data is changed here.
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // A parse failure or a null field is caught here, printed, and the
                        // empty view is shown.
                        try {
                            Gson gson = new Gson();
                            ContributionBean contributionBean = gson.fromJson(response.body(), ContributionBean.class);

                            // Any status other than "100" leaves both views as they were.
                            if ("100".equals(contributionBean.getStatus())) {
                                if (contributionBean.getData().getList().size() != 0) {
                                    yes_data.setVisibility(View.VISIBLE);
                                    no_data.setVisibility(View.GONE);
                                    // setNewData replaces whatever the adapter held, so a repeat
                                    // call does not append rows.
                                    contributionAdapter.setNewData(contributionBean.getData().getList());
                                } else {
                                    yes_data.setVisibility(View.GONE);
                                    no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            yes_data.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

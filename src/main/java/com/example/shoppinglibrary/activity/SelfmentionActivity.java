/*
 * Lists a shop's pickup points, filters them by place name, and lets the user choose one or call
 * its contact. initView sets up the title and search box through initTitle, then the swipe refresh
 * and the list, and finally loads the unfiltered list. Typing, the search button and
 * pull-to-refresh all go through the two getAllAddressList overloads. Their callbacks drop any
 * response that no longer matches the search box text. Picking a row saves it as the default on
 * the server, then returns it as JSON with result code 51. The call button checks CALL_PHONE first
 * and, if needed, resumes from onRequestPermissionsResult using the number kept in mnumber.
 */
package com.example.shoppinglibrary.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.activity.base.MBaseActivity;
import com.example.shoppinglibrary.adapter.SelfmentionAddressAdapter;
import com.example.shoppinglibrary.entity.ExpressAddressList;
import com.example.shoppinglibrary.utils.DialogUtils;
import com.example.shoppinglibrary.utils.GsonUtils;
import com.example.shoppinglibrary.utils.MSpUtils;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.example.shoppinglibrary.view.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

/**
 * 自提点列表
 */


public class SelfmentionActivity  extends MBaseActivity {

    RecyclerView address_rv;
    SelfmentionAddressAdapter selfmentionAddressAdapter;

    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Shop id from the launch intent, sent with every list request and with the default update.
     */
    String mchId;
    /**
     * Phone number of the last tapped call button. It is kept so onRequestPermissionsResult can
     * still dial it after the grant, because the permission callback does not carry the number.
     */
    String mnumber ="";

    EditText view_search;
    TextView bt_sousuo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfmention_activity_layout);
        mchId=getIntent().getStringExtra("mchId");
        initView();

    }




    void initTitle(){
        view_search=findViewById(R.id.view_search);
        // Tapping the box clears it, which fires afterTextChanged with an empty key and reloads
        // the full list.
        view_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_search.setText("");
            }
        });
        bt_sousuo=findViewById(R.id.bt_sousuo);

        bt_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branching as the text watcher: empty text loads every point, anything else
                // filters by placeName.
                String searchKey=view_search.getText().toString();
                if (TextUtils.isEmpty(searchKey)) {
                    //刷新全部列表
                    getAllAddressList(mchId);
                }else {
                    //刷新带placeName的列表
                    getAllAddressList(mchId, searchKey);
                }
            }
        });

        //自提点搜索框 监听

        view_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so several requests can be in flight at once; the onSuccess
                // guards keep only the response that matches the current text. img_ss_close is
                // assigned in initView right after initTitle returns, before any edit can reach
                // this point.
                String searchKey=s.toString();
                if (TextUtils.isEmpty(searchKey)) {
                    //刷新全部列表
                    getAllAddressList(mchId);
                    // The close icon is shown only while the box holds search text.
                    img_ss_close.setVisibility(View.GONE);
                }else {
                    //刷新带placeName的列表
                    getAllAddressList(mchId, searchKey);
                    img_ss_close.setVisibility(View.VISIBLE);
                }
            }
        });


        ((TextView)(findViewById(R.id.tv_common_text))).setText("选择自提点");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((ImageView)(findViewById(R.id.iv_right_one))).setVisibility(View.GONE);
        ((ImageView)(findViewById(R.id.iv_right_too))).setVisibility(View.GONE);
    }

    ImageView img_ss_close;
    private void initView(){
        // initTitle must run first so view_search exists before the refresh listener and the list
        // callbacks read it.
        initTitle();
        img_ss_close=findViewById(R.id.img_ss_close);

        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        address_rv=findViewById(R.id.address_rv);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        address_rv.setLayoutManager(manager);
        selfmentionAddressAdapter=new SelfmentionAddressAdapter(R.layout.selfmentionaddress_item);
        address_rv.setAdapter(selfmentionAddressAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes with whatever is typed, so a pull keeps the current filter.
                String searchKey=view_search.getText().toString();
                if (TextUtils.isEmpty(searchKey)) {
                    getAllAddressList(mchId);
                }else {
                    getAllAddressList(mchId, searchKey);
                }
                // The spinner is cleared as soon as the request is sent, not when the response
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        selfmentionAddressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
               // position indexes the adapter's current data, which each setNewData replaces.
               ExpressAddressList.ExpressAddressData addressData=selfmentionAddressAdapter.getData().get(position);
               // ll_item is the row body and img_action the call button; taps on other child views
               // do nothing.
               if (view.getId()==R.id.ll_item) {
                   //选中当前自提点，并回退
                   PickUpsetDefault(addressData);
               }else if (view.getId()==R.id.img_action) {
                   mnumber =addressData.getLinkPhone();
                   checkCallPhonePermission(mnumber);
               }
            }
        });
        getAllAddressList(mchId);
    }
    //打电话显示提示框
    public void checkCallPhonePermission(String number){
        // An empty or null number shows no dialog and asks for no permission.
        if (TextUtils.isEmpty(number)) {
            return;
        }else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                DialogUtils.getInstance().tellDialogs(this,number);
            }else {
                // 105 is the request code that onRequestPermissionsResult checks for.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},105);
            }
        }
    }


    //用户更新默认自提点
    public void PickUpsetDefault(ExpressAddressList.ExpressAddressData data){
        // The dialog is dismissed in onSuccess and onError.
        LoadingDialog.showMessage(this,false);
        final String userId = MSpUtils.getInstance(this).geUserId();
        // Sends the user, shop and address ids so the server marks this address as the user's
        // default.
        GetRequest request  = OkGo.get(ShoppingUrUtil.PickUpsetDefault())
                .params("mainUserId",userId)
                .params("mchId",mchId)
                .params("addressId",data.getAddressId());
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadingDialog.dissMissDialog();
                        // Serializes the tapped row itself, not the server response; the caller
                        // reads it from the "json" extra under result code 51.
                        String json=GsonUtils.GsonString(data);
                        Intent intent=new Intent();
                        intent.putExtra("json",json);
                        setResult(51,intent);
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the activity stays open, so the user can pick again.
                        LoadingDialog.dissMissDialog();
                        showInterFailReason();
                    }
                });
    }

    //获取用户自提点列表
    public void getAllAddressList(String mchId){
        final String userId = MSpUtils.getInstance(this).geUserId();
        // Sends no placeName, so the server returns all of the shop's points, up to 999 in one
        // page.
        GetRequest request = OkGo.get(ShoppingUrUtil.getAllAddressList())
                .params("mainUserId",userId)
                .params("mchId",mchId)
                .params("page",1)
                .params("limit",999);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Drops the unfiltered result if the user has typed since sending, so a late
                // response cannot overwrite a filtered list.
                if (view_search.getText().length() > 0) {
                    return;
                }
                ExpressAddressList expressAddressList=GsonUtils.GsonToBean(response.body().toString(),ExpressAddressList.class);
                selfmentionAddressAdapter.setNewData(expressAddressList.getData().getAddressList());
            }
        });

    }
    //带模糊查询的获取用户自提点列表
    public void getAllAddressList(String mchId,String placeName){
        final String userId = MSpUtils.getInstance(this).geUserId();
        GetRequest request = OkGo.get(ShoppingUrUtil.getAllAddressList())
                .params("placeName",placeName)
                .params("mainUserId",userId)
                .params("mchId",mchId)
                .params("page",1)
                .params("limit",999);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Drops a result whose placeName no longer equals the box text. For example,
                // typing "ab" sends "a" and then "ab"; if the "a" response arrives last, it is
                // discarded.
                if (!placeName.equals(view_search.getText().toString())) {
                    return;
                }
                ExpressAddressList expressAddressList=GsonUtils.GsonToBean(response.body().toString(),ExpressAddressList.class);
                // Replaces the whole list with the filtered points.
                selfmentionAddressAdapter.setNewData(expressAddressList.getData().getAddressList());
            }
        });

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 105) {
            // Only the first result is checked, because CALL_PHONE is the only permission
            // requested with code 105.
            boolean isAllgranted = grantResults.length > 0 && grantResults[0] ==PackageManager.PERMISSION_GRANTED;
            if (isAllgranted) {
                //判断号码是否为空
                if (TextUtils.isEmpty(mnumber)) {
                    return;
                }else {
                    DialogUtils.getInstance().tellDialogs(this,mnumber);
                }
            } else {
                // On denial only a hint is shown; the call is not retried until the user taps the
                // button again.
                Toast.makeText(this, "请开启电话拨打权限", Toast.LENGTH_SHORT).show();
            }
        }
    }






}

/*
 * Shows the coupons a shop offers and lets the user claim them. start() passes the shop id as the
 * "mchId" extra, and onCreate reads it. initTitle then builds the list, and getReceiveList fills
 * it. Tapping a coupon that still has claims left calls getDiscountReceive. A successful claim
 * reloads the list, so the received counts shown come fresh from the server.
 */
package com.example.shoppinglibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.activity.base.MBaseActivity;
import com.example.shoppinglibrary.adapter.CollarCoupon_Adapter;
import com.example.shoppinglibrary.entity.DiscountReceive;
import com.example.shoppinglibrary.entity.UsefulCouponBean;
import com.example.shoppinglibrary.utils.GsonUtils;
import com.example.shoppinglibrary.utils.MSpUtils;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

public class CouponActivity extends MBaseActivity {

    private ImageView iv_left;
    private TextView tv_center;

    private RecyclerView img_rc;
    private CollarCoupon_Adapter adapter;
    /**
     * Shop id from the launch intent, sent with the list request; the claim request uses the
     * coupon's own mchId instead.
     */
    private String mchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // Must be read before getReceiveList runs, since that request sends it as a parameter;
        // null if the activity was started without the extra.
        mchId=getIntent().getStringExtra("mchId");
        initTitle();
        getReceiveList();
    }


    /**
     * Launch helper; the "mchId" key must match the one onCreate reads.
     */
    public static void start(Context context,String mchId) {
        Intent intent=new Intent(context,CouponActivity.class);
        intent.putExtra("mchId",mchId);
        context.startActivity(intent);
    }

    private void initTitle(){
        iv_left=findViewById(R.id.iv_left);
        tv_center=findViewById(R.id.tv_center);
        img_rc=findViewById(R.id.img_rc);
        tv_center.setText("店铺优惠券");
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        img_rc.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and is filled later by setNewData when the list response
        // arrives.
        adapter=new CollarCoupon_Adapter(R.layout.collar_coupon_layout_item);
        adapter.setOnItemOnclick(new CollarCoupon_Adapter.OnItemOnclick() {
            @Override
            public void ItemOnClick(UsefulCouponBean.UsefulCouponData usefulCouponData) {
                // A claim is sent when the received count is below the max, or when the max is 0,
                // which passes whatever the count. For example, max 3 with 3 received sends
                // nothing, while max 0 with 5 received still sends the request.
                if (usefulCouponData.getUserMaxCount()>usefulCouponData.getUserReceiveCount()||usefulCouponData.getUserMaxCount()==0) {
                    getDiscountReceive(usefulCouponData);
                }
            }
        });
        img_rc.setAdapter(adapter);

    }


    //店铺可领取的优惠券列表
    public void getReceiveList(){
        final String userId= MSpUtils.getInstance(this).geUserId();
        // Asks for page 1 with limit 999, so the whole list arrives in a single page; mainUserId
        // lets the server report this user's received counts.
        GetRequest request=OkGo.get(ShoppingUrUtil.getReceiveList())
                .params("limit",999)
                .params("mchId",mchId)
                .params("mainUserId",userId)
                .params("page",1);
        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // Logs the full URL and parameters before the request is sent.
                Log.e("onStart","请求的Url:"+request.getUrl()+"\n"+"请求的参数:"+request.getParams().toString());

            }

            @Override
            public void onSuccess(Response<String> response) {

                UsefulCouponBean usefulCouponBean=GsonUtils.GsonToBean(response.body().toString(),UsefulCouponBean.class);
               // Replaces the adapter's whole data set rather than appending, so a reload after a
               // claim shows no duplicates.
               adapter.setNewData(usefulCouponBean.getData());
                Log.e("onSuccess",response.body().toString());
            }
        });
    }


    //用户在店铺领取优惠券
    public void getDiscountReceive(UsefulCouponBean.UsefulCouponData usefulCouponData){
        final String userId= MSpUtils.getInstance(this).geUserId();
        GetRequest request=OkGo.get(ShoppingUrUtil.getDiscountReceive())
                .params("discountId",usefulCouponData.getDiscountId())
                .params("mchId",usefulCouponData.getMchId())
                .params("mainUserId",userId);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("onSuccess",response.toString());
                DiscountReceive discountReceive=GsonUtils.GsonToBean(response.body().toString(),DiscountReceive.class);
                // Only status "100" counts as a successful claim; any other status shows the
                // server's msg text.
                if ("100".equals(discountReceive.getStatus())) {
                    //领取成功，重新刷新列表
                    getReceiveList();
                    Toast.makeText(CouponActivity.this,"领取成功",Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(CouponActivity.this,discountReceive.getMsg(),Toast.LENGTH_LONG).show();
                }
            }
        });
    }


}

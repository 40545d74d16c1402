/*
 * Edits an existing shipping address, or adds one when isAdd is true, and saves it with one GET
 * request. staetActivity packs the fields into Intent extras. initView wires the views and, unless
 * adding, prefills them and keeps the address id plus the region codes and names. The city picker
 * overwrites the region names, codes and display text. Submit checks the four required inputs
 * before edit sends everything. On success edit refreshes an open ShippingAddressAct, may ask that
 * screen's adapter to set this address as default, and then finishes.
 */
package com.example.shoppinglibrary.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.activity.base.MBaseActivity;
import com.example.shoppinglibrary.pickerview.CityPickerView;
import com.example.shoppinglibrary.pickerview.listener.OnSimpleCitySelectListener;
import com.example.shoppinglibrary.utils.MActivitiesManager;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.example.shoppinglibrary.utils.SpAdressUtils;
import com.example.shoppinglibrary.view.LoadingDialog;
import com.example.shoppinglibrary.view.SwitchButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class UpdateAddressAct extends MBaseActivity {
    private ImageView iv_left;
    private TextView tv_center;
    private SwitchButton reconmend_setting_toggle;
    private EditText et_content, et_phone, et_Detailed_Area;
    private TextView tv_address, tv_submit;
    private CityPickerView mCityPickerView;
    private static final String TAG = "UpdateAddressAct";
    /**
     * Region codes and names sent with the save request. They come from the extras when editing,
     * and are replaced whenever the picker reports a selection.
     */
    private String provinceId, cityId, districtId, provStr, cityStr, areaStr;
    /**
     * Empty when adding, so the addressId parameter is still sent and the equals() lookup in edit
     * has a non-null value.
     */
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initView();
    }

    // name number address detailedArea id province city district
    public static void staetActivity(Context context, String provStr, String cityStr, String areaStr, boolean isAdd,
                                     String name, String number, String address, String detailedArea, String id, String province, String city, String district, boolean isClose) {
        // The extra keys here must match the ones initView reads back.
        Intent intent = new Intent(context, UpdateAddressAct.class);
        intent.putExtra("name", name);
        intent.putExtra("number", number);
        intent.putExtra("address", address);
        intent.putExtra("detailedArea", detailedArea);
        // Presets the toggle. After a successful save, it also decides whether setdefault is
        // called for this address.
        intent.putExtra("isClose", isClose);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("id", id);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("district", district);
        intent.putExtra("provStr", provStr);
        intent.putExtra("cityStr", cityStr);
        intent.putExtra("areaStr", areaStr);
        context.startActivity(intent);
    }

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_content = (EditText) findViewById(R.id.et_content);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_Detailed_Area = (EditText) findViewById(R.id.et_Detailed_Area);
        reconmend_setting_toggle = (SwitchButton) findViewById(R.id.system_setting_toggle);
        // Only logs the change; the toggle's state is read when the user submits.
        reconmend_setting_toggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                Log.e(TAG, "开关的状态:" + isChecked);
            }
        });
        tv_center.setText("编辑收货地址");
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is created on the first tap and reused. selectCity registers a fresh
                // listener on each tap.
                if (mCityPickerView == null)
                    mCityPickerView = new CityPickerView(UpdateAddressAct.this);
                selectCity();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks name, phone, region and detail in that order. The first empty one shows a
                // toast and stops the submit.
                if (TextUtils.isEmpty(et_content.getText()))
                    Toast.makeText(UpdateAddressAct.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(et_phone.getText()))
                    Toast.makeText(UpdateAddressAct.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(tv_address.getText())) {
                    Toast.makeText(UpdateAddressAct.this, "请选择地区", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_Detailed_Area.getText())) {
                    Toast.makeText(UpdateAddressAct.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
                } else {
                    edit();
                }
            }
        });
        // A missing isAdd extra counts as false, so the fields are prefilled from whatever extras
        // exist.
        if (!getIntent().getBooleanExtra("isAdd", false)) {
            et_content.setText(getIntent().getStringExtra("name"));
            et_phone.setText(getIntent().getStringExtra("number"));
            tv_address.setText(getIntent().getStringExtra("address"));
            et_Detailed_Area.setText(getIntent().getStringExtra("detailedArea"));
            if (getIntent().getBooleanExtra("isClose", false)) {
                reconmend_setting_toggle.setChecked(true);
            } else {
                reconmend_setting_toggle.setChecked(false);
            }
            addressId = getIntent().getStringExtra("id");
            provinceId = getIntent().getStringExtra("province");
            cityId = getIntent().getStringExtra("city");
            districtId = getIntent().getStringExtra("district");
            provStr = getIntent().getStringExtra("provStr");
            cityStr = getIntent().getStringExtra("cityStr");
            areaStr = getIntent().getStringExtra("areaStr");
        } else {
            // Adding keeps the region fields null until the picker reports a selection.
            addressId = "";
        }
    }

    /**
     * The listener gets three callbacks: region names, the combined display text and region codes.
     * Each one updates only its own fields.
     */
    private void selectCity() {
        mCityPickerView.setTextSize(11);
        mCityPickerView.setOnCitySelectListener(new OnSimpleCitySelectListener() {
            @Override
            public void onCitySelect(String prov, String city, String area) {
                provStr = prov;
                cityStr = city;
                areaStr = area;
            }

            @Override
            public void onCitySelect(String address) {
                tv_address.setText(address);
            }

            @Override
            public void onCitySelectId(String provId, String cityId, String dictId) {
                provinceId = provId;
                // The field is qualified here because the cityId parameter hides it.
                UpdateAddressAct.this.cityId = cityId;
                districtId = dictId;
            }
        });
        mCityPickerView.show();
    }

    public void edit() {
        LoadingDialog.showMessage(this, false);
        String str = "";
        // Checked sends defaultStatus "1"; unchecked sends "2".
        if (reconmend_setting_toggle.isChecked()) {
            str = "1";
        } else {
            str = "2";
        }
        OkGo.<String>get(ShoppingUrUtil.getEdit())
                .params("mainUserId", SpAdressUtils.getUserId(this))
                .params("linkName", et_content.getText().toString())
                .params("linkPhone", et_phone.getText().toString())
                .params("provinceCode", provinceId)
                .params("cityCode", cityId)
                .params("countyCode", districtId)
                .params("addressDetail", et_Detailed_Area.getText().toString())
                .params("defaultStatus", str)
                .params("provinceName", provStr)
                .params("cityName", cityStr)
                .params("countyName", areaStr)
                .params("addressId", addressId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        Log.e(TAG, "请求的Url:" + request.getUrl() + "\n请求的参数:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, response.body());
                        LoadingDialog.dissMissDialog();
                        // Finds the running ShippingAddressAct through MActivitiesManager; the
                        // result is null if that screen is not open.
                        ShippingAddressAct activity = (ShippingAddressAct) MActivitiesManager.getAppManager().getActivity(ShippingAddressAct.class);
                        if (activity != null) {
                            // Shows the refresh spinner and reloads the address list.
                            activity.swipeRefreshLayout.setRefreshing(true);
                            activity.getColumnAllList();
                            // When the screen was opened for the default address, setdefault is
                            // called for the row of the edited address in the adapter at this moment.
                            if (getIntent().getBooleanExtra("isClose", false)) {
                                if (activity.shippingAddressAdapter != null) {
                                    // Compares each row's addressId with this screen's addressId
                                    // and stops at the first match. If there is no match, no
                                    // default request is sent.
                                    for (int i = 0; i < activity.shippingAddressAdapter.list.size(); i++) {
                                        if (addressId.equals(activity.shippingAddressAdapter.list.get(i).addressId)) {
                                            activity.shippingAddressAdapter.setdefault(i, activity.shippingAddressAdapter.list.get(i).addressId);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Runs whether or not the list screen was found.
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the screen stays open with all inputs intact, so the user can
                        // submit again.
                        LoadingDialog.dissMissDialog();
                    }
                });
    }

}

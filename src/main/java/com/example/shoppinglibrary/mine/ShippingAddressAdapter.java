/*
 * Shows a list of shipping addresses, tracks which row is the default in a position-to-boolean map
 * rebuilt from each bean's defaultStatus, and lets the user edit, delete or make an address the
 * default. Edit opens UpdateAddressAct with the row's fields. Delete goes through a confirmation
 * dialog and then a GET request; on success the row is removed, the map is rebuilt, and if the
 * removed address was the default, the first remaining one is made default by a second request.
 * setdefault changes local state only after the server succeeds, and when type is 1 it also closes
 * the host Activity with result code 50.
 */
package com.example.shoppinglibrary.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.bean.AddressBean;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.example.shoppinglibrary.utils.SpAdressUtils;
import com.example.shoppinglibrary.view.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;
import java.util.List;

public class ShippingAddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    /**
     * Separate from the base adapter's mContext. setdefault only finishes the Activity when this
     * field is a non-null Activity, but the Activity it finishes is mContext.
     */
    Context context;
    /**
     * When 1, a tap anywhere on a row makes that row the default, and a successful setdefault
     * closes the host Activity. With other values only the tv_set text sets the default.
     */
    int type;
    // Position -> whether that address is the default one
    private HashMap<Integer, Boolean> isSelected = new HashMap<>();
    /**
     * Holds the same reference that was handed to the base adapter, so removals in delete change
     * the rows that are drawn.
     */
    public List<AddressBean> list;

    public ShippingAddressAdapter(int layoutResId, List<AddressBean> data) {
        super(layoutResId, data);
        list = data;
        // This runs after list is assigned, because initHashMap iterates list.
        initHashMap();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Writes one entry per current position from the bean's defaultStatus. For example, statuses
     * "0","1","0" give {0:false, 1:true, 2:false}. Keys past the end of a shorter list are left as
     * they were.
     */
    private void initHashMap() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDefaultStatus().equals("1")) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }
    }

    public void setList(List<AddressBean> list) {
        this.list = list;
        // The map is rebuilt before setNewData so that convert reads flags matching the new list.
        initHashMap();
        setNewData(list);
    }

    /**
     * Marks exactly one position as default in both the map and the beans. For example, position 2
     * in a four-item list gives statuses 0,0,1,0. A position outside the list leaves every row
     * non-default.
     */
    public void upDateItem(int position) {
        int i = 0;
        while (i < list.size()) {
            if (i == position) {
                isSelected.put(i, true);
                list.get(i).setDefaultStatus("1");
            } else {
                isSelected.put(i, false);
                list.get(i).setDefaultStatus("0");
            }
            i++;
        }
        // Redraws every row, because the previous default row must lose its highlight too.
        notifyDataSetChanged();
    }


    /**
     * The default flag is looked up by adapter position, not by item, so isSelected must stay in
     * step with list order.
     */
    @Override
    protected void convert(BaseViewHolder helper, final AddressBean item) {

        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView iv_edit = helper.getView(R.id.iv_edit);
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        TextView tv_set = helper.getView(R.id.tv_set);
        TextView tv_dishes = helper.getView(R.id.tv_Dishes);
        // Province, city, county and detail are joined with no separators.
        tv_dishes.setText(item.provinceName + item.cityName + item.countyName + item.addressDetail);
        String str = item.linkName + "     " + item.linkPhone;
        tv_name.setText(str);
        Drawable drawable;
        if (isSelected.get(helper.getAdapterPosition())) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.xuanzhong);
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set to
            // the drawable's own minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_set.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
        } else {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.weixuanzhong);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_set.setTextColor(ContextCompat.getColor(mContext, R.color.black_323232));
        }
        tv_set.setCompoundDrawables(drawable, null, null, null);
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAdd is false so the edit screen prefills its fields. The last argument is true
                // for the default address, which presets that screen's toggle to on.
                UpdateAddressAct.staetActivity(mContext, item.provinceName, item.cityName, item.countyName, false,
                        item.linkName, item.linkPhone, item.provinceName + item.cityName + item.countyName, item.addressDetail,
                        item.addressId, item.provinceCode, item.cityCode, item.countyCode, item.defaultStatus.equals("1") ? true : false);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so it reflects any
                // shift in rows since binding.
                dialog(mContext, "确认是否删除收货地址？", item.addressId, helper.getAdapterPosition());
            }
        });
        tv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setdefault(helper.getAdapterPosition(), item.addressId);
            }
        });
        // The row listener is attached only in this mode.
        if (type == 1) {
            helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setdefault(helper.getAdapterPosition(), item.addressId);
                }
            });
        }
    }

    /**
     * Kept as a field so that the button handlers created before create() can dismiss the dialog;
     * it is assigned before show().
     */
    private AlertDialog confirmDialog;

    public void dialog(Context context, String content, final String addressId, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_order_hint, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        tv_tips.setText(content);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                confirmDialog.dismiss();
                // defaultStatus is read now, while the bean is still in the list, because delete's
                // success handler removes it.
                delete(addressId, position, list.get(position).defaultStatus);
            }
        });
        builder.setView(view);
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    public void delete(String addressId, final int position, String defaultStatus) {
        LoadingDialog.showMessage(mContext, false);
        OkGo.<String>get(ShoppingUrUtil.delete())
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
                        // After a removal, later rows shift down by one. For example, deleting
                        // index 1 of three moves old index 2 to index 1, and initHashMap
                        // recomputes its flag from its bean.
                        list.remove(position);
                        initHashMap();
                        notifyDataSetChanged();
                        // When the deleted address was the default and any address remains, index
                        // 0 becomes the new default through a separate request.
                        if (defaultStatus.equals("1")) {
                            if (list.size() > 0) {
                                setdefault(0, list.get(0).addressId);
                            }
                        }
                        // When the last address is gone, ShippingAddressAct hides its list and
                        // shows ll_base_map instead.
                        if (list.size() == 0) {
                            if (mContext instanceof ShippingAddressAct) {
                                ((ShippingAddressAct) mContext).swipeRefreshLayout.setVisibility(View.GONE);
                                ((ShippingAddressAct) mContext).ll_base_map.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the list is left unchanged; only the loading dialog is
                        // closed.
                        LoadingDialog.dissMissDialog();
                    }
                });
    }

    public void setdefault(final int position, String addressId) {
        LoadingDialog.showMessage(mContext, false);
        OkGo.<String>get(ShoppingUrUtil.setdefault())
                .params("addressId", addressId)
                .params("mainUserId", SpAdressUtils.getUserId(mContext))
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
                        // Local default flags change only after the server accepts the request.
                        upDateItem(position);
                        if (type == 1) {
                            if (context != null && context instanceof Activity) {
                                Activity activity = ((Activity) mContext);
                                // Result code 50 is returned with an empty Intent, and the screen
                                // closes.
                                activity.setResult(50, new Intent());
                                activity.finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingDialog.dissMissDialog();
                    }
                });
    }
}

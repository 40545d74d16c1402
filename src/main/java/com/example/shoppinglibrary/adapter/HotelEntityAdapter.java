/*
 * Drives the sectioned cart list: each section is one shop group from the list passed to setData,
 * and that section's rows are the group's wares. Header binding sets the group's selection icon,
 * name and sale-type badge, and opens a coupon dialog on tap. It also starts a network request
 * that shows the coupon entry only when coupons exist. Row binding fills picture, name, spec,
 * price and count, marks invalid goods, and shows a clear-invalid entry on the last row. The bind
 * methods never edit the data: taps on the selection, picture, quantity and delete controls go to
 * the two callbacks with their section and position, and the caller changes the list and
 * refreshes.
 */
package com.example.shoppinglibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.entity.CouponBean;
import com.example.shoppinglibrary.entity.HotelEntity;
import com.example.shoppinglibrary.utils.CollarCouponDialog;
import com.example.shoppinglibrary.utils.MSpUtils;
import com.example.shoppinglibrary.utils.ShoppingUrUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class HotelEntityAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, DescHolder, RecyclerView.ViewHolder> {

    private Context mContext;
    public List<HotelEntity.Groupinfo> allTagList;
    private LayoutInflater mInflater;
    /**
     * Either callback may be left unset; the listeners below check for null and then ignore the
     * tap.
     */
    OnItemOnClick mOnItemOnClick ;
    GroupOnItemOnClick mGroupOnItemOnClick ;

    TextView tv_count;

    public TextView getTv_count() {
        return tv_count;
    }

    public void setTv_count(TextView tv_count) {
        this.tv_count = tv_count;
    }

    /**
     * Six row controls report through this one method; the listener tells them apart by the view
     * it receives.
     */
    public interface OnItemOnClick {
        void ItemOnClickListener(View view, int section, int position);
    }

    public interface GroupOnItemOnClick {
        void GroupClickListener(int section);
    }

    public void setmGroupOnItemOnClick(GroupOnItemOnClick mGroupOnItemOnClick) {
        this.mGroupOnItemOnClick = mGroupOnItemOnClick;
    }

    public void setmOnItemOnClick(OnItemOnClick mOnItemOnClick) {
        this.mOnItemOnClick = mOnItemOnClick;
    }


    public HotelEntityAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * The list is held by reference, so later edits to it show on the next rebind;
     * notifyDataSetChanged redraws every header and row.
     */
    public void setData(List<HotelEntity.Groupinfo> allTagList) {
        this.allTagList = allTagList;
        notifyDataSetChanged();
    }

    public List<HotelEntity.Groupinfo> getData() {
        return allTagList;
    }



    @Override
    protected int getSectionCount() {
        // A null list yields zero sections, so nothing binds before setData.
        return allTagList == null ? 0 : allTagList.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // No section has a footer, which is why the footer hooks below are empty.
        return false;
    }

    @Override
    protected int getItemCountForSection(int section) {

        // Each section has as many rows as its group's ware list.
        return allTagList == null ? 0 : allTagList.get(section).getWareList().size();
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.goods_head_layout, parent, false);
        return new HeaderHolder(view);
    }



    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    protected DescHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.goods_item_layout, parent, false);
        return new DescHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, final int section) {



        // A groupSelect of 1 shows the selected icon; any other value shows the unselected one.
        if (allTagList.get(section).getGroupSelect()==1){
            holder.img_groupselect.setImageResource(R.drawable.xuanzhong);
        }else {
            holder.img_groupselect.setImageResource(R.drawable.weixuanzhong);
        }
        String name = allTagList.get(section).getSimpCmpyName();
        holder.title_name.setText(name);
        holder.img_dianpu.setVisibility(View.VISIBLE);
        // Only saleType 1 shows the badge; the else branch hides it again because a recycled
        // header may still show it from another group.
        if (allTagList.get(section).getSaleType()==1) {
            holder.img_style.setVisibility(View.VISIBLE);
            holder.img_style.setImageResource(R.drawable.ziying);
        }else {
            holder.img_style.setVisibility(View.GONE);
        }
        // Only the section index is passed on; the caller updates groupSelect and rebinds to
        // change the icon.
        holder.img_groupselect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mGroupOnItemOnClick!=null){
                    mGroupOnItemOnClick.GroupClickListener(section);
                }
            }
        });


        holder.view_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is one adapter-wide field, so while it is open, taps on any header do
                // nothing. Its OnClick callback dismisses it and clears the field, so the next tap
                // can open a new dialog for the tapped shop.
                if (collarCouponDialog==null) {
                    collarCouponDialog = new CollarCouponDialog(mContext).setMchId(""+allTagList.get(section).getMchId());
                    collarCouponDialog.setmOnClick(new CollarCouponDialog.OnClick() {
                        @Override
                        public void mOnClick() {
                            collarCouponDialog.dismiss();
                            collarCouponDialog = null;
                        }
                    });
                    collarCouponDialog.show();
                }

            }
        });

        // Every header bind fires a new request, so scrolling a header back into view queries
        // again; the view keeps its current visibility until the reply arrives.
        getCouponList(holder.view_discount,""+allTagList.get(section).getMchId());

    }
    CollarCouponDialog collarCouponDialog = null;

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(final DescHolder holder, final int section, final int position) {
        HotelEntity.Childinfo childinfo = allTagList.get(section).getWareList().get(position);

        Glide.with(mContext).load(childinfo.getSkuPic()).into(holder.iv_shopCover);
        holder.goods_name.setText(allTagList.get(section).getWareList().get(position).getWareName());
        String skuName = childinfo.getSkuName();
        holder.tv_specs.setText(skuName);
        // The text is the priceIdentification string followed by the price, e.g. that prefix then
        // 12.5 for a price of 12.5.
        holder.tv_price.setText(mContext.getResources().getString(R.string.priceIdentification)+childinfo.getPrice());
        // Concatenating with an empty string makes a String, so setText shows the count as text
        // rather than using a number as a resource id.
        holder.shop_number.setText(""+childinfo.getWareCount());
        // An item with invalid 1 hides iv_choose, so it cannot be ticked; both branches set both
        // views because holders are recycled between rows.
        if (childinfo.getInvalid()==1){
            holder.tv_invalid.setVisibility(View.VISIBLE);
            holder.iv_choose.setVisibility(View.GONE);
        }else {
            holder.tv_invalid.setVisibility(View.GONE);
            holder.iv_choose.setVisibility(View.VISIBLE);
            if (childinfo.getChildSelect()==1){
                holder.iv_choose.setImageResource(R.drawable.xuanzhong);
            }else {
                holder.iv_choose.setImageResource(R.drawable.weixuanzhong);
            }
        }
        // Only the last row of a section gets the shape_goods_xia background; e.g. with three
        // wares, position 2 gets it and positions 0 and 1 get white.
        if (position==allTagList.get(section).getWareList().size()-1){
            holder.goods_item.setBackgroundResource(R.drawable.shape_goods_xia);
        }else {
            holder.goods_item.setBackgroundColor(holder.goods_item.getResources().getColor(android.R.color.white));
        }


        // On the very last item, show the "clear invalid goods" entry if any invalid goods exist
        if (section==allTagList.size()-1&&position==allTagList.get(section).getWareList().size()-1){

            // Scans every ware of every group; with groups of 2 and 3 wares where only the first
            // ware of group 0 has invalid 1, the flag turns true and the entry is shown on the
            // last row of group 1.
            boolean hasInvalidGoods = false;
            for (int i = 0; i < allTagList.size(); i++) {
                HotelEntity.Groupinfo groupInfo = allTagList.get(i);
                for (int j = 0; j < groupInfo.getWareList().size(); j++) {
                    if (groupInfo.getWareList().get(j).getInvalid()==1){
                        hasInvalidGoods=true;
                    }
                }
            }
            if (hasInvalidGoods){

                holder.empty_shop.setVisibility(View.VISIBLE);
            }else {

                holder.empty_shop.setVisibility(View.GONE);
            }
        }else {
            // Every other row hides the entry, since a recycled holder may have shown it when it
            // was bound as the last row.
            holder.empty_shop.setVisibility(View.GONE);
        }



        holder.goods_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // section and position are the values captured at bind time and are passed unchanged with
        // the clicked view.
        holder.iv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOnClick!=null){
                    mOnItemOnClick.ItemOnClickListener(v,section,position);
                }
            }
        });

        holder.iv_shopCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOnClick!=null){
                    mOnItemOnClick.ItemOnClickListener(v,section,position);
                }
            }
        });

        holder.view_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOnClick!=null){
                    mOnItemOnClick.ItemOnClickListener(v,section,position);
                }
            }
        });

        holder.view_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOnClick!=null){
                    mOnItemOnClick.ItemOnClickListener(v,section,position);
                }
            }
        });

        holder.shop_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOnClick!=null){
                    mOnItemOnClick.ItemOnClickListener(v,section,position);
                }
            }
        });
        holder.empty_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOnClick!=null){
                    mOnItemOnClick.ItemOnClickListener(v,section,position);
                }
            }
        });


    }
    // Shows the coupon entry only when the shop has coupons available
    public void getCouponList(View view,String mchId) {
        // The stored user id is sent with every coupon request.
        String userId = MSpUtils.getInstance(mContext).geUserId();
        // Tagging the view with its shop id lets the reply check that the view still belongs to
        // that shop; a recycled header rebound to another shop gets a new tag.
        view.setTag(mchId);
        // One page with limit 999 is requested; only whether the returned list is empty matters
        // here.
        OkGo.<String>get(ShoppingUrUtil.getCouponList())
                .params("mainUserId",userId)
                .params("limit",999)
                .params("page",1)
                .params("mchId",mchId)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // If the header was rebound from shop 7 to shop 9 before shop 7's reply
                        // came, the tag is now 9 and that reply is dropped.
                        if (!mchId.equals(view.getTag())) {
                            return;
                        }
                        Gson gson = new Gson();
                        // The body is parsed into CouponBean with Gson; a body that is not valid
                        // JSON makes Gson throw here.
                        CouponBean couponBean = gson.fromJson(response.body().toString(),
                                new TypeToken<CouponBean>() {}.getType());
                        // Only status "100" with at least one coupon shows the entry; any other
                        // status, or an empty or null list, hides it.
                        if ("100".equals(couponBean.getStatus())){
                            if (couponBean.getData()!=null&&couponBean.getData().size()>0){
                                view.setVisibility(View.VISIBLE);
                            }else {
                                view.setVisibility(View.GONE);
                            }
                        }else {
                            view.setVisibility(View.GONE);
                        }
                        Log.e("couponBean",couponBean.toString());
                    }

                    // On failure the entry keeps whatever visibility it had before.
                    @Override
                    public void onError(Response<String> response) {

                    }
                });
    }

}

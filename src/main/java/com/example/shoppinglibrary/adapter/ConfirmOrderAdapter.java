/*
 * Renders an order confirmation list grouped by merchant, with a header naming each merchant and a
 * row per ware. The last row of a group also carries the group footer: item count, goods amount,
 * freight, coupon discount, subtotal and a buyer message box. Binding that footer writes back into
 * the entities: each ware's meetscope, the group's subtotal and message, and, after a pick in the
 * coupon dialog, the group's coupon. Each last-row bind then sums all group subtotals into the
 * external total view and tints the submit view. The freight map, coupon list, total view and
 * submit view come from setters that do not rebind, so they should be set before setData.
 */
package com.example.shoppinglibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.entity.CouponAllBean;
import com.example.shoppinglibrary.entity.HotelEntity;
import com.example.shoppinglibrary.entity.ferightSumBean;
import com.example.shoppinglibrary.utils.ActionCouponDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// 继承SectionRecyclerViewAdapter
// 第一个参数是组标题的 ViewHolder
// 第二个参数是Item的ViewHolder
// 第三个参数是组尾的ViewHolder
public class ConfirmOrderAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, ConfirmorderbodyHolder, RecyclerView.ViewHolder>
{
    /**
     * Merchant groups, each holding its wares; null gives an empty list.
     */
    public List<HotelEntity.Groupinfo> allTagList;
    private Context mContext;
    TextView tv_count_sum;
    private LayoutInflater mInflater;
    /**
     * Keyed by the merchant id turned into a string. Each entry gives a freight amount and a sku
     * list whose wares are left out of the goods total.
     */
    Map<String, ferightSumBean.ferightSumData> ferightSumMap;
    /**
     * Coupons for all merchants; getCoupon filters them per group.
     */
    List<CouponAllBean.CouponData> CouponData;
    OnItemOnClick mOnItemOnClick;
    View ll_submitorder;
    public View getLl_submitorder() {
        return ll_submitorder;
    }

    public void setLl_submitorder(View ll_submitorder) {
        this.ll_submitorder = ll_submitorder;
    }
    public List<HotelEntity.Groupinfo> getData(){
        return allTagList;
    }
    public TextView getTv_count_sum() {
        return tv_count_sum;
    }
    public void setTv_count_sum(TextView tv_count_sum) {
        this.tv_count_sum = tv_count_sum;
    }
    public Map<String, ferightSumBean.ferightSumData> getFerightSumMap() {
        return ferightSumMap;
    }
    public void setFerightSumMap(Map<String, ferightSumBean.ferightSumData> ferightSumMap) {
        this.ferightSumMap = ferightSumMap;
    }
    public List<CouponAllBean.CouponData> getCouponData() {
        return CouponData;
    }

    public void setCouponData(List<CouponAllBean.CouponData> couponData) {
        CouponData = couponData;
    }
    /**
     * Scans the whole list and returns true if any coupon has this merchant id. The list must be
     * non-null, which the item binder checks through getCouponData first.
     */
    public boolean getCoupon(long mchId){
        boolean flag=false;
        for (int i=0;i<CouponData.size();i++){
            if (CouponData.get(i).getMchId()==mchId)
            flag=true;
        }
        return flag;
    }
    public void setmOnItemOnClick(OnItemOnClick mOnItemOnClick) {
        this.mOnItemOnClick = mOnItemOnClick;
    }

    public interface OnItemOnClick{
        void ItemOnClickListener(View view, int section, int position);
    }
    public ConfirmOrderAdapter(Context mContext)
    {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }
    /**
     * Replaces the groups and rebinds every row, which also recomputes all footers and the grand
     * total.
     */
    public void setData(List<HotelEntity.Groupinfo> allTagList)
    {
        this.allTagList = allTagList;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount()
    {
        return allTagList == null ? 0 : allTagList.size();
    }
    @Override
    protected int getItemCountForSection(int section)
    {
        return allTagList == null ? 0 : allTagList.get(section).getWareList().size();
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType)
    {
        return new HeaderHolder(mInflater.inflate(R.layout.confirmorder_item_head_layout, parent, false));
    }

    @Override
    protected ConfirmorderbodyHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
    {
        return new ConfirmorderbodyHolder(mInflater.inflate(R.layout.confirmorder_item_body_layout, parent, false));
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, int section)
    {
        // Prefers the short merchant name and falls back to the full one when the short one is
        // null or empty.
        if (!TextUtils.isEmpty(allTagList.get(section).getSimpCmpyName())){
            holder.title_name.setText(allTagList.get(section).getSimpCmpyName());
        }else {
            holder.title_name.setText(allTagList.get(section).getCmpyName());
        }
    }

    @Override
    protected void onBindItemViewHolder(final ConfirmorderbodyHolder holder, final int section, int position){
        final HotelEntity.Childinfo childinfo = allTagList.get(section).getWareList().get(position);
        // Only the last ware of a group shows the footer; other rows hide it because a recycled
        // holder may still be showing one.
        if (position==allTagList.get(section).getWareList().size()-1)
        {
            holder.ll_foot.setVisibility(View.VISIBLE);
            List<HotelEntity.Childinfo> childinfos=allTagList.get(section).getWareList();
            // With a freight map, the map must hold an entry for this group's merchant id, or the
            // lookup below is null.
            if(ferightSumMap!=null){
                ferightSumBean.ferightSumData ferightSumData=ferightSumMap.get(""+allTagList.get(section).getMchId());
                double shopcountmeng = 0;
                int shopsum = 0;
                // E.g. wares (2 × 10.0, sku A) and (1 × 5.0, sku B) with sku list [B] give goods
                // 20.0 and count 2, with A marked meetscope 0 and B marked 1.
                for (int i=0;i<childinfos.size();i++){
                    if (!ferightSumData.getSkuidlist().contains(childinfos.get(i).getSkuId())){
                        shopcountmeng += childinfos.get(i).getWareCount() * childinfos.get(i).getPrice();
                        shopsum += childinfos.get(i).getWareCount();
                        childinfos.get(i).setMeetscope(0);
                    }else {
                        childinfos.get(i).setMeetscope(1);
                    }
                }
                holder.tv_shop_count_money.setText(mContext.getResources().getString(R.string.priceIdentification) + format(shopcountmeng));
                double ferightSum=0;
                // Freight arrives as a string, is shown unrounded and is added to the subtotal
                // after the coupon is applied.
                ferightSum=Double.valueOf(ferightSumData.getFreightAmount())+ferightSum;
                holder.tv_freight.setText("+" + mContext.getResources().getString(R.string.priceIdentification)+ferightSum);
                holder.shop_count_number.setText("共" + shopsum + "件");
                if(allTagList.get(section).getCouponData()!=null){
                    // Type 1 subtracts a fixed amount when the goods reach it: goods 20.0 with
                    // amount "5" leave 15.0. Goods below the amount are set to 0, which leaves
                    // freight alone in the subtotal.
                    if(allTagList.get(section).getCouponData().getDiscountType()==1){
                        if(shopcountmeng>=Double.valueOf(allTagList.get(section).getCouponData().getMoneyStr())){
                            shopcountmeng=shopcountmeng-Double.valueOf(allTagList.get(section).getCouponData().getMoneyStr());
                            holder.tv_use.setText("-" + mContext.getResources().getString(R.string.priceIdentification) + format(Double.valueOf(allTagList.get(section).getCouponData().getMoneyStr())));
                            holder.tv_shop_count_money.setText(mContext.getResources().getString(R.string.priceIdentification) + format(shopcountmeng));
                        }else{
                            shopcountmeng=0;
                            holder.tv_use.setText(mContext.getResources().getString(R.string.priceIdentification) + "0.0");
                        }
                    }else{
                        // The rebate is in tenths, so 8 means paying 0.8: goods 200.0 pay 160.0,
                        // the discount is 40.0 and the goods become 160.0. The gate compares the
                        // goods with the coupon's money string.
                        if(shopcountmeng>=Double.valueOf(allTagList.get(section).getCouponData().getMoneyStr())){
                            double count=Double.valueOf(allTagList.get(section).getCouponData().getRebate())/10;
                            count=format(Double.valueOf(shopcountmeng-format(shopcountmeng*count)));
                            holder.tv_use.setText("-" + mContext.getResources().getString(R.string.priceIdentification) + count);
                            shopcountmeng=shopcountmeng-count;
                            holder.tv_shop_count_money.setText(mContext.getResources().getString(R.string.priceIdentification) + format(shopcountmeng));
                        }else{
                            shopcountmeng=0;
                            holder.tv_use.setText(mContext.getResources().getString(R.string.priceIdentification) + "0.0");
                        }
                    }
                    holder.tv_use.setTextColor(Color.parseColor("#EE1914"));
                    // The subtotal is the rounded goods amount plus freight, and it is kept on the
                    // group for the grand total.
                    allTagList.get(section).setDpshopcountsum(Double.valueOf(format(shopcountmeng))+ferightSum);
                }else{
                    allTagList.get(section).setDpshopcountsum(Double.valueOf(format(shopcountmeng))+ferightSum);
                }
                // Built as HTML so that only the amount after the label takes the red colour.
                String counts = "小计:" + "<font color= '#EA261D' >" + mContext.getResources().getString(R.string.priceIdentification) + format(allTagList.get(section).getDpshopcountsum()) + "</font>";
                holder.group_count.setText(Html.fromHtml(counts));
            }else{
                // Without a freight map every ware counts, none is marked, freight shows as zero
                // and the coupon is applied with no threshold check.
                double shopcountmeng = 0;
                int shopsum = 0;
                for (int i=0;i<childinfos.size();i++){
                    shopcountmeng += childinfos.get(i).getWareCount() * childinfos.get(i).getPrice();
                    shopsum += childinfos.get(i).getWareCount();
                    childinfos.get(i).setMeetscope(0);
                }
                holder.tv_shop_count_money.setText(mContext.getResources().getString(R.string.priceIdentification) + format(shopcountmeng));
                holder.tv_freight.setText("+" + mContext.getResources().getString(R.string.priceIdentification)+"0.00");
                holder.shop_count_number.setText("共" + shopsum + "件");
                if(allTagList.get(section).getCouponData()!=null){
                    if(allTagList.get(section).getCouponData().getDiscountType()==1){
                        shopcountmeng=shopcountmeng-Double.valueOf(allTagList.get(section).getCouponData().getMoneyStr());
                        holder.tv_use.setText("-" + mContext.getResources().getString(R.string.priceIdentification) + format(Double.valueOf(allTagList.get(section).getCouponData().getMoneyStr())));
                        holder.tv_shop_count_money.setText(mContext.getResources().getString(R.string.priceIdentification) + format(shopcountmeng));
                    }else{
                        // Same rebate rule as above, except that the unpaid part is rounded as a
                        // whole instead of rounding the paid part first.
                        double count=Double.valueOf(allTagList.get(section).getCouponData().getRebate())/10;
                        count=format(Double.valueOf(format(shopcountmeng-(shopcountmeng*count))));
                        holder.tv_use.setText("-" + mContext.getResources().getString(R.string.priceIdentification) + format(count));
                        shopcountmeng=shopcountmeng-count;
                        holder.tv_shop_count_money.setText(mContext.getResources().getString(R.string.priceIdentification) + format(shopcountmeng));
                    }
                    holder.tv_use.setTextColor(Color.parseColor("#EE1914"));
                    allTagList.get(section).setDpshopcountsum(Double.valueOf(format(shopcountmeng)));
                }else{
                    allTagList.get(section).setDpshopcountsum(Double.valueOf(format(shopcountmeng)));
                }
                String counts = "小计:" + "<font color= '#EA261D' >" + mContext.getResources().getString(R.string.priceIdentification) + format(allTagList.get(section).getDpshopcountsum()) + "</font>";
                holder.group_count.setText(Html.fromHtml(counts));
            }
            // Cleared first so that a recycled footer never keeps the click handler of another
            // group.
            holder.tv_use.setOnClickListener(null);
            if (getCouponData()!=null){
                if(getCoupon(allTagList.get(section).getMchId())){
                    holder.tv_use.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is one field shared by all groups, so only one can be
                            // open at a time, and both callbacks clear it so the next can open.
                            // Picking a coupon stores it on this group and rebinds everything, so
                            // all totals are recomputed.
                            if (actionCouponDialog==null){
                                actionCouponDialog=new ActionCouponDialog(mContext).setMchId(allTagList.get(section).getMchId()).setData(CouponData).setGroupinfo(allTagList.get(section)).setFerightSumMap(ferightSumMap);
                                actionCouponDialog.setmOnClick(new ActionCouponDialog.OnClick() {
                                    @Override
                                    public void mOnClick() {
                                        actionCouponDialog.dismiss();
                                        actionCouponDialog=null;
                                    }
                                    @Override
                                    public void OnItemClick(CouponAllBean.CouponData couponData) {
                                        actionCouponDialog.dismiss();
                                        actionCouponDialog=null;
                                        allTagList.get(section).setCouponData(couponData);
                                        notifyDataSetChanged();
                                    }
                                });
                                actionCouponDialog.show();
                            }

                        }
                    });
                    // When a coupon is applied, the discount text set above stays; the prompt
                    // shows only when none is chosen.
                    if (allTagList.get(section).getCouponData()==null){
                        holder.tv_use.setText("使用优惠券");
                        holder.tv_use.setTextColor(Color.parseColor("#333333"));
                    }
                }else{
                    holder.tv_use.setText("不可用");
                    holder.tv_use.setTextColor(Color.parseColor("#333333"));
                }
            }else {
                holder.tv_use.setText("不可用");
                holder.tv_use.setTextColor(Color.parseColor("#333333"));
            }
            // The previous watcher kept in the tag is removed first; otherwise a recycled box
            // would still write into the old group's message.
            if (holder.et_message.getTag() instanceof TextWatcher){
                holder.et_message.removeTextChangedListener((TextWatcher) holder.et_message.getTag());
            }
            TextWatcher messageWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    allTagList.get(section).setMessage(editable.toString());
                }
            };
            holder.et_message.addTextChangedListener(messageWatcher);
            // Kept in the tag so that the next bind of this holder can remove it.
            holder.et_message.setTag(messageWatcher);

        }else {
            holder.ll_foot.setVisibility(View.GONE);
        }

        Glide.with(mContext).load(childinfo.getSkuPic()).into(holder.shop_img);
        holder.shop_name.setText(childinfo.getWareName());
        holder.tv_shop_style.setText("规格:"+childinfo.getSkuName());
        holder.shop_price.setText(mContext.getResources().getString(R.string.priceIdentification) + childinfo.getPrice());
        holder.shop_number.setText("x"+childinfo.getWareCount());
        // meetscope 1 marks wares whose sku is in the freight entry's list; it is set in the
        // footer pass for the group's last ware.
        if (childinfo.getMeetscope()==1){
            holder.ll_ps.setVisibility(View.VISIBLE);
        }else {
            holder.ll_ps.setVisibility(View.GONE);
        }
        // Runs for each group's last item, so the total is summed again after every group total
        // is set. A single-item order whose sku is in skuidlist greys the submit view; otherwise
        // it is red. This needs a freight map entry for the first group.
        if(position==allTagList.get(section).getWareList().size()-1){
            if(allTagList.size()==1&&allTagList.get(0).getWareList().size()==1&&getFerightSumMap()!=null){
                String orderstockId=allTagList.get(0).getWareList().get(0).getSkuId();
                String skuName=allTagList.get(0).getWareList().get(0).getWareName();
                // Needs an entry in the freight map for the first group's merchant id.
                List<String> orderstockIds=getFerightSumMap().get(""+allTagList.get(0).getMchId()).getSkuidlist();
                if(orderstockIds.contains(orderstockId)&&getLl_submitorder()!=null){
                    getLl_submitorder().setBackgroundColor(Color.parseColor("#666666"));
                }else if(getLl_submitorder()!=null){
                    getLl_submitorder().setBackgroundColor(Color.parseColor("#EE1914"));
                }
            }else if(getLl_submitorder()!=null){
                getLl_submitorder().setBackgroundColor(Color.parseColor("#EE1914"));
            }
            double countmoney=0;
            for (int i=0;i<allTagList.size();i++){
                countmoney+=allTagList.get(i).getDpshopcountsum();
            }
            if (getTv_count_sum()!=null){
                // Uses the default locale, so separators follow the device, with at most two
                // decimals; e.g. 1234.5 may show as 1,234.5.
                NumberFormat numberFormat = NumberFormat.getNumberInstance();
                numberFormat.setMaximumFractionDigits(2);
                getTv_count_sum().setText(mContext.getResources().getString(R.string.priceIdentification) + numberFormat.format(countmoney));
            }
        }
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section)
    {
    }

    @Override
    protected boolean hasFooterInSection(int section)
    {
        // Sections never have footers; the group totals are drawn in the last item row instead.
        return false;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType)
    {
        return null;
    }

    /**
     * Rounds to cents with Math.round, so 3.14159 gives 314 and then 3.14. The value then passes
     * through DecimalFormat with US symbols, so the decimal point is '.' on any device. The result
     * is a double, so 5.0 prints as 5.0, not 5.00.
     */
    public double format(double f) {
        double count=(double)Math.round(f*100);
        Double num1=count/100;
        return Double.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(num1));
    }
    /**
     * The open coupon dialog, or null when none is showing; it is shared by every group's footer.
     */
    ActionCouponDialog actionCouponDialog=null;
}

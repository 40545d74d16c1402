/*
 * Binds a list of FinanceBean entries into rows inflated from item_new_follow. Each row shows the
 * short company name, the short remark and a circle-cropped logo loaded through Glide. Every bound
 * row gets three click paths. The unfollow text and the pin button both call back into the hosting
 * MyFollowActivity's countryCodeFragment with the row's position. A tap on the row itself opens
 * MediaDetailsActivity only when the entry's status is "1". The adapter reads the caller's list
 * directly on every count and bind, without copying it.
 */
package com.syletra.skfusionmedia.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.find.MediaDetailsActivity;
import com.syletra.skfusionmedia.mine.bean.FinanceBean;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.view.CircleTransform;

import java.util.List;

public class RecycleDemoAdapter extends RecyclerView.Adapter<RecycleDemoAdapter.MyHolder> {
    private Context context;
    /**
     * Held by reference, so changes to this list reach the screen only after the adapter is
     * notified.
     */
    private List<FinanceBean> financeBeanList;
    private RequestOptions mOptions1;

    public RecycleDemoAdapter(Context context, List<FinanceBean> financeBeanList) {
        this.context = context;
        this.financeBeanList = financeBeanList;
        // Built once and shared by every row: circle crop, with the not-logged-in avatar drawable
        // used both while loading and when the load fails.
        mOptions1 = new RequestOptions()
                .transform(new CircleTransform())
                .placeholder(R.drawable.wode_weidenglutouxiang)
                .error(R.drawable.wode_weidenglutouxiang);

    }

    //创建ViewHolder
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use this one layout, since viewType is not read. attachToRoot is false
        // so that RecyclerView adds the view itself while the parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_new_follow, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    /**
     * Row 0 is the pinned slot: the swipe menu creator labels its pin item by this type.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return financeBeanList.size();
    }

    //给ViewHolder中的控件绑定数据
    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final FinanceBean financeBean = financeBeanList.get(position);
        holder.tv_title.setText(financeBean.simpCmpyName);
        holder.tv_industry.setText(financeBean.shortRemark);
        // Glide cancels any earlier load into this recycled ImageView, so a reused row does not
        // keep the previous entry's logo.
        Glide.with(context)
                .load(financeBean.logoUrl)
                .apply(mOptions1)
                .into(holder.iv_logo);

        // Both conditions must hold for the tag. For example, above=1 at position 2 still shows
        // tv_top and hides the tag. Both branches set both views because holders are recycled and
        // would otherwise keep the last row's state.
        if (financeBean.above==1&&position==0){//已置顶的第一位显示标签
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.tv_top.setVisibility(View.GONE);
        }else {//显示置顶按钮
            holder.tv_tag.setVisibility(View.GONE);
            holder.tv_top.setVisibility(View.VISIBLE);
        }

        // The position captured at bind time is passed along with mchId. The tap does nothing
        // unless the context is a MyFollowActivity whose countryCodeFragment is set.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //代码改变数据源刷新数据
                if (context instanceof MyFollowActivity) {
                    MyFollowActivity myFollowActivity = (MyFollowActivity) context;
                    if (myFollowActivity.countryCodeFragment != null) {
                        myFollowActivity.countryCodeFragment.followFinanceNumber(financeBean.mchId, position);
                    }
                }
            }

        });

        holder.tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //代码改变数据源刷新数据
                if (context instanceof MyFollowActivity) {
                    MyFollowActivity myFollowActivity = (MyFollowActivity) context;
                    if (myFollowActivity.countryCodeFragment != null) {
                        // Passes the bound position and the string "1". As with unfollow, the call
                        // is skipped outside MyFollowActivity or while countryCodeFragment is
                        // null.
                        myFollowActivity.countryCodeFragment.aboveUserFinanceNumber(position,"1");
                    }
                }
            }
        });

        //设置Item点击事件，和功能
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is compared as a string. For example, "0" or "2" shows the paused-service
                // toast instead of opening details.
                if (financeBean.status.equals("1")){
                    Intent intent = new Intent(context, MediaDetailsActivity.class);
                    // The details screen gets the full cmpyName, while the row shows simpCmpyName.
                    // The "industry" extra carries shortRemark, which is the same text as the
                    // row's second line.
                    intent.putExtra("logo", financeBean.logoUrl);
                    intent.putExtra("cmpyName", financeBean.cmpyName);
                    intent.putExtra("mchId", financeBean.mchId);
                    intent.putExtra("industry", financeBean.shortRemark);
                    context.startActivity(intent);
                }else{
                    UIShowUtils.showToastS("此振兴号已暂停服务，逛逛其TA的吧");
                }

            }
        });
    }

    /**
     * Looks up every child view once per inflated row, so binding only assigns values.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView iv_logo;
        TextView tv_Occupation;//身份
        TextView tv_industry;//行业
        TextView tv_title;//标题
        TextView textView;//取消关注
        TextView tv_top;//置顶
        TextView tv_tag;

        public MyHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
            tv_top = (TextView) itemView.findViewById(R.id.tv_top);
            iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tv_Occupation = (TextView) itemView.findViewById(R.id.tv_Occupation);
            tv_industry = (TextView) itemView.findViewById(R.id.tv_industry);

        }
    }
}

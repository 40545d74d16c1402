/*
 * Builds the business-area feed. Every section type (live, video, revitalization, hot) inflates
 * the same item_articles layout, and convert fills it differently for each type. Each section gets
 * a two-colour title, a nested RecyclerView with its own layout manager and child adapter fed from
 * the entity's list, and header buttons shown or hidden by type. The live and video headers open
 * the matching "more" screens for businessAreaId. The revitalization section shows six entries at
 * a time and pages through them with the batch button, keeping the current page in the shared page
 * field.
 */
package com.syletra.skfusionmedia.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.view.CardGridLayoutManager;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.activity.MoreLiveActivity;
import com.syletra.skfusionmedia.activity.MoreVideoActivity;
import com.syletra.skfusionmedia.home.BusinessCircleEntity;
import com.syletra.skfusionmedia.livebroadcast.ShortVideoAdapter;
import com.syletra.skfusionmedia.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleAdapter extends BaseMultiItemQuickAdapter<BusinessCircleEntity, BaseViewHolder> {
    private Context context;
    private List<BusinessCircleEntity> data;
    /**
     * Passed to the live adapter and to both "more" screens so that they load the same area.
     */
    private String businessAreaId;
    private boolean isHaveHeadView;

    public BusinessCircleAdapter(List<BusinessCircleEntity> data, Context context, String businessAreaId, boolean isHaveHeadView) {
        super(data);
        this.context = context;
        this.data = data;
        this.businessAreaId = businessAreaId;
        this.isHaveHeadView = isHaveHeadView;
        // All four types map to one layout, so the type only decides how convert sets up the
        // views, not which views exist.
        addItemType(BusinessCircleEntity.TYPE_LIVE, R.layout.item_articles);
        addItemType(BusinessCircleEntity.TYPE_VIDEO, R.layout.item_articles);
        addItemType(BusinessCircleEntity.TYPE_REVITALIZATION, R.layout.item_articles);
        addItemType(BusinessCircleEntity.TYPE_HOT, R.layout.item_articles);
    }

    /**
     * Current revitalization batch, counted from 1. It is reset to 1 on every bind of that section
     * and advanced by the batch button.
     */
    private int page;
    /**
     * Kept across binds so that a rebind of the same RecyclerView can swap data into the existing
     * adapter instead of building a new one.
     */
    public RevitalizationNumberAdapter revitalizationNumberAdapter = null;

    @Override
    protected void convert(BaseViewHolder helper, BusinessCircleEntity item) {

        TextView tv_country_code = helper.getView(R.id.tv_country_code);
        TextView tv_Recommend = helper.getView(R.id.tv_Recommend);
        TextView tv_batch = helper.getView(R.id.tv_batch);
        TextView tv_liveall = helper.getView(R.id.tv_liveall);
        // Looks up the same view id as tv_liveall, so both names refer to one TextView.
        TextView tv_liveall2 = helper.getView(R.id.tv_liveall);

        // Any type other than live, video or revitalization gets the hot title.
        String title = "";
        if (item.getItemType() == BusinessCircleEntity.TYPE_LIVE) {
            title = "▍ 直播";
        } else if (item.getItemType() == BusinessCircleEntity.TYPE_VIDEO) {
            title = "▍ 精彩视频";
        } else if (item.getItemType() == BusinessCircleEntity.TYPE_REVITALIZATION) {
            title = "▍ 振兴号";
        } else {
            title = "▍ 热门精选";
        }
        SpannableStringBuilder style = new SpannableStringBuilder(title);//富文本
        //设置部分文字颜色
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color)), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_333)), 1, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_country_code.setText(style);
        switch (item.getItemType()) {
            case BusinessCircleEntity.TYPE_LIVE:
                tv_batch.setVisibility(View.GONE);
                tv_liveall.setVisibility(View.VISIBLE);
                tv_Recommend.setVisibility(View.GONE);
                RecyclerView recyclerView1 = helper.getView(R.id.recycleView1);
                // Nested scrolling is off so the inner list does not scroll on its own inside the
                // outer feed.
                recyclerView1.setNestedScrollingEnabled(false);
                LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);

                linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView1.setLayoutManager(linearLayoutManager1);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only a 15dp left margin is set, so the horizontal row keeps no gap on the right.
                params2.setMargins(ScreenUtils.dp2px(15), 0, 0, 0);
                recyclerView1.setLayoutParams(params2);
                LiveAdapter articleAdapter1 = new LiveAdapter(R.layout.item_live, item.getList(), businessAreaId);
                recyclerView1.setAdapter(articleAdapter1);

                tv_liveall2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MoreLiveActivity.start(mContext, businessAreaId);
                    }
                });
                break;
            case BusinessCircleEntity.TYPE_VIDEO:
                tv_batch.setVisibility(View.GONE);
                tv_liveall.setVisibility(View.VISIBLE);
                tv_Recommend.setVisibility(View.GONE);
                RecyclerView recyclerView2 = helper.getView(R.id.recycleView1);
                recyclerView2.setNestedScrollingEnabled(false);

                LinearLayout.LayoutParams params22 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params22.setMargins(ScreenUtils.dp2px(15), 0, 0, 0);
                recyclerView2.setLayoutParams(params22);

                // Two vertical staggered columns, so video cards of different heights pack without
                // lining up in rows.
                StaggeredGridLayoutManager staggeredGridLayoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView2.setLayoutManager(staggeredGridLayoutManager2);
                ShortVideoAdapter shortVideoAdapter2 = new ShortVideoAdapter(R.layout.item_businesscircle_video, item.getShortVideoBeanList(), mContext, 3);
                recyclerView2.setAdapter(shortVideoAdapter2);
                tv_liveall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MoreVideoActivity.start(mContext, businessAreaId);


                    }
                });
                break;
            case BusinessCircleEntity.TYPE_REVITALIZATION:
                tv_batch.setVisibility(View.VISIBLE);
                tv_liveall.setVisibility(View.GONE);
                tv_Recommend.setVisibility(View.VISIBLE);
                RecyclerView recyclerView3 = helper.getView(R.id.recycleView1);
                recyclerView3.setNestedScrollingEnabled(false);
                GridLayoutManager gridLayoutManager3 = new CardGridLayoutManager(mContext, 3);
                recyclerView3.setLayoutManager(gridLayoutManager3);
                LinearLayout.LayoutParams params23 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params23.setMargins(ScreenUtils.dp2px(10), 0, ScreenUtils.dp2px(10), 0);
                recyclerView3.setLayoutParams(params23);
                // The whole selected list is kept here, and the child adapter only ever receives a
                // window of at most six entries from it.
                List list = item.getSelectedBeanList();
                page = 1;

                //初始化振兴号adapter
                if (null == revitalizationNumberAdapter || recyclerView3.getAdapter() != revitalizationNumberAdapter) {
                    revitalizationNumberAdapter = new RevitalizationNumberAdapter(R.layout.item_revitalization_number, list.size() <= 6 ? list : list.subList(0, 6));
                    recyclerView3.setAdapter(revitalizationNumberAdapter);
                } else {
                    revitalizationNumberAdapter.setNewData(list.size() <= 6 ? list : list.subList(0, 6));
                }
                // Final copy so that the click listener keeps the adapter instance that was
                // current at bind time.
                final RevitalizationNumberAdapter rowAdapter3 = revitalizationNumberAdapter;

                //换一批
                tv_batch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Does nothing when there are six or fewer entries. With 14 entries,
                        // successive clicks show page 2 (indexes 6 to 11), then page 3 (12 to 13).
                        // Page 4 then finds 14 - 18 < 0 and wraps back to page 1 (0 to 5).
                        if (list.size() > 6) {
                            page = page + 1;
                            if (list.size() - (page - 1) * 6 > 0) {
                                // True when exactly one entry is left for this page. With 13
                                // entries on page 3, 13 - 1 - 12 = 0, so the single entry at index
                                // 12 is wrapped in a new list.
                                if (list.size() - 1 - (page - 1) * 6 == 0) {
                                    List list2 = new ArrayList<>();
                                    list2.add(list.get((page - 1) * 6));
                                    rowAdapter3.setNewData(list2);
                                } else {
                                    // Math.min caps the end index at the list size so that the
                                    // last, shorter batch stops at the end of the list.
                                    rowAdapter3.setNewData(list.subList((page - 1) * 6, Math.min(list.size(), (page - 1) * 6 + 6)));
                                }
                            } else {
                                page = 1;
                                rowAdapter3.setNewData(list.size() <= 6 ? list : list.subList(0, 6));
                            }
                        }
                    }
                });
                break;
            case BusinessCircleEntity.TYPE_HOT:
                tv_batch.setVisibility(View.GONE);
                tv_liveall.setVisibility(View.GONE);
                tv_Recommend.setVisibility(View.GONE);
                RecyclerView recyclerView4 = helper.getView(R.id.recycleView1);
                recyclerView4.setNestedScrollingEnabled(false);
                // Two-column grid for hot items. This section sets no custom layout params and
                // hides all header buttons.
                GridLayoutManager gridLayoutManager4 = new CardGridLayoutManager(mContext, 2);
                recyclerView4.setLayoutManager(gridLayoutManager4);
                HotAdapter hotAdapter = new HotAdapter(R.layout.shop_layout, item.getInfos());
                recyclerView4.setAdapter(hotAdapter);
                break;

        }

    }

}

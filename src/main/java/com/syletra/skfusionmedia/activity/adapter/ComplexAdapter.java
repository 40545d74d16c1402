/*
 * Drives one scrolling shop page made of a header row (search bar, image banner, flipper), then a
 * horizontal strip of product groups, then one cell per product, so content positions are offset
 * by two. Banner entries arrive through setHeadData and are applied by a Handler message that is
 * re-posted every second until the header view holder exists. Tapping a group marks it as the only
 * selected entry in groupinfos, redraws the strip, and fetches that group's products for the shop
 * id in mid, replacing the content list and refreshing the whole adapter. Under a
 * GridLayoutManager the header and group rows span two columns.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.shoppinglibrary.activity.CouponActivity;
import com.example.shoppinglibrary.activity.GoodsdetailsActivity;
import com.example.shoppinglibrary.utils.CollarCouponDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.activity.ShopSearchActivity;
import com.syletra.skfusionmedia.bean.FindShopBean;
import com.syletra.skfusionmedia.bean.GroupInfo;
import com.syletra.skfusionmedia.bean.SimpleBannerInfoBean;
import com.syletra.skfusionmedia.find.ClassificationAct;
import com.syletra.skfusionmedia.utils.JumpUtils;
import com.syletra.skfusionmedia.utils.SharingPlatformUtils;
import com.syletra.skfusionmedia.utils.UIShowUtils;
import com.syletra.skfusionmedia.utils.UrlContentStringUtils;
import com.syletra.skfusionmedia.view.WaittingDailog;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复杂的 item，设置不同的列数
 */

public class ComplexAdapter extends RecyclerView.Adapter {
    public int dx;
    /**
     * Adapter of the group strip. It stays null until the group row's holder is created, which is
     * why setGroupData checks it and why the holder reads groupinfos when it is created.
     */
    public GroupAdapter headadapter;
    /**
     * List passed to the constructor. Whenever the group strip comes to rest after a scroll, this
     * list is scrolled to the strip's last fully visible index.
     */
    RecyclerView group_recyclerview;
    public TabViewHolder tabViewHolder;

    /**
     * Banner entries. setHeadData appends to this list, the Handler tests it for emptiness, and
     * the banner's image loader and click handler index it by banner position.
     */
    List<SimpleBannerInfoBean> mList;
    /**
     * Group entries whose select flags GroupNotifyDataSetChanged rewrites. It is the list handed
     * to headadapter, so changed flags show once the strip is notified.
     */
    public List<GroupInfo> groupinfos;


    public GroupAdapter.GroupItemOnClickListener mGroupItemOnClickListener;
    public RecyclerView getGroup_recyclerview() {
        return group_recyclerview;
    }

    public void setGroup_recyclerview(RecyclerView group_recyclerview) {
        this.group_recyclerview = group_recyclerview;
    }

    /**
     * Assigned when the header row is inflated; the banner Handler keeps retrying until it is
     * non-null.
     */
    HeaderViewHolder headerViewHolder;
    /**
     * Listener last added to the group strip. It is kept so each rebind can remove it before
     * adding a new one, instead of stacking listeners.
     */
    private RecyclerView.OnScrollListener tabScrollListener;

    /**
     * Row types by position: 0 is the header, 1 is the group strip, and every later position is a
     * product cell.
     */
    private static final int TYPE_ITEM_HEADER = 0;
    private static final int TYPE_ITEM_TAB = 1;
    private static final int TYPE_ITEM_CONTENT = 2;


    /**
     * Products behind the cells; row p shows element p - 2. getFindSpanList clears and refills
     * this same list object, so the caller's list changes too.
     */
    private List<FindShopBean> mContentDataList;

    Context context;
    /**
     * Shop id sent with the search screen intent and with the product request; it is null until
     * setMid is called.
     */
    String mid;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the adapter. Message 888, the code mRunnable sends, applies mList to the header. An empty
     * list hides the banner and gives the search bar a solid main-color background with grey
     * placeholder text; otherwise the bar turns transparent with white text and the banner gets
     * the data. If the header holder doesn't exist yet, mRunnable is posted again after 1000 ms,
     * so the attempt repeats once a second until it does.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 888) {
                if (headerViewHolder != null) {
                    //通知banner数据改变了
                    if (mList.size()==0){
                        headerViewHolder.itemView.findViewById(R.id.ll_banner).setVisibility(View.GONE);
                        headerViewHolder.select_bg.setBackgroundColor(context.getResources().getColor(R.color.main_color));
                        headerViewHolder.ll_select.setBackground(context.getResources().getDrawable(R.drawable.shop_select_no_bg));
                        headerViewHolder.tv_select.setTextColor(context.getResources().getColor(R.color.color_dark_grey));
                        headerViewHolder.tv_select.setText("请输入搜索商品名称");
                    }else {
                        headerViewHolder.select_img.setImageDrawable(context.getResources().getDrawable(R.drawable.bai));
                        headerViewHolder.tv_select.setTextColor(context.getResources().getColor(R.color.white));
                        headerViewHolder.select_bg.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                        headerViewHolder.ll_banner.setVisibility(View.VISIBLE);
                        headerViewHolder.mMainXbanner.setBannerData(R.layout.item_banner, mList);
                    }
                    // Drops any delayed retry still queued, so the same banner data isn't set a
                    // second time.
                    mHandler.removeCallbacks(mRunnable);
                } else {
                    //头部还没创建，延迟1秒再重新设置
                    mHandler.postDelayed(mRunnable, 1000);
                }
            }
        }
    };
    /**
     * Only sends message 888, so this one object can be posted, delayed, and later removed with
     * removeCallbacks.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(888);
        }
    };

    /**
     * 构造函数 把数据传进来
     *
     * @param contentDataList 页面所有 item 的数据
     * @param context
     * @param group_recyclerview
     */
    public ComplexAdapter(List<FindShopBean> contentDataList, Context context, RecyclerView group_recyclerview) {
        // mList and groupinfos start empty so the Handler and GroupNotifyDataSetChanged can read
        // them before any data arrives. contentDataList is kept as given, not copied.
        this.context = context;
        mContentDataList = contentDataList;
        mList = new ArrayList<>();
        groupinfos = new ArrayList<>();
        setGroup_recyclerview(group_recyclerview);
    }

    /**
     * Appends rather than replaces, so a second call shows both batches in the banner. Posting
     * mRunnable moves the header update onto the Handler's thread. A null argument makes addAll
     * throw.
     */
    public void setHeadData(List<SimpleBannerInfoBean> datas) {
        mList.addAll(datas);
        mHandler.post(mRunnable);
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getDx() {
        return dx;
    }

    public void setDx(int dx) {
        this.dx = dx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_ITEM_HEADER: {
                View today_item = inflater.inflate(R.layout.item_header, viewGroup, false);
                headerViewHolder = new HeaderViewHolder(today_item);
                headerViewHolder.ll_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ShopSearchActivity.class);
                        // mid is read at click time, so a setMid call made after the header was
                        // created is still used.
                        intent.putExtra("mchId",mid);
                        context.startActivity(intent);
                    }
                });
                // Each banner page hides its text and title views and loads the image URL of the
                // mList entry at the same position.
                headerViewHolder.mMainXbanner.loadImage(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        TextView textView = view.findViewById(R.id.tvContent);
                        TextView title = view.findViewById(R.id.tv_title);
                        title.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                        ImageView image = view.findViewById(R.id.iv_banner);
                        String temp = mList.get(position).getXBannerUrl().toString();
                        Glide.with(image.getContext()).load(temp).into(image);
                        headerViewHolder.mMainXbanner.setPageChangeDuration(1000);
                    }
                });
                headerViewHolder.viewFlipper.setInAnimation(headerViewHolder.viewFlipper.getContext(),R.anim.new_in);
                headerViewHolder.viewFlipper.setOutAnimation(headerViewHolder.viewFlipper.getContext(),R.anim.new_out);
                headerViewHolder.viewFlipper.setAutoStart(true);
                headerViewHolder.viewFlipper.setFlipInterval(3000);
                new JumpUtils();
                headerViewHolder.mMainXbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, Object model, View view, int position) {
                        // toPage "4" opens the shop classification for the entry's mid, "3" opens
                        // the goods detail with mid and toPageVal, and "6" opens the coupon
                        // screen; any other value does nothing.
                        if (mList.get(position).getToPage().equals("4")){//商店
                                ClassificationAct.startActivity(context,mList.get(position).getMid());
                        }else if (mList.get(position).toPage.equals("3")){
                               GoodsdetailsActivity.start(context,mList.get(position).getMid(),mList.get(position).getToPageVal());
                        } else if (mList.get(position).toPage.equals("6")){
                               CouponActivity.start(context,mList.get(position).getMid());
                        }
                    }
                });
                return headerViewHolder;
            }
            case TYPE_ITEM_TAB: {
                View today_item2 = inflater.inflate(R.layout.item_tab, viewGroup, false);
                tabViewHolder = new TabViewHolder(today_item2);
                // The strip scrolls horizontally. The scroll listener added in onBindViewHolder
                // casts this manager to LinearLayoutManager.
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                tabViewHolder.head_recyclerview.setLayoutManager(manager);
                headadapter = new GroupAdapter(R.layout.group_layout);
                // The parameter shadows the field and is the tapped group. Selection is updated
                // and the strip redrawn before the fetch starts. The fetch runs even when the
                // tapped group was already selected and no flag changed.
                headadapter.mGroupItemOnClickListener=new GroupAdapter.GroupItemOnClickListener() {
                    @Override
                    public void GroupItemOnClick(final GroupInfo groupinfos) {
                        GroupNotifyDataSetChanged(groupinfos);
                        headadapter.notifyDataSetChanged();
                        ComplexAdapter.this.shuaxin(groupinfos);
                    }
                };
                tabViewHolder.head_recyclerview.setAdapter(headadapter);
                // Gives the new strip whatever setGroupData stored earlier, or the empty list from
                // the constructor.
                headadapter.setNewData(groupinfos);
                return tabViewHolder;
            }
            case TYPE_ITEM_CONTENT: {
                // 返回的是 item 的布局
                View view = inflater.inflate(R.layout.shop_layout, viewGroup, false);
                ItemViewHolder itemViewHolder = new ItemViewHolder(view);
                return itemViewHolder;
            }
        }
        return null;
    }
    /**
     * Keeps the list for selection handling. It reaches the tab strip now if the tab row, and so
     * headadapter, already exists, else when the tab row is created.
     */
    public void setGroupData(List<GroupInfo> groupinfos) {
        this.groupinfos=groupinfos;
        if (headadapter!=null) {
            headadapter.setNewData(groupinfos);
        }
    }
    /**
     * Makes the entry whose wareGroupId matches the only selected one. Example: with ids 5, 7, 9,
     * where 7 is selected and 9 is tapped, 5 and 7 are cleared and 9 is set. If the matching entry
     * is already selected, the loop returns there and leaves later entries as they were. A null or
     * empty list changes nothing.
     */
    public void GroupNotifyDataSetChanged(GroupInfo group){
        if (groupinfos==null||groupinfos.size()==0){
            return;
        }
        for (int i1 = 0; i1 < groupinfos.size(); i1++) {
            if (groupinfos.get(i1).getWareGroupId()==group.getWareGroupId()) {
                if (groupinfos.get(i1).isSelect()) {
                    return;
                } else {
                    groupinfos.get(i1).setSelect(true);
                }
            } else {
                groupinfos.get(i1).setSelect(false);
            }
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Only product cells take data in this method; the header is filled through the Handler
        // and the strip through headadapter.
        if (viewHolder instanceof ItemViewHolder) {
            // 数据想和布局中显示的一样，需要在布局和这里同步显示图片和文字就好了
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            // 前面还有两个 item，所以这里用 i - 2
            final FindShopBean contentData = mContentDataList.get(i - 2);
            // The cover loads through Glide with the app's shared request options, and the minimum
            // price is shown after a literal currency sign.
            Glide.with(itemViewHolder.iv_titlePicUrl.getContext()).load(contentData.getMediaUrl()).apply(SKApplication.getRequestOptions1()).into(itemViewHolder.iv_titlePicUrl);
            itemViewHolder.mTextView.setText(contentData.getWareName());
            itemViewHolder.tv_shareRemark.setText("￥" + contentData.getMinPriceStr());
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The goods detail screen opens only if SharingPlatformUtils calls back
                    // toSharingListener for this shop's mchId, which is passed as a string.
                    SharingPlatformUtils.getInstance().getType(contentData.getMchId() + "", new SharingPlatformUtils.SharingListener() {
                        @Override
                        public void toSharingListener() {
                            GoodsdetailsActivity.start(context, contentData.getMchId() + "", contentData.getWareId());
                        }
                    });
                }
            });
        } else if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        } else if (viewHolder instanceof TabViewHolder) {
            TabViewHolder holder = (TabViewHolder) viewHolder;
            // Rebinding the strip, for example after notifyDataSetChanged, would otherwise add
            // another listener each time.
            if (tabScrollListener != null) {
                holder.head_recyclerview.removeOnScrollListener(tabScrollListener);
            }
            holder.head_recyclerview.addOnScrollListener(tabScrollListener = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView group_recyclerview = getGroup_recyclerview();
                }

                // recyclerView停止滑动的时候调用
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When the strip comes to rest, the list from the constructor jumps to the
                    // same index as the strip's last fully visible group, which keeps the two
                    // aligned.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //获取最后一个完全显示的ItemPosition
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                            getGroup_recyclerview().scrollToPosition(lastVisibleItem);
                        }
                    }
                }
            });
        }
    }

    /**
     * Lets the network callback in getFindSpanList notify this adapter, since inside that callback
     * "this" refers to the callback.
     */
    ComplexAdapter madapter = this;

    /**
     * Example: three products give five rows. An empty list still gives two rows, so the header
     * and strip always show.
     */
    @Override
    public int getItemCount() {
        // 包含2个头部（header 和 tab），因此数据长度+2
        return mContentDataList.size() + 2;
    }


    @Override
    public int getItemViewType(int position) {
        // 布局的头部第一个 item 位置返回 0
        if (position == 0) {
            return TYPE_ITEM_HEADER;
        } else if (position == 1) {
            // 页面 tab，位置返回 1
            return TYPE_ITEM_TAB;
        } else {
            // 根据当前索引区分是正常 item，返回 2
            return TYPE_ITEM_CONTENT;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets a span lookup. The header and strip return 2 spans, which
        // fills a row only when the grid has two columns. Example with two columns: rows 0 and 1
        // are full width, and rows 2 and 3 share a line.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) manager;
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // tab 和头部 header 的 item 跨 2 列，其余 item 跨 1 列
                    return (type == TYPE_ITEM_HEADER
                            || type == TYPE_ITEM_TAB) ?
                            2 : 1;
                }
            });
        }
    }
    /**
     * Always fetches in refresh mode, replacing the products with those of the given group.
     */
    public void shuaxin(GroupInfo groupinfo) {
        getFindSpanList(true,groupinfo);
    }
    /**
     * Requests page 1 with a limit of 9999, an empty name filter, the group's wareGroupId and mid.
     * On status "100" it parses data.list into FindShopBean objects with Gson. Only when isRefresh
     * is true do these replace the current products, after which every row, including the header
     * and strip, is rebound. Any other status shows a toast. A JSON error is only printed and
     * leaves the list as it was. Both success and error dismiss the waiting dialog.
     */
    public void getFindSpanList(final boolean isRefresh,GroupInfo groupinfo) {
        GetRequest<String> getRequest = OkGo.<String>get(UrlContentStringUtils.FindShopList())
                .params("page", 1)
                .params("limit",9999)
                .params("wareName","")
                .params("wareGroupId",groupinfo.getWareGroupId())
                .params("mchId", mid);
        getRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }
            @Override
            public void onSuccess(Response<String> response) {
                WaittingDailog.dissMissDialog();
                try {
                    JSONObject jsonObject1 = new JSONObject(response.body());
                    String status = jsonObject1.getString("status");
                    if ("100".equals(status)) {
                        JSONObject data = jsonObject1.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("list");
                        List<FindShopBean> bean = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<FindShopBean>>() {}.getType());
                        if (isRefresh) {
                            mContentDataList.clear();
                            mContentDataList.addAll(bean);
                            madapter.notifyDataSetChanged();
                        }
                    } else {
                        UIShowUtils.showToastL("获取数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                WaittingDailog.dissMissDialog();

            }
        });
    }
    CollarCouponDialog collarCouponDialog;
}

/*
 * Feeds a ListView of news entries and picks one of four layouts for each entry from HomeEntity's
 * item type: picture on the right, picture on the left, up to three pictures in a row, or a single
 * large picture. Every branch reads its text and image URLs from entity.getColumnListBean(). Each
 * branch gets its views through ViewHolder.get with the chosen layout and returns that holder's
 * convert view. The constructor's list is kept by reference, so the count, the items and the rows
 * follow it directly.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.utils.HomeEntity;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    private List<HomeEntity> data;
    Context context;

    public NewsListAdapter(Context context, List<HomeEntity> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not stay with an entry once the list is reordered
        // or changed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the four layouts that getView chooses between.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeEntity entity = data.get(position);
        // Each branch below assigns holder, and the final return depends on one of the four item
        // types matching.
        ViewHolder holder = null;
        if (entity.getItemType() == HomeEntity.TYPE_PESALE) {
            // TYPE_PESALE uses the right-picture layout; apart from the layout id, the binding is
            // the same as in the TYPE_SERIES branch.
            holder = ViewHolder.get(context, convertView, R.layout.item_news_right_picture);
            TextView tv_nickname = holder.getView(R.id.tv_nickname);
            TextView tv_motto = holder.getView(R.id.tv_motto);
            ImageView iv_portrait = holder.getView(R.id.iv_portrait);

            // Title and motto are set only when their fields are non-empty. Otherwise the views
            // are cleared.
            if (!TextUtils.isEmpty(entity.getColumnListBean().articleTitle)) {
                tv_nickname.setText(entity.getColumnListBean().articleTitle);
            } else {
                tv_nickname.setText("");
            }

            // The subtitle appears only when both the company name and the release time are
            // non-empty, joined by four spaces. For example, "Daily News" and "3 hours ago" give
            // "Daily News    3 hours ago"; if either is missing, the line is blank.
            if (!TextUtils.isEmpty(entity.getColumnListBean().cmpyName) && !TextUtils.isEmpty(entity.getColumnListBean().releaserTimeStr)) {
                tv_motto.setText(entity.getColumnListBean().cmpyName + "    " + entity.getColumnListBean().releaserTimeStr);
            } else {
                tv_motto.setText("");
            }

            // The company logo fills the portrait with the general request options, not the option
            // set used for article pictures.
            Glide.with(context).load(entity.getColumnListBean().cmpyLogo).apply(SKApplication.getRequestOptions()).into(iv_portrait);

        } else if (entity.getItemType() == HomeEntity.TYPE_SERIES) {
            // The left-picture layout, bound exactly like the right-picture branch above.
            holder = ViewHolder.get(context, convertView, R.layout.item_news_left_picture);
            TextView tv_nickname = holder.getView(R.id.tv_nickname);
            TextView tv_motto = holder.getView(R.id.tv_motto);
            ImageView iv_portrait = holder.getView(R.id.iv_portrait);
            if (!TextUtils.isEmpty(entity.getColumnListBean().articleTitle)) {
                tv_nickname.setText(entity.getColumnListBean().articleTitle);
            } else {
                tv_nickname.setText("");
            }

            if (!TextUtils.isEmpty(entity.getColumnListBean().cmpyName) && !TextUtils.isEmpty(entity.getColumnListBean().releaserTimeStr)) {
                tv_motto.setText(entity.getColumnListBean().cmpyName + "    " + entity.getColumnListBean().releaserTimeStr);
            } else {
                tv_motto.setText("");
            }

            Glide.with(context).load(entity.getColumnListBean().cmpyLogo).apply(SKApplication.getRequestOptions()).into(iv_portrait);

        } else if (entity.getItemType() == HomeEntity.TYPE_CENTER) {
            // The center layout shows the title and subtitle above a row of up to three pictures.
            holder = ViewHolder.get(context, convertView, R.layout.item_news_center_picture);
            TextView tv_nickname = holder.getView(R.id.tv_nickname);
            TextView tv_motto = holder.getView(R.id.tv_motto);

            if (!TextUtils.isEmpty(entity.getColumnListBean().articleTitle)) {
                tv_nickname.setText(entity.getColumnListBean().articleTitle);
            } else {
                tv_nickname.setText("");
            }

            if (!TextUtils.isEmpty(entity.getColumnListBean().cmpyName) && !TextUtils.isEmpty(entity.getColumnListBean().releaserTimeStr)) {
                tv_motto.setText(entity.getColumnListBean().cmpyName + "    " + entity.getColumnListBean().releaserTimeStr);
            } else {
                tv_motto.setText("");
            }

            ImageView iv_portrait = holder.getView(R.id.iv_portrait);
            ImageView iv_portrait2 = holder.getView(R.id.iv_portrait2);
            ImageView iv_portrait3 = holder.getView(R.id.iv_portrait3);

            // titlePicUrl holds one or more comma-separated image URLs
            if (!TextUtils.isEmpty(entity.getColumnListBean().titlePicUrl)) {
                // String.split drops trailing empty strings, so "a.jpg,b.jpg," gives length 2, not
                // 3.
                String[] imgs = entity.getColumnListBean().titlePicUrl.split(",");
                // With a single entry, the whole field is loaded as one URL and the other two
                // slots are hidden. They keep their space, because INVISIBLE is used rather than
                // GONE.
                if (imgs.length == 1) {
                    Glide.with(context).load(entity.getColumnListBean().titlePicUrl).apply(SKApplication.getRequestOptions1()).into(iv_portrait);
                    iv_portrait2.setVisibility(View.INVISIBLE);
                    iv_portrait3.setVisibility(View.INVISIBLE);
                } else if (imgs.length == 2) {
                    Glide.with(context).load(imgs[0]).apply(SKApplication.getRequestOptions1()).into(iv_portrait);
                    Glide.with(context).load(imgs[1]).apply(SKApplication.getRequestOptions1()).into(iv_portrait2);
                    // Visibility is set again on every bind, because a reused view may come from a
                    // row that hid these slots.
                    iv_portrait2.setVisibility(View.VISIBLE);
                    iv_portrait3.setVisibility(View.INVISIBLE);
                } else {

                    // Three or more entries land here, and only the first three are loaded, so
                    // "a,b,c,d" shows a, b and c and drops d.
                    Glide.with(context).load(imgs[0]).apply(SKApplication.getRequestOptions1()).into(iv_portrait);
                    Glide.with(context).load(imgs[1]).apply(SKApplication.getRequestOptions1()).into(iv_portrait2);
                    Glide.with(context).load(imgs[2]).apply(SKApplication.getRequestOptions1()).into(iv_portrait3);

                    iv_portrait2.setVisibility(View.VISIBLE);
                    iv_portrait3.setVisibility(View.VISIBLE);
                }
            }
        } else if (entity.getItemType() == HomeEntity.TYPE_BIGSCREEN) {
            holder = ViewHolder.get(context, convertView, R.layout.item_news_bigscreen);
            ImageView iv_portrait = holder.getView(R.id.iv_portrait);

            TextView tv_motto = holder.getView(R.id.tv_motto);
            // Unlike the other branches, this subtitle is always built from both fields joined by
            // four spaces.
            tv_motto.setText(entity.getColumnListBean().cmpyName + "    " + entity.getColumnListBean().releaserTimeStr);
            if (!TextUtils.isEmpty(entity.getColumnListBean().titlePicUrl)) {
                String[] imgs = entity.getColumnListBean().titlePicUrl.split(",");
                // Only the first URL of the comma-separated list is used for the large picture.
                Glide.with(context).load(imgs[0]).apply(SKApplication.getRequestOptions1()).into(iv_portrait);
            }else {
                // Requesting an empty string still issues a new Glide request for the view, which
                // replaces any image left over from a recycled row.
                Glide.with(context).load("").apply(SKApplication.getRequestOptions1()).into(iv_portrait);
            }
        }

        // Returns the view held by the holder from the matching branch; ListView can hand it back
        // later as convertView.
        return holder.getConvertView();
    }
}

/*
 * Binds image paths into a grid of picked photos. The literal entry "add" stands for an empty
 * slot, drawn with the add-photo icon and no delete button. getCount always returns 1, so only the
 * first path in the list is displayed. Deleting it writes "add" back into that slot and redraws
 * the grid.
 */
package com.syletra.skfusionmedia.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syletra.skfusionmedia.R;

import java.util.List;

/**
 * <p>
 * 描述：选择图片
 */
public class GridViewImageAddAdapter extends BaseAdapter {
    private static final String TAG = "GridViewImaAddAdapter";
    /**
     * Holds the caller's list by reference, so a delete here changes the list the caller passed
     * in.
     */
    private List<String> dateImagePath;

    private Context context;
    private int photoNum = 9;

    public GridViewImageAddAdapter(List<String> dateImagePath, Context context) {
        this.context = context;
        this.dateImagePath = dateImagePath;
    }

    @Override

    public int getCount() {
        // Only position 0 is shown, so the list must hold at least one entry for getView's
        // get(position) to succeed.
        return 1;
    }

    @Override
    public Object getItem(int position) {

        return dateImagePath.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHold viewHold ;
        // Recycled views reuse the holder stored in their tag instead of looking up the two image
        // views again.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_ima_add, null);
            viewHold = new ViewHold();
            viewHold.gv_iv = (ImageView) convertView.findViewById(R.id.gv_iv);
            viewHold.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }


        if (dateImagePath.get(position).equals("add")) {

            Glide.with(context)
                    .load(R.drawable.add_photo)
                    .centerCrop()
                    .into(viewHold.gv_iv);
            viewHold.iv_delete.setVisibility(View.GONE);

        } else {

            Glide.with(context)
                    .load(dateImagePath.get(position))
                    .centerCrop()
                    .into(viewHold.gv_iv);
            viewHold.iv_delete.setVisibility(View.VISIBLE);
        }
        // The listener is set on every bind so it captures the current position, not the one the
        // recycled view was first built for.
        viewHold.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateImagePath.set(position, "add");
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHold {
        private ImageView iv_delete;
        private ImageView gv_iv;
    }
}

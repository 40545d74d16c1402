/*
 * Single-choice list of feedback types. A map records the selected position, and upDateHashMap
 * resets it to one entry. getView colours each row from that map, and rows are plain TextViews
 * built in code rather than inflated.
 */
package com.syletra.skfusionmedia.mine;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;

import java.util.HashMap;
import java.util.List;

/**
 * 意见反馈的问题类型（单选），默认选中第一项
 */
public class FeedBackAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /** 每个位置是否选中 */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();

    public FeedBackAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        // Selecting position 0 here sets the default choice; notifyDataSetChanged does no harm
        // before the adapter is attached to a list.
        upDateHashMap(0);
    }

    /**
     * 选中 position，其余取消
     */
    public void upDateHashMap(int position) {
        // Clearing first keeps at most one entry, so selecting row 2 after row 0 leaves only row 2
        // highlighted. A position outside the list leaves no row highlighted.
        selectedMap.clear();
        selectedMap.put(position, true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // The padding is 8dp converted to pixels; at screen density 2.0 this gives 16px above
            // and below.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(list.get(position));
        // Positions missing from the map give null, which Boolean.TRUE.equals turns into false
        // instead of failing on unboxing.
        boolean selected = Boolean.TRUE.equals(selectedMap.get(position));
        textView.setTextColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.black_333));
        textView.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.main_color : R.color.white_f5f5f5));
        return textView;
    }
}

/*
 * Lists a goods item's spec groups as sections, with the group name as header and each spec as a
 * selectable chip. Tapping a chip makes that spec the only selected one in its group. The ids of
 * all selected specs are then joined in group order and looked up in the map given to setSelect. A
 * value of 1 calls the ChildOnclick callback; another value puts back the previous selections and
 * shows a toast; a key not in the map keeps the new selection silently. setSelect must run before
 * the first tap, since ItemOnClick reads the map directly.
 */
package com.example.shoppinglibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.entity.GoodetailsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpecificationsAdapter extends SectionedRecyclerViewAdapter<Specifications_Title_Holder, Specifications_Body_Holder, RecyclerView.ViewHolder> {

    private Context mContext;
    public List<GoodetailsBean.SpecgroupBean> allTagList;
    private LayoutInflater mInflater;
    /**
     * Keys are the concatenated wareSpecIds of the selected specs, one per group, in group order;
     * values decide whether a combination is accepted.
     */
    Map<String , Integer> Select;

    ItemChildOnclick itemChildOnclick;

    public interface ItemChildOnclick{
        void ChildOnclick();
    }

    public void setItemChildOnclick(ItemChildOnclick itemChildOnclick) {
        this.itemChildOnclick = itemChildOnclick;
    }

    public Map<String,Integer> getSelect() {
        return Select;
    }

    public void setSelect(Map<String, Integer> select) {
        Select = select;
    }

    public SpecificationsAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }
    public void setData(List<GoodetailsBean.SpecgroupBean> allTagList) {
        this.allTagList = allTagList;
        this.notifyDataSetChanged();
    }


    @Override
    protected int getSectionCount() {
        return allTagList == null ? 0 : allTagList.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected int getItemCountForSection(int section) {
        return allTagList == null ? 0 : allTagList.get(section).getWareSpecList().size();
    }

    @Override
    protected Specifications_Title_Holder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.specifications_title_layout, parent, false);
        return new Specifications_Title_Holder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    protected Specifications_Body_Holder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.specifications_body_layout, parent, false);
        return new Specifications_Body_Holder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(Specifications_Title_Holder holder, final int section) {
        String name = allTagList.get(section).getWareSpecGroupName();
        holder.group_name.setText(name);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(Specifications_Body_Holder holder, final int section, final int position) {
        holder.tv_body_name.setText(allTagList.get(section).getWareSpecList().get(position).getWareSpecName());
        // A select value of 0 draws the chip unselected; any other value draws it selected.
        if (allTagList.get(section).getWareSpecList().get((position)).getSelect()==0){
            Selection(holder.tv_body_name,false);
        }else {
            Selection(holder.tv_body_name,true);
        }
        holder.tv_body_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemOnClick(section,position);
            }
        });



    }
    /**
     * Selected chips get white text on shape_guige_yes; others get #333333 text on shape_guige_no.
     */
    public void Selection(TextView textView , boolean isYes){
       if (isYes){
           textView.setTextColor(Color.WHITE);
           textView.setBackgroundResource(R.drawable.shape_guige_yes);
       }else {
           textView.setTextColor(Color.parseColor("#333333"));
           textView.setBackgroundResource(R.drawable.shape_guige_no);
       }
    }

    // Selects the clicked spec; if the resulting combination is out of stock, restores the previous selection
    public void ItemOnClick(int section, int position){
        // Before the change, records for each group the index of its selected spec, or -1 if none;
        // if several specs are 1, the last one wins.
        List<Integer> Position = new ArrayList<>();
        for (int i = 0 ;i<allTagList.size();i++){
            Position.add(-1);
            for (int j = 0 ;j<allTagList.get(i).getWareSpecList().size();j++){
                if (allTagList.get(i).getWareSpecList().get(j).getSelect()==1){
                    Position.set(i, j);
                }
            }

        }
        // Makes the tapped spec the only selected one in its group; other groups are left as they
        // were.
        for(int ia = 0 ;ia<allTagList.get(section).getWareSpecList().size();ia++){
            if (ia==position){
                allTagList.get(section).getWareSpecList().get(ia).setSelect(1);
            }else {
                allTagList.get(section).getWareSpecList().get(ia).setSelect(0);
            }

        }
        // E.g. selected ids 12 in group 0 and 5 in group 1 give "125"; a group with nothing
        // selected adds nothing.
        String Ids ="";
        for (int i = 0 ;i<allTagList.size();i++){
            for (int j = 0 ;j<allTagList.get(i).getWareSpecList().size();j++){
                if (allTagList.get(i).getWareSpecList().get(j).getSelect()==1){
                    String wareSpecId = allTagList.get(i).getWareSpecList().get(j).getWareSpecId() + "";
                    Ids=Ids+wareSpecId;
                }
            }

        }
        // A key missing from the map keeps the new selection, with no callback or toast.
        if (Select.containsKey(Ids)){
            // The Integer value is unboxed for the comparison with 1.
            if (Select.get(Ids)==1){
                if (itemChildOnclick!=null){
                    itemChildOnclick.ChildOnclick();
                }
            }else {
                // Clears every group, then re-selects the recorded indexes; e.g. if group 0 had
                // index 2 and a tap on index 0 gives a key mapped to 0, index 2 is selected again.
                for (int i = 0 ;i<allTagList.size();i++){
                    for (int j = 0 ;j<allTagList.get(i).getWareSpecList().size();j++){
                        allTagList.get(i).getWareSpecList().get(j).setSelect(0);
                    }

                }
                for (int ia = 0;ia<Position.size();ia++){
                    if (Position.get(ia) >= 0){
                        allTagList.get(ia).getWareSpecList().get(Position.get(ia)).setSelect(1);
                    }

                }

                Toast.makeText(mContext,"此规格无货",Toast.LENGTH_LONG).show();


            }
        }

        // Runs on every path, so all chips redraw from the updated select flags.
        notifyDataSetChanged();
    }

}

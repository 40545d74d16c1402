/*
 * Caches the group_name TextView of a specification group title row; the lookup runs once in the
 * constructor, and adapters read the public field when binding.
 */
package com.example.shoppinglibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.shoppinglibrary.R;

public class Specifications_Title_Holder extends RecyclerView.ViewHolder {
        public TextView group_name;

        public Specifications_Title_Holder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            group_name = itemView.findViewById(R.id.group_name);
        }
    }

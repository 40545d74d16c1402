/*
 * Caches the tv_body_name TextView of a specification body row, looked up once in the constructor
 * so binding code sets its text through the public field.
 */
package com.example.shoppinglibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.shoppinglibrary.R;

public class Specifications_Body_Holder extends RecyclerView.ViewHolder {
       public TextView tv_body_name;

       public Specifications_Body_Holder(View itemView) {
           super(itemView);
           initView();
       }

       private void initView() {
           tv_body_name = itemView.findViewById(R.id.tv_body_name);
       }
   }

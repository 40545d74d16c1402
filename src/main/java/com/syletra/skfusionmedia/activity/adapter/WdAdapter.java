/*
 * Binds one weather-station device per functionType2 row. Each attribute in the device's list is
 * routed by its attribute code to a matching text view, usually as the value followed by its unit.
 * The "tianqi" code also sets an icon and an animated GIF background, chosen by the first keyword
 * its text contains. The weather range label is built from two codes. At the end the row gets a
 * strip of indicator dots, one per item in the adapter, with the dot for this row's position
 * highlighted.
 */
package com.syletra.skfusionmedia.activity.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.bean.functionType2;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WdAdapter extends BaseQuickAdapter<functionType2, BaseViewHolder> {
    public WdAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final functionType2 item) {
        GifImageView tianqiImg=helper.getView(R.id.tianqi_bg);
        ImageView tianqiLogo=helper.getView(R.id.tianqi_logo);
        TextView tvName=helper.getView(R.id.tv_shebei_name);
        LinearLayout llSelect=helper.getView(R.id.ll_select);
        TextView tvWdNumber=helper.getView(R.id.tv_wd_number);
        tvName.setText( item.getDeviceName());
        TextView wendufanwei=helper.getView(R.id.wendufanwei);
        TextView tianqi=helper.getView(R.id.tianqi);
        // The label is cleared first because the "tianqi" and "wendufanwei" codes both build on
        // its current text, and a recycled row would otherwise keep stale text.
        wendufanwei.setText("");
        // The attribute list must be non-null. Codes not listed below are ignored, and views whose
        // code is absent keep whatever a recycled row last set.
        for(functionType2.deviceAttributeValueNew value:item.getDeviceAttributeValueNewList()){
               if ("tianqi".equals(value.getAttributeCode())){
                    // The weather text is put in front and the range appended after it, so
                    // "tianqi" value A and range B yield "A    B" in either order. A duplicate
                    // code adds more text.
                    wendufanwei.setText(value.getAttributeValue()+"    "+wendufanwei.getText().toString());
                    tianqi.setText(value.getAttributeValue());
                   // Keywords are tested in order and the first contained one wins. A value
                   // containing both the 雪 and 雨 keywords gets the 雪 images. Unmatched text falls
                   // back to the same images as the 云 branch.
                   int res=0;
                   if(value.getAttributeValue().contains("晴")){
                       tianqiLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.qing));
                       res=R.drawable.q;
                   }else if(value.getAttributeValue().contains("阴")){
                       tianqiLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yin));
                       res=R.drawable.yt;
                   }else if(value.getAttributeValue().contains("雪")){
                       tianqiLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xue));
                       res=R.drawable.xu;
                   }else if(value.getAttributeValue().contains("雨")){
                       tianqiLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.leizhenyu));
                       res=R.drawable.xy;
                   }else if(value.getAttributeValue().contains("云")){
                       tianqiLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.duoyun));
                       res=R.drawable.duoy;
                   }else if(value.getAttributeValue().contains("冰雹")){
                       tianqiLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bingbao));
                       res=R.drawable.bb;

                   }else if(value.getAttributeValue().contains("雾")){
                       tianqiLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wu));
                       res=R.drawable.wus;
                   }else if(value.getAttributeValue().contains("霾")){
                       tianqiLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mai));
                       res=R.drawable.mais;

                   }else{
                       tianqiLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.duoyun));
                       res=R.drawable.duoy;
                   }
                   // GifDrawable can throw IOException when reading the raw resource. The error is
                   // only logged, and tianqiImg keeps its previous drawable.
                   try {
                       tianqiImg.setImageDrawable(new GifDrawable(mContext.getResources(), res));
                   } catch (IOException e) {
                       e.printStackTrace();
                   }

               }else if("fengSu".equals(value.getAttributeCode())){

                    ((TextView)helper.getView(R.id.fengsu)).setText(value.getAttributeValue()+value.getUnit());
                }else if("yuLiang".equals(value.getAttributeCode())){

                    ((TextView)helper.getView(R.id.yuLiang)).setText(value.getAttributeValue()+value.getUnit());
                }else if("daQiWenDu".equals(value.getAttributeCode())){
                                  // The air temperature fills both the large number and its own
                                  // field.
                                  tvWdNumber.setText(value.getAttributeValue()+value.getUnit());
                    ((TextView)helper.getView(R.id.daQiWenDu)).setText(value.getAttributeValue()+value.getUnit());
                }else if("tuRangShiDu".equals(value.getAttributeCode())){

                    ((TextView)helper.getView(R.id.tuRangShiDu)).setText(value.getAttributeValue()+value.getUnit());
                }else if("shuZiQiYa".equals(value.getAttributeCode())){

                    ((TextView)helper.getView(R.id.shuZiQiYa)).setText(value.getAttributeValue()+value.getUnit());
                }else if("riZhaoShiShu".equals(value.getAttributeCode())){

                    ((TextView)helper.getView(R.id.riZhaoShiShu)).setText(value.getAttributeValue()+value.getUnit());
                }else if("fengXiang".equals(value.getAttributeCode())){

                    ((TextView)helper.getView(R.id.fengXiang)).setText(value.getAttributeValue()+value.getUnit());
                }else if("tuRangWenDu".equals(value.getAttributeCode())){

                    ((TextView)helper.getView(R.id.tuRangWenDu)).setText(value.getAttributeValue()+value.getUnit());
                }else if("daQiShiDu".equals(value.getAttributeCode())){

                    ((TextView)helper.getView(R.id.daQiShiDu)).setText(value.getAttributeValue()+value.getUnit());
                }else if("yuLiangLeiJi".equals(value.getAttributeCode())){

                    ((TextView)helper.getView(R.id.yuLangLeiJi)).setText(value.getAttributeValue()+value.getUnit());
                }else if("zhaoDu".equals(value.getAttributeCode())){

                    ((TextView)helper.getView(R.id.zhaoDu)).setText(value.getAttributeValue()+value.getUnit());
                }else if("wendufanwei".equals(value.getAttributeCode())){
                    // The range is appended after any weather text already placed by a "tianqi"
                    // entry.
                    wendufanwei.setText(wendufanwei.getText().toString()+value.getAttributeValue());
               }

        }
        // Dots are rebuilt on every bind so a reused row shows the current count and its own
        // highlighted position.
        llSelect.removeAllViews();
        if(llSelect.getChildCount() == 0) {
            // Dots cover the whole data list, not this device's attributes. With three items,
            // binding position 1 gives normal, highlighted, normal.
            for (int i = 0; i < getData().size(); i++) {
                ImageView imageView = new ImageView(mContext);
                if (i == helper.getPosition()) {
                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nim_slide_toggle));
                } else {
                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nim_picker_orignal_normal));
                }
                llSelect.addView(imageView);
            }
        }
    }


}

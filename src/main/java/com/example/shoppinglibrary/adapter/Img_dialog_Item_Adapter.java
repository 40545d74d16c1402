/*
 * Fills a PhotoView for each gallery entry of a goods item by loading an image url with Glide; the
 * entry's media type decides which url is loaded.
 */
package com.example.shoppinglibrary.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.entity.GoodetailsBean;
import com.github.chrisbanes.photoview.PhotoView;

public class Img_dialog_Item_Adapter extends BaseQuickAdapter<GoodetailsBean.GoodsImgVideo, BaseViewHolder> {
   /**
    * Starts empty and is read at bind time, so setUrl has to be called before the list binds, or
    * the list rebound afterwards, for type-2 entries to show it.
    */
   String url ="";

    public Img_dialog_Item_Adapter(int layoutResId) {
        super(layoutResId);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodetailsBean.GoodsImgVideo item) {

        PhotoView mphoto_view = helper.getView(R.id.mphotoview);
        // Video entries (media type 2) show the image set through setUrl
        if (item.getMediaType()==2){
            Glide.with(mContext).load(url).into(mphoto_view);
        }else {
            Glide.with(mContext).load(item.getMediaUrl()).into(mphoto_view);
        }


    }
}

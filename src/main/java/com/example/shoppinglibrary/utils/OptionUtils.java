/*
 * Builds Glide RequestOptions for shop images. Each method returns a new options object with the
 * same placeholder and error drawable; they differ only in the crop applied.
 */
package com.example.shoppinglibrary.utils;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.shoppinglibrary.R;

/**
 * Glide 加载选项（占位图与裁剪），每次返回新的 RequestOptions
 */
public class OptionUtils {

    /**
     * 居中裁剪
     */
    public static RequestOptions getRequestOptions() {
        return new RequestOptions().centerCrop().placeholder(R.drawable.mrt).error(R.drawable.mrt);
    }

    /**
     * 居中裁剪加 5dp 圆角（商品图、二维码）
     */
    public static RequestOptions getRequestOptions1(Context context) {
        // transforms applies CenterCrop first and then rounds the corners of the cropped result.
        // The 5dp radius is converted using the given context's density.
        return new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(5, context)))
                .placeholder(R.drawable.mrt).error(R.drawable.mrt);
    }

    /**
     * 圆形（店铺头像）
     */
    public static RequestOptions getRequestOptions2(Context context) {
        // The context parameter is not used here.
        return new RequestOptions().transform(new CircleCrop()).placeholder(R.drawable.mrt).error(R.drawable.mrt);
    }
}

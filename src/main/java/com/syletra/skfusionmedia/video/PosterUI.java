/*
 * Shows a live-broadcast poster filled from intent extras and saves a picture of the whole window
 * as a PNG in external storage. onCreate inflates the layout, initViews binds the views and asks
 * for storage permission, and initData then reads the extras, loads the background, avatar and
 * QR-code images through Glide, and fills the text fields. The save button calls shotActivity,
 * which copies the decor view's drawing cache into a bitmap and writes it to a timestamped file.
 * It then requests a media scan and closes the page. The other button only closes the page.
 */
package com.syletra.skfusionmedia.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.SKApplication;
import com.syletra.skfusionmedia.utils.UIShowUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 保存海报页面
 * */

public class PosterUI extends Activity implements View.OnClickListener {
    private Button login__login_btn,save_poster_bt;//取消、保存按钮
    private String title ;//直播题目
    private String planStartTime ;//直播时间
    private String logo;
    private String logo_url;//背景图片
    private String liveDesc;//简介
    private String mchId;
    private String code_url;//二维码图片
    private String shopName;//门店名字
    private String type;//直播类型

    /**
     * Both read and write permissions are requested together under request code 1. Only the write
     * permission is checked before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private ImageView poster_bg,code_iv;
    private TextView statue_tv,title_tv,shop_name_desc,time_tv,shop_name_tv;
    private ImageView iv_headImg;//头像
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poster_ui);
        // initViews must run first, because initData writes into the views that initViews binds;
        // with the order reversed, those fields would still be null.
        initViews();
        initData();
    }

    private void initViews() {
        // The request is asynchronous and the page is built whether or not it is granted. A save
        // attempted without the permission fails when the output stream is opened, which lands in
        // the failure toast of shotActivity.
        verifyStoragePermissions(PosterUI.this);
        iv_headImg = (ImageView) findViewById(R.id.iv_headImg);
        login__login_btn = (Button) findViewById(R.id.login__login_btn);
        save_poster_bt = (Button) findViewById(R.id.save_poster_bt);
        poster_bg = (ImageView) findViewById(R.id.poster_bg);
        statue_tv = (TextView) findViewById(R.id.statue_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        code_iv = (ImageView) findViewById(R.id.code_iv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        shop_name_tv = (TextView) findViewById(R.id.shop_name_tv);
        shop_name_desc = (TextView) findViewById(R.id.shop_name_desc);
        login__login_btn.setOnClickListener(this);
        save_poster_bt.setOnClickListener(this);

    }


    protected void initData() {
        title = getIntent().getStringExtra("title");
        planStartTime = getIntent().getStringExtra("planStartTime");
        logo = getIntent().getStringExtra("logo");
        liveDesc = getIntent().getStringExtra("liveDesc");
        mchId = getIntent().getStringExtra("mchId");
        logo_url = getIntent().getStringExtra("logo_url");
        code_url = getIntent().getStringExtra("code_url");
        shopName = getIntent().getStringExtra("shopName");
        type = getIntent().getStringExtra("type");

        // RESOURCE caches the decoded, transformed image rather than the source data. centerCrop
        // fills the ImageView and crops whatever overflows.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop();
        Glide.with(this).load(logo_url).apply(options).into(poster_bg);

        // The avatar uses the application's shared request options, and its URL is read straight
        // from the intent rather than stored in a field.
        Glide.with(PosterUI.this)
                .load(getIntent().getStringExtra("headImgUrl"))
                .apply(SKApplication.getRequestOptionsHeadImg())
                .into(iv_headImg);

        RequestOptions options2 = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .centerCrop();
        // The QR code gets its own options object with the same settings as the background.
        Glide.with(this).load(code_url).apply(options2).into(code_iv);

        // Only the exact value "1" selects the preview label. Any other value, such as "0" or "2",
        // shows the live label.
        if (type.equals("1")){
            statue_tv.setText("直播预告");
        }else {
            statue_tv.setText("直播中");
        }

        // A shop name of "1" is treated as a marker for no shop and hides the name view. Any other
        // value is shown as the name.
        if (shopName.equals("1")){
            shop_name_tv.setVisibility(View.GONE);
        }else {
            shop_name_tv.setVisibility(View.VISIBLE);
            shop_name_tv.setText(""+shopName);
        }

        title_tv.setText(title);
        time_tv.setText(planStartTime);
        shop_name_desc.setText(liveDesc);

    }

    /**
     * Only the write permission is checked. When it is missing, both storage permissions are
     * requested, and the answer is delivered later to the activity's permission-result callback,
     * not returned here.
     */
    public static void verifyStoragePermissions(Activity activity) {

        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    public String fileName;
    public String savePath;

    // 截图方法
    public void shotActivity(Activity activity) {
        // 获取Activity的根view
        View view = activity.getWindow().getDecorView();
        // 设置可以获取到绘图缓存
        view.setDrawingCacheEnabled(true);
        // 构建绘图
        view.buildDrawingCache();
        // 根据根View获取绘图位图
        Bitmap drawingCache = view.getDrawingCache();
        // 获取到位图
        Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 设置图片缓存不可用
        view.setDrawingCacheEnabled(false);
        // 销毁绘图缓存
        view.destroyDrawingCache();

        // The file name is built from a timestamp down to milliseconds, and "SS" prints at least
        // two digits: 7 ms gives "07", while 370 ms gives "370". The hour uses the 12-hour field.
        String dateName = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss-SS").format(new Date());

        File file = new File(Environment.getExternalStorageDirectory(), "soonk" + "-" +dateName+ ".png");
        // An existing file with the same name is removed so that the write starts from an empty
        // file.
        if (file.exists()) {
            file.delete();
        }


        try {
            // The PNG format is lossless, so the quality argument of 90 has no effect on the
            // output.
            FileOutputStream out = new FileOutputStream(file);
            // 把位图的内容写进输出流
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            UIShowUtils.showToastL("保存成功");

            // The scan targets the same file that was written above.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // The page closes only after a successful write. On an IO error the page stays open
            // and a failure toast is shown.
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            UIShowUtils.showToastL("保存失败");
        } catch (IOException e) {
            e.printStackTrace();
            UIShowUtils.showToastL("保存失败");
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, with the cancel button simply closing the page and the
        // save button taking the screenshot.
        if (v.getId() == R.id.login__login_btn){
            finish();
        }else if (v.getId() == R.id.save_poster_bt){
            shotActivity(PosterUI.this);
        }
    }
}

/*
 * A bottom-anchored DialogFragment that shows two contribution ranking pages in a ViewPager, with
 * a tab label and an underline view for each page. The chained setters must run before the view is
 * created, because onCreateView passes zbid and liveid into the two ContributionFragemt pages,
 * typed "1" and "2". Tapping a label and swiping both go through titleSelect, which keeps the
 * page, the label colours and the underlines in step. onResume sizes and places the window from
 * screen and the activity's display metrics.
 */
package com.syletra.skfusionmedia.utils;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.syletra.skfusionmedia.R;
import com.syletra.skfusionmedia.fragment.ContributionFragemt;

import java.util.ArrayList;
import java.util.List;

public class ContributionDialog extends DialogFragment implements View.OnClickListener{
    //显示位置：0 是右下角半屏，其他值是底部全屏
    int screen = 1;
    TextView tv_text1,tv_text2;
    View view_1,view_2;
    ViewPager vp;
    String zbid ="";
    /**
     * Unlike zbid, this stays null unless setLiveid is called, and the null is passed on to both
     * pages.
     */
    String liveid;
    public static ContributionDialog newInstance() {
        ContributionDialog pushBeautyDialog = new ContributionDialog();
        return pushBeautyDialog;
    }


    public ContributionDialog() {

    }
    /**
     * Returns this for chaining; the value is read only in onResume, so it can be set any time
     * before the dialog resumes.
     */
    public ContributionDialog setScreen(int screen){
        this.screen = screen;
        return this;
    }
    public ContributionDialog setZbid(String zbid){
        this.zbid = zbid;
        return this;
    }
    public ContributionDialog setLiveid(String liveid){
        this.liveid = liveid;
        return this;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so its window can take the enter/exit animation and the
        // cancel-on-outside-touch flag.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.local_dialog_anim;
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With STYLE_NO_FRAME the dialog draws no frame of its own around the layout.
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.dialogTransparent);
    }

    /**
     * Index of the selected tab. It starts at 0 to match the pager's first page, so titleSelect(0)
     * does nothing until page 1 has been chosen.
     */
    int type = 0;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contribution_layout, container);
        tv_text1 = (TextView)view.findViewById(R.id.tv_text1);
        tv_text2 = (TextView)view.findViewById(R.id.tv_text2);
        view_1 = view.findViewById(R.id.view_1);
        view_2 = view.findViewById(R.id.view_2);
        vp = (ViewPager)view.findViewById(R.id.vp);
        List<Fragment> fragments = new ArrayList<>();
        // List order is page order: index 0 is type "1" and index 1 is type "2", matching the
        // indexes titleSelect uses.
        fragments.add(ContributionFragemt.newInstance("1",zbid,liveid));
        fragments.add(ContributionFragemt.newInstance("2",zbid,liveid));
        //设置适配器
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), fragments);
        vp.setAdapter(myViewPagerAdapter);
        tv_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleSelect(0);
            }
        });
        tv_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleSelect(1);
            }
        });

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                    // A swipe reports the new index. After a tap, setCurrentItem triggers this
                    // again, but type already equals the position, so the work is not repeated.
                    titleSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        //与设置沉浸式
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //隐藏状态栏
        getDialog().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // This value is reapplied on every system UI visibility change. SDK 19 and above
                // add IMMERSIVE_STICKY, while older versions add LOW_PROFILE.
                int uiOptions = 1798;
                if (Build.VERSION.SDK_INT >= 19) {
                    uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                getDialog().getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });

        return view;
    }





    /**
     * Updates the tab state only when t differs from the stored index. Any t other than 0 selects
     * page 1 and styles the second label.
     */
    public void titleSelect(int t){
        if(type !=t){
            type = t;
           if (type == 0){
               vp.setCurrentItem(0);
               tv_text1.setTextColor(Color.parseColor("#F63D96"));
               view_1.setVisibility(View.VISIBLE);
               tv_text2.setTextColor(Color.parseColor("#999999"));
               view_2.setVisibility(View.GONE);

           }else {
               vp.setCurrentItem(1);
               tv_text2.setTextColor(Color.parseColor("#F63D96"));
               view_2.setVisibility(View.VISIBLE);
               tv_text1.setTextColor(Color.parseColor("#999999"));
               view_1.setVisibility(View.GONE);
           }
        }
    }

    @Override
    public void onResume() {
        //使窗口出现在底部
        getDialog().getWindow().setGravity(Gravity.BOTTOM);


        super.onResume();
        DisplayMetrics dpMetrics = new DisplayMetrics();
        // Metrics come from the host activity's display, not the dialog's window.
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        // Example: on a 1080x1920 display, width is 1080, or 540 when screen is 0.
        p.width = dpMetrics.widthPixels; // 宽度设置为屏幕宽度
        if (screen == 0){
            p.width = dpMetrics.widthPixels/2;
        }
        // With 1920 pixels of height this gives 1920/2+250 = 1210 pixels.
        p.height = (dpMetrics.heightPixels)/2+250;// 高度设置为屏幕高度的一半加250
        // screen 0 anchors the half-width window bottom right; other values keep it at the bottom,
        // replacing the gravity set before super.onResume.
        if (screen == 0){
            getDialog().getWindow().setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        }else {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
        getDialog().getWindow().setAttributes(p);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

}

package com.syletra.skfusionmedia;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syletra.skfusionmedia.activity.MainActivity;
import com.syletra.skfusionmedia.utils.SpUtils;

/** Helpers of the home tests (home tab, columns and articles). */
final class HomeTestSupport extends AppTestBase {

    /** MainActivity as SplashAct starts it, once its home columns are shown. */
    static MainActivity main() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("longitude", "106.5").putExtra("latitude", "29.5"));
        waitUntil("columns", () -> main.findViewById(R.id.tablayout) != null
                && ((TabLayout) main.findViewById(R.id.tablayout)).getTabCount() > 0);
        return main;
    }

    /** The home pager's page under the tab with this title, once shown. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity main, String title) {
        TabLayout tabs = main.findViewById(R.id.tablayout);
        int index = -1;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).getText().toString())) {
                index = i;
            }
        }
        ViewPager pager = main.findViewById(R.id.tab_viewpager);
        pager.setCurrentItem(index);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitUntil("page " + title, () -> f.getView() != null);
        return (T) f;
    }

    /** The list's texts once it shows the text. */
    static String waitForText(View list, String text) {
        waitUntil(text, () -> {
            layout(list);
            return texts(list).toString().contains(text);
        });
        return texts(list).toString();
    }

    /** Lays the view out on a phone-sized screen so that lists bind their rows. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** Shows these columns (ids) to the logged-in user, as ChannelActivity saves them. */
    static void columns(String ids) {
        get("api/app/artilce/column/updatUeserColumnAndBusinessAreaCollection?appCode=SK_xczx&columnIds=" + ids
                + "&sessionId=" + SpUtils.getSessionId());
    }
}

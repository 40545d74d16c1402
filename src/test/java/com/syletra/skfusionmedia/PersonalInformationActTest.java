/*
 * Starts the account screen with an account name and mchId 1002, waits until that account's videos
 * and lives are on screen, then checks that the follow button is hidden and that no other
 * account's video appears.
 */
package com.syletra.skfusionmedia;

import android.content.Intent;
import android.view.View;

import com.syletra.skfusionmedia.mine.PersonalInformationAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PersonalInformationActTest extends AppTestBase {

    /** Started from its manifest entry with its extras, the screen shows the account's name and its videos and lives. */
    @Test
    public void personalInformationActShowsAccount() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonalInformationAct.class);
        i.putExtra("cmpyName", "绿源生态农场");
        i.putExtra("mchId", "1002");
        PersonalInformationAct act = start(PersonalInformationAct.class, i);
        View root = act.getWindow().getDecorView();
        waitUntil("videos and lives", () -> {
            // Measuring and laying out on every check makes the list views bind their rows, so
            // texts can find titles that arrive after the screen opened; without it no row view
            // would exist to read.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 6000);
            return texts(root).contains("农场亲子日回放") && texts(root).contains("林下散养生态鸡");
        });
        List<String> seen = texts(root);
        assertEquals(View.GONE, act.findViewById(R.id.tv_follow).getVisibility());
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("绿源生态农场", "视频", "直播", "大棚草莓熟了", "生态鸡开笼预告")));
        // This title is the first video that account 1001's list opens in the player, so its
        // absence checks that only 1002's videos are listed.
        assertFalse(seen.toString(), seen.contains("清晨的茶园云海"));
    }
}

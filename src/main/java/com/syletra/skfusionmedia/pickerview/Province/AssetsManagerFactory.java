/*
 * Loads a JSON array of ProvinceBean records from a file in the app's assets. getProvince calls
 * readText to get the whole file as one string, checks it with org.json as a JSON array, then
 * hands the array text to Gson to map into a list. Both methods report failures only through the
 * log and return a fallback: readText returns an empty string and getProvince an empty list. An
 * unreadable asset therefore gives "", which fails the JSONArray parse and ends as an empty list.
 */
package com.syletra.skfusionmedia.pickerview.Province;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AssetsManagerFactory {
    /**
     * 获取Assets目录下的文本文件
     *
     * @param path
     */
    public static String readText(Context mContext ,String path) {
        // Stays empty if opening or reading the asset throws, so callers get "" rather than an
        // exception.
        String result = "";
        try {
            StringBuilder builder = new StringBuilder();
            InputStream is = mContext.getAssets().open(path);
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            while (br.ready()) {
                String line = br.readLine();
                if (line != null) {
                    // readLine strips the line break, so one "\n" is added back per line; any text
                    // read ends with a newline.
                    builder.append(line).append("\n");
                }
            }
            br.close();
            is.close();
            result = builder.toString();
        } catch (Exception e) {
            Log.e("AssetsManagerFactory", "Failed to read asset: " + path, e);
        }
        return result;
    }
    public static List<ProvinceBean> getProvince(Context mContext , String path) {
        List<ProvinceBean> provincetList = new ArrayList<>();
        String content = readText(mContext , path);
        try {
                // Parsing with org.json first rejects text that is not a JSON array, such as the
                // "" from a failed read, before Gson sees it.
                JSONArray jArr = new JSONArray(content);
                GsonBuilder gsonLonger = new GsonBuilder();
                // Fields declared protected in ProvinceBean are skipped by Gson and keep their
                // default values.
                Gson gson=gsonLonger.excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                List<ProvinceBean> bean = gson.fromJson(jArr.toString(), new TypeToken<ArrayList<ProvinceBean>>() {}.getType());
            for (ProvinceBean provinceBean : bean) {
                Log.d("Tag","名字"+provinceBean.getRegion_name());
            }
            // Only on a successful parse does the Gson list replace the empty fallback list.
            provincetList =bean ;
        } catch (JSONException e) {
            Log.e("AssetsManagerFactory", "Failed to parse asset: " + path, e);
        }
        return provincetList;
    }
}

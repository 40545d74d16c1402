/*
 * Loads a JSON array from the app's assets and turns it into a list of ProvinceBean objects.
 * readText pulls the whole asset into one string, and getProvince parses that string with
 * org.json, then passes the re-serialised array to Gson for mapping.
 */
package com.example.shoppinglibrary.pickerview.Province;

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

/**
 * 从Assets中读取数据
 */
public class AssetsManagerFactory {

    //从asses 文件夹中读取json文件内容
    public static String readText(Context mContext, String fileName) {
        StringBuilder builder = new StringBuilder();
        try {
            InputStream in = mContext.getAssets().open(fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in,"utf-8"));
            // Reads one line at a time while the reader reports ready, re-adding the newline that
            // readLine strips, so an asset holding "a\nb" comes back as "a\nb\n".
            while(bufferedReader.ready()) {
                String str = bufferedReader.readLine();
                if(str != null) {
                    builder.append(str);
                    builder.append("\n");
                }
            }
            bufferedReader.close();
            in.close();
        } catch (Exception e) {
            // Any failure opening or reading the asset, such as an unknown file name, yields an
            // empty string instead of an exception.
            return "";
        }
        return builder.toString();
    }
    
    
    /**
     * 获取省级城市
     * @param fileName  assets下省级json文件名
     */
    public static List<ProvinceBean> getProvince(Context context, String fileName) {
        List<ProvinceBean> list = new ArrayList<>();
        try {
            String str = readText(context, fileName);
            // An empty string from readText makes this constructor throw JSONException, so the
            // caller gets the empty list below.
            JSONArray array = new JSONArray(str);
            // Only protected fields are left out of mapping; giving this list replaces Gson's
            // default exclusion of static and transient fields.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.PROTECTED)
                    .create();

            
            // The anonymous TypeToken keeps the generic element type, so Gson builds ProvinceBean
            // objects rather than maps.
            List<ProvinceBean> list1 = gson.fromJson(array.toString(), new TypeToken<ArrayList<ProvinceBean>>() {
            }.getType());
            for (ProvinceBean provinceBean : list1) {
                Log.d("Tag", "名字" + provinceBean.getRegion_name());
            }
            return list1;
        } catch (JSONException e) {
        }
        // Reached only after a JSONException; the list is empty.
        return list;
    }
}

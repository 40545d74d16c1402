// Stand-in for Matisse (com.zhihu.matisse.Matisse): picks images through the device's own picker (ACTION_GET_CONTENT).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Matisse.from(activity).choose(types)...forResult(requestCode) 用设备的图片选择界面
 * （Intent.ACTION_GET_CONTENT，类型 image/*，可选多张时带 EXTRA_ALLOW_MULTIPLE）startActivityForResult。
 * <p>
 * obtainPathResult(data) 从结果 Intent 读出所选图片的路径，按以下顺序：
 * <ol>
 * <li>字符串列表 extra {@link #EXTRA_RESULT_SELECTION_PATH}（putStringArrayListExtra），有就原样返回；</li>
 * <li>否则 ClipData 中每一项的 Uri，没有 ClipData 时用 getData()：file:// 取其路径，content:// 向
 * MediaStore 查 _data 列（查不到时为 Uri 的字符串）。</li>
 * </ol>
 * 没有选择时返回空列表。
 */
public final class Matisse {

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private static WeakReference<Context> lastContext = new WeakReference<>(null);

    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
        lastContext = new WeakReference<>(activity.getApplicationContext());
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity.get();
    }

    /**
     * When the path extra is missing, this stub falls back to ClipData or getData() and gives an
     * empty list for no result; the library reads only that extra and returns null without it.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        ArrayList<String> extra = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (extra != null) {
            return extra;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    paths.add(toPath(uri));
                }
            }
        } else if (data.getData() != null) {
            paths.add(toPath(data.getData()));
        }
        return paths;
    }

    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = lastContext.get();
        if ("content".equals(uri.getScheme()) && context != null) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
                // 查不到路径时用 Uri 的字符串
            }
        }
        return uri.toString();
    }
}

/*
 * Builds a bottom dialog of three linked NumberPicker wheels for province, city and district, and
 * creates it lazily on the first show. Changing the province refills city and district from their
 * first rows, and changing the city refills the district. The index fields set the start position
 * when the view is built, and confirm stores the chosen positions in them again. On confirm the
 * nodes under the wheels are looked up and sent to the listener as three names, then one joined
 * string, then three ids.
 */
package com.example.shoppinglibrary.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.example.shoppinglibrary.R;
import com.example.shoppinglibrary.pickerview.Province.AssetsManagerFactory;
import com.example.shoppinglibrary.pickerview.Province.ProvinceBean;
import com.example.shoppinglibrary.pickerview.listener.OnCitySelectListener;
import com.example.shoppinglibrary.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择：底部弹出三个滚轮（省、市、区县），数据来自 assets/regions.json。
 * 点确定后依次回调名称、拼好的地址文字和三级 id。
 */
public class CityPickerView {
    /**
     * Asset file that initView reads once through AssetsManagerFactory.
     */
    private static final String FILE_NAME = "regions.json";
    private Context context;
    private Dialog dialog;
    private NumberPicker np_province;
    private NumberPicker np_city;
    private NumberPicker np_district;
    private List<ProvinceBean> provinceList;
    private OnCitySelectListener listener;
    /**
     * 0 means not set, and applyTextSize then keeps the wheels' own size.
     */
    private int textSize;
    /**
     * Wheel positions; fill falls back to 0 for any index outside its list.
     */
    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;

    /**
     * Stores the context and nothing else; the data, views and dialog are created on the first
     * show.
     */
    public CityPickerView(Context context) {
        this.context = context;
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.listener = listener;
    }

    /**
     * 滚轮文字大小（sp），Android 10 起生效
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Takes effect at once if the wheels exist; otherwise initView applies the stored size.
        applyTextSize();
    }

    /**
     * 滚轮的初始位置：省、市、区县的下标
     */
    public void setLocation(int province, int city, int district) {
        provinceIndex = province;
        cityIndex = city;
        districtIndex = district;
        // Before the first show there are no wheels, so the indexes are stored and initView uses
        // them.
        if (np_province != null) {
            setProvince(provinceIndex, cityIndex, districtIndex);
        }
    }

    public void show() {
        // The view, data and dialog are built once and reused by later calls, so the wheels keep
        // their positions between shows.
        if (dialog == null) {
            initView();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initView() {
        provinceList = AssetsManagerFactory.getProvince(context, FILE_NAME);
        // A null result becomes an empty list, so each wheel shows one blank row and confirm
        // reports nothing.
        if (provinceList == null) {
            provinceList = new ArrayList<>();
        }
        View view = View.inflate(context, R.layout.citypicker_layout, null);
        np_province = view.findViewById(R.id.citypicker_province);
        np_city = view.findViewById(R.id.citypicker_city);
        np_district = view.findViewById(R.id.citypicker_district);
        np_province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province sends city and district back to their first rows.
                setProvince(newVal, 0, 0);
            }
        });
        np_city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new city sends the district back to its first row; the district wheel needs no
                // listener because confirm reads it directly.
                setCity(newVal, 0);
            }
        });
        view.findViewById(R.id.citypicker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.citypicker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Text size and the first selection are set before the dialog exists, so the first show
        // already has them.
        applyTextSize();
        setProvince(provinceIndex, cityIndex, districtIndex);

        dialog = new Dialog(context);
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Full width, wrapped height and bottom gravity make a bottom sheet; the transparent
        // background lets the layout's own shape show.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Fills the province wheel, then cascades down from whatever value the wheel actually took.
     */
    private void setProvince(int province, int city, int district) {
        fill(np_province, provinceList, province);
        setCity(city, district);
    }

    private void setCity(int city, int district) {
        // Reads the province from the wheel, not from an argument, so a fallback to row 0 in fill
        // carries down to the lower wheels.
        ProvinceBean province = current(np_province, provinceList);
        List<ProvinceBean.CityBean> cities = province == null ? null : province.getCity();
        fill(np_city, cities, city);
        ProvinceBean.CityBean cityBean = current(np_city, cities);
        // A missing city or a null district list gives the district wheel one blank row.
        fill(np_district, cityBean == null ? null : cityBean.getDistrict(), district);
    }

    /**
     * 把一级数据放进滚轮并选中 index（超出范围时选第一项）
     */
    private static void fill(NumberPicker picker, List<? extends IPickerViewData> list, int index) {
        // A wheel needs at least one value, so an empty or null list still gets one blank entry.
        // Example: 3 provinces and index 5 give 3 names, a max value of 2, and a selection of row
        // 0.
        int size = list == null ? 0 : list.size();
        String[] values = new String[Math.max(size, 1)];
        values[0] = "";
        for (int i = 0; i < size; i++) {
            values[i] = list.get(i).getPickerViewText();
        }
        // 先清空显示值再改范围，避免新范围超出旧数组
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // No wrapping, so scrolling stops at the first and last rows.
        picker.setWrapSelectorWheel(false);
        picker.setValue(index >= 0 && index < size ? index : 0);
    }

    /**
     * Returns the item under the wheel, or null when the list is null or empty or the wheel value
     * is past its end.
     */
    private static <T> T current(NumberPicker picker, List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int index = picker.getValue();
        return index < list.size() ? list.get(index) : null;
    }

    private void confirm() {
        // The nodes are read from the wheels at the moment of confirming.
        ProvinceBean province = current(np_province, provinceList);
        ProvinceBean.CityBean city = current(np_city, province == null ? null : province.getCity());
        ProvinceBean.DistrictBean district = current(np_district, city == null ? null : city.getDistrict());
        // A null province means the province list is empty, so the dialog closes without a
        // callback.
        if (province == null) {
            dismiss();
            return;
        }
        provinceIndex = np_province.getValue();
        cityIndex = np_city.getValue();
        districtIndex = np_district.getValue();
        // A missing city or district becomes an empty string, so the joined text holds just the
        // parts that exist; names A and B with no district give AB.
        String provName = province.getRegion_name();
        String cityName = city == null ? "" : city.getRegion_name();
        String areaName = district == null ? "" : district.getRegion_name();
        // On each confirm with a listener, the three callbacks fire in this order: names, joined
        // text, ids.
        if (listener != null) {
            listener.onCitySelect(provName, cityName, areaName);
            listener.onCitySelect(provName + cityName + areaName);
            listener.onCitySelectId(province.getRegion_id(), city == null ? "" : city.getRegion_id(),
                    district == null ? "" : district.getRegion_id());
        }
        dismiss();
    }

    private void applyTextSize() {
        // Runs once the wheels exist and a positive size is set; NumberPicker.setTextSize exists
        // from API 29 on.
        if (np_province == null || textSize <= 0 || Build.VERSION.SDK_INT < 29) {
            return;
        }
        // Converts sp to pixels for this display; 16 sp at a scaled density of 2.0 gives 32 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
        np_province.setTextSize(px);
        np_city.setTextSize(px);
        np_district.setTextSize(px);
    }
}

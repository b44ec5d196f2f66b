/*
 * Lets the user pick a province, city and district from three number pickers on an overlay added
 * to a given parent. show reads the location file into a map keyed by parent id and fills the
 * pickers from the top down. Each level's list is the map entry for the id selected one level up,
 * and changing a picker refills every level below it. Confirming builds a LocationCode from the
 * selections, removes the overlay and passes the code to the dismiss listener. Tapping the dim
 * area or cancel only removes the overlay.
 */
package com.brivazo.uikit.location;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.brivazo.uikit.location.model.LocationCode;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A province / city / district picker laid over a view. Its data is the location list the app
 * downloads (addressList/location.json under the files dir, as LocationInfoPlugin stores it):
 * {"result":{"location":{"0":[{"id","name"}...], "&lt;province id&gt;":[cities...],
 * "&lt;city id&gt;":[districts...]}}}. Confirming tells the dismiss listener the chosen codes.
 */
public class LocationSelector {

    /**
     * The province list is stored under PROVINCE_KEY; every other key is the id of the place whose
     * children it lists.
     */
    static final String DIR_NAME = "addressList";
    static final String FILE_NAME = "location.json";
    static final String PROVINCE_KEY = "0";

    private final Activity mActivity;
    private Map<String, List<Place>> mLocation;
    private String mDefaultProvince;
    private String mDefaultCity;
    private String mDefaultDistrict;
    private OnDismissListener mDismissListener;
    private View mView;
    private NumberPicker mProvincePicker;
    private NumberPicker mCityPicker;
    private NumberPicker mDistrictPicker;
    /**
     * The lists each picker currently shows, empty until show fills them.
     */
    private List<Place> mProvinces = Collections.emptyList();
    private List<Place> mCities = Collections.emptyList();
    private List<Place> mDistricts = Collections.emptyList();

    public interface OnDismissListener {
        void onDismiss(LocationCode locationCode);
    }

    public LocationSelector(Activity activity) {
        mActivity = activity;
    }

    /**
     * The place selected when the picker opens; each may be given as id or name.
     */
    public void setDefaultLocation(String province, String city, String district) {
        mDefaultProvince = province;
        mDefaultCity = city;
        mDefaultDistrict = district;
    }

    public void setDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * Lays the picker over parent, reading the location data again (it may have been downloaded
     * since the last time).
     */
    public void show(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        // Any overlay from an earlier call is removed first, so calling show twice does not stack
        // two.
        dismiss();
        mLocation = readLocation(new File(mActivity.getFilesDir().getPath() + DIR_NAME, FILE_NAME));
        mView = buildView();
        parent.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mProvinces = places(PROVINCE_KEY);
        // Example: with defaults P, C and D, the province picker starts on the province whose id
        // or name is P. The cities of that province give C's index, and onProvinceChanged fills
        // the city picker there and resets the districts to the first entry. The next line refills
        // the districts at D's index, and any default that is not found falls back to index 0.
        fill(mProvincePicker, mProvinces, indexOf(mProvinces, mDefaultProvince));
        onProvinceChanged(indexOf(mCities = places(code(mProvinces, mProvincePicker)), mDefaultCity));
        onCityChanged(indexOf(places(code(mCities, mCityPicker)), mDefaultDistrict));
    }

    public boolean isShowing() {
        return mView != null && mView.getParent() != null;
    }

    public void dismiss() {
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }

    /**
     * A level with no places, or whose picker is not built, leaves its code and name unset in the
     * result.
     */
    LocationCode getSelected() {
        LocationCode code = new LocationCode();
        Place province = selected(mProvinces, mProvincePicker);
        Place city = selected(mCities, mCityPicker);
        Place district = selected(mDistricts, mDistrictPicker);
        if (province != null) {
            code.provinceCode = province.id;
            code.provinceName = province.name;
        }
        if (city != null) {
            code.cityCode = city.id;
            code.cityName = city.name;
        }
        if (district != null) {
            code.districtCode = district.id;
            code.districtName = district.name;
        }
        return code;
    }

    private void confirm() {
        LocationCode code = getSelected();
        // The selection is read before the overlay is removed, and the listener is called after
        // that.
        dismiss();
        if (mDismissListener != null) {
            mDismissListener.onDismiss(code);
        }
    }

    /**
     * Takes the index of the city to select; the district picker always goes back to its first
     * entry.
     */
    private void onProvinceChanged(int cityIndex) {
        mCities = places(code(mProvinces, mProvincePicker));
        fill(mCityPicker, mCities, cityIndex);
        onCityChanged(0);
    }

    private void onCityChanged(int districtIndex) {
        mDistricts = places(code(mCities, mCityPicker));
        fill(mDistrictPicker, mDistricts, districtIndex);
    }

    private View buildView() {
        FrameLayout cover = new FrameLayout(mActivity);
        // The translucent cover fills the parent and dismisses on a tap outside the panel. The
        // panel is clickable too, so taps on it are consumed instead of reaching the cover.
        cover.setBackgroundColor(0x80000000);
        cover.setClickable(true);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout panel = new LinearLayout(mActivity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(mActivity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(mActivity);
        cancel.setText("\u53d6\u6d88");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(mActivity);
        ok.setText("\u786e\u5b9a");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        View space = new View(mActivity);
        bar.addView(cancel);
        // The zero-width weighted spacer pushes the confirm button to the far end of the bar.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(ok);
        panel.addView(bar);

        LinearLayout pickers = new LinearLayout(mActivity);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        mProvincePicker = newPicker(pickers);
        mCityPicker = newPicker(pickers);
        mDistrictPicker = newPicker(pickers);
        // Scrolling a picker selects the first entry of every level below it.
        mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onProvinceChanged(0);
            }
        });
        mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onCityChanged(0);
            }
        });
        panel.addView(pickers);

        cover.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return cover;
    }

    private NumberPicker newPicker(LinearLayout row) {
        NumberPicker picker = new NumberPicker(mActivity);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values
        // change only by scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private static void fill(NumberPicker picker, List<Place> places, int index) {
        // At least one row is kept, so an empty level shows a single blank entry. Example: three
        // places and index 5 give rows 0 to 2 with value 2, and no places give one blank row with
        // value 0.
        String[] names = new String[Math.max(1, places.size())];
        names[0] = "";
        for (int i = 0; i < places.size(); i++) {
            names[i] = places.get(i).name;
        }
        // The shown values must never be shorter than the range, so they are cleared first.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.max(0, Math.min(index, names.length - 1)));
    }

    private List<Place> places(String key) {
        // A null key, meaning nothing is selected above, or an id with no entry yields an empty
        // list.
        List<Place> list = key == null || mLocation == null ? null : mLocation.get(key);
        return list == null ? Collections.<Place>emptyList() : list;
    }

    private static Place selected(List<Place> places, NumberPicker picker) {
        // Returns null for the blank row of an empty level and for any value outside the list.
        if (picker == null || places.isEmpty()) {
            return null;
        }
        int index = picker.getValue();
        return index >= 0 && index < places.size() ? places.get(index) : null;
    }

    private static String code(List<Place> places, NumberPicker picker) {
        Place place = selected(places, picker);
        return place == null ? null : place.id;
    }

    private static int indexOf(List<Place> places, String idOrName) {
        // Matches either the id or the name, and the first match wins; an empty or unmatched value
        // gives index 0.
        if (!TextUtils.isEmpty(idOrName)) {
            for (int i = 0; i < places.size(); i++) {
                Place place = places.get(i);
                if (idOrName.equals(place.id) || idOrName.equals(place.name)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * The location map of the file; empty when it is missing or unreadable.
     */
    static Map<String, List<Place>> readLocation(File file) {
        // Accepts the location object at the root or under result, and skips entries that are not
        // arrays and items that are not objects. Any read or parse error clears what was
        // collected, so a partly bad file yields an empty map, not a partial one.
        Map<String, List<Place>> location = new HashMap<String, List<Place>>();
        if (!file.exists()) {
            return location;
        }
        try {
            JsonObject root = JsonParser.parseString(read(file)).getAsJsonObject();
            JsonObject result = root.has("result") ? root.getAsJsonObject("result") : root;
            JsonObject map = result.getAsJsonObject("location");
            if (map == null) {
                return location;
            }
            for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
                if (!entry.getValue().isJsonArray()) {
                    continue;
                }
                JsonArray array = entry.getValue().getAsJsonArray();
                List<Place> places = new ArrayList<Place>(array.size());
                for (JsonElement element : array) {
                    if (!element.isJsonObject()) {
                        continue;
                    }
                    JsonObject item = element.getAsJsonObject();
                    places.add(new Place(string(item, "id"), string(item, "name")));
                }
                location.put(entry.getKey(), places);
            }
        } catch (RuntimeException e) {
            location.clear();
        } catch (IOException e) {
            location.clear();
        }
        return location;
    }

    private static String string(JsonObject item, String name) {
        JsonElement value = item.get(name);
        // Missing or JSON-null fields become empty strings; an object value makes getAsString
        // throw, and readLocation turns that into an empty map.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Reads until the stream reports its end, then decodes the bytes as UTF-8; the stream
            // is closed even when reading fails.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * One entry of a level; its id is also the key of the next level's list.
     */
    static final class Place {
        final String id;
        final String name;

        Place(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}

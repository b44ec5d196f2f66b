/*
 * Keeps the ordered list of home categories, each with a localized name and a selector drawable. A
 * server-supplied CategoryListData is saved as JSON in preferences under "key_category_list" and
 * restored when the singleton is created. initCategoryList turns each known category code into a
 * local entry, in the server's order, and drops unknown codes. When the list is empty,
 * getCategoryList fills it with a fixed nine-entry default before returning it.
 */
package com.brivazo.uni.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.brivazo.uni.R;
import com.brivazo.uni.data.home.CategoryData;
import com.brivazo.uni.data.home.CategoryListData;

import java.util.ArrayList;

public class CategoryManager {

    /**
     * Needed to resolve the string resources for category names.
     */
    private Context mContext = null;

    private static CategoryManager mInstance = null;
    private Gson mGson = null;

    /**
     * The last server data that was received or restored. It may be null if nothing was ever
     * stored.
     */
    private CategoryListData mCategoryListData = null;
    /**
     * The list handed to callers. It is cleared and refilled in place, so holders of the returned
     * reference see later changes.
     */
    private ArrayList<CategoryData> mCategoryList = new ArrayList<>();

    private CategoryManager(Context context) {
        mContext = context;
        mGson = new Gson();
        String categoryListStr = MGPreferenceManager.instance().getString("key_category_list");
        if (!TextUtils.isEmpty(categoryListStr)) {
            // Any exception while parsing or reading the result leaves mCategoryList empty, so the
            // fixed default applies on the first getCategoryList call.
            try {
                mCategoryListData = mGson.fromJson(categoryListStr, CategoryListData.class);
                if (mCategoryListData != null) {
                    initCategoryList(mCategoryListData.getResult().getCategoryList());
                }
            } catch (Exception e) {
            }
        }
    }

    public static CategoryManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CategoryManager(context);
        }
        return mInstance;
    }

    /**
     * Default order: hot, codes 101 to 107, then new ("2").
     */
    private void initFixedCategoryList() {
        mCategoryList.clear();
        mCategoryList.add(new CategoryData("1", mContext.getString(R.string.category_hot), R.drawable.selector_category_hot));
        mCategoryList.add(new CategoryData("101", mContext.getString(R.string.category_korea), R.drawable.selector_category_korea));
        mCategoryList.add(new CategoryData("102", mContext.getString(R.string.category_japan), R.drawable.selector_category_japan));
        mCategoryList.add(new CategoryData("103", mContext.getString(R.string.category_vintage), R.drawable.selector_category_vintage));
        mCategoryList.add(new CategoryData("104", mContext.getString(R.string.category_west), R.drawable.selector_category_west));
        mCategoryList.add(new CategoryData("105", mContext.getString(R.string.category_makeup), R.drawable.selector_category_makeup));
        mCategoryList.add(new CategoryData("106", mContext.getString(R.string.category_camerist), R.drawable.selector_category_camerist));
        mCategoryList.add(new CategoryData("107", mContext.getString(R.string.category_oversea), R.drawable.selector_category_oversea));
        mCategoryList.add(new CategoryData("2", mContext.getString(R.string.category_new), R.drawable.selector_category_new));
    }

    /**
     * The data is saved even when null. Gson writes null as "null", which the constructor parses
     * back to null, so no list is restored.
     */
    public void setCategoryListData(CategoryListData categoryListData) {
        mCategoryListData = categoryListData;
        MGPreferenceManager.instance().setString("key_category_list", mGson.toJson(mCategoryListData));
        if (mCategoryListData != null) {
            // getResult() is not null-checked here, unlike in the constructor, which wraps the
            // same call in a try block.
            initCategoryList(mCategoryListData.getResult().getCategoryList());
        }
    }

    /**
     * The current list is cleared only when the incoming list has entries, so a null or empty
     * server list keeps the previous categories. For example, the codes [2, 1, 999] give [new,
     * hot]. If every code is unknown, the list ends up empty and getCategoryList later restores
     * the default. A repeated code gives a repeated entry.
     */
    private void initCategoryList(ArrayList<CategoryData> categoryList) {
        if (categoryList != null && categoryList.size() > 0) {
            mCategoryList.clear();
            for (CategoryData item : categoryList) {
                if (item != null) {
                    // Only the server's code and order are used; names and icons always come from
                    // local resources.
                    if ("1".equals(item.getCategory())) {
                        mCategoryList.add(new CategoryData("1", mContext.getString(R.string.category_hot), R.drawable.selector_category_hot));
                    }
                    else if ("101".equals(item.getCategory())) {
                        mCategoryList.add(new CategoryData("101", mContext.getString(R.string.category_korea), R.drawable.selector_category_korea));
                    }
                    else if ("102".equals(item.getCategory())) {
                        mCategoryList.add(new CategoryData("102", mContext.getString(R.string.category_japan), R.drawable.selector_category_japan));
                    }
                    else if ("103".equals(item.getCategory())) {
                        mCategoryList.add(new CategoryData("103", mContext.getString(R.string.category_vintage), R.drawable.selector_category_vintage));
                    }
                    else if ("104".equals(item.getCategory())) {
                        mCategoryList.add(new CategoryData("104", mContext.getString(R.string.category_west), R.drawable.selector_category_west));
                    }
                    else if ("105".equals(item.getCategory())) {
                        mCategoryList.add(new CategoryData("105", mContext.getString(R.string.category_makeup), R.drawable.selector_category_makeup));
                    }
                    else if ("106".equals(item.getCategory())) {
                        mCategoryList.add(new CategoryData("106", mContext.getString(R.string.category_camerist), R.drawable.selector_category_camerist));
                    }
                    else if ("2".equals(item.getCategory())) {
                        mCategoryList.add(new CategoryData("2", mContext.getString(R.string.category_new), R.drawable.selector_category_new));
                    }
                    else if ("107".equals(item.getCategory())) {
                        mCategoryList.add(new CategoryData("107", mContext.getString(R.string.category_oversea), R.drawable.selector_category_oversea));
                    }
                }
            }
        }
    }

    public ArrayList<CategoryData> getCategoryList() {

        // An empty list, whether from no data or only unknown codes, is refilled with the default.
        if (mCategoryList.size() == 0) {
            initFixedCategoryList();
        }

        return mCategoryList;
    }

}

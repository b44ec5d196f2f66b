/*
 * Keeps the ordered list of channel categories, each entry holding an id, a label string resource
 * and a selector drawable. Server data is stored under the preference key "key_category_list". The
 * constructor restores it at startup, and setCategoryListData replaces it and saves it again.
 * initCategoryList maps known ids to local resources in the server's order. getCategoryList falls
 * back to a fixed built-in list of nine entries whenever the list is empty.
 */
package com.brivazo.uni.biz.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.home.CategoryData;
import com.brivazo.uni.biz.data.home.CategoryListData;

import java.util.ArrayList;

/**
 * @Package com.brivazo.uni.biz.manager
 * @Description: 频道管理类
 */
public class CategoryManager {

    private static CategoryManager mInstance = null;

    private Context mContext = null;
    private Gson mGson = null;
    /**
     * The last data that was received or restored, kept so it can be serialized back into
     * preferences.
     */
    private CategoryListData mCategoryListData = null;
    /**
     * Returned as-is by getCategoryList, so callers see later rebuilds, and any changes they make
     * alter this manager's list.
     */
    private ArrayList<CategoryData> mCategoryList = new ArrayList<CategoryData>();

    public static CategoryManager getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new CategoryManager(context);
        }
        return mInstance;
    }

    private CategoryManager(Context context)
    {
        mContext = context;
        mGson = new Gson();
        // Restores the last saved order across restarts. Any exception while parsing or unwrapping
        // is swallowed, which leaves the list empty so getCategoryList uses the fixed list.
        String refundCfgStr = MGPreferenceManager.instance().getString("key_category_list");

        if (!TextUtils.isEmpty(refundCfgStr))
        {
            try
            {
                mCategoryListData = mGson.fromJson(refundCfgStr,CategoryListData.class);
                if (mCategoryListData!=null){
                    initCategoryList(mCategoryListData.getResult().getCategoryList());
                }
            } catch (Exception ex)
            {
            }
        }
    }

    /**
     * Default order when no usable server list exists: ids 1, 101 to 107, then 2.
     */
    private void initFixedCategoryList(){
        mCategoryList.clear();
        mCategoryList.add(new CategoryData("1",mContext.getString(R.string.u_biz_category_hot),R.drawable.u_biz_selector_category_hot));
        mCategoryList.add(new CategoryData("101",mContext.getString(R.string.u_biz_category_korea),R.drawable.u_biz_selector_category_korea));
        mCategoryList.add(new CategoryData("102",mContext.getString(R.string.u_biz_category_japan),R.drawable.u_biz_selector_category_japan));
        mCategoryList.add(new CategoryData("103",mContext.getString(R.string.u_biz_category_vintage),R.drawable.u_biz_selector_category_vintage));
        mCategoryList.add(new CategoryData("104",mContext.getString(R.string.u_biz_category_west),R.drawable.u_biz_selector_category_west));
        mCategoryList.add(new CategoryData("105",mContext.getString(R.string.u_biz_category_makeup),R.drawable.u_biz_selector_category_makeup));
        mCategoryList.add(new CategoryData("106",mContext.getString(R.string.u_biz_category_camerist),R.drawable.u_biz_selector_category_camerist));
        mCategoryList.add(new CategoryData("107",mContext.getString(R.string.u_biz_category_oversea),R.drawable.u_biz_selector_category_oversea));
        mCategoryList.add(new CategoryData("2",mContext.getString(R.string.u_biz_category_new),R.drawable.u_biz_selector_category_new));

    }

    public void setCategoryListData(CategoryListData categoryListData) {
        mCategoryListData = categoryListData;
        // The data is saved before the rebuild. With null data the in-memory list keeps its
        // current contents.
        MGPreferenceManager.instance().setString("key_category_list", mGson.toJson(mCategoryListData));
        if (mCategoryListData!=null){
            initCategoryList(mCategoryListData.getResult().getCategoryList());
        }
    }

    private void initCategoryList(ArrayList<CategoryData> categoryList){
        // A null or empty server list leaves the current entries in place instead of clearing
        // them.
        if (categoryList != null && categoryList.size() > 0) {
            mCategoryList.clear();
            // Example: ids ["2", "999", "101", "2"] give the entries for 2, 101 and 2 in that
            // order. The unknown "999" is dropped and duplicates are kept.
            for(CategoryData item : categoryList){
                if (item != null){
                    if ("1".equals(item.getCategory())){
                        mCategoryList.add(new CategoryData("1",mContext.getString(R.string.u_biz_category_hot),R.drawable.u_biz_selector_category_hot));
                    } else if ("101".equals(item.getCategory())){
                        mCategoryList.add(new CategoryData("101",mContext.getString(R.string.u_biz_category_korea),R.drawable.u_biz_selector_category_korea));
                    } else if ("102".equals(item.getCategory())){
                        mCategoryList.add(new CategoryData("102",mContext.getString(R.string.u_biz_category_japan),R.drawable.u_biz_selector_category_japan));
                    } else if ("103".equals(item.getCategory())){
                        mCategoryList.add(new CategoryData("103",mContext.getString(R.string.u_biz_category_vintage),R.drawable.u_biz_selector_category_vintage));
                    } else if ("104".equals(item.getCategory())){
                        mCategoryList.add(new CategoryData("104",mContext.getString(R.string.u_biz_category_west),R.drawable.u_biz_selector_category_west));
                    } else if ("105".equals(item.getCategory())){
                        mCategoryList.add(new CategoryData("105",mContext.getString(R.string.u_biz_category_makeup),R.drawable.u_biz_selector_category_makeup));
                    } else if ("106".equals(item.getCategory())){
                        mCategoryList.add(new CategoryData("106",mContext.getString(R.string.u_biz_category_camerist),R.drawable.u_biz_selector_category_camerist));
                    } else if ("2".equals(item.getCategory())){
                        mCategoryList.add(new CategoryData("2",mContext.getString(R.string.u_biz_category_new),R.drawable.u_biz_selector_category_new));
                    } else if ("107".equals(item.getCategory())){
                        mCategoryList.add(new CategoryData("107",mContext.getString(R.string.u_biz_category_oversea),R.drawable.u_biz_selector_category_oversea));
                    }
                }
            }
        }
    }

    public ArrayList<CategoryData> getCategoryList() {
        // Also covers a server list made only of unknown ids: the clear above empties the list, so
        // the fixed list is used here.
        if (mCategoryList.size()==0){
            initFixedCategoryList();
        }
        return mCategoryList;
    }

}

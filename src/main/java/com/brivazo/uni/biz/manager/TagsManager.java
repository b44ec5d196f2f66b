/*
 * Process-wide holder of the tag groups from WelcomeManager's welcome data, flattened into an
 * id-to-name map, a name-to-id map and one list of all tag items. Every getInstance call clears
 * and rebuilds all four collections from the current welcome data. The collections are the same
 * objects throughout, so references taken earlier from the getters show the new contents after the
 * next getInstance.
 */
package com.brivazo.uni.biz.manager;

import android.util.SparseArray;

import com.brivazo.uni.basebiz.welcome.data.TwitterTagsData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;

import java.util.ArrayList;
import java.util.HashMap;

public class TagsManager {
    private ArrayList<TwitterTagsData> tagsDatas;
    private SparseArray<String> idToNameTagsMap;
    private HashMap<String, Integer> nameToIdTagsMap;
    private ArrayList<TwitterTagsData.TwitterTagItem> allTagsList;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile TagsManager instance;

    private TagsManager() {
        tagsDatas = new ArrayList<>();
        idToNameTagsMap = new SparseArray<>();
        nameToIdTagsMap = new HashMap<>();
        allTagsList = new ArrayList<>();

        tagsDatas.addAll(WelcomeManager.getInstance().getWelcomeBizData().getResult().getTwitterTags());

        generateData();
    }

    public static TagsManager getInstance() {
        if (instance == null) {
            synchronized (TagsManager.class) {
                if (instance == null) {
                    instance = new TagsManager();
                }
            }
        }

        // Runs on every call, including the first, right after the constructor has already built
        // the same data.
        instance.upDateInstanceData();

        return instance;
    }

    private void upDateInstanceData() {
        tagsDatas.clear();
        idToNameTagsMap.clear();
        nameToIdTagsMap.clear();
        allTagsList.clear();

        tagsDatas.addAll(WelcomeManager.getInstance().getWelcomeBizData().getResult().getTwitterTags());
        generateData();
    }

    /**
     * When two items share an id or a name, the later item overwrites that map entry, while
     * allTagsList keeps both items.
     */
    private void generateData() {
        for (TwitterTagsData dataList : tagsDatas) {
            for (TwitterTagsData.TwitterTagItem item : dataList.getItems()) {
                idToNameTagsMap.put(item.getTagId(), item.getTagName());
                nameToIdTagsMap.put(item.getTagName(), item.getTagId());
                allTagsList.add(item);
            }
        }
    }

    public ArrayList<TwitterTagsData> getTagsDatas() {
        if (tagsDatas == null) {
            tagsDatas = new ArrayList<>();
        }

        return tagsDatas;
    }

    public SparseArray<String> getIdToNameTagsMap() {
        return idToNameTagsMap;
    }

    public HashMap<String, Integer> getNameToIdTagsMap() {
        return nameToIdTagsMap;
    }

    public ArrayList<TwitterTagsData.TwitterTagItem> getAllTagsList() {
        if (allTagsList == null) {
            allTagsList = new ArrayList<>();
        }

        return allTagsList;
    }
}

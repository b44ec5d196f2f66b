/*
 * Maps a business-domain key to a template id using the TemplateMatchWrapperData delivered through
 * a Houston stub. When that entity is absent or empty, it falls back to a bundled
 * template_matcher.json asset. One lazily built instance holds the stub, and the stub's change
 * callback compares old and new data and notifies the single listener registered for each domain.
 * A lookup takes the current server time, or a caller's "time" rule. It finds the entry whose
 * bizDomain matches and scans that entry's templates for items whose time window contains that
 * moment.
 */
package com.brivazo.componentizationframework.template.tools.mediator;

import android.text.TextUtils;

import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.MGSingleInstance;
import com.ixronex.utils.ServerTimeUtil;
import com.google.gson.Gson;
import com.brivazo.componentizationframework.template.data.TemplateMatchData;
import com.brivazo.componentizationframework.template.data.TemplateMatchItem;
import com.brivazo.componentizationframework.template.data.TemplateMatchWrapperData;
import com.brivazo.houstonsdk.HoustonExtStub;
import com.brivazo.houstonsdk.HoustonKey;
import com.brivazo.houstonsdk.HoustonStub;
import com.brivazo.houstonsdk.StubChangeListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务模块中对bizDomain与模板的映射关系进行维护
 */
public class TemplateMatcher {
    /**
     * Declared volatile so that the double-checked locking in setup publishes a fully constructed
     * instance to other threads.
     */
    private static volatile TemplateMatcher mInstance;
    private HoustonStub<TemplateMatchWrapperData> mHoustonStub;
    /**
     * Keyed by bizDomain; notifyChangeListener looks up the listener for each domain found in the
     * new data.
     */
    private Map<String, OnMatchChangeListener> mMatchChangeListenerMap = new HashMap<>();
    private Gson mGson;

    private TemplateMatcher() {
        mGson = MGSingleInstance.ofGson();

        HoustonKey houstonKey = HoustonKey.convert("lego_template", "template_matcher");
        // The stub starts with an empty TemplateMatchWrapperData as its default; comparing old and
        // new values is skipped entirely while no listener is registered.
        mHoustonStub = new HoustonExtStub<>(houstonKey, TemplateMatchWrapperData.class,new TemplateMatchWrapperData(),new StubChangeListener<TemplateMatchWrapperData>() {
            @Override
            public void onChange(HoustonKey key,TemplateMatchWrapperData oldValue,TemplateMatchWrapperData newValue) {
                if(!mMatchChangeListenerMap.isEmpty()) {
                    notifyChangeListener(oldValue,newValue);
                }
            }
        });
    }

    /**
     * The unsynchronized check avoids locking once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each constructing one.
     */
    public static void setup() {
        if (null == mInstance) {
            synchronized (TemplateMatcher.class) {
                if (null == mInstance) {
                    mInstance = new TemplateMatcher();
                }
            }
        }
    }

    /**
     * Builds the instance on first use, so callers need not call setup beforehand.
     */
    public static TemplateMatcher getInstance() {
        setup();
        return mInstance;
    }

    /**
     * Receives the previously matched template id, which is empty when there was no prior data,
     * and the newly matched one for a topic.
     */
    public interface OnMatchChangeListener {
        public void onMatchChange(String oldId,String newId);
    }

    /**
     * 当houston下发的配置发生变化时候的处理方法
     * 流程：
     * 如果houston发过来的数据不为空
     * --1. oldVaule为空，netValue不为空，则整体更新
     * --2. 当oldVaule不为空时候，执行下面的更新
     * --2.1 如果该Topic对应的listener存在并且数据发生了变化，获得的newId不为空且匹配的模板发生变化时，调用回调
     * @param oldValue  houston之前缓存的数据
     * @param netValue  houston新下发的数据
     */
    private void notifyChangeListener(TemplateMatchWrapperData oldValue,TemplateMatchWrapperData netValue) {
        // Nothing is reported when the new data is null or equals the old; equality relies on
        // TemplateMatchWrapperData.equals.
        if (null == netValue || netValue.equals(oldValue)) {
            return;
        }
        if (null == oldValue) {
            // 旧数据为空则直接更新新数据
            ArrayList<TemplateMatchData> newMatch = netValue.getTemplateMatch();
            // Each listened domain gets an empty old id and the id matched at the current server
            // time, even when that id is itself empty.
            for (int i = 0; i < newMatch.size(); i++) {
                TemplateMatchData item = newMatch.get(i);
                String newTopic = item.bizDomain;
                if (mMatchChangeListenerMap.containsKey(newTopic)) {
                    mMatchChangeListenerMap.get(newTopic).onMatchChange("", getTemplateIdByData(item.templates));
                }
            }
        } else {
            // 当oldVaule不为空时候，执行下面的更新
            // 如果该Topic对应的listener存在并且数据发生了变化，获得的newId不为空且匹配的模板发生变化时，调用回调
            ArrayList<TemplateMatchData> newMatch = netValue.getTemplateMatch();
            ArrayList<TemplateMatchData> oldMatch = oldValue.getTemplateMatch();

            for (int i = 0; i < newMatch.size(); i++) {
                TemplateMatchData newItem = newMatch.get(i);
                String newTopic = newItem.bizDomain;
                if (mMatchChangeListenerMap.containsKey(newTopic)) {
                    // Each new entry is compared with every old entry of the same bizDomain, so
                    // duplicate domains in the old list can call the listener more than once; a
                    // domain present only in the new data is not reported in this branch.
                    for (int j = 0; j < oldMatch.size(); j++) {
                        TemplateMatchData oldItem = oldMatch.get(j);
                        // Both ids are resolved at the current server time, so a changed template
                        // list that still yields the same id, or yields an empty new id, notifies
                        // nobody.
                        if (!TextUtils.isEmpty(oldItem.bizDomain) && oldItem.bizDomain.equals(newTopic) && null != newItem.templates && !newItem.templates.equals(oldItem.templates)) {
                            String newId = getTemplateIdByData(newItem.templates);
                            String oldId = getTemplateIdByData(oldItem.templates);
                            if (!TextUtils.isEmpty(newId) && !newId.equals(oldId)) {
                                mMatchChangeListenerMap.get(newTopic).onMatchChange(oldId, newId);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据bizDomain返回最终匹配的templateId
     *
     * @param bizDomain 业务领域标识
     */
    public String getTemplateId(String bizDomain) {
        // Defaults the rule to the current server time.
        Map <String,Object> matchRule = new HashMap<>();
        matchRule.put("time", ServerTimeUtil.currentServerTime());
        return getTemplateId(bizDomain,matchRule);
    }

    /**
     * 根据bizDomain返回最终匹配的templateId
     *
     * @param bizDomain 业务领域标识
     */
    public String getTemplateId(String bizDomain,Map<String,Object> matchRule) {
        if (TextUtils.isEmpty(bizDomain)) return "";
        // A null or empty rule falls back to the server-time overload, so an empty map behaves as
        // a current-time lookup.
        if(null == matchRule || matchRule.isEmpty()) {
            return getTemplateId(bizDomain);
        }

        // Only the "time" entry is used and it must be a Long; any other type fails the cast, the
        // exception is swallowed and an empty id results, as it does for a rule without "time".
        if(matchRule.containsKey("time") && matchRule.get("time") != null) {
            try {
                return getTemplateId(bizDomain,(Long)matchRule.get("time"));
            } catch (Exception e) {}
        }
        return "";
    }

    /**
     * 根据bizDomain和时间匹配出来需要使用的templateId
     */
    private String getTemplateId(String bizDomain,long serverTime) {
        if (!TextUtils.isEmpty(bizDomain)) {
            String templateId = "";
            // The stub's entity is read on every lookup, so newly delivered data takes effect
            // without rebuilding the matcher.
            TemplateMatchWrapperData templateMatchWrapperData = mHoustonStub.getEntity();
            // 如果houston中没有数据则从本地assets取
            if (null == templateMatchWrapperData || templateMatchWrapperData.getTemplateMatch().isEmpty()) {
                // The asset is reopened and parsed on every lookup that reaches this point;
                // nothing caches the result.
                templateMatchWrapperData = readDataFromAssets();
            }
            ArrayList<TemplateMatchData> matchs = templateMatchWrapperData.getTemplateMatch();

            // Only the first entry with the requested bizDomain is used, and later duplicates are
            // ignored; with no match the id stays empty.
            for (int i = 0; i < matchs.size(); i++) {
                TemplateMatchData item = matchs.get(i);
                if (bizDomain.equals(item.bizDomain)) {
                    templateId = getTemplateIdByData(item.templates,serverTime);
                    break;
                }
            }
            return templateId;
        } else {
            return "";
        }
    }

    /**
     * 从Asset加载TemplateMatchWrapperData
     */
    private TemplateMatchWrapperData readDataFromAssets() {
        // Returns null when the asset cannot be opened or read, or when it is empty, because json
        // stays null; a Gson parse failure is not caught here.
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        String json = null;
        TemplateMatchWrapperData pojo = null;
        try {
            inputReader = new InputStreamReader(ApplicationContextGetter.instance().get().getAssets().open("template_matcher.json"));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String result = "";
            // Line terminators are dropped while concatenating, so the parsed text is the file
            // without its line breaks.
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
            json = result;
            inputReader.close();
            bufReader.close();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // Closes the reader again on the failure path, where the explicit closes in the try
            // block were skipped.
            if(inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!TextUtils.isEmpty(json)) {
            pojo = mGson.fromJson(json, TemplateMatchWrapperData.class);
        }
        return pojo;
    }

    /**
     * Resolves a template list at the current server time; the change notifications use it.
     */
    private String getTemplateIdByData(ArrayList<TemplateMatchItem> datalist) {
        Map <String,Object> matchRule = new HashMap<>();
        matchRule.put("time", ServerTimeUtil.currentServerTime());
        return getTemplateIdByData(datalist,matchRule);
    }

    /**
     * 根据datalist规则最终匹配的templateId
     * @param datalist datalist规则
     * @param matchRule 匹配规则
     */
    private String getTemplateIdByData(ArrayList<TemplateMatchItem> datalist,Map<String,Object> matchRule) {
        String templateId = "";

        if(null == datalist || datalist.isEmpty()) {
            return templateId;
        }
        // Uses the same rule handling as the public getTemplateId: a null or empty rule means
        // current time, and a non-Long "time" or a missing "time" gives an empty id.
        if(null == matchRule || matchRule.isEmpty()) {
            return getTemplateIdByData(datalist);
        }
        if(matchRule.containsKey("time") && matchRule.get("time") != null) {
            try {
                return getTemplateIdByData(datalist,(Long)matchRule.get("time"));
            } catch (Exception e) {}
        }
        return "";
    }

    /**
     * Every item is checked and each match overwrites the previous one, so the last matching item
     * wins. An item with no rule or no time window always matches, and a window excludes both
     * ends. Example: with [A window 100–200, B no rule], timestamp 150 yields B; with [B, A], 150
     * yields A while 200 yields B.
     */
    private String getTemplateIdByData(ArrayList<TemplateMatchItem> datalist,long timestamp) {
        String templateId = "";
        for (int j = 0; j < datalist.size(); j++) {
            TemplateMatchItem tmp = datalist.get(j);
            TemplateMatchItem.MatchRule rule = tmp.matchRule;
            if (rule == null) {
                templateId = tmp.templateId;
            } else {
                TemplateMatchItem.Time time = rule.time;
                if (time == null) {
                    templateId = tmp.templateId;
                } else {
                    if (timestamp > time.start && timestamp < time.end) {
                        templateId = tmp.templateId;
                    }
                }
            }
        }
        return templateId;
    }

    /**
     * 增加监听器的方法
     */
    public void addMatcherChangeListener(String topic, OnMatchChangeListener listener) {
        // Empty topics and null listeners are ignored; a second listener for the same topic
        // replaces the first.
        if (!TextUtils.isEmpty(topic) && null != listener) {
            mMatchChangeListenerMap.put(topic, listener);
        }
    }

    /**
     * 移除监听器的方法
     */
    public void removeMatcherChangeListener(String topic) {
        // Removing a topic that has no listener does nothing.
        if (!TextUtils.isEmpty(topic)) {
            mMatchChangeListenerMap.remove(topic);
        }
    }
}

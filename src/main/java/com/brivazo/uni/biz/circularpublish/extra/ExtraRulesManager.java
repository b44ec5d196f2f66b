/*
 * Links triggers to the rules they switch. Rules are stored by keyword and reached through
 * executeRuleEnableRule. Triggers are kept in a list, and popStashedStats replays their stashed
 * states in insertion order.
 */
package com.brivazo.uni.biz.circularpublish.extra;

import java.util.ArrayList;
import java.util.HashMap;

public class ExtraRulesManager
{
    HashMap<String, IExtraRules> rulesHashMap = new HashMap<>();
    ArrayList<IExtraRules> triggers = new ArrayList<>();

    public void addRule(IExtraRules extraRules)
    {
        // A second rule with the same keyword replaces the first, and only the latest one receives
        // enable calls.
        rulesHashMap.put(extraRules.getKeyWord(), extraRules);
    }

    public void addTrigger(IExtraRules triggers)
    {
        this.triggers.add(triggers);
    }

    public void executeRuleEnableRule(String keyWord, boolean isEnabled)
    {
        IExtraRules iExtraRules = rulesHashMap.get(keyWord);
        // An unknown keyword is ignored silently.
        if(iExtraRules != null) {
            iExtraRules.executeEnableRule(isEnabled);
        }
    }

    public void popStashedStats()
    {
        for(IExtraRules trigger : triggers) {
            trigger.popStashedEnableState();
        }
    }
}

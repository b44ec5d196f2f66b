/*
 * Acts as the trigger side of the enable rules: it asks the manager to enable or disable the rule
 * registered under a keyword and remembers the last state. stashEnableTriggerState records a state
 * without acting, and popStashedEnableState later applies it. Its own enable methods do nothing,
 * and isEnabled always returns false.
 */
package com.brivazo.uni.biz.circularpublish.extra;

public class PopWindowRules implements IExtraRules
{
    private String keyWord;
    private boolean isToSetEnabled;
    private ExtraRulesManager extraRulesManager;
    public PopWindowRules(String keyWord, ExtraRulesManager extraRulesManager)
    {
        this.keyWord = keyWord;
        this.extraRulesManager = extraRulesManager;
    }

    @Override
    public String getKeyWord()
    {
        return keyWord;
    }

    @Override
    public void executeEnableRule(boolean isEnabled)
    {

    }

    @Override
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    public void triggerEnableRulesInOthers(String keyWord, boolean isEnabled)
    {
        // The state is stored before forwarding, so a later pop repeats it.
        isToSetEnabled = isEnabled;
        extraRulesManager.executeRuleEnableRule(keyWord, isEnabled);
    }

    @Override
    public void stashEnableTriggerState(boolean isEnabled)
    {
        isToSetEnabled = isEnabled;
    }

    @Override
    public void popStashedEnableState()
    {
        // Replays the stored state against the rule registered under this trigger's own keyword.
        triggerEnableRulesInOthers(keyWord, isToSetEnabled);
    }
}

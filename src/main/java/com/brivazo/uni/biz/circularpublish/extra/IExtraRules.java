/*
 * Sets the methods shared by rules and triggers: executeEnableRule switches a rule, and the
 * trigger methods forward a state to another rule or stash one to replay later.
 */
package com.brivazo.uni.biz.circularpublish.extra;

public interface IExtraRules
{
    public String getKeyWord();
    public void executeEnableRule(boolean isEnabled);
    public boolean isEnabled();
    public void triggerEnableRulesInOthers(String keyWord, boolean isEnabled);
    public void stashEnableTriggerState(boolean isEnabled);
    public void popStashedEnableState();
}

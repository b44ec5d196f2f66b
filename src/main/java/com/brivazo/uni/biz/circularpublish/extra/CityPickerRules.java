/*
 * Binds an enable rule to a city picker: when told to enable or disable, it records the state and
 * passes it to the picker's changeEnableState. It only receives rules, since its trigger and stash
 * methods do nothing. ExtraRulesManager finds it by the keyword given at construction.
 */
package com.brivazo.uni.biz.circularpublish.extra;

import com.brivazo.uni.biz.circularpublish.view.NameLyToPageText;

public class CityPickerRules implements IExtraRules
{
    /**
     * Starts true, so isEnabled reports enabled until executeEnableRule is first called.
     */
    private boolean isWidgetEnabled = true;
    private String keyWord;
    private NameLyToPageText cityPicker;

    public CityPickerRules(String keyWord, NameLyToPageText cityPicker)
    {
        this.keyWord = keyWord;
        this.cityPicker = cityPicker;
    }

    @Override
    public String getKeyWord()
    {
        return keyWord;
    }

    @Override
    public void executeEnableRule(boolean isEnabled)
    {
        // The flag is stored before the widget changes, so isEnabled matches the last requested
        // state.
        this.isWidgetEnabled = isEnabled;
        cityPicker.changeEnableState(isEnabled);
    }

    @Override
    public boolean isEnabled()
    {
        return isWidgetEnabled;
    }

    @Override
    public void triggerEnableRulesInOthers(String keyWord, boolean isEnabled)
    {

    }

    @Override
    public void stashEnableTriggerState(boolean isEnabled)
    {

    }

    @Override
    public void popStashedEnableState()
    {

    }
}

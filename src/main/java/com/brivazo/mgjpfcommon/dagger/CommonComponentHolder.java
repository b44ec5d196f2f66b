/*
 * Keeps one shared CommonComponent, built through Dagger on the first getComponent call unless the
 * package-private setAppComponent installed one first.
 */
package com.brivazo.mgjpfcommon.dagger;

public class CommonComponentHolder {

    static CommonComponent sCommonComponent;

    public static CommonComponent getComponent() {
        if (sCommonComponent == null) {
            sCommonComponent = DaggerCommonComponent.create();
        }
        return sCommonComponent;
    }

    static void setAppComponent(CommonComponent commonComponent) {
        sCommonComponent = commonComponent;
    }
}

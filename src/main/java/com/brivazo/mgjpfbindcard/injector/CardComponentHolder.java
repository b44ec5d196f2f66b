/*
 * Builds the card component lazily on first use from a new CardModule and the shared base
 * component, then returns that cached instance on every later call.
 */
package com.brivazo.mgjpfbindcard.injector;

import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;

public class CardComponentHolder {

    private static CardComponent sCardComponent;

	public static CardComponent getComponent() {
        if (sCardComponent == null) {
            sCardComponent = DaggerCardComponent.builder()
                    .cardModule(new CardModule())
                    .baseComponent(BaseComponentHolder.getBaseComponent())
                    .build();
        }
        return sCardComponent;
    }

    /**
     * Replaces the cached component; passing null makes the next getComponent call build a new
     * one.
     */
    static void setComponent(CardComponent component) {
        sCardComponent = component;
    }
}

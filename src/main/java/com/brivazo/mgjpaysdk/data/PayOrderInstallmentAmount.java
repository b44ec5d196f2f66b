package com.brivazo.mgjpaysdk.data;

/**
 * What an installment payment offers for this order: whether it can be used, whether it can be
 * paid in installments, and its description.
 */
public class PayOrderInstallmentAmount {
    private boolean enabled;
    private boolean supportStaging;
    private boolean frozen;
    private String frozenDesc;
    private String desc;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSupportStaging() {
        return supportStaging;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public String getFrozenDesc() {
        return frozenDesc;
    }

    public String getDesc() {
        return desc;
    }
}

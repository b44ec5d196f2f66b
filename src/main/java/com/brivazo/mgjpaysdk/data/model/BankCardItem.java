package com.brivazo.mgjpaysdk.data.model;

/**
 * A card bound for union pay in the REST cashier's union pay index.
 */
public class BankCardItem extends com.brivazo.mgjpaysdk.data.BankCardItem {
}

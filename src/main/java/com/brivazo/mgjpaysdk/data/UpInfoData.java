package com.brivazo.mgjpaysdk.data;

/**
 * The card a union payment is prepared with, as the gateway gives it.
 */
public class UpInfoData extends com.brivazo.mgjpaysdk.data.model.UpInfoData.Result {
}

package com.brivazo.mgjpaysdk.data;

/**
 * The trade mark a card payment's SMS code was sent under, and the channel that sent it, as the
 * gateway gives them.
 */
public class TradeMarkData extends com.brivazo.mgjpaysdk.data.model.TradeMarkData.Result {
}

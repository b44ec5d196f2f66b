/*
 * Empty marker event, posted on the bus after the user confirms the protocols.
 */
package com.brivazo.mgjpaysdk.pay.direct.maibei;

public class MaibeiNewProtocolCheckedEvent {
}

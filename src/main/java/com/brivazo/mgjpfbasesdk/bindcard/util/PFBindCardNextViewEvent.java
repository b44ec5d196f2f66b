/*
 * Marker class with no fields; only its type carries meaning.
 */
package com.brivazo.mgjpfbasesdk.bindcard.util;

public class PFBindCardNextViewEvent {
}

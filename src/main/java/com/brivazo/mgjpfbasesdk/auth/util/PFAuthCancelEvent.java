/*
 * Marker event class with no fields or methods, so its type alone carries the meaning.
 */
package com.brivazo.mgjpfbasesdk.auth.util;

public class PFAuthCancelEvent {
}

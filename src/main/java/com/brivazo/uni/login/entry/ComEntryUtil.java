/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.brivazo.uni.login.entry;

public class ComEntryUtil {
}

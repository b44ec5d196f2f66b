package com.brivazo.login.coreapi.data;

/**
 * The answer of asking for a registration SMS code: status 1 means the confirmation must be shown
 * first.
 */
public class PhoneGetCapthcaData extends AlertData {
}

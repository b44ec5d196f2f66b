package com.brivazo.login.coreapi.data;

/**
 * The answer of a checked bind-phone SMS code.
 */
public class VerifyChangeSmsData extends ChangePhoneCaptchaData {
}

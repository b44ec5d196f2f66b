package com.brivazo.login.coreapi.data;

/**
 * The answer of a checked image captcha.
 */
public class RiskData {
}

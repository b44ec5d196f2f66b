package com.brivazo.login.coreapi.data;

/**
 * An identity question (e.g. an SMS code to the bound phone): what the page shows and the key
 * the answer goes back with.
 */
public class VerifyProblem {
    public String checkTitle;
    public String checkText;
    public String checkHint;
    public String checkButton;
    public int checkInterval;
    public String checkKey;
}

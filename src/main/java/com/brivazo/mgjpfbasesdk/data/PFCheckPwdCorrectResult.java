/*
 * isPwdCorrect is true only when type equals "1001".
 */
package com.brivazo.mgjpfbasesdk.data;

public class PFCheckPwdCorrectResult {
    private String type;
    public String desc;

    public boolean isPwdCorrect() {
        return "1001".equals(type);
    }
}

/*
 * Wraps the random number that PFMoguDirectPayApi turns into its encryption key.
 */
package com.brivazo.mgjpfbasesdk.data;

public class PFSrandNum {
    private String randNum;

    public String getRandNum() {
        return randNum;
    }
}

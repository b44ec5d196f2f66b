package com.brivazo.uni.biz;

/**
 * Ids of bindable variables. _all (0) refers to every variable at once.
 */
public class BR {
    /** 
     * For all
     */
    public static final int _all = 0;
    
    /** 
     * For config
     */
    public static final int config = 1;
    
    /** 
     * For confirmOrderData
     */
    public static final int confirmOrderData = 2;
    
    /** 
     * For jump
     */
    public static final int jump = 3;
    
    /** 
     * For pageData
     */
    public static final int pageData = 4;
    
    /** 
     * For presenter
     */
    public static final int presenter = 5;
    
    /** 
     * For user
     */
    public static final int user = 6;
    
    
}

/*
 * A plain brand record holding an id, title, alternative name, pinyin name, logo, date and
 * shortcut name, with getters and setters for each. It implements Serializable, so whole instances
 * can pass through Java object serialization. The KEEP marker blocks mark where hand-written
 * fields, imports and methods belong.
 */
package com.brivazo.uni.database;

import java.io.Serializable;

// KEEP INCLUDES - put your custom includes here

// KEEP INCLUDES END

/**
 * Entity mapped to table BRAND_TIP.
 */
public class BrandTip implements Serializable {

    /**
     * A boxed Long, so the id can be null, for example in an instance built with the no-argument
     * constructor.
     */
    private Long id;
    private String title;
    private String otherName;
    private String pinyinName;
    private String logo;
    private java.util.Date date;
    private String shortCutName;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public BrandTip() {
    }

    /**
     * Sets only the id and leaves every other field null.
     */
    public BrandTip(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in field order; the five String parameters can be swapped without any
     * compile error, so callers must keep this order.
     */
    public BrandTip(Long id, String title, String otherName, String pinyinName, String logo, java.util.Date date, String shortCutName) {
        this.id = id;
        this.title = title;
        this.otherName = otherName;
        this.pinyinName = pinyinName;
        this.logo = logo;
        this.date = date;
        this.shortCutName = shortCutName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public java.util.Date getDate() {
        return date;
    }

    /**
     * Stores the caller's Date reference itself, so later changes to that Date object also show
     * through getDate.
     */
    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getShortCutName() {
        return shortCutName;
    }

    public void setShortCutName(String shortCutName) {
        this.shortCutName = shortCutName;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END
}

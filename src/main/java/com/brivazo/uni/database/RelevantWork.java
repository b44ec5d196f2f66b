/*
 * Holds one work record as a row of the RELEVANT_WORK table. The fields are plain values, set
 * through the constructors or setters and read back unchanged, and Serializable lets the object be
 * passed as a whole.
 */
package com.brivazo.uni.database;

import java.io.Serializable;

// KEEP INCLUDES - put your custom includes here

// KEEP INCLUDES END

/**
 * Entity mapped to table RELEVANT_WORK. A work linked to a published dynamic.
 */
public class RelevantWork implements Serializable {

    /**
     * The row key is a Long so it can be null. It is kept apart from workId, which is a separate
     * String value.
     */
    private Long id;
    private String workId;
    private String name;
    private String introduction;
    /**
     * poster and typeIcon are plain strings, and nothing in this class loads or checks them.
     */
    private String poster;
    private String typeIcon;
    private String typeString;
    /**
     * msg1 and msg2 are stored as given, and nothing here reads their contents.
     */
    private String msg1;
    private String msg2;
    private String url;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public RelevantWork() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public RelevantWork(Long id) {
        this.id = id;
    }

    /**
     * Arguments are taken in field order with the key first. The nine String arguments cannot be
     * told apart by type, so callers must pass them in exactly this order.
     */
    public RelevantWork(Long id, String workId, String name, String introduction, String poster, String typeIcon, String typeString, String msg1, String msg2, String url) {
        this.id = id;
        this.workId = workId;
        this.name = name;
        this.introduction = introduction;
        this.poster = poster;
        this.typeIcon = typeIcon;
        this.typeString = typeString;
        this.msg1 = msg1;
        this.msg2 = msg2;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public String getMsg1() {
        return msg1;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    /**
     * Returned as stored, so it is null when it was never set.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}

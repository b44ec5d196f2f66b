package com.brivazo.uni.database;

import java.io.Serializable;

// KEEP INCLUDES - put your custom includes here

// KEEP INCLUDES END

/**
 * Entity mapped to table COMMON_USERS. A user the app keeps locally: the organisations to link in a
 * publish, and users found by a search.
 */
public class CommonUsers implements Serializable {

    private Long id;
    private String uname;
    private String avatar;
    private String link;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public CommonUsers() {
    }

    public CommonUsers(Long id) {
        this.id = id;
    }

    public CommonUsers(Long id, String uname, String avatar, String link) {
        this.id = id;
        this.uname = uname;
        this.avatar = avatar;
        this.link = link;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

}

/*
 * Base contact record for concrete contact kinds, each of which reports its kind through
 * getContactType. It is Serializable and compares contacts by target id, version, name and avatar.
 * The database id, search match and market id travel with the object but take no part in
 * comparison.
 */
package com.brivazo.imsdk.data.entity;

import com.brivazo.imsdk.data.domain.SearchEntity;

import java.io.Serializable;

public abstract class ContactEntity implements Serializable {

    /**
     * Not part of equality, so two contacts that differ only in id compare equal.
     */
    protected Long id;

    protected String targetId;

    protected int version;

    protected String name;

    protected String avatar;

    private SearchEntity searchEntity; // 匹配上的关键字以及结果

    private int marketId;

    public ContactEntity() {
    }

    public ContactEntity(Long id) {
        this.id = id;
    }


    public ContactEntity(Long id, String targetId, int version, String name, String avatar) {
        this.id = id;
        this.targetId = targetId;
        this.version = version;
        this.name = name;
        this.avatar = avatar;
    }

    public abstract int getContactType();

    public SearchEntity getSearchEntity() {
        return searchEntity;
    }

    public void setSearchEntity(SearchEntity searchEntity) {
        this.searchEntity = searchEntity;
    }

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret;
        if (this == o) {
            ret = true;
        } else if (o instanceof ContactEntity) {
            ContactEntity that = (ContactEntity) o;
            // targetId must be non-null on this side or equals throws. The other object may be any
            // ContactEntity subclass, and fields added by subclasses never affect the result.
            if (version == that.version && targetId.equals(that.targetId)) {
                // Null-safe comparison: two null names match, but a null and a non-null name do
                // not. The avatar is compared the same way.
                ret = !(name != null ? !name.equals(that.name) : that.name != null);
                ret = ret && !(avatar != null ? !avatar.equals(that.avatar) : that.avatar != null);
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal contacts hash alike. A null
        // targetId throws here.
        int result = targetId.hashCode();
        result = 31 * result + version;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ContactEntity{" +
                "id=" + id +
                ", targetId='" + targetId + '\'' +
                ", version=" + version +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", searchEntity=" + searchEntity +
                ", marketId=" + marketId +
                '}';
    }
}

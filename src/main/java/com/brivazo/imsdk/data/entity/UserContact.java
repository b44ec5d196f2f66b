/*
 * A user contact: it adds a role type and an ext string to the ContactEntity fields and reports
 * ContactType.USER. equals and hashCode use only roleType and ext, so two user contacts with
 * different ids or names but the same role and ext are equal.
 */
package com.brivazo.imsdk.data.entity;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.imsdk.data.support.ContactType;

public class UserContact extends ContactEntity {

    protected int roleType;

    protected String ext;

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public UserContact() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        // Only the no-argument constructor defaults ext to an empty JSON object; the id-only
        // constructor leaves it null.
        ext = "{}";
    }

    public UserContact(Long id) {
        super(id);
    }

    public UserContact(Long id, String contactId, int version, String name, String avatar, int roleType, String ext) {
        super(id, contactId, version, name, avatar);
        this.roleType = roleType;
        this.ext = ext;
    }

    public UserContact(UserContact userContact) {
        super(userContact.id, userContact.targetId, userContact.version, userContact.name, userContact.avatar);
        this.roleType = userContact.roleType;
        this.ext = userContact.ext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof UserContact)) {
            return false;
        }

        UserContact that = (UserContact) o;

        if (roleType != that.roleType) {
            return false;
        }

        // Null-safe comparison: two null ext values count as equal.
        return ext != null ? ext.equals(that.ext) : that.ext == null;

    }

    @Override
    public int hashCode() {
        int result = roleType;
        // Hashes the same two fields that equals compares: roleType 2 with ext "{}" gives 31*2 +
        // 3938 = 4000.
        result = 31 * result + (ext != null ? ext.hashCode() : 0);
        return result;
    }

    @Override
    public int getContactType() {
        return ContactType.USER;
    }
}

/*
 * Contact of kind ContactType.UNKNOW. Each constructor ignores its argument and leaves all fields
 * at their defaults.
 */
package com.brivazo.imsdk.data.entity;

import com.brivazo.improtocol.entity.PEMessage;
import com.brivazo.imsdk.data.support.ContactType;

/**
 * 未定义类型的联系人
 */
public class DefaultContact extends ContactEntity {
    public DefaultContact() {
        super();
    }

    public DefaultContact(PEMessage message) {
        super();
    }
    public DefaultContact(String contactId) {
        super();
    }

    @Override
    public int getContactType() {
        return ContactType.UNKNOW;
    }
}

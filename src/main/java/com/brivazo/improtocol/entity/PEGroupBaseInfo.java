/*
 * Decodes the short group record that PERecent uses and derives the applicant count from the
 * record's JSON extension string.
 */
package com.brivazo.improtocol.entity;

import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.entity.support.EntityType;

import org.json.JSONException;
import org.json.JSONObject;

public class PEGroupBaseInfo extends PEContact {
    public String ownerId;
    public int isGroupPublic;
    public String ext;
    public int applyerNum;

    @Override
    public int getEntityType() {
        return EntityType.SESSION_TYPE_GROUP;
    }

    /**
     * Order: id, name, avatar, owner id, version, public flag, ext. Unlike PEGroup, version
     * follows the first four strings.
     */
    public static PEGroupBaseInfo decodeBase(IMByteRecStream recStream) {
        PEGroupBaseInfo groupBaseInfo = new PEGroupBaseInfo();
        groupBaseInfo.entityId = recStream.readString();
        groupBaseInfo.name = recStream.readString();
        groupBaseInfo.avatar = recStream.readString();
        groupBaseInfo.ownerId = recStream.readString();
        groupBaseInfo.version = recStream.readInt();
        groupBaseInfo.isGroupPublic = recStream.readInt();
        // ext is read once, kept raw, and also parsed for the count.
        String ext = recStream.readString();
        groupBaseInfo.applyerNum = getApplyNumFromExt(ext);
        groupBaseInfo.ext = ext;
        return groupBaseInfo;
    }

    /**
     * Returns 0 when ext is null (an empty string on the wire), is not valid JSON, or lacks
     * applier_cnt. For example, {"applier_cnt":3} yields 3.
     */
    private static int getApplyNumFromExt(String ext) {
        int applyCount = 0;
        if (ext == null) {
            return applyCount;
        }
        try {
            JSONObject extJson = new JSONObject(ext);
            applyCount = extJson.optInt("applier_cnt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return applyCount;
    }

}

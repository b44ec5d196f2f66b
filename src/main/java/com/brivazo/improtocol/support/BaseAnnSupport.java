/*
 * Holds the debug flag, the logging state and the field-ordering helper used by annotation-driven
 * packet subclasses. PLog writes to the Android log under the IMProtocol tag only while debug mode
 * is on.
 */
package com.brivazo.improtocol.support;

import android.util.Log;
import android.util.SparseArray;

import com.brivazo.improtocol.annotation.PacketSerialized;

import java.lang.reflect.Field;

public class BaseAnnSupport {

    protected boolean isOpenDebugMode = false;
    protected PacketLogEntity logEntity;
    protected StringBuilder logBuff = new StringBuilder();

    public void setDebugMode(boolean isOpenDebugMode) {
        this.isOpenDebugMode = isOpenDebugMode;
    }

    protected void PLog(String name) {
        if (isOpenDebugMode) {
            Log.i("IMProtocol", name);
        }
    }

    /**
     * Fetches the log entity only if debug mode is already on. Calling this before
     * setDebugMode(true) leaves logEntity null.
     */
    protected void initSupportParams() {
        if (isOpenDebugMode) {
            logEntity = PacketLogEntity.getInstance();
        }
    }

    /**
     * Keys each PacketSerialized field by its serialId. When two fields share an ID, the later one
     * in the array wins. Fields without the annotation are left out, although they are still made
     * accessible.
     */
    protected SparseArray<Field> getCorrectOrderFields(Field[] fields) {
        SparseArray<Field> fieldSparseArray = new SparseArray<>();
        for (Field field:fields) {
            field.setAccessible(true);
            PacketSerialized packetSeriAnta = field.getAnnotation(PacketSerialized.class);
            if (packetSeriAnta != null) {
                fieldSparseArray.put(packetSeriAnta.serialId(), field);
            }
        }
        return fieldSparseArray;
    }
}

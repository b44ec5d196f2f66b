/*
 * Fills an IMResponse object in place from a received byte stream, using reflection. decode starts
 * the walk, and decodeData reads the fields marked PacketSerialized in serial-ID order. Each field
 * goes to a collection reader or a single-value reader, depending on its annotation. A nested
 * class that directly implements PacketCustomType is instantiated and decoded recursively through
 * the same path. Every read consumes bytes, so the stream must hold the values in exactly this
 * field order. In debug mode each field gets one log line, indented by nesting depth; once nesting
 * has occurred, lines are buffered and printed when the decode ends.
 */
package com.brivazo.improtocol.support;

import android.util.SparseArray;

import com.brivazo.improtocol.annotation.PacketSerialized;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.exception.PacketParseException;
import com.brivazo.improtocol.exception.PacketProtocolException;
import com.brivazo.improtocol.exception.PacketUnSupportTypeException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class PacketDecodeSupport extends BaseAnnSupport{

    private IMResponse mResponse;
    private IMByteRecStream buffer;

    /**
     * recurCount, hasRecur and debugList are static, so every instance and every decode call
     * shares them. recurCount tracks how deeply decodeData is currently nested.
     */
    private static int recurCount = 0;
    private static boolean hasRecur = false;
    private static LinkedList<String> debugList = new LinkedList<>();

    /**
     * The debug flag is still false at this point, so initSupportParams fetches no log entity.
     * printLogData fetches one lazily later if it is needed.
     */
    public PacketDecodeSupport(IMResponse mResponse) {
        this.mResponse = mResponse;
        initSupportParams();
    }

    public void setResponse(IMResponse mResponse) {
        this.mResponse = mResponse;
        initSupportParams();
    }

    /**
     * 外界调用
     */
    public void decode(IMResponse resp, IMByteRecStream buffer) throws PacketProtocolException {
        // Replaces the response given to the constructor or to setResponse. A null resp reads no
        // bytes and does nothing.
        this.mResponse= resp;
        this.buffer = buffer;
        if (this.mResponse != null) {
            // Reset on each call so that nesting in one decode does not send the next decode's log
            // lines to the buffer.
            hasRecur = false;
            // Passes the runtime class. Because getDeclaredFields is used, only fields declared on
            // that exact class are read, not fields inherited from superclasses.
            decodeData(this.mResponse.getClass(), this.mResponse);
            if (isOpenDebugMode && hasRecur) {
                printDebugLog();
            }
        }
    }

    /**
     * Reads the fields for serial IDs 1 to n, where n is the number of distinct annotated IDs, and
     * returns obj after filling it. The IDs must run from 1 without gaps. With IDs 1, 2 and 4, n
     * is 3, get(3) returns null and a PacketParseException is thrown. IDs 0 and 1 fail the same
     * way at get(2).
     */
    private Object decodeData(Class clazz, Object obj) {
        recurCount ++;

        Field[] fields = clazz.getDeclaredFields();
        SparseArray<Field> fieldSparseArray = getCorrectOrderFields(fields);

        for (int i = 1; i<= fieldSparseArray.size(); i++) {
            // logBuff is cleared before each field, so it holds only the value text of the field
            // currently being read.
            if (logBuff != null) {
                logBuff.delete(0, logBuff.length());
            }
            Field field = fieldSparseArray.get(i);
            if (field == null) {
                StringBuilder ppe = new StringBuilder();
                ppe.append("IM请注意：**********Packet Decode Support 解析异常,请查看:\n[")
                        .append(mResponse.getClass()).append("\n ]类的序列化字段PacketSerialized的序列号是否出现断位，按照[1,n]自增规定添加。");
                throw new PacketParseException(ppe.toString());
            }

            PacketSerialized packetSeriAnta = field.getAnnotation(PacketSerialized.class);
            if (packetSeriAnta != null) {
                Class type = field.getType();
                //通过集合注解判断集合类型还是非集合类型
                if (packetSeriAnta.isCollect()) {
                    decodeDataBufferToCollectType(buffer, field, type, packetSeriAnta.argumentType(), obj);
                }
                else { //非集合
                    decodeDataBufferToUnCollectType(buffer, field, type, obj);
                }
            }
            // Called once the field's value has been read, so the line can include that value text
            // from logBuff.
            printLogData(i, field.getName());
        }

        recurCount --;
        return obj;
    }

    /**
     * Debug模式下Log打印
     */
    private void printLogData(int id, String name) {
        if (isOpenDebugMode) {
            if (logEntity == null) {
                logEntity = PacketLogEntity.getInstance();
            }

            // The entity is overwritten for every field, and its values are copied into plogBuff
            // straight away.
            logEntity.setId(id);
            logEntity.setName(name);
            logEntity.setValue(logBuff.toString());
            StringBuilder plogBuff = new StringBuilder();

            appendBlank(plogBuff).append("|| ").append(logEntity.getId()).append(" || ")
                    .append(logEntity.getName()).append(" || ").append(logEntity.getValue()).append(" || ");

            // Until a nested custom type has been met, each line is logged at once. After that,
            // lines are added to debugList for printDebugLog.
            if (!hasRecur) {
                PLog(plogBuff.toString());
            }
            else {
                debugList.add(plogBuff.toString());
            }
        }
    }

    /**
     * 按递归深度添加"-"缩进前缀
     */
    private StringBuilder appendBlank(StringBuilder plogBuff) {
        // Depth 1, the top-level response, gets no dashes. Depth d gets 2d-2 dashes: for depth 3
        // the loop runs i = 2 to 5 and appends four.
        if (recurCount > 1) {
            for (int i = 2; i < recurCount * 2; i++) {
                plogBuff.append("-");
            }
        }
        return plogBuff;
    }

    /**
     * 遇到复杂内嵌PacketCustomType类型时，倒序打印缓存的日志
     */
    private void printDebugLog() {
        // Prints the buffered lines newest first, then empties the shared list.
        for (int i = debugList.size() -1; i >= 0; i --) {
            PLog(debugList.get(i));
        }
        debugList.clear();
    }

    /**
     * list-送进来必须得显示申明
     */
    private void decodeDataBufferToCollectType(IMByteRecStream buff, Field field, Class type, Class arguments, Object obj) throws  PacketProtocolException {
        // ArrayList类型解析
        if (type == ArrayList.class) {
            // The field's declared type must be exactly ArrayList or LinkedList; a field declared
            // as List, or as a subclass of either, reaches the error branch. HashMap and TreeMap
            // fields are passed over without reading any bytes or changing the field. arguments is
            // the element class taken from argumentType.
            decodeDataBufferToArrayList(buff, field, arguments, obj);
        }
        // LinkedList类型解析
        else if (type == LinkedList.class) {
            decodeDataBufferToLinkedList(buff ,field ,arguments, obj);
        }
        // Map类型不解析
        else if (type == HashMap.class) {
        }
        else if (type == TreeMap.class) {
        }
        else {
            StringBuilder sb = new StringBuilder();
            sb.append("********IM注意*******,当前Encode的解析集合未找到匹配类型，请检查类型:")
                    .append(field).append("序列化类型错误，请注意不要使用多态性。\n")
                    .append("如List a = new ArrayList<>() 请不要这么使用， 请使用ArrayList<> a = new ArrayList<>()")
                    .append("\n,目前只支持ArrayList,LinkedList两种集合类型，如需使用Map，请联系 @张三");

            throw new PacketUnSupportTypeException(sb.toString());
        }
    }

    @SuppressWarnings(value = "unchecked")
    private void decodeDataBufferToArrayList(IMByteRecStream buff, Field field, Class arguments, Object obj) throws PacketProtocolException {
        try {
            // A list already on the field is kept and appended to. A null field gets a new list.
            ArrayList list = (ArrayList) field.get(obj);
            if (list == null) {
                list = new ArrayList();
            }
            // On the wire the list is an int count followed by that many elements. A count of zero
            // or less reads no elements, but the list is still set on the field.
            int size = buff.readInt();
            if (size == 0) {
                logBuff.append("{ size : 0 }");
            }
            if (list != null) {
                for (int i = 0; i < size; i++) {
                    fillDecodeListData(buff, list, arguments);
                }
                field.set(obj, list);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new PacketProtocolException("PacketDecodeSupport 中 decodeDataBufferToArrayList方法出现错误:");
        }
    }

    @SuppressWarnings("unchecked")
    private void decodeDataBufferToLinkedList(IMByteRecStream buff, Field field, Class arguments, Object obj) throws PacketProtocolException{
        try {
            // Follows the same steps as the ArrayList path: reuse any existing list, read an int
            // count, then read that many elements.
            LinkedList list = (LinkedList) field.get(obj);
            if (list == null) {
                list = new LinkedList();
            }
            int size = buff.readInt();
            if (size == 0) {
                logBuff.append("{ size : 0 }");
            }
            if (list != null) {
                for (int i = 0; i < size; i++) {
                    fillDecodeListData(buff, list, arguments);
                }
                field.set(obj, list);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new PacketProtocolException("PacketDecodeSupport 中 decodeDataBufferToArrayList方法出现错误:");
        }
    }

    /**
     * Reads one element, with the layout decided by its class. String and byte[] carry an int
     * length prefix before the data; numeric and char types are read directly. Any other class
     * goes to recurDecodeOtherType. If that returns null, the element is skipped without an error
     * and no bytes are read for it.
     */
    private void fillDecodeListData(IMByteRecStream buff, List list, Class type) {
        if (type == String.class) {
            int len = buff.readInt();
            String temp = buff.readString(len);
            logBuff.append(temp);
            list.add(temp);
        }
        else if (type == int.class || type == Integer.class) {
            int temp = buff.readInt();
            logBuff.append(temp);
            list.add(temp);
        }
        else if (type == long.class || type == Long.class) {
            long temp = buff.readLong();
            logBuff.append(temp);
            list.add(temp);
        }
        else if (type == double.class || type == Double.class) {
            double temp = buff.readDouble();
            logBuff.append(temp);
            list.add(temp);
        }
        else if (type == short.class || type == Short.class) {
            short temp = buff.readShort();
            logBuff.append(temp);
            list.add(temp);
        }
        else if (type == byte.class || type == Byte.class) {
            byte temp = buff.readByte();
            logBuff.append(temp);
            list.add(temp);
        }
        else if (type == char.class || type == Character.class) {
            char temp = buff.readChar();
            logBuff.append(temp);
            list.add(temp);
        }
        // 这里处理了byte[]的情况，理论上是属于java复杂类型
        else if (type == byte[].class) {
            int len = buff.readInt();
            byte[] temp = buff.readBytes(len);
            // Appending the array records its default object string, not its byte contents.
            logBuff.append("{ len: ").append(len).append(", msg:[").append(temp).append("] }");
            list.add(temp);
        }
        else {
            Object temp = recurDecodeOtherType(type);
            if (temp != null) {
                list.add(temp);
            }
        }
    }

    /**
     * non-list data buffer.
     */
    private void decodeDataBufferToUnCollectType(IMByteRecStream buff, Field field, Class type, Object obj) throws PacketProtocolException {
        // Mirrors the list element reader but assigns the value to the field. Primitive and boxed
        // types share a branch because Field.set boxes or unboxes the value as needed.
        try {
            if (type == String.class) {
                int len = buff.readInt();
                String temp = buff.readString(len);
                logBuff.append(temp);
                field.set(obj, temp);
            }
            else if (type == int.class || type == Integer.class) {
                int temp = buff.readInt();
                logBuff.append(temp);
                field.set(obj, temp);
            }
            else if (type == long.class || type == Long.class) {
                long temp = buff.readLong();
                logBuff.append(temp);
                field.set(obj, temp);
            }
            else if (type == double.class || type == Double.class) {
                double temp = buff.readDouble();
                logBuff.append(temp);
                field.set(obj, temp);
            }
            else if (type == short.class || type == Short.class) {
                short temp = buff.readShort();
                logBuff.append(temp);
                field.set(obj, temp);
            }
            else if (type == byte.class || type == Byte.class) {
                byte temp = buff.readByte();
                logBuff.append(temp);
                field.set(obj, temp);
            }
            else if (type == char.class || type == Character.class) {
                char temp = buff.readChar();
                logBuff.append(temp);
                field.set(obj, temp);
            }
            // 这里处理了byte[]的情况，理论上是属于java复杂类型
            else if (type == byte[].class) {
                int len = buff.readInt();
                byte[] temp = buff.readBytes(len);
                logBuff.append("{ len: ").append(len).append(", msg:[").append(temp).append("] }");
                field.set(obj, temp);
            }
            else {
                // 非集合复杂类型
                Object temp = recurDecodeOtherType(type);
                // Unlike a list element, an unmatched single value is an error. A null here means
                // the class does not directly implement PacketCustomType.
                if (temp == null) {
                    StringBuilder pste = new StringBuilder();
                    pste.append("非集合类型Decode解析未找到匹配类型，请检查\n")
                            .append(mResponse.getClass().getName()).append(", 类的:").append(field.getName())
                            .append("字段是否类型序列化错误。\n")
                            .append("注意如何当前字段为集合类型，请要在PacketSerialized注解加上")
                            .append(" [ isCollect = true, argurmentType = XXX.class ] 参数");
                    throw new PacketUnSupportTypeException(pste.toString());
                }
                field.set(obj, temp);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new PacketProtocolException("PacketDecodeSupport 中 decodeDataBufferToArrayList方法出现错误:");
        }
    }

    /**
     * 复杂自定义类型递归处理
     */
    private Object recurDecodeOtherType(Class type) {
        // Checks only the interfaces the class itself declares. A class that gets PacketCustomType
        // through a superclass or another interface returns null.
        Class[] interClazz = type.getInterfaces();
        for (Class os: interClazz) {
            if (os == PacketCustomType.class) {
                try {
                    // 遇到PacketCustomType类型，标记出现了递归解析
                    hasRecur = true;
                    // The type needs an accessible no-argument constructor for newInstance; if
                    // instantiation fails, a PacketParseException is thrown. hasRecur stays true
                    // until the next decode resets it.
                    return decodeData(type, type.newInstance());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    throw new PacketParseException("PacketDecodeSupport 中 recurDecodeOtherType方法无法实例化:" + type.getName());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    throw new PacketParseException("PacketDecodeSupport 中 recurDecodeOtherType方法无法实例化:" + type.getName());
                }
            }
        }
        return null;
    }

}

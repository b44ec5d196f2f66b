/*
 * Serializes a request object into an IMByteSendStream by reflection, writing its PacketSerialized
 * fields in order of their serial numbers. encode walks serial numbers 1..n of the given payload
 * class and reads each value from mRequest. It sends each value either to the collection path (a
 * size, then each element) or to the single-value path (primitives, wrappers, String, byte[]). A
 * value whose type implements PacketCustomType is encoded by pointing mRequest at that value,
 * calling encode again and appending the result inline. In debug mode each field's written value
 * is gathered in logBuff and printed as one table row.
 */
package com.brivazo.improtocol.support;

import android.util.SparseArray;

import com.brivazo.improtocol.annotation.PacketSerialized;
import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.improtocol.exception.PacketParseException;
import com.brivazo.improtocol.exception.PacketUnSupportTypeException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class PacketEncodeSupport extends BaseAnnSupport{

    /**
     * Object whose fields are read by reflection; during nested encoding it temporarily holds the
     * nested value instead of the request.
     */
    private Object mRequest;
    /**
     * When false, encode writes nothing and returns null instead of a stream.
     */
    private boolean hasEncodeBody = true;
    
    /**
     * initSupportParams runs on construction and again in setRequest, so it is redone each time
     * the request changes.
     */
    public PacketEncodeSupport(IMRequest request){
        this.mRequest = request;
        initSupportParams();
    }
    
    /**
     * Lets one encoder be reused for another request without constructing a new instance.
     */
    public void setRequest(IMRequest request){
        this.mRequest = request;
        initSupportParams();
    }

    /**
     * Fields are taken from payLoadClass, but their values are read from mRequest, so mRequest
     * must be an instance of that class.
     */
    public IMByteSendStream encode(Class payLoadClass){
        IMByteSendStream buff = null;
        if(hasEncodeBody){
            buff = new IMByteSendStream();
            Field[] requestFileds = payLoadClass.getDeclaredFields();
            SparseArray<Field> fieldSparseArray = getCorrectOrderFields(requestFileds);

            // Serial numbers must run 1..n with no gap: with serials 1, 2 and 4 the array holds 3
            // entries, so get(3) returns null and the exception below is thrown.
            for(int i = 1;i<=fieldSparseArray.size();i++){
                if(isOpenDebugMode){
                    // Cleared per field so each printed row shows only the value written for that
                    // serial number.
                    logBuff.delete(0, logBuff.length());
                }
                Field field = fieldSparseArray.get(i);
                if(field == null){
                    StringBuilder ppe = new StringBuilder();
                    ppe.append("IM请注意：")
                            .append("**********Packet Encode Support ")
                            .append("解析异常,请查看:\n[")
                            .append(mRequest.getClass())
                            .append("] \n类的序列化字段PacketSerialized的")
                            .append("序列号是否出现断位，按照[1,n]自增规定添加。");
                    throw new PacketParseException(ppe.toString());
                }
                PacketSerialized packetSeriAnta = field.getAnnotation(PacketSerialized.class);
                // A field without the annotation writes nothing and prints no row.
                if(packetSeriAnta != null){
                    Class requestFiledClass = field.getType();
                    // isCollect selects the size-prefixed list encoding, and argumentType gives
                    // the type of each element.
                    if(packetSeriAnta.isCollect()){
                        buff = encodeCollectTypeBuffer(buff,field,requestFiledClass,packetSeriAnta.argumentType());
                    }else{
                        buff = encodeUnCollectTypeBuffer(buff,field,requestFiledClass);
                    }

                    printLogData(i,field.getName());
                }
            }
        }
        return buff;
    }

    /**
     * Example row for serial 1, field uid, value 42: " || 1  ||  uid  ||  42  ||  ".
     */
    private void printLogData(int id,String name){
        if(isOpenDebugMode){
            if(logEntity == null){
                logEntity = PacketLogEntity.getInstance();
            }
            logEntity.setId(id);
            logEntity.setName(name);
            logEntity.setValue(logBuff.toString());
            StringBuilder plogBuff = new StringBuilder();
            plogBuff.append(" || ")
                    .append(logEntity.getId())
                    .append("  ||  ")
                    .append(logEntity.getName())
                    .append("  ||  ")
                    .append(logEntity.getValue())
                    .append("  ||  ");
            String s = plogBuff.toString();
            PLog(s);
        }
    }

    private IMByteSendStream encodeCollectTypeBuffer(IMByteSendStream buff,Field field,Class requestFiledType,Class argumentType){
        try {
            try {
                Object value = field.get(mRequest);
                // The match is on the declared field type, so a field declared as List is rejected
                // even when it holds an ArrayList.
                if(requestFiledType == ArrayList.class){
                    ArrayList arrayList = (ArrayList) value;
                    buff = encodeListToDataBuffer(buff,arrayList,argumentType);
                }else if(requestFiledType == LinkedList.class){
                    LinkedList linkedList = (LinkedList) value;
                    buff = encodeListToDataBuffer(buff,linkedList,argumentType);
                }else if(requestFiledType == HashMap.class || requestFiledType == TreeMap.class) {
                    // Map types are accepted but not encoded
                }else{
                    StringBuilder sb = new StringBuilder();
                    sb.append("********IM注意*******,当前Encode的解析集合未找到匹对类型，请检查类型:")
                        .append(field)
                        .append("序列化类型错误，请注意不要使用多态性。\n")
                        .append("如List a = new ArrayList<>() 请不要这么使用， 请使用ArrayList<> a = new ArrayList<>()")
                        .append("\n,目前只支持ArrayList,LinkedList两种集合类型，如需使用Map，请联系 @小明");
                    throw new PacketUnSupportTypeException(sb.toString());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            throw e;
        }

        return buff;
    }

    /**
     * Writes the element count as an int, then each element through the per-value encoder.
     * Example: [5, 7, 9] with Integer elements writes 3, 5, 7, 9, and a null or empty list writes
     * only 0.
     */
    private IMByteSendStream encodeListToDataBuffer(IMByteSendStream buff,List list,Class argumentClass){
        if(list == null || list.size() == 0){
            if(isOpenDebugMode) {
                logBuff.append("{ size:[0] }");
            }
            buff.writeInt(0);
        }else{
            buff.writeInt(list.size());
            if(isOpenDebugMode) {
                logBuff.append("{ size:[" + list.size() + "]");
            }
            for(int i = 0 ; i<list.size();i++){
                // Elements go through the Object overload, which throws on a null element instead
                // of skipping it.
                encodeUnCollectTypeBuffer(buff,list.get(i),argumentClass);
            }
            if(isOpenDebugMode) {
                logBuff.append(" }");
            }
        }
        return buff;
    }

    private IMByteSendStream encodeUnCollectTypeBuffer(IMByteSendStream buff,Field field,Class requestFiledType){
        try {
            try {
                // For a primitive field the value comes back boxed, which is why the wrapper casts
                // below work for both int and Integer.
                Object value = field.get(mRequest);
                // A null String or byte[] field writes an int 0; a null field of any other type
                // writes nothing.
                if(value == null){
                    if(requestFiledType == String.class || requestFiledType == byte[].class){
                        buff.writeInt(0);
                    }
                }else{
                    if(isOpenDebugMode) {
                        logBuff.append(value);
                    }

                    if(requestFiledType == int.class || requestFiledType == Integer.class){
                        buff.writeInt((Integer) value);
                    }else if(requestFiledType == long.class || requestFiledType == Long.class){
                        buff.writeLong((Long) value);
                    }else if(requestFiledType == String.class){
                        buff.writeString((String) value);
                    }else if(requestFiledType == double.class || requestFiledType == Double.class){
                        buff.writeDouble((Double) value);
                    }else if(requestFiledType == short.class || requestFiledType == Short.class){
                        buff.writeShort((Short) value);
                    }else if(requestFiledType == byte.class || requestFiledType == Byte.class){
                        buff.writeByte((Byte) value);
                    }else if(requestFiledType == char.class || requestFiledType == Character.class){
                        buff.writeChar((Character) value);
                    }else if(requestFiledType == byte[].class){
                        buff.writeBytes((byte[]) value);
                    }else{
                        // Any type not listed above is encoded only if it implements
                        // PacketCustomType; otherwise the field is reported as unsupported.
                        if(!recurDecodeOtherType(buff,value,requestFiledType)){
                            StringBuilder pste = new StringBuilder();
                            pste.append("非集合类型Encode解析未找到匹配类型，请检查\n")
                                    .append(mRequest.getClass().getName())
                                    .append("类的 [ ").append(field.getName()).append(" ] ")
                                    .append("字段是否类型序列化格式错误。\n")
                                    .append("注意如果当前字段为集合类型，请要在PacketSerialized注解加上")
                                    .append("[ isCollect = true, argurmentType = XXX.class ]参数");
                            throw new PacketUnSupportTypeException(pste.toString());
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            throw e;
        }
        return buff;
    }

    /**
     * Encodes one list element with the same type dispatch as the field overload, but it takes the
     * value directly, not from mRequest.
     */
    private IMByteSendStream encodeUnCollectTypeBuffer(IMByteSendStream buff,Object value,Class requestFiledType){
        if(value == null){
            // A null String or byte[] element writes an int 0, the same as a null field; any other
            // null element throws.
            if(requestFiledType == String.class || requestFiledType == byte[].class){
                buff.writeInt(0);
            }else{
                throw new PacketParseException("List element of type " + requestFiledType.getName() + " is null in " + mRequest.getClass().getName());
            }
        }else{
            if(isOpenDebugMode) {
                // Elements are wrapped as "value:{ x }," so that several of them fit in the one
                // log row of their list.
                logBuff.append("value:{ " + value + " },");
            }

            if(requestFiledType == int.class || requestFiledType == Integer.class){
                buff.writeInt((Integer) value);
            }else if(requestFiledType == long.class || requestFiledType == Long.class){
                buff.writeLong((Long) value);
            }else if(requestFiledType == String.class){
                buff.writeString((String) value);
            }else if(requestFiledType == double.class || requestFiledType == Double.class){
                buff.writeDouble((Double) value);
            }else if(requestFiledType == short.class || requestFiledType == Short.class){
                buff.writeShort((Short) value);
            }else if(requestFiledType == byte.class || requestFiledType == Byte.class){
                buff.writeByte((Byte) value);
            }else if(requestFiledType == char.class || requestFiledType == Character.class){
                buff.writeChar((Character) value);
            }else if(requestFiledType == byte[].class){
                buff.writeBytes((byte[]) value);
            }else{
                if(!recurDecodeOtherType(buff,value,requestFiledType)){
                    StringBuilder pste = new StringBuilder();
                    pste.append("非集合类型Encode解析未找到匹配类型，请检查\n")
                            .append(mRequest.getClass().getName())
                            .append("类的字段，是否类型序列化错误。\n")
                            .append("注意，如何当前字段为集合类型，请要在PacketSerialized注解加上")
                            .append("isCollect = true, argurmentType = XXX.class参数");
                    throw new PacketUnSupportTypeException(pste.toString());
                }
            }
        }

        return buff;
    }

    /**
     * If the type implements PacketCustomType, writes the fields of value into buff, inline and in
     * serial order as PacketDecodeSupport reads them back, and returns true.
     */
    private boolean recurDecodeOtherType(IMByteSendStream buff,Object value,Class requestFiledType){
        boolean isOther = false;
        // Only interfaces declared directly by the type are checked, so a type that gets
        // PacketCustomType only through a superclass is not matched.
        Class[] interfacesClass = requestFiledType.getInterfaces();
        for (Class intefaceCls : interfacesClass){
            if(intefaceCls == PacketCustomType.class){
                // The nested fields are read off value, then written into the caller's buff.
                Object request = mRequest;
                // encode reads every value through field.get(mRequest), so mRequest must point at
                // the nested object during the recursive call. It is restored right after so the
                // outer loop keeps reading the outer request.
                mRequest = value;
                IMByteSendStream nested = encode(requestFiledType);
                mRequest = request;
                // The nested stream is appended into the caller's buff, so nested fields sit
                // inline between the outer fields.
                buff.writeSendStream(nested);
                isOther = true;
                break;
            }
        }

        return isOther;
    }

    /**
     * if encode request body 
     * 是否编码消息体
     * @return
     */
    public boolean isHasEncodeBody() {
        return hasEncodeBody;
    }

    public void setHasEncodeBody(boolean hasEncodeBody) {
        this.hasEncodeBody = hasEncodeBody;
    }
}

/*
 * Turns objects into protostuff bytes and back by wrapping each value in a SerializeParent holder,
 * so both directions use the holder's schema rather than one built for the value's own class.
 * Schemas are built once per class and kept in a shared concurrent map. Objenesis creates the
 * empty holder for decoding without calling a constructor. A null argument gives null in both
 * directions.
 */
package com.garvalio.fweb.cached.api.utils;

import com.dyuproject.protostuff.LinkedBuffer;
import com.dyuproject.protostuff.ProtostuffIOUtil;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.runtime.RuntimeSchema;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.objenesis.Objenesis;
import org.objenesis.ObjenesisStd;

/**
 * 利用protostuff序列化以及反序列化
 */
public class SerializationUtil {

	private SerializationUtil(){};

    /**
     * Shared by all callers; if two threads miss at once, both build a schema and the later put
     * replaces the earlier one.
     */
    private static Map<Class<?>, Schema<?>> cachedSchema = new ConcurrentHashMap<>();

    private static Objenesis objenesis = new ObjenesisStd(true);

    private static <T> Schema<T> getSchema(Class<T> cls) {
    	@SuppressWarnings("unchecked")
		Schema<T> schema = (Schema<T>) cachedSchema.get(cls);
        if (schema == null) {
            schema = RuntimeSchema.createFrom(cls);
            if (schema != null) {
                cachedSchema.put(cls, schema);
            }
        }
        return schema;
    }

    /**
     * 序列化
     * @param obj 序列化的数据
     * @return byte[] 序列化之后的数据
     */
    public static <T> byte[] serialize(T obj) {
    	if (obj == null) {
    		return null;
    	}
    	SerializeParent<T> parent = new SerializeParent<>();
    	parent.setT(obj);
        @SuppressWarnings("unchecked")
		Class<SerializeParent<T>> cls = (Class<SerializeParent<T>>) parent.getClass();
        // Scratch buffer for this call only; it is cleared in finally so it ends empty whether
        // encoding succeeds or throws.
        LinkedBuffer buffer = LinkedBuffer.allocate(512);
        try {
            Schema<SerializeParent<T>> schema = getSchema(cls);
            return ProtostuffIOUtil.toByteArray(parent, schema, buffer);
        } catch (Exception e) {
            // Encoding failures surface as an unchecked IllegalStateException that keeps the
            // original exception as its cause.
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            buffer.clear();
        }
    }

    /**
     * 反序列化
     * @param data 反序列化的数据
     * @param cls 反序列化类型
     * @return T 反序列化之后的数据
     */
    public static <T> T deserialize(byte[] data, Class<T> cls) {
        try {
			if (data == null) {
				return null;
			}
        	@SuppressWarnings("unchecked")
			SerializeParent<T> message = objenesis.newInstance(SerializeParent.class);
        	@SuppressWarnings("unchecked")
			Class<SerializeParent<T>> parentCls = (Class<SerializeParent<T>>) message.getClass();
            Schema<SerializeParent<T>> schema = getSchema(parentCls);
            ProtostuffIOUtil.mergeFrom(data, message, schema);
            return message.getT();

        } catch (Exception e) {
        		// Any decoding error is printed and yields null, the same result as null input.
        		e.printStackTrace();
        		return null;
        }
    }

}

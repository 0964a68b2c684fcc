/*
 * Object stream that checks each class named in the stream before any object of it is built. Only
 * the types a RuntimeContext and its values may use get through; the rest are rejected as
 * ClassNotFoundException.
 */
package com.neusoft.mid.grains.modules.http.api;

import com.neusoft.mid.iamp.api.RuntimeContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.regex.Pattern;

/**
 * 只反序列化RuntimeContext及其属性值的对象输入流：RuntimeContext、枚举、基本类型、
 * java.lang、java.math、java.sql、java.util中的类及它们的数组，其他类在创建对象之前即被拒绝，
 * 以ClassNotFoundException抛出。
 */
public class RuntimeContextInputStream extends ObjectInputStream {

    /**
     * java.lang, java.math and java.sql match only classes directly in those packages, because the
     * name part has no dot. java.util also matches its subpackages, e.g.
     * java.util.concurrent.TimeUnit.
     */
    private static final Pattern ALLOWED_CLASSES =
        Pattern.compile("java\\.(lang|math|sql)\\.[\\w$]+|java\\.util\\.[\\w$.]+");

    public RuntimeContextInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        Class<?> clazz = super.resolveClass(desc);
        Class<?> type = clazz;
        // Arrays are judged by their innermost component, so String[][] passes as
        // java.lang.String.
        while (type.isArray()) {
            type = type.getComponentType();
        }
        // Any enum type passes here, not only JDK enums.
        if (type.isPrimitive() || type == RuntimeContext.class || Enum.class.isAssignableFrom(type)
            || ALLOWED_CLASSES.matcher(type.getName()).matches()) {
            return clazz;
        }
        throw new ClassNotFoundException(desc.getName() + " is not allowed in a RuntimeContext");
    }
}

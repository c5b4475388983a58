package com.solnotix.utils;

import java.lang.reflect.Field;

public class ResourceHelper {
    /*
    * Looks up a resource id by field name via reflection.
    * Returns -1 if the field does not exist or cannot be read.
    * */

    public static int getResId(String resName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resName);
            // The object argument is ignored for static fields, such as generated resource ids.
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}

package com.deepe.common.convert;

/** Stand-in for the app engine's common library, which can't be had here. */
public class ValueConverter {

    /** A Boolean as it is, "true" or "false", a number (nonzero is true); anything else is null. */
    public static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if ("true".equals(value) || "false".equals(value)) {
            return Boolean.valueOf((String) value);
        }
        return null;
    }
}

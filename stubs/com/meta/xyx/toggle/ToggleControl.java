package com.meta.xyx.toggle;

import host.HostExample;

/**
 * Stand-in for the host's remote toggles: the value from the run's settings ("toggles"), else the
 * caller's default, in the default's type.
 */
public class ToggleControl {
    public static Object getValue(String key, Object defaultValue) {
        Object value = HostExample.settings().toggles.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (defaultValue instanceof Boolean) {
                return number.intValue() != 0;
            }
            if (defaultValue instanceof Long) {
                return number.longValue();
            }
            if (defaultValue instanceof String) {
                return String.valueOf(number.longValue());
            }
            return number.intValue();
        }
        return value;
    }
}

/* Stand-in for the maker's core SDK (not served): the parameters of a request, in order. */
package com.squareup.component.common.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyModel {
    final Map<String, Object> params = new LinkedHashMap<>();

    public static KeyModel create() {
        return new KeyModel();
    }

    public KeyModel of(String key, Object value) {
        params.put(key, value);
        return this;
    }
}

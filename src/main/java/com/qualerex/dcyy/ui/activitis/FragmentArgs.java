/*
 * Stores key/value pairs in insertion order. add chains calls, and toBundle copies each pair into
 * a Bundle under the same key.
 */
package com.qualerex.dcyy.ui.activitis;

import android.os.Bundle;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * FragmentContainerActivity 传给 Fragment 的参数; 每个值按原来的键放进 Fragment 的 arguments
 */
public class FragmentArgs implements Serializable {

    /**
     * Adding the same key twice keeps only the later value.
     */
    private final LinkedHashMap<String, Serializable> values = new LinkedHashMap<String, Serializable>();

    public FragmentArgs add(String key, Serializable value) {
        values.put(key, value);
        return this;
    }

    /**
     * Package-private; FragmentContainerActivity.preInit calls it to build the fragment's
     * arguments.
     */
    Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Serializable> entry : values.entrySet()) {
            bundle.putSerializable(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}

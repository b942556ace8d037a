/* Stand-in for the maker's core SDK (not served): a request whose toString() is its JSON body. */
package com.squareup.component.common.core.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class RequestModel {
    private final String method;
    private final KeyModel keyModel;
    private final String packageName;

    public RequestModel(String method, KeyModel keyModel, String packageName) {
        this.method = method;
        this.keyModel = keyModel;
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        try {
            JSONObject params = new JSONObject();
            for (Map.Entry<String, Object> entry : keyModel.params.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
            return new JSONObject().put("method", method).put("packageName", packageName).put("params", params).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Base for models that load data from the API and report back through an optional listener:
 * onModelChange after new data, or onError with the Volley error.
 */
package com.ixvevan.models;

import android.content.Context;

import com.android.volley.VolleyError;

abstract public class APIModel {
    protected JyveModelListener listener;

    public void setListener(JyveModelListener listener) {
        this.listener = listener;
    }

    abstract public void loadFromAPI(Context context);

    public interface JyveModelListener {
        void onModelChange();
        void onError(VolleyError error);
    }
}

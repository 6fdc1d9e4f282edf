/*
 * Callback pair for network requests: OnSuccess receives the parsed object, and OnError receives
 * the VolleyError.
 */
package com.dalrario.android.base;

import com.android.volley.VolleyError;

public interface NetworkEventListener   {

    void OnSuccess(Object object);

    void OnError(VolleyError error);
}

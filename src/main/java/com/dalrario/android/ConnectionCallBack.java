/*
 * Single-method callback interface that passes an integer size to implementers.
 */
package com.dalrario.android;

public interface ConnectionCallBack {

    public void callBack(int size);
}

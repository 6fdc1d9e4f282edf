package com.google.android.gms.wearable;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * The Play services app, which carries data items to the other device, is not on these
 * machines: this records each data item the app hands to the data API.
 */
@Implements(PutDataMapRequest.class)
public class ShadowPutDataMapRequest {

    public static final List<PutDataMapRequest> SENT = new ArrayList<>();

    @RealObject
    private PutDataMapRequest request;

    @Implementation
    protected PutDataRequest asPutDataRequest() {
        SENT.add(request);
        return reflector(Direct_.class, request).asPutDataRequest();
    }

    @ForType(PutDataMapRequest.class)
    interface Direct_ {
        @Direct
        PutDataRequest asPutDataRequest();
    }
}

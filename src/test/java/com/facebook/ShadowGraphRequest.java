package com.facebook;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Facebook's Graph servers can't be reached here: a request gives its callback the JSON that Graph
 * would send (null: no user), and the program's own callback runs from there.
 */
@Implements(GraphRequest.class)
public class ShadowGraphRequest {

    public static JSONObject answer;
    /** Set: the answer waits in pending until the test runs it. */
    public static boolean later;
    public static Runnable pending;

    @RealObject
    private GraphRequest request;

    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        pending = () -> request.getCallback().onCompleted(new GraphResponse(request, null, String.valueOf(answer), answer));
        if (!later) {
            pending.run();
        }
        return null;
    }
}

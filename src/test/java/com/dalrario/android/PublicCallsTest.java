/*
 * Calls LoginManager methods and CustomJsonObjectReq directly against the backend, signed in as
 * Fay, and checks Utils.CopyStream on plain byte streams. Each server test checks both the
 * returned bean and what the app stores or the server keeps afterwards.
 */
package com.dalrario.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.dalrario.android.base.AppController;
import com.dalrario.android.login.bean.ResponseBoolean;
import com.dalrario.android.login.bean.SocialSettingList;
import com.dalrario.android.login.bean.UserBean;
import com.dalrario.android.login.manager.LoginManager;
import com.dalrario.android.utils.Constants;
import com.dalrario.android.utils.CustomJsonObject;
import com.dalrario.android.utils.CustomJsonObjectReq;
import com.dalrario.android.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The public calls that no screen uses yet.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    private FragmentActivity context;
    private UserBean user;

    @Before
    public void signIn() {
        context = Robolectric.setupActivity(FragmentActivity.class);
        user = TestBackend.signIn(context, TestBackend.person("Fay", TestBackend.place()));
    }

    @Test
    public void updateUserReplacesTheStoredUser() {
        user.firstName = "Faye";
        user.status = "Out and about";
        // updateUser answers with the user as the server now holds it.
        UserBean updated = (UserBean) TestBackend.call(l -> LoginManager.updateUser(user, context, l));
        assertEquals("Faye", updated.firstName);
        assertEquals(user.userId, updated.userId);
        // The stored JSON is matched as text, so the check needs the status key and value written
        // with no space after the colon.
        assertTrue(Utils.readSharedSetting(context, Constants.Pref.USER_DATA, "").contains("\"status\":\"Out and about\""));
    }

    @Test
    public void socialSettingsAreSavedAndDisconnected() {
        // Settings go as name, value, link triples, here with the last link null.
        SocialSettingList saved = TestBackend.saveSettings(context, "Facebook", "fay.fb", null, "Twitter", "@fay", null);
        assertEquals(2, saved.list.size());

        // getSetting returns the id as text, so it is parsed back to an int for the call.
        int twitterId = Integer.parseInt(Utils.getSetting(saved, "Twitter"));
        ResponseBoolean removed = (ResponseBoolean) TestBackend.call(l -> LoginManager.disconnectSocialMedia(context, twitterId, l));
        assertTrue(removed.response);
        SocialSettingList left = (SocialSettingList) TestBackend.call(l -> LoginManager.getSocialConnectionsSettings(context, l));
        // Only the Facebook setting remains after Twitter is disconnected.
        assertEquals(1, left.list.size());
        assertEquals("fay.fb", left.list.get(0).value);
    }

    @Test
    public void customJsonObjectReqHandsOnTheObjectWithItsHeaders() throws Exception {
        // nanoTime keeps facebook_id new on each run, and the answer must carry first_name back.
        JSONObject body = new JSONObject().put("facebook_id", "custom" + System.nanoTime()).put("first_name", "Gus");
        AtomicReference<CustomJsonObject> answer = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        // answer::set and error::set fill whichever of the two the request calls, and the wait
        // ends on either one.
        AppController.getInstance().addToRequestQueue(new CustomJsonObjectReq(Request.Method.POST, Constants.ADD_USER,
                body, answer::set, error::set));
        TestBackend.idleUntil(() -> answer.get() != null || error.get() != null);

        assertEquals("Gus", answer.get().getJsonObject().getString("first_name"));
        // The Cache.Entry carries the response headers, which must include the API key header.
        assertNotNull(answer.get().getHeaders().responseHeaders.get(Constants.HEADER_X_API_KEY));
    }

    @Test
    public void copyStreamCopiesEveryByte() {
        // 3000 bytes are two full 1024-byte chunks and a 952-byte tail, so a short final read is
        // covered. (byte) i wraps at 256, so the bytes change with position.
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Utils.CopyStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());

        // SequenceInputStream first yields all 3000 good bytes, then its second stream throws.
        // CopyStream must raise a RuntimeException instead of returning as if the copy were whole.
        InputStream broken = new SequenceInputStream(new ByteArrayInputStream(data), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection lost");
            }
        });
        assertThrows(RuntimeException.class, () -> Utils.CopyStream(broken, new ByteArrayOutputStream()));
    }
}

/*
 * Tests the Facebook helper inside a Robolectric app that TestSupport starts afresh for each test,
 * acting on the helper object that AppActivity holds. Login and invite are driven by answering,
 * through the activity's shadow, the screens the helper starts for a result. The tests then read
 * the helper's fields directly and check shared preferences. A second PubFacebook built on the
 * same activity stands in for an app restart. The picture test serves a real PNG from a local HTTP
 * server.
 */
package org.cocos2dx.help.plugin;

import static org.cocos2dx.cpp.TestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PubFacebookTest {
    Activity activity;
    /**
     * The helper that the started AppActivity keeps in its static field, so each test acts on the
     * object the app itself uses.
     */
    PubFacebook facebook;

    @Before
    public void start() {
        activity = TestSupport.startFresh();
        facebook = AppActivity._facebook;
    }

    /** Answers the screen that the app started last, which must be the one for this request code. */
    void answer(int requestCode, int resultCode, Intent data) {
        // getNextStartedActivityForResult removes the entry it returns, so each answer uses up one
        // started screen, and a second answer needs a second start.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // receiveResult matches the started intent and calls the activity's onActivityResult with
        // that screen's request code.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    /**
     * Result of a successful login: the given token, user id 1001, and expires_in 3600 as a long
     * extra.
     */
    static Intent loggedIn(String token) {
        return new Intent().putExtra("access_token", token).putExtra("user_id", "1001").putExtra("expires_in", 3600L);
    }

    @Test
    public void loginThroughActivityResultKeepsTheUserAcrossRestartsUntilLogout() {
        facebook.of_login();
        answer(LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, loggedIn("token1"));
        assertEquals(1, facebook.ii_login_state);
        assertEquals(1, facebook.of_is_logining());
        assertEquals("token1", facebook.is_token);
        assertEquals("1001", facebook.is_user_id);
        // Login logs one picture lookup for user 1001 under the FacebookSdk tag, yet the picture
        // URL is still empty afterwards.
        assertEquals(1, count("FacebookSdk", "GraphRequest GET /1001/picture"));
        assertEquals("", facebook.is_user_pic_server);

        // Reading the token and user id back from a new helper shows that login stores them, not
        // just sets fields.
        PubFacebook restarted = new PubFacebook(activity);
        assertEquals("token1", restarted.is_token);
        assertEquals("1001", restarted.is_user_id);

        facebook.of_logout();
        assertEquals(0, facebook.of_is_logining());
        // A helper built after logout finds an empty user id, so logout clears the stored copy
        // too.
        assertEquals("", new PubFacebook(activity).is_user_id);
    }

    @Test
    public void cancelledAndFailedLoginsSetTheirStates() {
        facebook.of_login();
        answer(LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        // A cancelled login gives state 3, and an OK result whose intent has an error extra gives
        // state 2; neither counts as logged in.
        assertEquals(3, facebook.ii_login_state);
        facebook.of_login();
        answer(LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals(2, facebook.ii_login_state);
        assertEquals(0, facebook.of_is_logining());
    }

    @Test
    public void inviteLogsInFirstWhenNeeded() {
        facebook.of_invite();
        answer(LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        // A cancelled login drops the pending invite, and no game request screen follows.
        assertFalse(facebook.ib_need_invite_when_logined);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        facebook.of_invite();
        answer(LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, loggedIn("token2"));
        // After a successful login, the pending invite goes on to the game request screen with its
        // fixed message.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameRequestDialog.REQUEST_CODE, request.requestCode);
        assertEquals("Come play this level with me.", request.intent.getStringExtra("message"));

        facebook.of_invite();
        // Once logged in, invite opens the game request screen at once, with no login step.
        assertEquals(GameRequestDialog.REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void profilePictureIsDownloadedAndGivenOnlyWhenWhole() throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            image.setRGB(i, i, 0xff0000 + i);
        }
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Port 0 lets the system choose a free port; the URL below reads it back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png.toByteArray());
            }
        });
        server.start();
        try {
            facebook.is_user_pic_server = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
            facebook.is_user_id = "1001";
            // The server stops in finally once this returns, and the checks below expect the file
            // to be written by then, so the download finishes inside this call.
            facebook.of_down_pic_do("1001");
        } finally {
            server.stop(0);
        }
        // The picture is saved in the cache directory as facebook_<user id>.png, and that path is
        // also kept in the pub_config_1 preferences.
        String path = activity.getCacheDir().getPath() + "/facebook_1001.png";
        assertEquals(path, facebook.of_get_user_pic());
        SharedPreferences prefs = activity.getSharedPreferences("pub_config_1", 0);
        assertEquals(path, prefs.getString("facebook_current_user_pic_path_local", ""));

        try (FileOutputStream partial = new FileOutputStream(path)) {
            partial.write(new byte[100]);
        }
        // After the file is overwritten with 100 zero bytes, the getter answers empty instead of
        // the path.
        assertEquals("", facebook.of_get_user_pic());
        new File(path).delete();
        // A missing file also gives empty.
        assertEquals("", facebook.of_get_user_pic());
    }
}

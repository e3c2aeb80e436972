/*
 * Exercises SDK helper classes directly, most of them against a loopback HTTP server that is
 * started before each test and stopped after it. For every request, the server handler adds two
 * entries to received: first a line with the method and Content-Type, then the raw body decoded as
 * ISO-8859-1. So received.get(0) and get(1) always describe the first request. The response
 * depends only on the path: a JSON object for /json, a byte count for /up, an HTML body otherwise,
 * and status 507 for /full with 200 for the rest. The remaining tests check version strings, the
 * JSON text of profile beans, and thin static wrappers around platform constructors and getters.
 */
package com.syvitia.android.conquerors2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.LocaleList;
import android.view.WindowManager;

import androidx.tracing.Trace$$ExternalSyntheticApiModelOutline0;

import com.garbelix.photoselector.base.BaseActivity;
import com.garbelix.photoselector.base.BaseDialog;
import com.garbelix.util.UploadFileRequest;
import com.garbelix.util.VersionUtil;
import com.sun.net.httpserver.HttpServer;
import com.syvitia.sdk.account.bean.IGGThirdPartyAuthorizationProfile;
import com.syvitia.sdk.account.bean.IGGTwitterAccountAuthenticationProfile;
import com.syvitia.sdk.account.bean.IGGVKAccountAuthenticationProfile;
import com.syvitia.sdk.instagram.utils.IGGInstagramJSONParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;

/** SDK library pieces nothing in the app calls, used the way a caller would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    private HttpServer server;
    private String base;
    /**
     * JUnit builds a new instance per test, so this list starts empty in each test. It is written
     * on the server's thread and read only after the client call has returned.
     */
    private final List<String> received = new ArrayList<>();

    /** A loopback server: /json and /text answer fixed bodies; /up stores the request and answers its size; /full fails. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The body is read in full first, because its length is needed for the /up reply.
            byte[] in = ex.getRequestBody().readAllBytes();
            received.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type"));
            // ISO-8859-1 maps each byte to one char, so a binary multipart body compares exactly
            // with a string built the same way.
            received.add(new String(in, StandardCharsets.ISO_8859_1));
            String path = ex.getRequestURI().getPath();
            // The JSON holds non-ASCII characters sent as UTF-8 and spans two lines, so the parser
            // must decode and join them correctly.
            byte[] out = (path.equals("/json") ? "{\"id\":5,\n\"caption\":\"Ch\u00e2teau \u2694\"}"
                    : path.equals("/up") ? "stored " + in.length : "<html>no</html>").getBytes(StandardCharsets.UTF_8);
            // The exact length is declared up front. Status 507 on /full is what lets the upload
            // test see an error status reach the listener.
            ex.sendResponseHeaders(path.equals("/full") ? 507 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        // Every test builds its URLs from this prefix, which includes the chosen port.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void instagramJson() throws Exception {
        JSONObject json = new IGGInstagramJSONParser().getJSONFromUrlByGet(base + "/json");
        assertEquals(5, json.getInt("id"));
        assertEquals("Ch\u00e2teau \u2694", json.getString("caption"));
        // A GET sends no Content-Type header, so getFirst returns null and the recorded line reads
        // "GET null".
        assertEquals("GET null", received.get(0));
        // The /text path answers with HTML, which is not a JSON object, and the parser is expected
        // to return null rather than throw.
        assertNull(new IGGInstagramJSONParser().getJSONFromUrlByGet(base + "/text"));
    }

    @Test
    public void uploadMultipart() throws Exception {
        File file = File.createTempFile("photo", ".bin");
        // 2500 bytes cycling through a to z, all single-byte, so the ISO-8859-1 view of the file
        // equals its text.
        byte[] content = new byte[2500];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) ('a' + i % 26);
        }
        Files.write(file.toPath(), content);
        // LinkedHashMap keeps insertion order, which the expected body relies on: the user part
        // comes before the note part.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("user", "42");
        params.put("note", "hi");
        List<Double> progress = new ArrayList<>();
        List<Object> finish = new ArrayList<>();
        UploadFileRequest.FileUploadListener listener = new UploadFileRequest.FileUploadListener() {
            @Override
            public void onProgress(long totalProgress, double percentage) {
                progress.add(percentage);
            }

            @Override
            public void onFinish(int code, String message, Map<String, List<String>> headers) {
                finish.add(code);
                finish.add(message);
                finish.add(headers.get("Content-length"));
            }
        };
        // The assertions right after this call rely on the upload, including its listener
        // callbacks, having finished before it returns.
        UploadFileRequest.upload(base + "/up", file, params, listener);
        String type = received.get(0);
        assertTrue(type, type.startsWith("POST multipart/form-data;boundary="));
        // The boundary is whatever follows '=' in the Content-Type, and each delimiter line in the
        // body is that boundary with two leading dashes.
        String b = "--" + type.substring(type.indexOf('=') + 1);
        String field = "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Transfer-Encoding: 8bit\r\n\r\n";
        // Expected layout: a leading CRLF, one text part per parameter in map order, then the file
        // part named img carrying the temp file's name, then the closing delimiter with its
        // trailing dashes.
        String expected = "\r\n" + b + "\r\nContent-Disposition: form-data; name=\"user\"" + field + "42\r\n"
                + b + "\r\nContent-Disposition: form-data; name=\"note\"" + field + "hi\r\n"
                + b + "\r\nContent-Disposition: form-data; name=\"img\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: application/octet-stream; charset=utf-8\r\n\r\n"
                + new String(content, StandardCharsets.ISO_8859_1) + "\r\n" + b + "--\r\n";
        assertEquals(expected, received.get(1));
        // Progress is reported once per 1024-byte chunk of the 2500-byte file: 1024/2500 = 0.4096,
        // 2048/2500 = 0.8192, then 1.0 after the last 452 bytes.
        assertEquals(List.of(1024 / 2500.0, 2048 / 2500.0, 1.0), progress);
        // The server replies "stored N", where N is the received body length; that equals
        // expected.length() because each char is one byte. The Content-length header holds the
        // length of that reply as a single string.
        assertEquals(List.of(200, "stored " + expected.length(), List.of(String.valueOf(("stored " + expected.length()).length()))), finish);
        // An error status still ends the upload for the listener, with the status.
        finish.clear();
        UploadFileRequest.upload(base + "/full", file, params, listener);
        // Status 507 still reaches onFinish as its code.
        assertEquals(507, finish.get(0));
        file.delete();
    }

    @Test
    public void versionText() {
        // Both strings are fixed; the user agent adds a product prefix and a build suffix to the
        // plain version.
        assertEquals("v2.25.1", VersionUtil.getSDKVersion());
        assertEquals("GPCSDK/v2.25.1.113", VersionUtil.getSDKVersionUserAgent());
    }

    @Test
    public void beansToString() {
        IGGThirdPartyAuthorizationProfile third = new IGGThirdPartyAuthorizationProfile();
        third.setPlatform("facebook");
        third.setToken("t1");
        // The platform is set but does not appear: this bean's text carries only the token.
        assertEquals("{\"token\":\"t1\"}", third.toString());
        IGGTwitterAccountAuthenticationProfile twitter = new IGGTwitterAccountAuthenticationProfile();
        twitter.setToken("t2");
        twitter.setTokenSecret("s2");
        assertEquals("{\"token\":\"t2\",\"token_secret\":\"s2\"}", twitter.toString());
        IGGVKAccountAuthenticationProfile vk = new IGGVKAccountAuthenticationProfile();
        vk.setCaptchaSid("sid");
        vk.setToken("t3");
        vk.setCaptchaKey("key");
        // The VK setters run with the captcha sid first, yet the token always leads the text, so
        // key order is fixed by the bean and not by call order. Keys are written in snake case.
        assertEquals("{\"token\":\"t3\",\"captcha_sid\":\"sid\",\"captcha_key\":\"key\"}", vk.toString());
    }

    @Test
    public void outlineWrappers() {
        ClassLoader parent = getClass().getClassLoader();
        // The returned loader keeps the passed loader as its parent, even for an apk path that
        // does not exist.
        assertSame(parent, Trace$$ExternalSyntheticApiModelOutline0.m("/data/app/none.apk", parent).getParent());
        // Called without arguments, m gives a builder; naming it and building must yield a
        // non-null object.
        assertNotNull(Trace$$ExternalSyntheticApiModelOutline0.m().setAdsSdkName("sdk").build());
        LocaleList locales = Trace$$ExternalSyntheticApiModelOutline0.m(new Locale[] {Locale.FRANCE, Locale.US});
        assertEquals(new LocaleList(Locale.FRANCE, Locale.US), locales);
        Comparator<Integer> reverse = Comparator.reverseOrder();
        // The queue must keep the very comparator object passed in.
        PriorityQueue<Integer> queue = Trace$$ExternalSyntheticApiModelOutline0.m(reverse);
        assertSame(reverse, queue.comparator());
        // Setup drives a real activity through create, start and resume, so its back-invoked
        // dispatcher exists for the comparison.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertSame(((Activity) activity).getOnBackInvokedDispatcher(), Trace$$ExternalSyntheticApiModelOutline0.m(activity));
        BaseDialog dialog = new BaseDialog(activity);
        assertSame(dialog.getOnBackInvokedDispatcher(), Trace$$ExternalSyntheticApiModelOutline0.m(dialog));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // m writes the cutout mode straight into the layoutInDisplayCutoutMode field of the
        // params.
        Trace$$ExternalSyntheticApiModelOutline0.m(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
    }
}

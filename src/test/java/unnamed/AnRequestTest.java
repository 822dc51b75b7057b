/*
 * Robolectric tests for AnRequest covering URL building, multipart bodies, response parsing by
 * parseType, and how handleResponse stores the app setting and the server lines. Results are
 * checked through the UiEvent types posted on EventBus, the key-value store, the profile database
 * and the request queue. handleResponse hands work to ExecutorSupplier's background executor, so
 * the tests call drain before they assert. The test instance registers on EventBus for each test
 * and records only the event types.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.roamvpn.free.proxy.R;
import com.ssr.browser.github.database.PrivateDatabase;
import com.ssr.browser.github.database.Profile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.benben.proxy.baby.app.AppCfg;
import net.benben.proxy.baby.pojo.APPSetting;
import net.benben.proxy.baby.pojo.NodeParentEntity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real image decoding for parse type 4
public class AnRequestTest {
    /**
     * Synchronized because a subscriber runs on the posting thread by default, and events may come
     * from the background executor while the test thread reads the list.
     */
    private final List<Integer> events = Collections.synchronizedList(new ArrayList<>());
    private Application app;

    @Subscribe
    public void onEvent(UiEvent event) {
        events.add(event.type);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives AppCfg the test application before any request runs.
        AppCfg.get().setHoldContext(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregisters so that events from later tests do not reach this instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a GET request from the URL alone.
     */
    private static AnRequest get(String url) {
        return new AnRequest(new AnRequest.GetBuilder(url));
    }

    /** Waits until the background executor has run what was handed to it before. */
    private static void drain() throws Exception {
        // A no-op task queued behind the earlier work. get blocks until the task has run and
        // throws TimeoutException after 10 seconds.
        FutureTask<Object> done = new FutureTask<>(() -> null);
        ExecutorSupplier.getInstance().executors.background.execute(done);
        done.get(10, TimeUnit.SECONDS);
    }

    private static Response response(byte[] body) {
        // Builds a 200 OK response whose JSON body holds the given bytes.
        return new Response.Builder().request(new Request.Builder().url("https://example.com/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    private static ApiResult parse(int type, String body) {
        AnRequest request = get("https://example.com/");
        // parseType selects how the body is read. typeToken is used by type 6, which turns {"a":1}
        // into a Map<String, Integer>.
        request.parseType = type;
        request.typeToken = new TypeToken<Map<String, Integer>>() {}.getType();
        return request.parseResponse(response(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void buildUrlReplacesPathAndEncodesQuery() {
        AnRequest.GetBuilder builder = new AnRequest.GetBuilder("https://example.com/u/{id}");
        builder.pathParams.put("id", "7");
        builder.queryParams.put("q", Collections.singletonList("a b&c"));
        // {id} becomes 7. In "a b&c" the space is encoded as %20 and the ampersand as %26, so the
        // value cannot split the query.
        assertEquals("https://example.com/u/7?q=a%20b%26c", new AnRequest(builder).buildUrl());
    }

    @Test
    public void multipartHasOnePartPerTextPartAndNeedsOne() throws Exception {
        AnRequest request = new AnRequest(new AnRequest.PostBuilder("https://example.com/", null, null));
        // With no text part and no file, building fails with IllegalStateException.
        assertThrows(IllegalStateException.class, request::buildMultipartBody);
        request.multipartParts.put("name", new MultipartValue("value", null));
        MultipartBody body = request.buildMultipartBody();
        // One part, and the body's type is multipart/form-data.
        assertEquals(1, body.size());
        assertEquals(MultipartBody.FORM.type(), body.type().type());
        Buffer sink = new Buffer();
        body.writeTo(sink);
        String text = sink.readUtf8();
        // Each part is written as its header, a blank line, the value, and then CRLF.
        assertTrue(text, text.contains("Content-Disposition: form-data; name=\"name\""));
        assertTrue(text, text.contains("\r\n\r\nvalue\r\n"));

        // a file part follows the text parts, with its file name and content
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "file body".getBytes(StandardCharsets.UTF_8));
        request.multipartFiles.put("file", Collections.singletonList(new MultipartFile(file, MediaType.parse("text/plain"))));
        body = request.buildMultipartBody();
        // There are now two parts: the earlier text part and the file part.
        assertEquals(2, body.size());
        sink = new Buffer();
        body.writeTo(sink);
        text = sink.readUtf8();
        assertTrue(text, text.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(text, text.contains("\r\n\r\nfile body\r\n"));
    }

    @Test
    public void parseResponseByType() throws Exception {
        // Expected results by type: 0 returns the raw string, 1 a JSONObject, 2 a JSONArray, 3 no
        // result at all, 5 "prefetch" whatever the body, and 6 a value that Gson parses through
        // typeToken.
        assertEquals("[1]", parse(0, "[1]").value);
        assertEquals(1, ((org.json.JSONObject) parse(1, "{\"a\":1}").value).getInt("a"));
        assertEquals(2, ((org.json.JSONArray) parse(2, "[1,2]").value).length());
        assertNull(parse(3, "x"));
        assertEquals("prefetch", parse(5, "some finite body").value);
        assertEquals(Collections.singletonMap("a", 1), parse(6, "{\"a\":1}").value);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3×2 PNG. Type 4 decodes the bytes into a Bitmap, so the width comes back as 3.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AnRequest request = get("https://example.com/");
        request.parseType = 4;
        assertEquals(3, ((Bitmap) request.parseResponse(response(png.toByteArray())).value).getWidth());
    }

    @Test
    public void unparsableBodiesGiveParseError() {
        // Each of these types fails the same way on malformed input: a null value, error code 0
        // and the detail "parseError".
        for (int type : new int[]{1, 2, 4, 6}) {
            ApiResult result = parse(type, "{not json");
            assertNull(result.value);
            assertEquals(0, result.error.errorCode);
            assertEquals("parseError", result.error.errorDetail);
        }
    }

    private void handleSetting(String json) throws Exception {
        AnRequest request = get("https://example.com/setting");
        // An empty listener is enough, because the test checks only storage and events.
        request.settingListener = new SettingListener() {};
        // Hands over the raw JSON string as an already parsed result, which skips the network.
        request.handleResponse(new ApiResult<>(json));
        drain();
    }

    @Test
    public void settingIsStoredAndChangedAdPriorityAnnounced() throws Exception {
        String json = "{\"config\":{\"adPriority\":3,\"defaultTime\":60}}";
        handleSetting(json);
        // The JSON text is stored unchanged under "setting".
        assertEquals(json, KvStore.mmkv.getString("setting", null));
        assertEquals(60, APPSetting.getConfig().getDefaultTime());
        // adPriority 3 is written under mediation:switcher. If nothing were written, the default 1
        // would come back.
        assertEquals(3, KvStore.mmkv.getInt("mediation:switcher", 1));
        // A changed ad priority posts UiEvent 2 exactly once.
        assertEquals(Collections.singletonList(2), events);

        // the same priority again: stored, but no event
        handleSetting("{\"config\":{\"adPriority\":3}}");
        // The event count stays at 1 because the priority did not change.
        assertEquals(1, events.size());
        // a body that fails leaves the stored setting unchanged
        handleSetting("{\"config\":");
        // A truncated body does not parse, so the value stored by the previous call remains.
        assertEquals("{\"config\":{\"adPriority\":3}}", KvStore.mmkv.getString("setting", null));
    }

    private String encrypt(String host, boolean hex) throws Exception {
        String link = "ss://" + Base64.getUrlEncoder().withoutPadding()
                .encodeToString("aes-256-gcm:pw".getBytes(StandardCharsets.UTF_8)) + "@" + host + ":8388#" + host;
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Encrypts the link with AES in ECB mode and PKCS5 padding, using the app's node_key
        // resource as the key. linesBecomeProfiles shows that the lines handling reads this form.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(app.getString(R.string.node_key).getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] data = cipher.doFinal(link.getBytes(StandardCharsets.UTF_8));
        // The result is either standard Base64 or lowercase hex of the ciphertext; the tests mix
        // both forms.
        if (!hex) {
            return Base64.getEncoder().encodeToString(data);
        }
        StringBuilder out = new StringBuilder();
        for (byte b : data) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private void handleLines(String... nodes) throws Exception {
        StringBuilder children = new StringBuilder();
        // nodes alternates host and encrypted node, and each pair becomes one child object
        // {"add":host,"node":cipher}.
        for (int i = 0; i < nodes.length; i += 2) {
            children.append(i == 0 ? "" : ",").append("{\"add\":\"").append(nodes[i]).append("\",\"node\":\"").append(nodes[i + 1]).append("\"}");
        }
        // Gson builds a single parent entity that holds every child.
        List<NodeParentEntity> lines = new Gson().fromJson("[{\"child\":[" + children + "]}]",
                new TypeToken<List<NodeParentEntity>>() {}.getType());
        AnRequest request = get("https://example.com/lines");
        request.linesListener = new LinesListener() {};
        // Passes an already parsed list as the response result.
        request.handleResponse(new ApiResult<>(lines));
        drain();
    }

    private static List<String> storedHosts() {
        List<String> hosts = new ArrayList<>();
        for (Profile profile : PrivateDatabase.profileDao.get().list()) {
            hosts.add(profile.getHost());
        }
        return hosts;
    }

    @Test
    public void linesBecomeProfiles() throws Exception {
        handleLines("a.example", encrypt("a.example", false));
        Profile profile = PrivateDatabase.profileDao.get().list().get(0);
        assertEquals("a.example", profile.getHost());
        // Port 8388, method and password all come from the decrypted link.
        assertEquals(8388, profile.getRemotePort());
        assertEquals("aes-256-gcm", profile.getMethod());
        assertEquals("pw", profile.getPassword());
        // The same line also fills LinesPool, LineCache and the stored ssr:lines JSON, and posts
        // UiEvent 4.
        assertEquals(1, LinesPool.instance.lines.size());
        assertEquals("a.example", LineCache.lines.get(0).getAdd());
        assertTrue(KvStore.mmkv.getString("ssr:lines", "").contains("a.example"));
        assertEquals(Collections.singletonList(4), events);

        // an empty node list: the request still finishes, and the stored profiles stay
        AnRequest request = get("https://example.com/lines");
        request.linesListener = new LinesListener() {};
        // The request is added to the queue so the test can check afterwards that finishing
        // removed it.
        RequestQueue.getInstance().requests.add(request);
        request.handleResponse(new ApiResult<>(new ArrayList<NodeParentEntity>()));
        drain();
        assertFalse(RequestQueue.getInstance().requests.contains(request));
        assertEquals(List.of(4, 4), events);
        // An empty list deletes no profiles.
        assertEquals(List.of("a.example"), storedHosts());
    }

    @Test
    public void linesKeepRemoteHostsOnceAndDeleteStaleOnes() throws Exception {
        // First round: keep.example and gone.example are both stored, and keep's id is then made
        // the selected profileId.
        handleLines("keep.example", encrypt("keep.example", false), "gone.example", encrypt("gone.example", true));
        long keepId = PrivateDatabase.profileDao.get().list().get(0).getId();
        KvStore.putInt("profileId", (int) keepId);

        // Second round: gone.example is deleted and new.example is added. keep.example keeps its
        // original id, so it is not recreated, and it stays first.
        handleLines("keep.example", encrypt("keep.example", true), "new.example", encrypt("new.example", false));
        assertEquals(List.of("keep.example", "new.example"), storedHosts());
        assertEquals(keepId, PrivateDatabase.profileDao.get().list().get(0).getId());
        // the selected profile was among the stored ones: the running VPN reloads it
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // The last broadcast sent is Core's reload action.
        assertEquals(Core.ACTION_RELOAD, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void enqueueLeavesQueue() throws Exception {
        AnRequest request = get("https://example.com/x");
        RequestQueue.getInstance().requests.add(request);
        // With a null handler, enqueue still runs the request and removes it from the queue once
        // it finishes.
        request.enqueue(null);
        drain();
        assertFalse(RequestQueue.getInstance().requests.contains(request));
        // A request built this way reports HIGH priority and the URL it was given.
        assertEquals("ANRequest{sequenceNumber='0, mMethod=0, mPriority=HIGH, mRequestType=0, mUrl=https://example.com/x}",
                request.toString());
    }
}

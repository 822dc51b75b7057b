/*
 * Runs the app's request code without a network, under Robolectric with native graphics. It builds
 * a GET URL from path and query parameters, writes a multipart body, and parses a canned 200
 * response for each parse type from 0 to 6. It then hands a setting and a list of lines to the
 * response handler. The handlers' work goes to the background executor, so waitForBackground is
 * called before their results are read from APPSetting, KvStore and the profile database.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.roamvpn.free.proxy.R;
import com.ssr.browser.github.database.PrivateDatabase;
import com.ssr.browser.github.database.Profile;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.benben.proxy.baby.app.AppCfg;
import net.benben.proxy.baby.pojo.APPSetting;
import net.benben.proxy.baby.pojo.NodeParentEntity;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Plays the app's networking: builds requests, parses canned responses, handles a setting and lines. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnRequestExample {
    @Test
    public void run() throws Exception {
        // The application is stored in AppCfg before any request code runs.
        AppCfg.get().setHoldContext(RuntimeEnvironment.getApplication());
        AnRequest.GetBuilder get = new AnRequest.GetBuilder("https://example.com/users/{id}");
        // "{id}" in the URL is filled from pathParams. The query value carries a space and an
        // ampersand, so the printed URL shows how buildUrl encodes them.
        get.pathParams.put("id", "42");
        get.queryParams.put("q", Collections.singletonList("vpn nodes&more"));
        AnRequest getRequest = new AnRequest(get);
        System.out.println(getRequest + "\nbuildUrl: " + getRequest.buildUrl());

        AnRequest post = new AnRequest(new AnRequest.PostBuilder("https://example.com/upload", null, null));
        post.multipartParts.put("name", new MultipartValue("value", MediaType.parse("text/plain")));
        Buffer body = new Buffer();
        // The body is written into an okio Buffer so its boundary, part headers and value can be
        // printed as text.
        post.buildMultipartBody().writeTo(body);
        System.out.println(post + "\nbuildMultipartBody:\n" + body.readUtf8());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 2x2 PNG, encoded through native graphics, serves as the body for parse type 4.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The target type Map<String, Integer> fits the {"a":1} body used by most parse types.
        getRequest.typeToken = new TypeToken<Map<String, Integer>>() {}.getType();
        for (int type = 0; type <= 6; type++) {
            getRequest.parseType = type;
            // Type 4 gets the PNG bytes, type 2 gets "[1,2]", and every other type gets {"a":1}.
            // For example, type 3 parses {"a":1}.
            byte[] data = type == 4 ? png.toByteArray() : (type == 2 ? "[1,2]" : "{\"a\":1}").getBytes(StandardCharsets.UTF_8);
            // A new Response is built on each pass because an OkHttp body can be read only once. A
            // null result prints as "null".
            ApiResult result = getRequest.parseResponse(new Response.Builder()
                    .request(new Request.Builder().url("https://example.com/").build())
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), data)).build());
            System.out.println("parse type " + type + ": " + (result == null ? null : result.value));
        }

        AnRequest setting = new AnRequest(new AnRequest.GetBuilder("https://example.com/setting"));
        // The anonymous listener overrides nothing, which compiles only because every method of
        // SettingListener has a default.
        setting.settingListener = new SettingListener() {};
        // The setting JSON only sets adPriority to 2. The read below uses 1 as the default for
        // "mediation:switcher" when that key is absent.
        setting.handleResponse(new ApiResult<>("{\"config\":{\"adPriority\":2}}"));
        waitForBackground();
        System.out.println("setting: adPriority " + APPSetting.getConfig().getAdPriority()
                + ", mediation:switcher " + KvStore.mmkv.getInt("mediation:switcher", 1));

        String link = "ss://" + Base64.getUrlEncoder().encodeToString("aes-256-gcm:secret".getBytes(StandardCharsets.UTF_8))
                + "@node1.example:8388#Node%201";
        // The link is encrypted with AES/ECB under the app's node_key string, the same key
        // BenBenCipher.cryptoKey returns, then standard-Base64 encoded. This is the form
        // NodeChildEntity.node holds. A key that is not 16, 24 or 32 bytes long makes init throw
        // InvalidKeyException.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(RuntimeEnvironment.getApplication()
                .getString(R.string.node_key).getBytes(StandardCharsets.UTF_8), "AES"));
        String node = Base64.getEncoder().encodeToString(cipher.doFinal(link.getBytes(StandardCharsets.UTF_8)));
        // Gson builds one group holding one child whose add is the host and whose node is the
        // encrypted link.
        List<NodeParentEntity> lines = new Gson().fromJson("[{\"child\":[{\"add\":\"node1.example\",\"node\":\"" + node + "\"}]}]",
                new TypeToken<List<NodeParentEntity>>() {}.getType());
        AnRequest linesRequest = new AnRequest(new AnRequest.GetBuilder("https://example.com/lines"));
        linesRequest.linesListener = new LinesListener() {};
        linesRequest.handleResponse(new ApiResult<>(lines));
        waitForBackground();
        // The profiles printed are whatever the database holds after the lines were handled.
        for (Profile p : PrivateDatabase.profileDao.get().list()) {
            System.out.println("profile " + p.getId() + ": " + p.getName() + " " + p.getMethod() + "@" + p.getHost() + ":" + p.getRemotePort());
        }
    }

    /**
     * Queues an empty FutureTask on the background executor and blocks until it has run. This
     * covers the earlier queued work only when that executor runs its tasks one at a time, in
     * order.
     */
    private static void waitForBackground() throws Exception {
        FutureTask<Object> done = new FutureTask<>(() -> null);
        ExecutorSupplier.getInstance().executors.background.execute(done);
        done.get();
    }
}

/*
 * Wraps one HTTP request and what happens around it. The builders supply its URL, priority and
 * parameter maps. buildUrl and buildMultipartBody turn those into an OkHttp URL and form body, and
 * parseResponse turns a response into an ApiResult chosen by parseType. enqueue and handleResponse
 * each mark the request queued and hand work to the shared background executor. In handleResponse
 * a settingListener selects the settings path; otherwise a linesListener selects the lines path,
 * which refreshes the line pool and cache, stores decrypted new nodes as profiles and deletes
 * stored profiles with no remote host. Both tasks end in finish() unless an error escapes first.
 */
package unnamed;

import android.database.sqlite.SQLiteCantOpenDatabaseException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.ssr.browser.github.database.PrivateDatabase;
import com.ssr.browser.github.database.Profile;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import net.benben.proxy.baby.app.AppCfg;
import net.benben.proxy.baby.app.BenBenCipher;
import net.benben.proxy.baby.pojo.APPSetting;
import net.benben.proxy.baby.pojo.NodeChildEntity;
import net.benben.proxy.baby.pojo.NodeParentEntity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AnRequest<T extends AnRequest> {
    /**
     * Static, so it is shared by every request; case 4 of parseResponse holds it, so only one
     * ResponseDecoder.decode call runs at a time across all requests.
     */
    public static final Object lock;

    static {
        lock = new Object();
    }

    /**
     * Both constructors replace this map, queryParams and pathParams with the builder's own map
     * objects, so these empty initial maps are discarded and later edits through the builder show
     * up in the request.
     */
    public HashMap<String, List<String>> bodyParams = new HashMap<>();
    /**
     * Neither constructor fills this map or multipartFiles; buildMultipartBody reads both of them.
     */
    public final HashMap<String, MultipartValue> multipartParts = new HashMap<>();

    /**
     * Selects the case in parseResponse: 0 to 6 are handled, and 3 or any other value gives null.
     */
    public int parseType;
    public HashMap<String, List<String>> queryParams = new HashMap<>();
    public HashMap<String, String> pathParams = new HashMap<>();
    public final HashMap<String, List<MultipartFile>> multipartFiles = new HashMap<>();

    public ErrorHandler errorHandler;
    public ResponseHandler responseHandler;
    public LinesListener linesListener;
    public SettingListener settingListener;

    public ResponseConverter converter = null;
    /**
     * Read only by case 6 of parseResponse, which builds its Gson adapter from it.
     */
    public java.lang.reflect.Type typeToken = null;

    /**
     * Set to true when either background task is handed to the executor; nothing here resets it.
     */
    public boolean queued;

    public final int priority;
    /**
     * 0 when built from a GetBuilder, 1 when built from a PostBuilder.
     */
    public final int requestType;
    public final String url;
    public String cacheKey;
    public String cacheFile;
    public Object tag;
    public RequestCall cancelHandle;
    public Future future;
    public String extra;
    public int sequenceNumber;

    /**
     * The GET form: tag, cacheKey and cacheFile stay null, and the converter is taken from the
     * builder.
     */
    public AnRequest(GetBuilder requestBuilder) {
        requestType = 0;
        priority = requestBuilder.priority;
        url = requestBuilder.url;
        bodyParams = requestBuilder.bodyParams;
        queryParams = requestBuilder.queryParams;
        pathParams = requestBuilder.pathParams;
        converter = requestBuilder.converter;
        extra = null;
    }

    public static final class GetBuilder<T extends GetBuilder> {
        /**
         * Defaults to 2 unless the caller changes it before the request is built.
         */
        public int priority = 2;
        public final String url;
        public final HashMap<String, List<String>> bodyParams = new HashMap<>();
        public final HashMap<String, List<String>> queryParams = new HashMap<>();
        public final HashMap<String, String> pathParams = new HashMap<>();
        public ResponseConverter converter;

        public GetBuilder(String url) {
            this.url = url;
        }
    }

    /**
     * The POST form: the converter is always null, since PostBuilder has none, while the tag and
     * both cache names are copied over.
     */
    public AnRequest(PostBuilder requestBuilder) {
        requestType = 1;
        priority = requestBuilder.priority;
        url = requestBuilder.url;
        tag = requestBuilder.tag;
        cacheKey = requestBuilder.cacheKey;
        cacheFile = requestBuilder.cacheFile;
        bodyParams = requestBuilder.bodyParams;
        queryParams = requestBuilder.queryParams;
        pathParams = requestBuilder.pathParams;
        converter = null;
        extra = null;
    }

    public static final class PostBuilder<T extends PostBuilder> {
        public final String url;
        public Object tag;
        public final HashMap<String, List<String>> bodyParams = new HashMap<>();
        public final HashMap<String, List<String>> queryParams = new HashMap<>();
        public final HashMap<String, String> pathParams = new HashMap<>();
        public final String cacheKey;
        public final String cacheFile;
        public int priority = 2;

        public PostBuilder(String url, String cacheKey, String cacheFile) {
            this.url = url;
            this.cacheKey = cacheKey;
            this.cacheFile = cacheFile;
        }
    }

    /**
     * The response argument is never read; the task only calls finish(). If execute throws, the
     * trace is printed and queued stays true.
     */
    public final void enqueue(final okhttp3.Response response) {
        try {
            queued = true;
            ExecutorSupplier.getInstance().executors.background.execute(new Runnable() {
                @Override
                public final void run() {
                    AnRequest.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * result.value must already be the type the chosen path casts to: a String for settings, a
     * list of NodeParentEntity for lines.
     */
    public final void handleResponse(final ApiResult result) {
        try {
            queued = true;
            ExecutorSupplier.getInstance().executors.background.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        String nodes;
                        // The settings path takes precedence, so if both listeners are set, only
                        // the settings are handled. With neither set, the task goes straight to
                        // finish().
                        if (settingListener != null) {
                            String resultObj = (String) result.value;
                            try {
                                APPSetting remoteSetting = JsonUtil.fromJson(APPSetting.class, resultObj);
                                APPSetting.get().init(remoteSetting);
                                KvStore.mmkv.putString("setting", resultObj);
                                // Example: with no stored switcher the default 1 is used; an
                                // adPriority of 1 changes nothing, while 2 is stored and the
                                // UiEvent is posted.
                                int adPriority = APPSetting.getConfig().getAdPriority();
                                int mediationSwitcher = KvStore.mmkv.getInt("mediation:switcher", 1);
                                if (mediationSwitcher != adPriority) {
                                    // store the new priority
                                    KvStore.putInt("mediation:switcher", adPriority);
                                    // announce the changed mediation setting
                                    EventBus.getDefault().post(new UiEvent(2, true));
                                }
                            } catch (Exception e) {
                                // Errors here are printed and reported but not rethrown, so
                                // finish() still runs.
                                e.printStackTrace();
                                // report the error
                                CloudLog.instance.report("api_sett_err", AppUtils.stackTraceOf(e));
                            }
                        } else if (linesListener != null) {
                            // save remote lines into pool
                            List<NodeParentEntity> list = (List<NodeParentEntity>) result.value;
                            // The shared pool is created on first use and then has its contents
                            // replaced, not appended to.
                            if (LinesPool.instance == null) {
                                LinesPool.instance = new LinesPool();
                            }
                            LinesPool.instance.lines.clear();
                            LinesPool.instance.lines.addAll(list);

                            // save remote lines into MMKV as cache
                            List<NodeChildEntity> childEntities = list.isEmpty() ? new ArrayList<>() : list.get(0).getChild();
                            nodes = new Gson().toJson(childEntities);
                            KvStore.putString("ssr:lines", nodes);

                            // check the lines validity and update
                            // The cache is read back and decoded. An empty or missing result
                            // leaves LineCache and the stored profiles untouched.
                            String localLines = KvStore.mmkv.getString("ssr:lines", "");
                            // NodeListType supplies the generic list type that Gson needs to
                            // decode the cached JSON into NodeChildEntity objects.
                            TypeToken type = TypeToken.get(new NodeListType().getType());
                            List<NodeChildEntity> linesList = (List<NodeChildEntity>) new Gson().fromJson(localLines, type);

                            if (linesList != null && !linesList.isEmpty()) {
                                ArrayList<NodeChildEntity> cachedLines = LineCache.lines;
                                cachedLines.clear();
                                cachedLines.addAll(linesList);

                                List<Profile> profiles;
                                try {
                                    // lets the checked SQLException handler below compile
                                    if (false) {
                                        throw (SQLException) null;
                                    }
                                    // A database that cannot be opened becomes an IOException that
                                    // leaves run() through sneakyThrow, so the UiEvent and
                                    // finish() are skipped; any other SQLException is logged and
                                    // profiles becomes null.
                                    profiles = PrivateDatabase.profileDao.get().list();
                                } catch (SQLiteCantOpenDatabaseException e) {
                                    throw new IOException(e);
                                } catch (SQLException e) {
                                    AppLogger.instance.warn(e);
                                    profiles = null;
                                }

                                // true when the node's host is not stored yet
                                boolean notStored = false;
                                // The key is derived from the app's held context, and its UTF-8
                                // bytes set up the cipher used for every node below.
                                String cryptoKey = BenBenCipher.cryptoKey(AppCfg.get().getHoldContext());
                                NodeCipher cipher = new NodeCipher(cryptoKey.getBytes(StandardCharsets.UTF_8));
                                String shareLinks = "";
                                ArrayList<NodeChildEntity> cacheList = LineCache.lines;
                                // Example: stored hosts a and b, cached lines with hosts a and c.
                                // For a, stored is found and notStored ends false; for c no match
                                // is found, so its node is decrypted and appended.
                                for (NodeChildEntity child : cacheList) {
                                    if (profiles != null) {
                                        String add = child.getAdd();
                                        Iterator it = profiles.iterator();
                                        boolean stored = false;

                                        while (it.hasNext()) {
                                            if (Objects.equals(((Profile) it.next()).getHost(), add)) {
                                                stored = true;
                                                notStored = true;
                                                break;
                                            }
                                        }
                                        // The flag reflects only the last scan, so the break's
                                        // assignment above is overwritten. With profiles null the
                                        // flag stays false from its start, so no node is appended.
                                        notStored = !stored;
                                    }

                                    if (notStored) {
                                        StringBuilder append = new StringBuilder(shareLinks);
                                        String node = child.getNode();
                                        // The node text is hex- or Base64-decoded to bytes first,
                                        // and those bytes are then decrypted with the cipher.
                                        byte[] valueBuffer = prepareBytesValue(node);
                                        byte[] decBytes = cipher.decrypt(valueBuffer);
                                        // Each decrypted link ends with a newline, so shareLinks
                                        // is a newline-separated list of links.
                                        shareLinks = append.append(new String(decBytes, StandardCharsets.UTF_8)).append('\n').toString();
                                        notStored = true;
                                    }
                                }
                                // convert the ShareLinks to list of profiles
                                List<Profile> listNodes = SequenceUtils.toList(Profile.Companion.parseAll(shareLinks, null));
                                // The deletion pass below runs only when at least one new profile
                                // was parsed; otherwise stored profiles are left as they are.
                                if (!listNodes.isEmpty()) {
                                    for (Profile profile : listNodes) {
                                        // 重置ID，便于新插入
                                        long userOrder = 0;
                                        profile.setId(0L);
                                        // 设置自定义排序
                                        Long maxOrder = PrivateDatabase.profileDao.get().nextOrder();
                                        if (maxOrder != null) {
                                            userOrder = maxOrder.longValue();
                                        }
                                        profile.setUserOrder(userOrder);
                                        // 存入数据库
                                        long newStorageId = PrivateDatabase.profileDao.get().insert(profile);
                                        // The id returned by insert replaces the reset id, so the
                                        // Profile object matches its stored row.
                                        profile.setId(newStorageId);
                                    }

                                    List nodesOfPrivate = null;
                                    try {
                                        // lets the checked SQLException handler below compile
                                        if (false) {
                                            throw (SQLException) null;
                                        }
                                        // Listed again so the profiles just inserted are included
                                        // in the check below.
                                        nodesOfPrivate = PrivateDatabase.profileDao.get().list();
                                    } catch (SQLiteCantOpenDatabaseException e) {
                                        throw new IOException(e);
                                    } catch (SQLException e) {
                                        AppLogger.instance.warn(e);
                                    }
                                    if (nodesOfPrivate != null) {
                                        Profile activeProfile = null;
                                        ProfileManager.ExpandedProfile current = Core.currentProfile();
                                        if (current != null) {
                                            activeProfile = current.getMain();
                                        }

                                        // A stored profile is kept only if some remote node (the
                                        // cached lines) has the same host. All others are deleted.
                                        // The active main profile triggers a service refresh.
                                        Iterator storedIterator = nodesOfPrivate.iterator();
                                        while (storedIterator.hasNext()) {
                                            Profile storedProfile = (Profile) storedIterator.next();
                                            String host = storedProfile.getHost();
                                            boolean isNew = true;
                                            // Compares against the decoded cache, which holds the
                                            // same nodes as LineCache; the scan does not stop at
                                            // the first match.
                                            Iterator it = linesList.iterator();
                                            while (it.hasNext()) {
                                                NodeChildEntity remoteNode = (NodeChildEntity) it.next();
                                                if (Objects.equals(remoteNode.getAdd(), host)) {
                                                    isNew = false;
                                                }
                                            }

                                            // Runs for the active main profile whether it is kept
                                            // or deleted, and before the delete below.
                                            if (Objects.equals(storedProfile, activeProfile)) {
                                                Core.refreshService();
                                            }

                                            if (isNew) {
                                                ProfileManager.deleteProfile(storedProfile.getId());
                                            }
                                        }
                                    }
                                }
                            }
                            // Posted at the end of every lines path that completes, even when the
                            // pool is empty or nothing new was stored.
                            EventBus.getDefault().post(new UiEvent(4, true));
                        }
                        // Reached only when nothing was thrown above; the settings path catches
                        // its own errors, so it always gets here.
                        finish();
                    } catch (Throwable thrown) {
                        // Anything thrown above, including the IOException, leaves run() as the
                        // same throwable, unwrapped.
                        throw sneakyThrow(thrown);
                    }
                }

                // hex strings are decoded directly, everything else as Base64
                private byte[] prepareBytesValue(String value) {
                    Pattern hexPattern = HexPatterns.HEX;
                    // A null value skips the hex check and comes back as null.
                    if (value != null && hexPattern != null && hexPattern.matcher(value).matches()) {
                        return HexDecoder.decode(value);
                    }
                    // A null charset falls back to the platform default encoding.
                    Charset charset = Base64Table.charset;
                    byte[] valueBuffer;
                    if (value == null) {
                        valueBuffer = null;
                    } else if (charset == null) {
                        valueBuffer = value.getBytes();
                    } else {
                        valueBuffer = value.getBytes(charset);
                    }
                    if (valueBuffer != null && valueBuffer.length != 0) {
                        if (valueBuffer.length != 0) {
                            byte[] decodeTable = Base64Table.decodeTable;
                            int length = valueBuffer.length;
                            int last = length - 1;
                            // An upper bound: every four input bytes give at most three output
                            // bytes. Example: 10 input bytes reserve 7 output bytes.
                            int outLength = length * 3 / 4;
                            byte[] out = new byte[outLength];
                            int outPos = 0;
                            int pos = 0;
                            // Each pass collects up to four valid symbols; bytes the table rejects
                            // are skipped, so line breaks or other stray bytes between symbols are
                            // ignored.
                            while (pos <= last) {
                                // next four valid symbols, -2 once the input is used up
                                byte[] quad = new byte[4];
                                for (int k = 0; k < 4; k++) {
                                    byte decoded = -2;
                                    while (pos <= last) {
                                        byte input = valueBuffer[pos++];
                                        // Bytes at or above 0x80 are negative as Java bytes and
                                        // are skipped before they index the table.
                                        if (input > -1 && decodeTable[input] > -1) {
                                            decoded = decodeTable[input];
                                            break;
                                        }
                                    }
                                    quad[k] = decoded;
                                }
                                // Each symbol holds 6 bits; the first byte takes all of quad[0]
                                // and the top 2 bits of quad[1], so a group with a single symbol
                                // produces no byte.
                                if (quad[1] != -2) {
                                    out[outPos++] = (byte) (quad[0] << 2 | quad[1] >>> 4);
                                }
                                if (quad[2] != -2) {
                                    // The second byte joins the low 4 bits of quad[1] with the top
                                    // 4 bits of quad[2].
                                    out[outPos++] = (byte) ((quad[1] & 0xf) << 4 | quad[2] >>> 2);
                                }
                                if (quad[3] != -2) {
                                    // The third byte joins the low 2 bits of quad[2] with all 6
                                    // bits of quad[3].
                                    out[outPos++] = (byte) ((quad[2] & 3) << 6 | quad[3]);
                                }
                            }
                            // Example: 10 input bytes holding 8 valid symbols and 2 that the table
                            // rejects give two full groups, so outPos is 6 against 7 reserved, and
                            // the array is cut to 6.
                            if (outPos != outLength) {
                                byte[] trimmed = new byte[outPos];
                                System.arraycopy(out, 0, trimmed, 0, outPos);
                                out = trimmed;
                            }
                            valueBuffer = out;
                        }
                    }
                    return valueBuffer;
                }

                // rethrows checked exceptions from run() unchanged
                @SuppressWarnings("unchecked")
                private <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
                    // The unchecked cast has no effect at run time, so the original throwable
                    // propagates; the RuntimeException return type only lets the caller write
                    // throw, and nothing is ever returned.
                    throw (E) thrown;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the listeners means a later handleResponse on this request runs neither path and
     * only calls finish() again.
     */
    public final void finish() {
        settingListener = null;
        linesListener = null;
        responseHandler = null;
        errorHandler = null;
        RequestQueue requestQueue = RequestQueue.getInstance();
        try {
            // AnRequest does not override equals, so only this exact instance is removed.
            requestQueue.requests.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        // mMethod is always printed as 0, whatever requestType holds.
        return "ANRequest{sequenceNumber='" + this.sequenceNumber + ", mMethod=" + 0 + ", mPriority=" + PriorityNames.of(this.priority) + ", mRequestType=" + this.requestType + ", mUrl=" + this.url + '}';
    }

    public final okhttp3.MultipartBody buildMultipartBody() {
        // A new random boundary is made on each call, so two calls build bodies that differ in
        // their separators.
        String boundary = UUID.randomUUID().toString();

        ArrayList<okhttp3.MultipartBody.Part> parts = new ArrayList<>();
        // Only a content type whose main type is multipart is accepted (setType below checks it).
        okhttp3.MediaType contentType = okhttp3.MultipartBody.FORM;

        try {
            // HashMap iteration order decides the order of the parts, not the order in which keys
            // were added.
            for (Map.Entry<String, MultipartValue> entry : multipartParts.entrySet()) {
                String key = entry.getKey();

                String[] headers = new String[2];
                headers[0] = "Content-Disposition";
                headers[1] = "form-data; name=\"" + key + "\"";

                // Headers.of trims a copy, then validates it as name/value pairs.
                okhttp3.Headers partHeaders = okhttp3.Headers.of(headers);
                okhttp3.RequestBody body = okhttp3.RequestBody.create(entry.getValue().contentType, entry.getValue().value);

                // Part bodies define their own type and length, so Part.create rejects these
                // headers (Content-Type, Content-Length) in the part headers.
                parts.add(okhttp3.MultipartBody.Part.create(partHeaders, body));
            }

            // Each file in a key's list becomes its own part, and all those parts share that key
            // as their form name.
            for (Map.Entry<String, List<MultipartFile>> filesEntry : multipartFiles.entrySet()) {
                Iterator<MultipartFile> iterator = filesEntry.getValue().iterator();
                while (iterator.hasNext()) {
                    MultipartFile file = iterator.next();
                    // Each file part names its key and the file's name.
                    okhttp3.Headers fileHeaders = okhttp3.Headers.of("Content-Disposition",
                            "form-data; name=\"" + filesEntry.getKey() + "\"; filename=\"" + file.file.getName() + "\"");
                    parts.add(okhttp3.MultipartBody.Part.create(fileHeaders, okhttp3.RequestBody.create(file.contentType, file.file)));
                }
            }
        } catch (Exception e) {
            // Any exception ends both loops at once; the parts added before it are still sent.
            e.printStackTrace();
        }

        // With no parts, or a failure before the first one, this throws instead of sending an
        // empty body.
        if (parts.isEmpty())
            throw new IllegalStateException("Multipart body must have at least one part.");

        okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder(boundary).setType(contentType);
        for (okhttp3.MultipartBody.Part part : parts) {
            builder.addPart(part);
        }
        return builder.build();
    }

    /**
     * Path placeholders are replaced first, then query pairs are added. Example: url /u/{id} with
     * id 7 and query a = [1, 2] gives /u/7?a=1&a=2.
     */
    public final String buildUrl() {
        String resolvedUrl = url;
        for (Map.Entry<String, String> pathParam : pathParams.entrySet()) {
            String k = pathParam.getKey();
            String v = pathParam.getValue();
            String key = "{" + k + "}";
            // A null value is written into the URL as the text null.
            String value = String.valueOf(v);
            // replace swaps every occurrence of the placeholder, not only the first.
            resolvedUrl = resolvedUrl.replace(key, value);
        }

        // HttpUrl.get throws IllegalArgumentException for text it cannot parse; buildUrl does not
        // catch it.
        okhttp3.HttpUrl parsedUrl = okhttp3.HttpUrl.get(resolvedUrl);

        okhttp3.HttpUrl.Builder urlBuilder = parsedUrl.newBuilder();
        // Query names and values are encoded and stored as consecutive pairs. A null value keeps
        // its slot as null.
        if (queryParams != null) {
            for (Map.Entry<String, List<String>> queryParamItem : queryParams.entrySet()) {
                List<String> queryParamValues = queryParamItem.getValue();
                String queryParamKey = queryParamItem.getKey();
                // A key with a null list adds nothing; each value in a list becomes its own pair,
                // so duplicates are kept.
                if (queryParamValues != null) {
                    for (String queryParamValue : queryParamValues) {
                        urlBuilder.addQueryParameter(queryParamKey, queryParamValue);
                    }
                }
            }
        }
        okhttp3.HttpUrl build = urlBuilder.build();
        return build.toString();
    }

    /**
     * Parse failures are never thrown: each case turns an exception into an ApiError with code 0
     * and detail parseError, wrapped in an ApiResult.
     */
    public final ApiResult parseResponse(okhttp3.Response response) {
        switch (parseType) {
            case 0:
                try {
                    // Cases 0 to 2 read the whole body into memory and decode it as UTF-8,
                    // whatever charset the response declares.
                    okio.BufferedSource source = response.body().source();
                    okio.Buffer sink = new okio.Buffer();
                    if (source == null) {
                        throw new NullPointerException("source == null");
                    }

                    sink.writeAll(source);
                    String readUtf8 = sink.readUtf8();
                    return new ApiResult<>(readUtf8);
                } catch (Exception e) {
                    ApiError error = new ApiError(e);
                    error.setErrorCode(0);
                    error.setErrorDetail("parseError");
                    return new ApiResult<>(error);
                }
            case 1:
                try {
                    okio.BufferedSource source = response.body().source();
                    okio.Buffer sink = new okio.Buffer();
                    if (source == null) {
                        throw new NullPointerException("source == null");
                    }

                    sink.writeAll(source);
                    String readUtf8 = sink.readUtf8();
                    // Text that is not a JSON object fails here and becomes the parseError result,
                    // as does a non-array in case 2.
                    JSONObject jsonObject = new JSONObject(readUtf8);
                    return new ApiResult<>(jsonObject);
                } catch (Exception e) {
                    ApiError error = new ApiError(e);
                    error.setErrorCode(0);
                    error.setErrorDetail("parseError");
                    return new ApiResult<>(error);
                }
            case 2:
                try {
                    okio.BufferedSource source = response.body().source();
                    okio.Buffer sink = new okio.Buffer();
                    if (source == null) {
                        throw new NullPointerException("source == null");
                    }

                    sink.writeAll(source);
                    String readUtf8 = sink.readUtf8();
                    JSONArray objectBody = new JSONArray(readUtf8);
                    return new ApiResult<>(objectBody);
                } catch (Exception e) {
                    ApiError error = new ApiError(e);
                    error.setErrorCode(0);
                    error.setErrorDetail("parseError");
                    return new ApiResult<>(error);
                }
            case 3:
                return null;
            case 4:
                // Holding the shared static lock means decoding runs one response at a time across
                // all requests.
                synchronized (lock) {
                    try {
                        return ResponseDecoder.decode(response);
                    } catch (Exception e) {
                        ApiError error = new ApiError(e);
                        error.setErrorCode(0);
                        error.setErrorDetail("parseError");
                        return new ApiResult<>(error);
                    }
                }
            case 5:
                try {
                    okio.Source source = response.body().source();
                    okio.Buffer sink = new okio.Buffer();

                    // Read full source to stream
                    if (source == null) {
                        throw new NullPointerException("source == null");
                    }

                    // Reads and discards the body in chunks of up to 8192 bytes until it ends. Only
                    // the marker "prefetch" is returned.
                    long read = Long.MAX_VALUE;
                    // Example: a 20000-byte body arriving in full chunks is read as 8192, 8192 and
                    // 3616 bytes, each skipped, and the next read returns -1 and ends the loop.
                    long chunkSize = 8192;
                    while (read > 0) {
                        if (sink.size() == 0 && source.read(sink, chunkSize) == -1L) {
                            break;
                        }
                        long min = Math.min(read, sink.size());
                        read -= min;
                        sink.skip(min);
                    }

                    return new ApiResult<>("prefetch");
                } catch (Exception e) {
                    ApiError error = new ApiError(e);
                    error.setErrorCode(0);
                    error.setErrorDetail("parseError");
                    return new ApiResult<>(error);
                }
            case 6:
                try {
                    // The factory is created once and then shared through AppUtils by later case 6
                    // parses.
                    if (AppUtils.parserFactory == null) {
                        Gson gson = new Gson();
                        AppUtils.parserFactory = new GsonParserFactory(gson);
                    }

                    GsonParserFactory anGsonConverter = AppUtils.parserFactory;
                    // Expects typeToken to be set on this request beforehand; it decides which
                    // Gson adapter reads the body.
                    java.lang.reflect.Type type = typeToken;
                    TypeToken token = TypeToken.get(type);
                    TypeAdapter readAdapter = anGsonConverter.gson.getAdapter(token);

                    okhttp3.ResponseBody body = response.body();
                    // The char reader is cached on the body, so a later read uses the charset
                    // chosen the first time (the body's, else UTF-8).
                    Reader source = body.charStream();

                    JsonReader jsonReader = new JsonReader(source);
                    // Strict mode makes malformed JSON fail, which returns the parseError result.
                    jsonReader.setLenient(false);
                    Object objBody;
                    try {
                        // read and convert body to object
                        objBody = readAdapter.read(jsonReader);
                    } finally {
                        // The body is closed whether the read succeeds or throws.
                        body.close();
                    }

                    return new ApiResult<>(objBody);
                } catch (Exception e) {
                    ApiError error = new ApiError(e);
                    error.setErrorCode(0);
                    error.setErrorDetail("parseError");
                    return new ApiResult<>(error);
                }
            default:
                return null;
        }
    }
}

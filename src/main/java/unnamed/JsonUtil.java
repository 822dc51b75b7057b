package unnamed;

import com.google.gson.Gson;

public final class JsonUtil {
    public static <T> T fromJson(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }
}

package unnamed;

import com.google.gson.Gson;

/** The Gson that typed responses (parse type 6) are read with. */
public final class GsonParserFactory {
    public final Gson gson;

    public GsonParserFactory(Gson gson) {
        this.gson = gson;
    }
}

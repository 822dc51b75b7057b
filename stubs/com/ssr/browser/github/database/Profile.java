// Stand-in for the proxy core's Profile (not served by any registry): one proxy server and its share-link parser.
package com.ssr.browser.github.database;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Profile {
    public static final Companion Companion = new Companion();

    private long id;
    private String host = "";
    private int port;
    private String method = "";
    private String password = "";
    private String name = "";
    private long userOrder;

    public static final class Companion {
        private static final Pattern LINK = Pattern.compile("ss://[^\\s]+");

        /**
         * Every SIP002 share link in the text, ss://base64url(method:password)@host:port#name;
         * a link that does not parse is skipped.
         */
        public List<Profile> parseAll(String text, Profile feature) {
            List<Profile> profiles = new ArrayList<>();
            Matcher m = LINK.matcher(text == null ? "" : text);
            while (m.find()) {
                try {
                    URI uri = new URI(m.group());
                    String userInfo = new String(Base64.getUrlDecoder().decode(
                            uri.getRawUserInfo().replace("=", "")), StandardCharsets.UTF_8);
                    int colon = userInfo.indexOf(':');
                    if (uri.getHost() == null || uri.getPort() < 0 || colon < 0) continue;
                    Profile p = new Profile();
                    p.host = uri.getHost();
                    p.port = uri.getPort();
                    p.method = userInfo.substring(0, colon);
                    p.password = userInfo.substring(colon + 1);
                    p.name = uri.getFragment() == null ? "" : uri.getFragment();
                    profiles.add(p);
                } catch (URISyntaxException | IllegalArgumentException | NullPointerException e) {
                    // not a SIP002 link
                }
            }
            return profiles;
        }
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public int getRemotePort() { return port; }
    public void setRemotePort(int port) { this.port = port; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getUserOrder() { return userOrder; }
    public void setUserOrder(long userOrder) { this.userOrder = userOrder; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Profile)) return false;
        Profile p = (Profile) o;
        return id == p.id && port == p.port && userOrder == p.userOrder && host.equals(p.host)
                && method.equals(p.method) && password.equals(p.password) && name.equals(p.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, host, port, method, password, name, userOrder);
    }
}

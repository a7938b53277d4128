/*
 * Immutable value: name and url are set once in the constructor and read back through getters,
 * with no validation.
 */
package entity;

/** A top site: its name and full URL. */
public class WebsiteInfo {
    private final String name;
    private final String url;

    public WebsiteInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}

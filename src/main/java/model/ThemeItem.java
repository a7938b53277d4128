/*
 * Serializable holder with public fields whose identity is the pair id and packageName; title,
 * flags and counts play no part in equality or hashing.
 */
package model;

import java.io.Serializable;

/**
 * A theme: an installed theme package, a local preview file or a store entry (preview url). Equal
 * items have the same id and package.
 */
public class ThemeItem implements Serializable {
    public String id;
    public String packageName;
    public String title;
    public String path;
    public String url;
    public boolean builtIn;
    public boolean selected;
    public boolean favorite;
    public int likeCount;

    public void release() {
        path = null;
        url = null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ThemeItem)) {
            return false;
        }
        ThemeItem other = (ThemeItem) o;
        // Objects.equals treats two nulls as equal, so two items with null id and null package
        // compare equal.
        return java.util.Objects.equals(id, other.id) && java.util.Objects.equals(packageName, other.packageName);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal items always have equal hashes.
        return java.util.Objects.hash(id, packageName);
    }
}

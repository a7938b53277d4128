/*
 * Plain settings holder that Gson turns into JSON and back for WidgetStore.
 */
package widget;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * One photo-frame widget's settings: its frame name, the photo last picked for it and the framed
 * images saved for it (file names in the app's private files).
 */
public class WidgetConfig {
    /**
     * Package-private so WidgetStore can use it as the preferences key, and it must be set before
     * saving.
     */
    int widgetId;
    private String frame;
    private String photoPath;
    /**
     * Held as a string so Gson can write it directly. A null Uri stays null.
     */
    private String photoUri;
    /**
     * Starts as an empty list. The getter returns this same list and the setter replaces the
     * reference, so changes through either are what the next save writes.
     */
    private List<String> photoPaths = new ArrayList<>();

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri == null ? null : photoUri.toString();
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    public void setPhotoPaths(List<String> photoPaths) {
        this.photoPaths = photoPaths;
    }
}

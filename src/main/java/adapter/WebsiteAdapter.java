/*
 * Gives TextRowAdapter each WebsiteInfo's name as its row text; the base class handles the rows
 * and taps.
 */
package adapter;

import entity.WebsiteInfo;

/** The top-sites card's rows: one site name each; a tap reports the row's position. */
public class WebsiteAdapter extends TextRowAdapter<WebsiteInfo> {
    public WebsiteAdapter(OnItemClickListener listener) {
        super(listener);
    }

    @Override
    String label(WebsiteInfo item) {
        return item.getName();
    }
}

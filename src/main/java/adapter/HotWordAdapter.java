/*
 * Gives TextRowAdapter each HotWordInfo's word as its row text; the base class builds the rows and
 * reports taps.
 */
package adapter;

import com.example.search.model.HotWordInfo;

/** The hot-words card's rows: one word each; a tap reports the row's position. */
public class HotWordAdapter extends TextRowAdapter<HotWordInfo> {
    public HotWordAdapter(OnItemClickListener listener) {
        super(listener);
    }

    @Override
    String label(HotWordInfo item) {
        return item.getWord();
    }
}

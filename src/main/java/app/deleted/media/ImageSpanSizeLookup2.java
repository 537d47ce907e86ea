/*
 * Gives each grid position a column span: a positive multiple of five takes one span, otherwise a
 * position listed in adPositions takes two and the rest take one.
 */
package app.deleted.media;

import androidx.recyclerview.widget.GridLayoutManager;

public class ImageSpanSizeLookup2 extends GridLayoutManager.SpanSizeLookup {
    public ImageSpanSizeLookup2(DeletedMediaFragment2 fragment) {
    }

    @Override
    public int getSpanSize(int position) {
        if (position > 0) {
            if (position % 5 == 0) {
                if (position % 5 == 0) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }

        // Only reached for position 0 or a non-multiple of five, so position 10 gets 1 even if
        // listed, while a listed 7 or 0 gets 2.
        if (DeletedMediaFragment2.adPositions.contains(position)) {
            return 2;
        } else {
            return 1;
        }
    }
}

/*
 * Works like the images span lookup but reads VideosFragment.adPositions: positive multiples of
 * five span one column, other listed ad positions span two, and everything else spans one.
 */
package app.deleted.media;

import androidx.recyclerview.widget.GridLayoutManager;

public class VideoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public VideoSpanSizeLookup(VideosFragment fragment) {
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

        // For example, 15 gets 1 even if listed, while a listed 3 gets 2.
        if (VideosFragment.adPositions.contains(position)) {
            return 2;
        } else {
            return 1;
        }
    }
}

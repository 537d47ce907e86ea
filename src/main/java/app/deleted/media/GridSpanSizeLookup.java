/*
 * Gives GridLayoutManager the span of each grid position: 1 normally, 2 for positions listed in
 * ImagesFragment.adPositions.
 */
package app.deleted.media;

import androidx.recyclerview.widget.GridLayoutManager;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public GridSpanSizeLookup(ImagesFragment imagesFragment) {
    }

    @Override
    public int getSpanSize(int position) {
        // Every fifth position takes one span; ad positions take two
        if (position > 0) {
            // A positive multiple of five returns 1 before the ad check, so 10 gets 1 even if
            // listed in adPositions, while 0 still reaches that check.
            if (position % 5 == 0)
                if (position % 5 == 0)
                    return 1;
                else
                    return 2;
        }

        if (ImagesFragment.adPositions.contains(position)) {
            return 2;
        }

        return 1;
    }
}

/*
 * Turns a swipe-to-refresh gesture into a call to DeletedMediaFragment2's static refresh; the
 * fragment passed in is not kept.
 */
package app.deleted.media;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class DeletedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {


    public DeletedRefreshListener(DeletedMediaFragment2 fragment) {
    }

    @Override
    public void onRefresh() {
        DeletedMediaFragment2.refresh();
    }
}

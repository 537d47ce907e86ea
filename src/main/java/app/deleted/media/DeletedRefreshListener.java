package app.deleted.media;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class DeletedRefreshListener implements SwipeRefreshLayout.h_2 {


    public DeletedRefreshListener(DeletedMediaFragment2 fragment) {
    }

    @Override
    public void a() {
        // Swipe-to-refresh runs the same static refresh as selecting the images page.
        DeletedMediaFragment2.refresh();
    }
}

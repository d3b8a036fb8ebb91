package app.base;

import com.brirotro.vitalscout.R;

/**
 * The resources the base screens look up: the toolbar, the list views, the waiting text and the
 * default list layout.
 */
public final class AppResources {

    /**
     * Each constant forwards to the app's R value, so the base screens refer to these names rather
     * than to the app's R class.
     */
    public static final class IdResources {
        public static final int titleBar = R.id.titleBar;
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
        public static final int recycler_view = R.id.recycler_view;
        public static final int list_empty_view = R.id.list_empty_view;
    }

    public static final class StringResources {
        public static final int progress_waiting = R.string.progress_waiting;
    }

    public static final class Layouts {
        public static final int fragment_recycler_view = R.layout.fragment_recycler_view;
    }
}

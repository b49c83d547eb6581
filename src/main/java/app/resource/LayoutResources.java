/*
 * Constant aliases for three layout resource ids from the app's R class, for the list header and
 * the status views.
 */
package app.resource;

import com.pelmebex.phf.R;

/**
 * Layout ids used by the list and status views.
 */
public final class LayoutResources {
    public static final int layout_listview_header = R.layout.layout_listview_header;
    public static final int layout_common_view_status = R.layout.layout_common_view_status;
    public static final int layout_loading_status_view = R.layout.layout_loading_status_view;
}

// Stand-in for the Matisse library's filter: checks a picked item.
package com.zhihu.matisse.filter;

import android.content.Context;
import android.net.Uri;

/**
 * Matisse's version takes an Item and returns an IncapableCause.
 */
public abstract class Filter {
    /** The cause to show when the item is refused, or null when it is accepted. */
    public abstract String filter(Context context, Uri uri);
}

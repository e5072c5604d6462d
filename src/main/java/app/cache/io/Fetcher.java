/*
 * Fetches data for an attachment view holder, reporting preview changes through a two-argument
 * callback.
 */
package app.cache.io;

import kotlin.coroutines.Continuation;

public interface Fetcher {
    Object fetch(AttachmentViewHolder data, kotlin.jvm.functions.Function2 onPreviewChanged, Continuation cont);
}

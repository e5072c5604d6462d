package app.cache.io;

import kotlin.coroutines.Continuation;

public interface Fetcher {
    Object fetch(AttachmentViewHolder data, x00.p_2 onPreviewChanged, Continuation cont);
}

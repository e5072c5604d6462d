package app.data;

import n00.Continuation;

public interface ResultFetcher {
    Object fetch(Continuation continuation);
}

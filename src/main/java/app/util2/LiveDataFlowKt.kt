package app.util2

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import app.navigation2.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformWhile

// Emits values up to and including the first one that is an error or up to date
fun <T : Any> LiveData<Resource<T>>.asNotEmptyFlow(): Flow<Resource<T>> =
    asFlow().transformWhile {
        emit(it)
        // Returning false stops collection after this value has already been emitted.
        !it.isErrorOrUpToDate()
    }

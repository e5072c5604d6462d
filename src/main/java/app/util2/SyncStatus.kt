/*
 * Status tests on a Resource that compare its FetchState with error and up_to_date.
 */
package app.util2

import app.navigation2.FetchState
import app.navigation2.Resource

fun Resource<*>.isErrorOrUpToDate() = isError() || isUpToDate()

fun Resource<*>.isError() = status == FetchState.error

fun Resource<*>.isUpToDate() = status == FetchState.up_to_date

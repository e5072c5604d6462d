package ws

/** A web service's yes/no answer, or its failure. */
sealed class BooleanWsDataResult {
    data class Success(val value: Boolean) : BooleanWsDataResult()
    data class Failure(val error: Any?) : BooleanWsDataResult()
}

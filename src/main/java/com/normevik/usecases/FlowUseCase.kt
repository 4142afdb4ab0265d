package com.normevik.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Base use case that exposes its result as a [Flow].
 */
abstract class FlowUseCase<Type, Params> {

    /**
     * UseCase implementation.
     */
    abstract suspend fun execute(params: Params): Flow<Type>

    /**
     * Executes the use case, sending errors to [onError] and every emitted value to [onResult].
     */
    operator fun invoke(
        scope: CoroutineScope,
        params: Params,
        onError: (Throwable) -> Unit = {},
        onResult: (Type) -> Unit
    ) {
        // Returns at once; the collection runs in scope, so cancelling the scope stops it.
        scope.launch {
            // Only failures raised by the returned flow reach onError; exceptions from execute
            // itself or from onResult bypass catch.
            execute(params)
                .catch { exception ->
                    onError(exception)
                }
                .collect { result ->
                    onResult(result)
                }
        }
    }
}

package com.normevik.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

/**
 * Base use case that exposes its result as a [Flow].
 */
abstract class FlowUseCase<Type, Params> {

    /**
     * UseCase implementation.
     */
    abstract suspend fun execute(params: Params): Flow<Type>

    /**
     * Executes the use case in the caller's coroutine, sending every emitted value to [onSuccess]
     * and errors to [onError].
     */
    suspend operator fun invoke(
        params: Params,
        onSuccess: (Type) -> Unit,
        onError: (Throwable) -> Unit = {}
    ) {
        // Only failures raised by the returned flow reach onError; exceptions from execute
        // itself or from onSuccess bypass catch.
        execute(params)
            .catch { exception ->
                onError(exception)
            }
            .collect { result ->
                onSuccess(result)
            }
    }
}

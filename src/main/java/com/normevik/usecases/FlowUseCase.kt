package com.normevik.usecases

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Base use case that exposes its result as a [Flow].
 */
abstract class FlowUseCase<Type, Params> {

    /**
     * UseCase implementation.
     */
    abstract suspend fun execute(params: Params): Flow<Type>

    /**
     * Executes the use case off the main thread (its repositories read the database and the
     * network), sending every emitted value to [onSuccess] and errors to [onError] in the
     * caller's coroutine.
     */
    suspend operator fun invoke(
        params: Params,
        onSuccess: (Type) -> Unit,
        onError: (Throwable) -> Unit = {}
    ) {
        // Failures raised by execute itself or by the flow it returns reach onError; exceptions
        // from onSuccess bypass catch.
        flow { emitAll(execute(params)) }
            .flowOn(Dispatchers.IO)
            .catch { exception ->
                onError(exception)
            }
            .collect { result ->
                onSuccess(result)
            }
    }
}

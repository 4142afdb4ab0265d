package com.normevik.di

import org.koin.dsl.module

/**
 * The log-in and live-filter use cases; UsecaseRemoteModuleLambda is this module's body.
 */
val useCaseRemoteModule = module(moduleDeclaration = UsecaseRemoteModuleLambda)

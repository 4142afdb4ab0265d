package com.normevik.di

import org.koin.dsl.module

val stylesModule = module {
}

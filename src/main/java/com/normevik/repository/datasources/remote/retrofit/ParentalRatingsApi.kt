package com.normevik.repository.datasources.remote.retrofit

/**
 * The ratings are fixed in ParentalRatingsRemoteDataSourceImpl, so nothing is requested yet.
 */
interface ParentalRatingsApi

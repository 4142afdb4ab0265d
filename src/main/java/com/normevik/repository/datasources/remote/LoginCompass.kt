/*
 * Private suspend extension on LoginRemoteDataSourceImpl taking no arguments and returning Unit.
 */
package com.normevik.repository.datasources.remote

private suspend fun LoginRemoteDataSourceImpl.loginCompass() {
}

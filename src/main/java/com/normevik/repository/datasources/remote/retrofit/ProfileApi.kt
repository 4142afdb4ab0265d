package com.normevik.repository.datasources.remote.retrofit

interface ProfileApi

/*
 * Hands out lazily created shared instances. getRegisterUseCase builds its use case once from
 * getApiService, which fetches the SingletonRetrofit service through App's application context the
 * first time and caches it in a static field.
 */
package com.normevik.serviceLocator;

import com.normevik.App;
import com.normevik.domain.services.ApiService;
import com.normevik.domain.services.SingletonRetrofit;
import com.normevik.usecases.GetRegisterUseCase;

public class ServiceLocator {

    private static GetRegisterUseCase getRegisterUseCase;
    private static ApiService apiService;


    public static GetRegisterUseCase getRegisterUseCase() {
        if (getRegisterUseCase == null) {
            getRegisterUseCase = new GetRegisterUseCase(getApiService());
        }
        return getRegisterUseCase;
    }


    // SERVICES
    protected static ApiService getApiService() {
        if (apiService == null) {
            // Uses the application context, so the singleton does not hold on to an activity.
            apiService = SingletonRetrofit.getInstance(App.get().getApplicationContext()).getApiservice();
        }
        return apiService;
    }

}

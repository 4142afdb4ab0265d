/*
 * Fetches the CMS configuration list from a fixed URL on the IO scheduler and emits the first
 * entry's login register URI. An empty list makes the Single fail with IndexOutOfBoundsException.
 */
package com.normevik.usecases;

import com.normevik.domain.services.ApiService;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class GetRegisterUseCase {

    private ApiService apiService;

    public GetRegisterUseCase(ApiService apiService) {
        this.apiService = apiService;
    }

    public Single<String> execute (){

        return apiService.getCMSConfig("https://cms.example/configuration.json")
                .subscribeOn(Schedulers.io())
                .flatMap(configItemJSONS -> Single.just(configItemJSONS.get(0).getLogin().getRegisterUri()));
    }
}

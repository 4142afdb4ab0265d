/*
 * Registers the use cases with Koin as factories, so each injection builds a new instance. Entries
 * with definition = pass a ready-made definition object, typed as a lambda over the Koin Scope and
 * the ParametersHolder; the lambda entries call invoke with this, the Scope, and it, the
 * parameters passed at the injection site, so both forms get the same inputs. Each definition is
 * registered under the type it returns.
 */
package com.normevik.di

import org.koin.dsl.module

/**
 * The use cases, one factory each, built by the di *UseCaseDefinition and *UseCaseFactory objects
 * (those that implement the Java Function2 are called through invoke).
 */
val useCaseModule = module {
    // The definition's declared return type decides the key, so a caller asks for that type rather
    // than for this object.
    factory(definition = ApplySortingAssetVodUseCaseDefinition)
    // this is the resolving Scope, through which the factory can get its dependencies; it carries
    // any parametersOf values from the caller, passed through unchanged.
    factory { CreateProfileUseCaseFactory.invoke(this, it) }
    factory { DeleteAllRecordingUseCaseFactory.invoke(this, it) }
    factory(definition = DeleteDevicesUseCaseDefinition)
    factory { DeleteProfileUseCaseFactory.invoke(this, it) }
    factory(definition = DeleteRecordingEventDefinition)
    factory(definition = DeleteRecordingSerieDefinition)
    factory(definition = DoBookmarkUseCaseDefinition)
    factory(definition = DoLockRecordingEventDefinition)
    factory(definition = DoLogoutUseCaseDefinition)
    factory(definition = DoProgramRecordingEventUseCaseDefinition)
    factory(definition = DoSeriesRecordingEventUseCaseDefinition)
    // Passed directly as a definition, unlike the *UseCaseFactory objects that go through invoke;
    // GetHelpOptionsUseCaseFactory and GetLanguagesUseCaseFactory below are passed the same way.
    factory(definition = GetAccountConfigUseCaseFactory)
    factory(definition = GetAssetsSortingUseCaseDefinition)
    factory(definition = GetAssetsVodUseCaseDefinition)
    factory(definition = GetBottomBarElementsUseCaseDefinition)
    factory { GetAvatarsUseCaseFactory.invoke(this, it) }
    factory(definition = GetBookmarkUseCaseDefinition)
    factory(definition = GetCarouselElementsUseCaseDefinition)
    factory(definition = GetCatchUpUseCaseDefinition)
    factory(definition = GetCategoriesElementsByUriUseCaseDefinition)
    factory(definition = GetCategoriesUseCaseDefinition)
    factory(definition = GetCategoriesVodUseCaseDefinition)
    factory { GetChannelScheduleUseCaseFactory.invoke(this, it) }
    factory(definition = GetChannelUseCaseDefinition)
    factory { GetChannelsWithFavouritesUseCaseFactory.invoke(this, it) }
    factory(definition = GetConfigurationUseCaseDefinition)
    factory(definition = GetDaysUseCaseDefinition)
    factory(definition = GetDevicesUseCaseDefinition)
    factory(definition = GetEpgEventsUseCaseDefinition)
    factory(definition = GetExtendedInfoUseCaseDefinition)
    factory { GetExtendedProgramUseCaseFactory.invoke(this, it) }
    factory(definition = GetFaqUseCaseDefinition)
    factory(definition = GetFiltersVodUseCaseDefinition)
    factory(definition = GetHelpOptionsUseCaseFactory)
    factory(definition = GetHoursUseCaseDefinition)
    factory(definition = GetLanguagesUseCaseFactory)
    factory(definition = GetLiveInfoUseCaseDefinition)
    factory(definition = GetMenuSectionsUseCaseDefinition)
    factory(definition = GetParentalRatingUseCaseDefinition)
    factory { GetProfileListUseCaseFactory.invoke(this, it) }
    factory(definition = GetProfileUseCaseDefinition)
    factory(definition = GetRecordingByIdUseCaseDefinition)
    factory { GetRecordingQuotaUseCaseFactory.invoke(this, it) }
    factory(definition = GetRecordingsUseCaseDefinition)
    factory(definition = GetSearchChannelUseCaseDefinition)
    factory(definition = GetSearchResultsUseCaseDefinition)
    factory(definition = GetSeasonsUseCaseDefinition)
    factory(definition = GetSelectedParentalRatingUseCaseDefinition)
    factory(definition = GetSettingsListIdUseCaseDefinition)
    factory { GetSettingsUseCaseFactory.invoke(this, it) }
    factory(definition = GetTermsAndConditionsUseCaseDefinition)
    factory { MigrateAccountUseCaseFactory.invoke(this, it) }
    factory { PostDevicesBranUseCaseFactory.invoke(this, it) }
    factory(definition = RefreshTokenUseCaseDefinition)
    factory(definition = ResetCacheUseCaseDefinition)
    factory(definition = SetParentalRatingUseCaseDefinition)
    factory { SetProfileUseCaseFactory.invoke(this, it) }
    factory { UpdateFavouritesUseCaseFactory.invoke(this, it) }
    factory(definition = UpdateNameDeviceUseCaseDefinition)
    // A new use case needs an entry here, or getting it fails with no definition found; since
    // these are factories, nothing is shared between two injections.
    factory { UpdateProfileUseCaseFactory.invoke(this, it) }
}

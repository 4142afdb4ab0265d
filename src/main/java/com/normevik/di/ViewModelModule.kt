/*
 * Registers the screens' view models with Koin's viewModel DSL, each from a prebuilt definition
 * object. Unlike a plain factory, an instance obtained through the viewModel delegates is kept in
 * the ViewModelStore of the requesting activity or fragment, so one owner gets the same view model
 * across configuration changes and a new owner gets a new one.
 */
package com.normevik.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The screens' view models, built by the di *ViewModelDefinition objects.
 */
val viewModelModule = module {
    // Each definition receives the Scope and the caller's parameters, as in the use case module,
    // and is keyed by the view model type it returns.
    viewModel(definition = AccountSettingsViewModelDefinition)
    viewModel(definition = AppMigrationViewModelDefinition)
    viewModel(definition = AudioConfigViewModelDefinition)
    viewModel(definition = ChooseProductActivityViewModelDefinition)
    viewModel(definition = DevicesViewModelDefinition)
    viewModel(definition = EpgChannelViewModelDefinition)
    viewModel(definition = EpgViewModelDefinition)
    viewModel(definition = FaqFragmentViewModelDefinition)
    viewModel(definition = FavouritesChannelsFragmentViewModelDefinition)
    viewModel(definition = HelpFragmentViewModelDefinition)
    viewModel(definition = HomeFragmentViewModelDefinition)
    viewModel(definition = InfoChapterActivityViewModelDefinition)
    viewModel(definition = InfoChapterViewModelDefinition)
    viewModel(definition = InfoPageViewModelDefinition)
    viewModel(definition = LanguageFragmentViewModelDefinition)
    viewModel(definition = LiveFragmentViewModelDefinition)
    viewModel(definition = LoginActivityViewModelDefinition)
    viewModel(definition = MainActivityViewModelDefinition)
    viewModel(definition = MosaicViewViewModelDefinition)
    viewModel(definition = MyTvActivityViewModelDefinition)
    viewModel(definition = ProfileFragmentViewModelDefinition)
    viewModel(definition = ProfileSelectorActivityViewModelDefinition)
    viewModel(definition = ProfileSelectorFragmentViewModelDefinition)
    viewModel(definition = ProgramHolderViewModelDefinition)
    viewModel(definition = RatingsFragmentViewModelDefinition)
    viewModel(definition = RecordingActivityViewModelDefinition)
    viewModel(definition = RecordingSettingsViewModelDefinition)
    viewModel(definition = RemoveDevicesActivityViewModelDefinition)
    viewModel(definition = SearchViewModelDefinition)
    viewModel(definition = SettingsFragmentViewModelDefinition)
    viewModel(definition = SplashActivityViewModelDefinition)
    viewModel(definition = TermsAndConditionsFragmentViewModelDefinition)
    viewModel(definition = VideoActivityViewModelDefinition)
    // A screen whose view model has no entry here fails at its first viewModel lookup with no
    // definition found.
    viewModel(definition = VodFragmentViewModelDefinition)
}

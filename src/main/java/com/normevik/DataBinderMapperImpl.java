/*
 * Turns an Android layout resource id and an inflated view into the matching data binding object
 * for each of 51 layouts, and answers the reverse lookups that the data binding library asks of a
 * mapper. getDataBinder converts the resource id to a dense local id through
 * INTERNAL_LAYOUT_ID_LOOKUP, insists the root view carries a tag, picks a helper by dividing the
 * local id into blocks of 50, and the helper checks the tag string before building the binding
 * class. getLayoutId runs the other way, from a tag string back to a resource id, using
 * InnerLayoutIdLookup, whose keys are the same strings the helpers compare against.
 * convertBrIdToString names binding variables through InnerBrLookup, and collectDependencies hands
 * back one further mapper from the base adapters library.
 */
package com.normevik;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normevik.databinding.ActivityAppMigrationBindingImpl;
import com.normevik.databinding.ActivityChapterInfoBindingImpl;
import com.normevik.databinding.ActivityChooseProductBindingImpl;
import com.normevik.databinding.ActivityInfoBindingImpl;
import com.normevik.databinding.ActivityLoginBindingImpl;
import com.normevik.databinding.ActivityMainBindingImpl;
import com.normevik.databinding.ActivityMosaicViewBindingImpl;
import com.normevik.databinding.ActivityMytvBindingImpl;
import com.normevik.databinding.ActivityProfileSelectorBindingImpl;
import com.normevik.databinding.ActivityRecordingBindingImpl;
import com.normevik.databinding.ActivityRecordingsSettingsBindingImpl;
import com.normevik.databinding.ActivityRemoveDevicesBindingImpl;
import com.normevik.databinding.ActivitySplashBindingImpl;
import com.normevik.databinding.ActivityVideoBindingImpl;
import com.normevik.databinding.BottomSheetInfoplayerBindingImpl;
import com.normevik.databinding.BottomSheetSelectorAudioPlayerBindingImpl;
import com.normevik.databinding.FragmentAccountBindingImpl;
import com.normevik.databinding.FragmentAudioConfigBindingImpl;
import com.normevik.databinding.FragmentAvatarsBindingImpl;
import com.normevik.databinding.FragmentDevicesBindingImpl;
import com.normevik.databinding.FragmentEpgBindingImpl;
import com.normevik.databinding.FragmentFaqBindingImpl;
import com.normevik.databinding.FragmentFavouritesChannelsBindingImpl;
import com.normevik.databinding.FragmentHelpBindingImpl;
import com.normevik.databinding.FragmentHomeBindingImpl;
import com.normevik.databinding.FragmentInfoPageBindingImpl;
import com.normevik.databinding.FragmentInfoPageSeasonBindingImpl;
import com.normevik.databinding.FragmentLanguageBindingImpl;
import com.normevik.databinding.FragmentLiveBindingImpl;
import com.normevik.databinding.FragmentLiveTvBindingImpl;
import com.normevik.databinding.FragmentParentalRatingBindingImpl;
import com.normevik.databinding.FragmentProfileBindingImpl;
import com.normevik.databinding.FragmentProfileSelectorBindingImpl;
import com.normevik.databinding.FragmentProfilesEditionBindingImpl;
import com.normevik.databinding.FragmentSearchBindingImpl;
import com.normevik.databinding.FragmentSettingsBindingImpl;
import com.normevik.databinding.FragmentTermsAndConditionsBindingImpl;
import com.normevik.databinding.FragmentVodBindingImpl;
import com.normevik.databinding.HolderCarouselBindingImpl;
import com.normevik.databinding.HolderEmptyLiveBindingImpl;
import com.normevik.databinding.HolderEmptyVodBindingImpl;
import com.normevik.databinding.HolderRecordingDeleteBindingImpl;
import com.normevik.databinding.HolderSelectableBindingImpl;
import com.normevik.databinding.ItemAudioSelectorBindingImpl;
import com.normevik.databinding.ItemEmptyHolderBindingImpl;
import com.normevik.databinding.ItemHomeNestedBindingImpl;
import com.normevik.databinding.ItemPieChartBindingImpl;
import com.normevik.databinding.ItemRecordingSettingsDefaultBindingImpl;
import com.normevik.databinding.ItemRecordingSettingsQuotaBindingImpl;
import com.normevik.databinding.ItemRecordingsDeleteAllButtonBindingImpl;
import com.normevik.databinding.ItemVodNestedBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every table is static and filled once in static initializers, so all
 * instances share the same lookups and the methods read them without writing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not hold;
   * getDataBinder treats 0 as "not one of these layouts", so no real layout may take that value.
   * The ids run without gaps from 1 to 51, which the block arithmetic in getDataBinder depends on.
   */
  private static final int LAYOUT_ACTIVITYAPPMIGRATION = 1;

  private static final int LAYOUT_ACTIVITYCHAPTERINFO = 2;

  private static final int LAYOUT_ACTIVITYCHOOSEPRODUCT = 3;

  private static final int LAYOUT_ACTIVITYINFO = 4;

  private static final int LAYOUT_ACTIVITYLOGIN = 5;

  private static final int LAYOUT_ACTIVITYMAIN = 6;

  private static final int LAYOUT_ACTIVITYMOSAICVIEW = 7;

  private static final int LAYOUT_ACTIVITYMYTV = 8;

  private static final int LAYOUT_ACTIVITYPROFILESELECTOR = 9;

  private static final int LAYOUT_ACTIVITYRECORDING = 10;

  private static final int LAYOUT_ACTIVITYRECORDINGSSETTINGS = 11;

  private static final int LAYOUT_ACTIVITYREMOVEDEVICES = 12;

  private static final int LAYOUT_ACTIVITYSPLASH = 13;

  private static final int LAYOUT_ACTIVITYVIDEO = 14;

  /**
   * Bottom sheet layouts share the same numbering and dispatch path as activities and fragments;
   * the prefix in the name plays no part in the lookup.
   */
  private static final int LAYOUT_BOTTOMSHEETINFOPLAYER = 15;

  private static final int LAYOUT_BOTTOMSHEETSELECTORAUDIOPLAYER = 16;

  private static final int LAYOUT_FRAGMENTACCOUNT = 17;

  private static final int LAYOUT_FRAGMENTAUDIOCONFIG = 18;

  private static final int LAYOUT_FRAGMENTAVATARS = 19;

  private static final int LAYOUT_FRAGMENTDEVICES = 20;

  private static final int LAYOUT_FRAGMENTEPG = 21;

  private static final int LAYOUT_FRAGMENTFAQ = 22;

  private static final int LAYOUT_FRAGMENTFAVOURITESCHANNELS = 23;

  private static final int LAYOUT_FRAGMENTHELP = 24;

  private static final int LAYOUT_FRAGMENTHOME = 25;

  private static final int LAYOUT_FRAGMENTINFOPAGE = 26;

  private static final int LAYOUT_FRAGMENTINFOPAGESEASON = 27;

  private static final int LAYOUT_FRAGMENTLANGUAGE = 28;

  private static final int LAYOUT_FRAGMENTLIVE = 29;

  private static final int LAYOUT_FRAGMENTLIVETV = 30;

  private static final int LAYOUT_FRAGMENTPARENTALRATING = 31;

  private static final int LAYOUT_FRAGMENTPROFILE = 32;

  private static final int LAYOUT_FRAGMENTPROFILESELECTOR = 33;

  private static final int LAYOUT_FRAGMENTPROFILESEDITION = 34;

  private static final int LAYOUT_FRAGMENTSEARCH = 35;

  private static final int LAYOUT_FRAGMENTSETTINGS = 36;

  private static final int LAYOUT_FRAGMENTTERMSANDCONDITIONS = 37;

  private static final int LAYOUT_FRAGMENTVOD = 38;

  /**
   * The holder and item layouts, 39 to 51, are the ones bound per row or cell; they go through the
   * same tag check as the screen layouts.
   */
  private static final int LAYOUT_HOLDERCAROUSEL = 39;

  private static final int LAYOUT_HOLDEREMPTYLIVE = 40;

  private static final int LAYOUT_HOLDEREMPTYVOD = 41;

  private static final int LAYOUT_HOLDERRECORDINGDELETE = 42;

  private static final int LAYOUT_HOLDERSELECTABLE = 43;

  private static final int LAYOUT_ITEMAUDIOSELECTOR = 44;

  private static final int LAYOUT_ITEMEMPTYHOLDER = 45;

  private static final int LAYOUT_ITEMHOMENESTED = 46;

  private static final int LAYOUT_ITEMPIECHART = 47;

  private static final int LAYOUT_ITEMRECORDINGSETTINGSDEFAULT = 48;

  private static final int LAYOUT_ITEMRECORDINGSETTINGSQUOTA = 49;

  private static final int LAYOUT_ITEMRECORDINGSDELETEALLBUTTON = 50;

  /**
   * The only local id above 50, so (51 - 1) / 50 = 1 sends it to internalGetViewDataBinding1
   * instead of the first helper.
   */
  private static final int LAYOUT_ITEMVODNESTED = 51;

  /**
   * Maps R.layout resource ids, which are large and sparse, to the dense local ids 1 to 51; the
   * initial capacity of 51 equals the number of entries put below, so the array need not grow
   * while filling.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(51);

  static {
    // Each layout is registered exactly once; if two puts used the same resource id the later one
    // would overwrite the earlier, and one binding class would become unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_migration, LAYOUT_ACTIVITYAPPMIGRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chapter_info, LAYOUT_ACTIVITYCHAPTERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_product, LAYOUT_ACTIVITYCHOOSEPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_info, LAYOUT_ACTIVITYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mosaic_view, LAYOUT_ACTIVITYMOSAICVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mytv, LAYOUT_ACTIVITYMYTV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile_selector, LAYOUT_ACTIVITYPROFILESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recording, LAYOUT_ACTIVITYRECORDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recordings_settings, LAYOUT_ACTIVITYRECORDINGSSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_remove_devices, LAYOUT_ACTIVITYREMOVEDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video, LAYOUT_ACTIVITYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_infoplayer, LAYOUT_BOTTOMSHEETINFOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_selector_audio_player, LAYOUT_BOTTOMSHEETSELECTORAUDIOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account, LAYOUT_FRAGMENTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_config, LAYOUT_FRAGMENTAUDIOCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_avatars, LAYOUT_FRAGMENTAVATARS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_devices, LAYOUT_FRAGMENTDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_epg, LAYOUT_FRAGMENTEPG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_faq, LAYOUT_FRAGMENTFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favourites_channels, LAYOUT_FRAGMENTFAVOURITESCHANNELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_help, LAYOUT_FRAGMENTHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info_page, LAYOUT_FRAGMENTINFOPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info_page_season, LAYOUT_FRAGMENTINFOPAGESEASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_language, LAYOUT_FRAGMENTLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live, LAYOUT_FRAGMENTLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_tv, LAYOUT_FRAGMENTLIVETV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_parental_rating, LAYOUT_FRAGMENTPARENTALRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_selector, LAYOUT_FRAGMENTPROFILESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profiles_edition, LAYOUT_FRAGMENTPROFILESEDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_terms_and_conditions, LAYOUT_FRAGMENTTERMSANDCONDITIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vod, LAYOUT_FRAGMENTVOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_carousel, LAYOUT_HOLDERCAROUSEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_empty_live, LAYOUT_HOLDEREMPTYLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_empty_vod, LAYOUT_HOLDEREMPTYVOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_recording_delete, LAYOUT_HOLDERRECORDINGDELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_selectable, LAYOUT_HOLDERSELECTABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_audio_selector, LAYOUT_ITEMAUDIOSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_empty_holder, LAYOUT_ITEMEMPTYHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_nested, LAYOUT_ITEMHOMENESTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pie_chart, LAYOUT_ITEMPIECHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recording_settings_default, LAYOUT_ITEMRECORDINGSETTINGSDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recording_settings_quota, LAYOUT_ITEMRECORDINGSETTINGSQUOTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recordings_delete_all_button, LAYOUT_ITEMRECORDINGSDELETEALLBUTTON);
    // After this block the table holds all 51 pairs and is only read from then on.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vod_nested, LAYOUT_ITEMVODNESTED);
  }

  /**
   * Binds a single root view, the usual case where a layout inflates to one view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id that belongs to no layout here gets 0 back, and the check below then skips all
    // work and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag has to be read before dispatch because the helpers decide whether the view really
      // comes from the expected layout by comparing this tag with a fixed string.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is treated as an error, not as a miss, so it
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Splits local ids into blocks of 50 so each helper stays a bounded switch: ids 1 to 50 give
      // (id - 1) / 50 = 0, and 51 gives 50 / 50 = 1. With 51 ids no other block number can come
      // out.
      int id = (localizedLayoutId - 1) / 50;
      if(id == 0) {
        // Example: R.layout.fragment_home maps to 25, (25 - 1) / 50 = 0, so the first helper
        // builds FragmentHomeBindingImpl once the tag matches.
        return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
      }
      if(id == 1) {
        return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
      }
    }
    // Reached when the resource id is not in the table, so the caller gets null for any layout
    // this mapper does not know.
    return null;
  }

  /**
   * Binds a layout from an array of root views. For these layouts it returns null in every case
   * where it does not throw; it throws only when the layout is known and the first view has no
   * tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns early on a null or empty array so that views[0] below is never read out of range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single view method: 0 marks a resource id that is not among the
    // 51 layouts.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Looks up the resource id for a root view tag string, for example "layout/fragment_vod_0" gives
   * R.layout.fragment_vod. A null tag or a string not in the table gives 0, the same "unknown"
   * value getDataBinder relies on.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check comes first so a null tag returns 0 without being passed to the map lookup.
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integer values and yields null for a missing key; the ternary below
    // tests for that before unboxing, since unboxing null would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name, for example 5 gives "vm" and 0 gives "_all". Any id
   * other than 0 to 5 is not in the table, and SparseArray.get then returns null, which is passed
   * straight back to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one element list on each call, holding a fresh mapper from the base adapters
   * library for the caller to consult as well as this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Handles local ids 1 to 50. Each case accepts the view only when its tag equals the exact
   * string "layout/<layout name>_0" and then builds that layout's binding class; any other tag,
   * including one that is not a String, fails equals and throws IllegalArgumentException whose
   * message carries the tag it got. The tag strings are the same keys stored in
   * InnerLayoutIdLookup, so a tag this method accepts always maps back to the same layout through
   * getLayoutId.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Example: local id 1 with tag "layout/activity_app_migration_0" yields a new
      // ActivityAppMigrationBindingImpl; the same id with any other tag falls through to the throw
      // just below.
      case  LAYOUT_ACTIVITYAPPMIGRATION: {
        // equals is called on the string literal, not on the tag, so this comparison itself cannot
        // throw even though the tag is typed as Object.
        if ("layout/activity_app_migration_0".equals(tag)) {
          return new ActivityAppMigrationBindingImpl(component, view);
        }
        // Throwing here keeps a binding class from being built over a view tree from another
        // layout, which would not have the views that class expects.
        throw new IllegalArgumentException("The tag for activity_app_migration is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHAPTERINFO: {
        if ("layout/activity_chapter_info_0".equals(tag)) {
          return new ActivityChapterInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chapter_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHOOSEPRODUCT: {
        if ("layout/activity_choose_product_0".equals(tag)) {
          return new ActivityChooseProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_choose_product is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINFO: {
        if ("layout/activity_info_0".equals(tag)) {
          return new ActivityInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      // The main activity layout follows the same pattern as every other case: one exact tag, one
      // binding class, otherwise an exception.
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMOSAICVIEW: {
        if ("layout/activity_mosaic_view_0".equals(tag)) {
          return new ActivityMosaicViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mosaic_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYTV: {
        if ("layout/activity_mytv_0".equals(tag)) {
          return new ActivityMytvBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mytv is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPROFILESELECTOR: {
        if ("layout/activity_profile_selector_0".equals(tag)) {
          return new ActivityProfileSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_profile_selector is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECORDING: {
        if ("layout/activity_recording_0".equals(tag)) {
          return new ActivityRecordingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recording is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRECORDINGSSETTINGS: {
        if ("layout/activity_recordings_settings_0".equals(tag)) {
          return new ActivityRecordingsSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recordings_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREMOVEDEVICES: {
        if ("layout/activity_remove_devices_0".equals(tag)) {
          return new ActivityRemoveDevicesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_remove_devices is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIDEO: {
        if ("layout/activity_video_0".equals(tag)) {
          return new ActivityVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETINFOPLAYER: {
        if ("layout/bottom_sheet_infoplayer_0".equals(tag)) {
          return new BottomSheetInfoplayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_infoplayer is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETSELECTORAUDIOPLAYER: {
        if ("layout/bottom_sheet_selector_audio_player_0".equals(tag)) {
          return new BottomSheetSelectorAudioPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_selector_audio_player is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACCOUNT: {
        if ("layout/fragment_account_0".equals(tag)) {
          return new FragmentAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUDIOCONFIG: {
        if ("layout/fragment_audio_config_0".equals(tag)) {
          return new FragmentAudioConfigBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_audio_config is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAVATARS: {
        if ("layout/fragment_avatars_0".equals(tag)) {
          return new FragmentAvatarsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_avatars is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICES: {
        if ("layout/fragment_devices_0".equals(tag)) {
          return new FragmentDevicesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_devices is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEPG: {
        if ("layout/fragment_epg_0".equals(tag)) {
          return new FragmentEpgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_epg is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFAQ: {
        if ("layout/fragment_faq_0".equals(tag)) {
          return new FragmentFaqBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_faq is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFAVOURITESCHANNELS: {
        if ("layout/fragment_favourites_channels_0".equals(tag)) {
          return new FragmentFavouritesChannelsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_favourites_channels is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHELP: {
        if ("layout/fragment_help_0".equals(tag)) {
          return new FragmentHelpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_help is invalid. Received: " + tag);
      }
      // A tag for a different layout, such as "layout/fragment_vod_0" arriving with local id 25,
      // is rejected here even though that tag is valid elsewhere in this mapper.
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINFOPAGE: {
        if ("layout/fragment_info_page_0".equals(tag)) {
          return new FragmentInfoPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_info_page is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINFOPAGESEASON: {
        if ("layout/fragment_info_page_season_0".equals(tag)) {
          return new FragmentInfoPageSeasonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_info_page_season is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLANGUAGE: {
        if ("layout/fragment_language_0".equals(tag)) {
          return new FragmentLanguageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_language is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIVE: {
        if ("layout/fragment_live_0".equals(tag)) {
          return new FragmentLiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIVETV: {
        if ("layout/fragment_live_tv_0".equals(tag)) {
          return new FragmentLiveTvBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_tv is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPARENTALRATING: {
        if ("layout/fragment_parental_rating_0".equals(tag)) {
          return new FragmentParentalRatingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_parental_rating is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILE: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new FragmentProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILESELECTOR: {
        if ("layout/fragment_profile_selector_0".equals(tag)) {
          return new FragmentProfileSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_selector is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILESEDITION: {
        if ("layout/fragment_profiles_edition_0".equals(tag)) {
          return new FragmentProfilesEditionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profiles_edition is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCH: {
        if ("layout/fragment_search_0".equals(tag)) {
          return new FragmentSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGS: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTERMSANDCONDITIONS: {
        if ("layout/fragment_terms_and_conditions_0".equals(tag)) {
          return new FragmentTermsAndConditionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_terms_and_conditions is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVOD: {
        if ("layout/fragment_vod_0".equals(tag)) {
          return new FragmentVodBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vod is invalid. Received: " + tag);
      }
      // From here to the end of the switch the cases cover the holder and item layouts, local ids
      // 39 to 50; id 51 is handled by the second helper.
      case  LAYOUT_HOLDERCAROUSEL: {
        if ("layout/holder_carousel_0".equals(tag)) {
          return new HolderCarouselBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_carousel is invalid. Received: " + tag);
      }
      case  LAYOUT_HOLDEREMPTYLIVE: {
        if ("layout/holder_empty_live_0".equals(tag)) {
          return new HolderEmptyLiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_empty_live is invalid. Received: " + tag);
      }
      case  LAYOUT_HOLDEREMPTYVOD: {
        if ("layout/holder_empty_vod_0".equals(tag)) {
          return new HolderEmptyVodBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_empty_vod is invalid. Received: " + tag);
      }
      case  LAYOUT_HOLDERRECORDINGDELETE: {
        if ("layout/holder_recording_delete_0".equals(tag)) {
          return new HolderRecordingDeleteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_recording_delete is invalid. Received: " + tag);
      }
      case  LAYOUT_HOLDERSELECTABLE: {
        if ("layout/holder_selectable_0".equals(tag)) {
          return new HolderSelectableBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_selectable is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAUDIOSELECTOR: {
        if ("layout/item_audio_selector_0".equals(tag)) {
          return new ItemAudioSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_audio_selector is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEMPTYHOLDER: {
        if ("layout/item_empty_holder_0".equals(tag)) {
          return new ItemEmptyHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_empty_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMENESTED: {
        if ("layout/item_home_nested_0".equals(tag)) {
          return new ItemHomeNestedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_nested is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPIECHART: {
        if ("layout/item_pie_chart_0".equals(tag)) {
          return new ItemPieChartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pie_chart is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECORDINGSETTINGSDEFAULT: {
        if ("layout/item_recording_settings_default_0".equals(tag)) {
          return new ItemRecordingSettingsDefaultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recording_settings_default is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECORDINGSETTINGSQUOTA: {
        if ("layout/item_recording_settings_quota_0".equals(tag)) {
          return new ItemRecordingSettingsQuotaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recording_settings_quota is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECORDINGSDELETEALLBUTTON: {
        if ("layout/item_recordings_delete_all_button_0".equals(tag)) {
          return new ItemRecordingsDeleteAllButtonBindingImpl(component, view);
        }
        // This is the last case in this helper; local id 50 is the highest value that (id - 1) /
        // 50 sends to block 0.
        throw new IllegalArgumentException("The tag for item_recordings_delete_all_button is invalid. Received: " + tag);
      }
    }
    // Returns null for a local id with no case in this switch; every id from 1 to 50 has one, so
    // through getDataBinder this line is reached only if the lookup table held an id that is not
    // listed here.
    return null;
  }

  /**
   * Handles the second block of local ids, which here contains only id 51; it follows the same
   * rule of exact tag match, otherwise IllegalArgumentException.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  LAYOUT_ITEMVODNESTED: {
        // Example: local id 51 with tag "layout/item_vod_nested_0" yields a new
        // ItemVodNestedBindingImpl.
        if ("layout/item_vod_nested_0".equals(tag)) {
          return new ItemVodNestedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vod_nested is invalid. Received: " + tag);
      }
    }
    // Returns null for any local id other than 51 in this block, the same behaviour as the end of
    // the first helper.
    return null;
  }

  /**
   * A nested holder class, so by Java class initialization rules its table is built on the first
   * access to sKeys, which here happens only inside convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 6 covers exactly the ids 0 to 5 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Id 0 is the name "_all"; the remaining names follow at ids 1 to 5, so a lookup of 0
      // returns "_all", not null.
      sKeys.put(0, "_all");
      sKeys.put(1, "appResource");
      sKeys.put(2, "audioSelected");
      sKeys.put(3, "listener");
      sKeys.put(4, "selected");
      // Id 5 is the highest key, so any id above 5 and any negative id get null back from
      // convertBrIdToString.
      sKeys.put(5, "vm");
    }
  }

  /**
   * Also a nested holder class, so this map is built on the first access to sKeys, which happens
   * only inside getLayoutId, and is only read after that.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A HashMap created with 51 rounds its table up to 64 slots with a resize threshold of 48, so
     * filling all 51 keys grows it once, to 128 slots, during initialization.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(51);

    static {
      // Each key is the tag string the binding helpers compare against and each value is the
      // R.layout id, so this map inverts the tag check; a key added here without a matching case
      // in the helpers would map a tag to a layout that getDataBinder then rejects.
      sKeys.put("layout/activity_app_migration_0", R.layout.activity_app_migration);
      sKeys.put("layout/activity_chapter_info_0", R.layout.activity_chapter_info);
      sKeys.put("layout/activity_choose_product_0", R.layout.activity_choose_product);
      sKeys.put("layout/activity_info_0", R.layout.activity_info);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_mosaic_view_0", R.layout.activity_mosaic_view);
      sKeys.put("layout/activity_mytv_0", R.layout.activity_mytv);
      sKeys.put("layout/activity_profile_selector_0", R.layout.activity_profile_selector);
      sKeys.put("layout/activity_recording_0", R.layout.activity_recording);
      sKeys.put("layout/activity_recordings_settings_0", R.layout.activity_recordings_settings);
      sKeys.put("layout/activity_remove_devices_0", R.layout.activity_remove_devices);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_video_0", R.layout.activity_video);
      sKeys.put("layout/bottom_sheet_infoplayer_0", R.layout.bottom_sheet_infoplayer);
      sKeys.put("layout/bottom_sheet_selector_audio_player_0", R.layout.bottom_sheet_selector_audio_player);
      sKeys.put("layout/fragment_account_0", R.layout.fragment_account);
      sKeys.put("layout/fragment_audio_config_0", R.layout.fragment_audio_config);
      sKeys.put("layout/fragment_avatars_0", R.layout.fragment_avatars);
      sKeys.put("layout/fragment_devices_0", R.layout.fragment_devices);
      sKeys.put("layout/fragment_epg_0", R.layout.fragment_epg);
      sKeys.put("layout/fragment_faq_0", R.layout.fragment_faq);
      sKeys.put("layout/fragment_favourites_channels_0", R.layout.fragment_favourites_channels);
      sKeys.put("layout/fragment_help_0", R.layout.fragment_help);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_info_page_0", R.layout.fragment_info_page);
      sKeys.put("layout/fragment_info_page_season_0", R.layout.fragment_info_page_season);
      sKeys.put("layout/fragment_language_0", R.layout.fragment_language);
      sKeys.put("layout/fragment_live_0", R.layout.fragment_live);
      sKeys.put("layout/fragment_live_tv_0", R.layout.fragment_live_tv);
      sKeys.put("layout/fragment_parental_rating_0", R.layout.fragment_parental_rating);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_profile_selector_0", R.layout.fragment_profile_selector);
      sKeys.put("layout/fragment_profiles_edition_0", R.layout.fragment_profiles_edition);
      sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_terms_and_conditions_0", R.layout.fragment_terms_and_conditions);
      sKeys.put("layout/fragment_vod_0", R.layout.fragment_vod);
      sKeys.put("layout/holder_carousel_0", R.layout.holder_carousel);
      sKeys.put("layout/holder_empty_live_0", R.layout.holder_empty_live);
      sKeys.put("layout/holder_empty_vod_0", R.layout.holder_empty_vod);
      sKeys.put("layout/holder_recording_delete_0", R.layout.holder_recording_delete);
      sKeys.put("layout/holder_selectable_0", R.layout.holder_selectable);
      sKeys.put("layout/item_audio_selector_0", R.layout.item_audio_selector);
      sKeys.put("layout/item_empty_holder_0", R.layout.item_empty_holder);
      sKeys.put("layout/item_home_nested_0", R.layout.item_home_nested);
      sKeys.put("layout/item_pie_chart_0", R.layout.item_pie_chart);
      sKeys.put("layout/item_recording_settings_default_0", R.layout.item_recording_settings_default);
      sKeys.put("layout/item_recording_settings_quota_0", R.layout.item_recording_settings_quota);
      sKeys.put("layout/item_recordings_delete_all_button_0", R.layout.item_recordings_delete_all_button);
      // The 51st and last entry matches local id 51, the one layout served by
      // internalGetViewDataBinding1, so both lookup tables and both helpers cover the same 51
      // layouts.
      sKeys.put("layout/item_vod_nested_0", R.layout.item_vod_nested);
    }
  }
}

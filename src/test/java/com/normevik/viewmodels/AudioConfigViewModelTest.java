/*
 * Checks that the preferred audio is the saved preference when one exists and otherwise the first
 * audio setting from ClientProviderImpl, here "es".
 */
package com.normevik.viewmodels;

import static org.junit.Assert.assertEquals;

import com.normevik.platform.PreferenceService;
import com.normevik.platform.PreferenceServiceImpl;
import com.normevik.utils.ClientProviderImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preferred audio: the one saved, else the first of the client's audio settings. */
@RunWith(RobolectricTestRunner.class)
public class AudioConfigViewModelTest {
    @Test
    public void savedAudioElseTheFirstSetting() {
        PreferenceServiceImpl prefs = new PreferenceServiceImpl(
                RuntimeEnvironment.getApplication().getSharedPreferences("audio-test", 0));
        // The "audio-test" preferences are new and hold no audio value, so the fallback applies.
        AudioConfigViewModel vm = new AudioConfigViewModel(prefs, new ClientProviderImpl());
        assertEquals("es", vm.getPreferenceAudio());

        // The view model reads the preference on every call, so the saved value takes effect at
        // once.
        prefs.savePreference(PreferenceService.Companion.getAUDIO_PREFERENCE(), "original_version");
        assertEquals("original_version", vm.getPreferenceAudio());
    }
}

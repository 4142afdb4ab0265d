package com.normevik.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.normevik.App;
import com.normevik.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The profile screens open on the selector, or on profile editing when settings asks for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ProfileSelectorActivityTest {
    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void selectorOrEditionFromSettings() {
        ProfileSelectorActivity selector = Robolectric.buildActivity(ProfileSelectorActivity.class).setup().get();
        assertEquals(R.id.profile_selector, selector.getNavController().getCurrentDestination().getId());

        Intent fromSettings = ProfileSelectorActivity.Companion.getIntent(RuntimeEnvironment.getApplication())
                .putExtra("PROFILE_EDITION_FROM_SETTINGS", true);
        ProfileSelectorActivity edition = Robolectric.buildActivity(ProfileSelectorActivity.class, fromSettings).setup().get();
        assertEquals(R.id.profile_edition, edition.getNavController().getCurrentDestination().getId());
    }
}

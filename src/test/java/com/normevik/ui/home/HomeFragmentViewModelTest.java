package com.normevik.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.paging.PagedList;
import backend.Backend;
import com.normevik.domain.home.carousel.CarouselElement;
import com.normevik.domain.home.categories.Category;
import com.normevik.domain.home.categories.VodCategory;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.koin.core.parameter.DefinitionParametersKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

/** The home carousel and its rails from the CMS views.json, a VOD rail's items, and both restored from the saved state, through the app's Koin graph. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeFragmentViewModelTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        Backend.start();
    }

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    /**
     * Runs up to 300 rounds of 50 ms sleep and 50 ms of main looper time, about 15 s, then asserts
     * the condition, so a timeout fails here.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    public static <T> T observed(LiveData<T> data) {
        // An observer that does nothing makes the LiveData active so that it starts loading. It
        // stays attached for the rest of the test, and the returned value may still be null.
        data.observeForever(v -> { });
        return data.getValue();
    }

    /** The categories LiveData: the view model's getCategories() is also the name of its loading function. */
    @SuppressWarnings("unchecked")
    static LiveData<PagedList<Category>> categories(HomeFragmentViewModel vm) throws Exception {
        // Matched on both name and return type, since getDeclaredMethods lists both methods called
        // getCategories; an AssertionError follows if none returns LiveData.
        for (Method m : HomeFragmentViewModel.class.getDeclaredMethods())
            if (m.getName().equals("getCategories") && m.getReturnType() == LiveData.class)
                return (LiveData<PagedList<Category>>) m.invoke(vm);
        throw new AssertionError("no categories LiveData");
    }

    @Test
    public void carouselAndRailsFromTheCmsAndAVodRailsItems() throws Exception {
        SavedStateHandle handle = new SavedStateHandle();
        HomeFragmentViewModel vm = KoinContextHandler.INSTANCE.get().get(
                JvmClassMappingKt.getKotlinClass(HomeFragmentViewModel.class), null,
                () -> DefinitionParametersKt.parametersOf(handle));
        LiveData<PagedList<Category>> categories = categories(vm);
        observed(categories);
        // the carousel comes first from the empty local store, then from the CMS
        await(() -> vm.getCarouselElements().getValue() != null && !vm.getCarouselElements().getValue().isEmpty()
                && categories.getValue() != null && !categories.getValue().isEmpty());

        List<String> carousel = new ArrayList<>();
        for (CarouselElement element : vm.getCarouselElements().getValue()) carousel.add(element.getTitle());
        assertEquals(2, carousel.size());
        List<Category> rails = new ArrayList<>(categories.getValue());
        assertEquals(4, rails.size());

        HomeCategoryItemsViewModel rail = new HomeCategoryItemsViewModel();
        observed(rail.getCategory());
        // The second rail is the one expected to hold VOD content.
        rail.loadAsset(rails.get(1));
        await(() -> rail.getCategory().getValue() != null);
        assertTrue(rail.getCategory().getValue() instanceof VodCategory);
        assertFalse(rail.getCategory().getValue().getAssets().isEmpty());
    }

    @Test
    public void aRecreatedViewModelRestoresEachSavedList() throws Exception {
        SavedStateHandle handle = new SavedStateHandle();
        // The same handle is passed to both view models, so the second one sees whatever the first
        // saved into it.
        HomeFragmentViewModel first = KoinContextHandler.INSTANCE.get().get(
                JvmClassMappingKt.getKotlinClass(HomeFragmentViewModel.class), null,
                () -> DefinitionParametersKt.parametersOf(handle));
        LiveData<PagedList<Category>> rails = categories(first);
        observed(rails);
        await(() -> first.getCarouselElements().getValue() != null && !first.getCarouselElements().getValue().isEmpty()
                && rails.getValue() != null && !rails.getValue().isEmpty());

        HomeFragmentViewModel restored = KoinContextHandler.INSTANCE.get().get(
                JvmClassMappingKt.getKotlinClass(HomeFragmentViewModel.class), null,
                () -> DefinitionParametersKt.parametersOf(handle));
        LiveData<PagedList<Category>> restoredRails = categories(restored);
        observed(restoredRails);
        // For the restored model an empty carousel is enough to stop waiting; the size comparison
        // below then checks it.
        await(() -> restored.getCarouselElements().getValue() != null && restoredRails.getValue() != null && !restoredRails.getValue().isEmpty());
        assertEquals(first.getCarouselElements().getValue().size(), restored.getCarouselElements().getValue().size());
        assertEquals(rails.getValue().get(0).getTitle(), restoredRails.getValue().get(0).getTitle());
    }
}

package com.normevik;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.koin.core.definition.BeanDefinition;
import org.robolectric.RobolectricTestRunner;

/** Every definition of App's Koin graph builds, but those waiting for classes not yet in the build. */
@RunWith(RobolectricTestRunner.class)
public class KoinGraphTest {
    // Not defined yet: Retrofit (remote/ApiFactory is excluded).
    private static final List<String> AWAITED = Arrays.asList("'retrofit2.Retrofit'");

    @After
    public void stopKoin() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void eachDefinitionBuilds() {
        Koin koin = KoinContextHandler.INSTANCE.get();
        List<String> failed = new ArrayList<>();
        for (BeanDefinition<?> d : koin.get_scopeRegistry().get_rootScopeDefinition().getDefinitions()) {
            try {
                koin.get(d.getPrimaryType(), d.getQualifier(), null);
            } catch (Exception e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                String message = String.valueOf(cause.getMessage());
                if (AWAITED.stream().noneMatch(message::contains)) failed.add(d.getPrimaryType() + ": " + message);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }
}

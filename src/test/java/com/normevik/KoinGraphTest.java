package com.normevik;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.SavedStateHandle;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.parameter.DefinitionParametersKt;
import org.robolectric.RobolectricTestRunner;

/**
 * Every definition of App's Koin graph builds. Each gets a
 * SavedStateHandle as its parameter, as the screens give the view models that take one.
 */
@RunWith(RobolectricTestRunner.class)
public class KoinGraphTest {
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
                koin.get(d.getPrimaryType(), d.getQualifier(), () -> DefinitionParametersKt.parametersOf(new SavedStateHandle()));
            } catch (Exception e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(d.getPrimaryType() + ": " + cause.getMessage());
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }
}

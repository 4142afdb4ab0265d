/*
 * Resolves every definition in the root scope of the Koin graph that the application starts, and
 * collects each one that throws. One run therefore reports all broken definitions rather than only
 * the first. The graph is stopped after the test.
 */
package com.normevik;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.SavedStateHandle;
import com.normevik.platform.Navigator;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.parameter.DefinitionParametersKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every definition of App's Koin graph builds. Each gets a SavedStateHandle as its parameter, as the
 * screens give the view models that take one; the Navigator gets the Context it starts screens from.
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
                // Navigator's definition gets the application as its parameter; every other
                // definition gets a new SavedStateHandle.
                Object parameter = d.getPrimaryType().equals(JvmClassMappingKt.getKotlinClass(Navigator.class))
                        ? RuntimeEnvironment.getApplication() : new SavedStateHandle();
                koin.get(d.getPrimaryType(), d.getQualifier(), () -> DefinitionParametersKt.parametersOf(parameter));
            } catch (Exception e) {
                // Follows the cause chain to its root, so the recorded message is the underlying
                // error rather than an outer wrapping exception.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(d.getPrimaryType() + ": " + cause.getMessage());
            }
        }
        // Comparing with an empty list makes a failure print every recorded type and message at
        // once.
        assertEquals(new ArrayList<String>(), failed);
    }
}

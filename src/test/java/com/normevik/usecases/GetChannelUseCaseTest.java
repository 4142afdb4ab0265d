/*
 * Checks how a channel filter shapes the channel rail. A proxy repository answers every call with
 * a flow of channels a, b and c. ids runs the use case under runBlocking and collects the ids of
 * the channels it returns. Three filters are checked: an empty filter, an include list and an
 * exclude list.
 */
package com.normevik.usecases;

import static org.junit.Assert.assertEquals;

import com.normevik.domain.channel.AssetLive;
import com.normevik.domain.channel.ChannelFilter;
import com.normevik.repository.ChannelRepository;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;

/** A CMS channel rail: the channels it includes, in its order, less those it excludes. */
public class GetChannelUseCaseTest {
    /**
     * Sets the id through setId; the use case's output is read back through getIdAsset.
     */
    private static AssetLive channel(String id) {
        AssetLive live = new AssetLive();
        live.setId(id);
        return live;
    }

    private static List<String> ids(ChannelFilter filter) throws InterruptedException {
        // The proxy ignores which method is called and what arguments are passed.
        ChannelRepository repository = (ChannelRepository) Proxy.newProxyInstance(
                ChannelRepository.class.getClassLoader(), new Class<?>[]{ChannelRepository.class},
                (p, m, args) -> FlowKt.flowOf(Arrays.asList(channel("a"), channel("b"), channel("c"))));
        List<String> out = new ArrayList<>();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, k) -> new GetChannelUseCase(repository)
                .invoke(filter, list -> {
                    for (AssetLive live : list) out.add(live.getIdAsset());
                    return Unit.INSTANCE;
                }, e -> { throw new AssertionError(e); }, k));
        return out;
    }

    @Test
    public void includesSetTheOrderAndExcludesDrop() throws InterruptedException {
        // An empty filter keeps every channel in repository order.
        assertEquals(Arrays.asList("a", "b", "c"), ids(new ChannelFilter()));
        // Includes set the order, c before a, and the id x matches no channel and adds nothing.
        assertEquals(Arrays.asList("c", "a"), ids(new ChannelFilter(Arrays.asList("c", "x", "a"), Collections.emptyList())));
        // An exclude list on its own drops only the excluded channel and keeps the rest in order.
        assertEquals(Arrays.asList("a", "c"), ids(new ChannelFilter(Collections.emptyList(), Collections.singletonList("b"))));
    }
}

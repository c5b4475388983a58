package com.solnotix.infra.network.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.solnotix.infra.network.model.GenericList;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.model.ProviderCategory;
import com.solnotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A list longer than one server page arrives whole, page after page, through its service. */
@RunWith(RobolectricTestRunner.class)
public class ProviderCategoryServiceImplTest {

    @Test
    public void getProviderCategoryFollowsNextLinks() throws Exception {
        StubServer.start();
        List<GenericList<ProviderCategory>> pages = new ProviderCategoryServiceImpl(RuntimeEnvironment.getApplication())
                .getProviderCategory(DashApiServiceFactory.PROVIDER_CATEGORY_BASE_URL)
                .toList().toBlocking().single();

        assertEquals(2, pages.size());
        assertNotNull(pages.get(0).next);
        assertNull(pages.get(1).next);
        List<String> names = new ArrayList<>();
        for (GenericList<ProviderCategory> page : pages) {
            for (ProviderCategory category : page.list) {
                names.add(category.getName());
            }
        }
        assertEquals(6, names.size());
        assertEquals("External Clinic", names.get(0));
        assertEquals("Walk-in Clinic", names.get(5));
    }
}

package com.github.zenlavik;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceProxyTest {

    @Before
    public void newProcess() throws Exception {
        TestSupport.resetGloable();
    }

    @Test
    public void hookRestoresSavedSettingsOrTheDocumentedDefaults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ServiceProxy().onCreate(app);
        assertEquals("", Gloable.serviceTitle);
        assertEquals("", Gloable.serviceContent);
        assertEquals(3000, Gloable.timeSpan);

        Gloable.serviceTitle = "Shop";
        Gloable.serviceContent = "Running";
        Gloable.timeSpan = 5000;
        Gloable.saveTitleAndContent(app);
        TestSupport.resetGloable();
        new ServiceProxy().onCreate(app);
        assertEquals("Shop", Gloable.serviceTitle);
        assertEquals("Running", Gloable.serviceContent);
        assertEquals(5000, Gloable.timeSpan);
    }
}

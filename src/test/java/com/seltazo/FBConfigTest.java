/*
 * Checks that FBConfig.reConfig copies the JSON fields into the shared instance, and that
 * malformed JSON or null leaves the earlier values unchanged.
 */
package com.seltazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norvira.tiwai.FBConfig;

import org.junit.Test;

public class FBConfigTest extends AppTestBase {
    @Test
    public void reConfigReplacesTheDeputySettingsAndBadJsonLeavesThem() {
        FBConfig config = FBConfig.get();
        config.reConfig("{\"version\":5,\"POP_TITLE\":\"T\",\"FB_NO_AD_TIME\":60000,\"FB_FLOAT_BUTTON\":false,\"FB_FLOAT_BTN_LOCATION\":\"left\"}");
        assertEquals(5, config.version);
        assertEquals("T", config.POP_TITLE);
        assertEquals(60000, config.FB_NO_AD_TIME);
        assertFalse(config.FB_FLOAT_BUTTON);
        assertEquals("left", config.FB_FLOAT_BTN_LOCATION);
        // Truncated JSON, then null: neither may overwrite version 5 or the title.
        config.reConfig("{\"version\":6,");
        config.reConfig(null);
        assertEquals(5, config.version);
        assertEquals("T", config.POP_TITLE);
    }
}

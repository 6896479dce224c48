/*
 * Feeds in-memory text to ConfigMgr's private line reader, then checks how lines are parsed and
 * how the typed getters fall back.
 */
package com.seltazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltazo.common.ConfigMgr;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.StringReader;

public class ConfigMgrTest extends AppTestBase {
    /** Reads the text as the config file is read. */
    private static ConfigMgr read(String text) {
        ConfigMgr config = ConfigMgr.getInstance(app());
        config.getAllProperties().clear();
        // read is private, so it is called by reflection with a BufferedReader over the string.
        ReflectionHelpers.callInstanceMethod(config, "read",
                ClassParameter.from(BufferedReader.class, new BufferedReader(new StringReader(text))));
        return config;
    }

    @Test
    public void linesSplitAtTheFirstEqualsSkipCommentsAndTheLastValueWins() {
        ConfigMgr config = read("  URL = http://a/?x=1&y=2 \n#GAME_AGE=18\nno pair here\nGAME_TYPE=a\nGAME_TYPE=b\n");
        // The value keeps its inner '=' and '&' and loses its outer spaces, and a key passed with
        // surrounding spaces still finds the entry.
        assertEquals("http://a/?x=1&y=2", config.getString(" URL "));
        assertEquals("none", config.getString("GAME_AGE", "none"));
        assertEquals("b", config.getString("GAME_TYPE"));
        // Only URL and GAME_TYPE are stored: the '#' line and the line without '=' add nothing.
        assertEquals(2, config.getAllProperties().size());
    }

    @Test
    public void typedGettersParseOrFallBack() {
        ConfigMgr config = read("N=3000\nBAD=3s\nFLAG=TRUE\nONE=1\nOPT=Left\n");
        assertEquals(3000, config.getInt("N"));
        // Text that is not a number gives -1 without a default and the default with one; a missing
        // key also gives the default.
        assertEquals(-1, config.getInt("BAD"));
        assertEquals(7, config.getInt("BAD", 7));
        assertEquals(9, config.getInt("MISSING", 9));
        assertTrue(config.getBool("FLAG"));
        // "TRUE" counts as true in any case, but "1" is false even with a default of true, which
        // applies only to missing keys.
        assertFalse(config.getBool("ONE", true));
        assertTrue(config.getBool("MISSING", true));
        assertFalse(config.getBool("MISSING"));
        assertTrue(config.getIsOption("OPT", "Left"));
        assertFalse(config.getIsOption("OPT", "left"));
        // Options match case-sensitively, and a missing key matches a null option.
        assertTrue(config.getIsOption("MISSING", null));
    }
}

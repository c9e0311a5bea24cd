/*
 * Tests of POFile, which reads a gettext file into ordered pairs of message id and text, and of
 * FeatureManager, which describes feature keys and lists those a manifest does not set.
 */
package org.ixvanix.nativecore.misc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ixvanix.nativecore.ext.manifest.Feature;
import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.ixvanix.nativecore.ext.xmlstore.CoreXMLStore;
import org.ixvanix.nativecore.misc.editor.FeatureManager;
import org.ixvanix.nativecore.misc.editor.POFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EditorDataTest {

    /**
     * A fresh folder for each test, removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void poFileGivesItsPairs() throws Exception {
        File po = folder.newFile("ko_KR.po");
        // The file has a comment, a header entry with an empty msgid, a plain entry, and a msgstr
        // split over continuation lines with escaped quotes; only the two real entries should come
        // out, the long one joined and unescaped.
        Files.write(po.toPath(), ("# comment\nmsgid \"\"\nmsgstr \"\"\n\"Language: ko\\n\"\n\n"
                + "msgid \"IDS_HELLO\"\nmsgstr \"\uC548\uB155\"\n\nmsgid \"IDS_LONG\"\nmsgstr \"\"\n\"a \\\"b\\\"\"\n\" c\"\n")
                .getBytes(StandardCharsets.UTF_8));
        Map<String, String> expected = new LinkedHashMap<String, String>();
        expected.put("IDS_HELLO", "\uC548\uB155");
        expected.put("IDS_LONG", "a \"b\" c");
        // Map equality ignores order, so the order is checked by the list below.
        assertEquals(expected, new POFile(po).getLabelAndValues());
        assertEquals(Arrays.asList("IDS_HELLO", "IDS_LONG"), new POFile(po).getLabelsFromPOFile());
    }

    @Test
    public void featureManagerOnKnownAndUnknownKeys() {
        FeatureManager manager = new FeatureManager(null);
        Feature unknown = manager.getFeature("http://example.org/feature/none");
        // An unknown key still yields a feature: visible, without description, keeping the key.
        assertFalse(unknown.isHidden());
        assertNull(unknown.getDesc());
        assertEquals("http://example.org/feature/none", unknown.getKey());

        Feature gles = manager.getFeature("http://ixvanix.org/feature/opengles.version");
        assertEquals(Feature.FEATURE_TYPE.FT_COMBO, gles.getType());
        assertEquals(3, gles.getOptions().size());

        CoreXMLStore store = new CoreXMLStore(null);
        store.getManifestHandler().parseXml("<manifest><feature name=\"http://ixvanix.org/feature/camera\">true"
                + "</feature></manifest>", null);
        Manifest manifest = store.getCoreManifest();
        // No feature offered as unused may be hidden or already set in the manifest.
        for (Feature f : manager.getUnusedFeatures(manifest)) {
            assertFalse(f.getKey(), f.isHidden() || manifest.getFeature_map().containsKey(f.getKey()));
        }
        // Guards against the loop above passing with nothing to check.
        assertTrue(manager.getUnusedFeatures(manifest).length > 0);
    }
}

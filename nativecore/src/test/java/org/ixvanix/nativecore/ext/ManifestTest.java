/*
 * Tests of reading and writing the manifest model through CoreXMLStore: a sample file must come
 * back unchanged, unknown boolean spellings are dropped, and text that fails to parse leaves the
 * old model in place.
 */
package org.ixvanix.nativecore.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.ixvanix.nativecore.ext.manifest.ServiceApplication;
import org.ixvanix.nativecore.ext.xmlstore.CoreXMLStore;
import org.ixvanix.nativecore.misc.utils.Constants;
import org.junit.Test;

public class ManifestTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with its own store.
     */
    private final CoreXMLStore store = new CoreXMLStore(null);

    private Manifest parse(String xml) {
        // Fails the test if parsing fails, then gives the model the store now holds.
        assertTrue(store.getManifestHandler().parseXml(xml, null));
        return store.getCoreManifest();
    }

    @Test
    public void loadAndGenerateKeepTheContent() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("roundtrip.xml")) {
            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Manifest manifest = parse(xml);
            assertEquals("svc", manifest.getDefaultApp().getExec());
            // Compared as whole strings, so attribute order, spacing and line breaks must be
            // reproduced exactly.
            assertEquals(xml, store.getManifestHandler().getXml(manifest));
        }
    }

    @Test
    public void booleanOutsideTrueOrFalseIsLeftOut() {
        Manifest manifest = parse("<manifest package=\"p\" version=\"1.0.0\"><service-application appid=\"a\" exec=\"e\""
                + " multiple=\"TRUE\" taskmanage=\"false\" on-boot=\"1\"/></manifest>");
        ServiceApplication app = (ServiceApplication) manifest.getDefaultApp();
        // Values are matched case-sensitively: "TRUE" and "1" both read as the empty, not-set
        // choice.
        assertEquals(Constants.BOOLEAN_WITH_EMPTY[0], app.getMultiple());
        assertEquals(Constants.BOOLEAN_WITH_EMPTY[0], app.getOn_boot());
        String xml = store.getManifestHandler().getXml(manifest);
        // The dropped attributes are absent from the output, while type is written even though
        // empty.
        assertTrue(xml, xml.contains("<service-application appid=\"a\" exec=\"e\" taskmanage=\"false\" type=\"\"/>"));

        // A known attribute is not kept a second time as a custom one, which would undo an edit.
        app = (ServiceApplication) parse("<manifest package=\"p\" version=\"1.0.0\"><service-application appid=\"a\""
                + " exec=\"e\" nodisplay=\"true\"/></manifest>").getDefaultApp();
        app.setNodisplay("false");
        xml = store.getManifestHandler().getXml(store.getCoreManifest());
        assertTrue(xml, xml.contains("nodisplay=\"false\""));
    }

    @Test
    public void badTextKeepsTheModel() {
        Manifest manifest = parse("<manifest package=\"p\" version=\"1.0.0\"/>");
        // The unclosed feature element makes the text ill-formed, so parseXml returns false.
        assertFalse(store.getManifestHandler().parseXml("<manifest package=\"p\"><feature></manifest>", manifest));
        assertSame(manifest, store.getCoreManifest());
    }
}

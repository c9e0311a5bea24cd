/*
 * Checks CheckerUtil's dependency reading and cycle search, its schema validation of manifest
 * text, and IApplicationUtil's version comparison. Manifests are written as small XML files in a
 * temporary folder, and each is read into one shared map from a package to the packages it
 * requires before findCycle walks that map.
 */
package org.ixvanix.nativecore.misc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXParseException;

public class CheckerUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes <pkg>.xml with the package id, version 1.0.0 and one requires dependency per name;
     * newFile fails if the file already exists, so each package name can be used only once per
     * test.
     */
    private File manifest(String pkg, String... depends) throws Exception {
        StringBuilder xml = new StringBuilder("<manifest package=\"" + pkg + "\" version=\"1.0.0\"><dependencies>");
        for (String d : depends) {
            xml.append("<dependency package=\"" + d + "\" type=\"requires\"/>");
        }
        File file = folder.newFile(pkg + ".xml");
        Files.write(file.toPath(), xml.append("</dependencies></manifest>").toString().getBytes());
        return file;
    }

    @Test
    public void cycleFoundFromTheManifests() throws Exception {
        Map<String, Set<String>> dependencies = new HashMap<String, Set<String>>();
        File a = manifest("a", "b");
        // The graph is a to b, b to c and d, c to a, and d to nothing, giving one cycle through a,
        // b and c, with d outside it.
        for (File f : Arrays.asList(a, manifest("b", "c", "d"), manifest("c", "a"), manifest("d"))) {
            CheckerUtil.readDependencies(f, dependencies);
        }
        String pkgId = CheckerUtil.getPkgIDFromManifest(a.getPath());
        // The cycle from a comes back as the packages after the start, b then c; from d, which
        // requires nothing, the list is empty.
        assertEquals(Arrays.asList("b", "c"), CheckerUtil.findCycle(pkgId, dependencies));
        assertEquals(Collections.emptyList(), CheckerUtil.findCycle("d", dependencies));
    }

    @Test
    public void schemaErrorsReported() throws Exception {
        String ns = "<manifest xmlns=\"http://ixvanix.org/ns/packages\" ";
        // An unknown child of service-application passes the schema and produces no errors.
        assertEquals(Collections.emptyList(), CheckerUtil.getSchemaErrors(ns + "package=\"p\" version=\"1.0.0\">"
                + "<service-application appid=\"p.a\" exec=\"a\"><unknown/></service-application></manifest>"));
        List<SAXParseException> errors = CheckerUtil.getSchemaErrors(ns + "version=\"1.0\">\n<feature/></manifest>");
        assertEquals(4, errors.size());
        assertTrue(errors.get(2).getMessage().contains("'package'"));
        assertEquals(2, errors.get(3).getLineNumber());
        // A root that is never closed is reported as a single error.
        assertEquals(1, CheckerUtil.getSchemaErrors(ns + "package=\"p\" version=\"1.0.0\">").size());
    }

    @Test
    public void versionsComparedByNumber() {
        // Parts compare as numbers, so 3.10 is above 3.9; 4 equals 4.0, and null compares lower
        // than 4.0.
        assertTrue(IApplicationUtil.compareVersion("3.10", "3.9") > 0);
        assertEquals(0, IApplicationUtil.compareVersion("4", "4.0"));
        assertTrue(IApplicationUtil.compareVersion(null, "4.0") < 0);
    }
}

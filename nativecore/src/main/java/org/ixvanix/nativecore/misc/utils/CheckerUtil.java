package org.ixvanix.nativecore.misc.utils;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.ixvanix.common.util.ProjectUtil;
import org.ixvanix.nativecore.misc.editor.ManifestEditor;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Checks of a manifest: the schema shipped in the plug-in, dependency cycles between the
 * workspace's packages, and supported API versions.
 */
public class CheckerUtil {

    public static final String SCHEMA_FILE = "/data/manifest.xsd";

    /**
     * True when apiVersion is one of the platform's API versions.
     */
    public static boolean isApplicationAPIVersionSupported(String apiVersion) {
        return ProjectUtil.getTizenProjectDescription(null).getPlatformInfo().getVersions().contains(apiVersion);
    }

    /**
     * Checks the manifest file against the schema; each error becomes a problem marker on the
     * file, and the markers of the last check are removed.
     */
    public static void validateSchema(IFile file, String apiVersion) {
        try {
            String xml = new String(Files.readAllBytes(file.getLocation().toFile().toPath()), StandardCharsets.UTF_8);
            markErrors(file, getSchemaErrors(xml));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the manifest as the editor's Source page holds it, or the project's file when the
     * editor has no text, and marks the errors on the project's manifest file.
     */
    public static void runChecker(IProject project, ManifestEditor editor, String apiVersion) throws Exception {
        IFile file = project.getFile(ManifestEditor.MANIFEST_FILE);
        if (editor == null || editor.getStructuredDocument() == null) {
            validateSchema(file, apiVersion);
            return;
        }
        markErrors(file, getSchemaErrors(editor.getStructuredDocument().get()));
    }

    private static void markErrors(IFile file, List<SAXParseException> errors) throws CoreException {
        file.deleteMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO);
        for (SAXParseException error : errors) {
            IMarker marker = file.createMarker(IMarker.PROBLEM);
            marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
            marker.setAttribute(IMarker.MESSAGE, error.getMessage());
            marker.setAttribute(IMarker.LINE_NUMBER, Math.max(error.getLineNumber(), 1));
        }
    }

    /**
     * The errors of xml against the manifest schema, a text that is not well-formed included.
     */
    static List<SAXParseException> getSchemaErrors(String xml) throws SAXException {
        final List<SAXParseException> errors = new ArrayList<SAXParseException>();
        Validator validator = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
                .newSchema(CheckerUtil.class.getResource(SCHEMA_FILE)).newValidator();
        validator.setErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException e) {
            }

            public void error(SAXParseException e) {
                errors.add(e);
            }

            public void fatalError(SAXParseException e) {
                errors.add(e);
            }
        });
        try {
            validator.validate(new StreamSource(new StringReader(xml)));
        } catch (Exception e) {
            // A fatal error has been reported to the handler and ends the check.
        }
        return errors;
    }

    /**
     * The package ID in the manifest file at path.
     */
    public static String getPkgIDFromManifest(String path) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
                .getDocumentElement().getAttribute("package");
    }

    /**
     * The packages that lie on a dependency cycle with pkgId, sorted, from the dependencies that
     * the manifests of the workspace's open projects declare.
     */
    public static List<String> checkCyclicDependency(String pkgId) {
        Map<String, Set<String>> dependencies = new HashMap<String, Set<String>>();
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            File manifest = project.isOpen() ? project.getLocation().append(ManifestEditor.MANIFEST_FILE).toFile() : null;
            if (manifest != null && manifest.exists()) {
                try {
                    readDependencies(manifest, dependencies);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return findCycle(pkgId, dependencies);
    }

    /**
     * Adds the package of the manifest file and the packages its dependency elements name.
     */
    static void readDependencies(File manifest, Map<String, Set<String>> dependencies) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest).getDocumentElement();
        Set<String> depends = new HashSet<String>();
        NodeList nodes = root.getElementsByTagName("dependency");
        for (int i = 0; i < nodes.getLength(); i++) {
            depends.add(((Element) nodes.item(i)).getAttribute("package"));
        }
        dependencies.put(root.getAttribute("package"), depends);
    }

    /**
     * The packages other than pkgId that pkgId depends on, directly or not, and that depend on
     * pkgId in turn.
     */
    static List<String> findCycle(String pkgId, Map<String, Set<String>> dependencies) {
        Set<String> result = new TreeSet<String>();
        for (String pkg : reach(pkgId, dependencies)) {
            if (!pkg.equals(pkgId) && reach(pkg, dependencies).contains(pkgId)) {
                result.add(pkg);
            }
        }
        return new ArrayList<String>(result);
    }

    private static Set<String> reach(String from, Map<String, Set<String>> dependencies) {
        Set<String> seen = new HashSet<String>();
        List<String> todo = new ArrayList<String>();
        todo.add(from);
        while (!todo.isEmpty()) {
            Set<String> next = dependencies.get(todo.remove(todo.size() - 1));
            if (next != null) {
                for (String pkg : next) {
                    if (seen.add(pkg)) {
                        todo.add(pkg);
                    }
                }
            }
        }
        return seen;
    }
}

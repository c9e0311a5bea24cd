package org.ixvanix.nativecore.ext.xmlstore;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IProject;
import org.ixvanix.nativecore.ext.manifest.Manifest;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds the manifest model of a project's tizen-manifest.xml, and reads and writes its text.
 */
public class CoreXMLStore {

    public static final String MANIFEST_FILE = "tizen-manifest.xml";

    private IProject        project;
    private Manifest        coreManifest;
    private ManifestHandler handler = new ManifestHandler();

    public CoreXMLStore(IProject project) {
        this.project = project;
    }

    /**
     * Reads the project's manifest file into a new model. A file that cannot be read or parsed
     * leaves an empty model.
     */
    public void loadXml() {
        coreManifest = new Manifest();
        try {
            File file = project.getLocation().append(MANIFEST_FILE).toFile();
            Document doc = parse(new InputSource(file.toURI().toString()));
            coreManifest.loadElement(doc.getDocumentElement());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Manifest getCoreManifest() {
        return coreManifest;
    }

    public ManifestHandler getManifestHandler() {
        return handler;
    }

    /**
     * Parses XML without namespaces, so xmlns stays an ordinary attribute of the root, and drops
     * the whitespace-only text between elements, which the indented output puts back.
     */
    static Document parse(InputSource source) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // Errors are thrown, not printed, since text being typed on the Source page often fails.
        builder.setErrorHandler(new DefaultHandler());
        Document doc = builder.parse(source);
        removeWhitespace(doc.getDocumentElement());
        return doc;
    }

    private static void removeWhitespace(Node node) {
        Node child = node.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty()) {
                node.removeChild(child);
            } else {
                removeWhitespace(child);
            }
            child = next;
        }
    }

    /**
     * Turns manifest text into the model and the model into text.
     */
    public class ManifestHandler {

        /**
         * Parses xml into a new model, which the store then holds. The folder of the user's
         * trust-anchor certificates, which the XML does not hold, is carried over from current.
         *
         * @return true when the text parsed; on false the store keeps its model
         */
        public boolean parseXml(String xml, Manifest current) {
            try {
                Document doc = parse(new InputSource(new StringReader(xml)));
                Manifest manifest = new Manifest();
                manifest.loadElement(doc.getDocumentElement());
                if (current != null) {
                    manifest.setTrust_anchor_path(current.getTrust_anchor_path());
                }
                coreManifest = manifest;
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * The manifest as indented XML text, or null when it cannot be written.
         */
        public String getXml(Manifest manifest) {
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                manifest.generateElement(doc);
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
                StringWriter writer = new StringWriter();
                transformer.transform(new DOMSource(doc), new StreamResult(writer));
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + writer.toString().trim() + "\n";
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}

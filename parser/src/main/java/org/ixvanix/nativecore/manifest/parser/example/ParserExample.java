package org.ixvanix.nativecore.manifest.parser.example;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ixvanix.nativecore.manifest.parser.Permission;
import org.ixvanix.nativecore.manifest.parser.Privileges;
import org.w3c.dom.Node;

/**
 * Example: unmarshals each <privileges> and <permission> child of the root of the file named on the
 * command line (privileges.xml beside this class is one) and prints them.
 */
public class ParserExample {
	public static void main(String[] args) throws Exception {
		Unmarshaller unmarshaller = JAXBContext.newInstance(Privileges.class, Permission.class).createUnmarshaller();
		Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[0])).getDocumentElement();
		for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Object element = unmarshaller.unmarshal(child);
			if (element instanceof Privileges) {
				for (String privilege : ((Privileges) element).getPrivilege()) {
					System.out.println("privilege: " + privilege);
				}
			} else if (element instanceof Permission) {
				System.out.println("permission type: " + ((Permission) element).getType());
			}
		}
	}
}

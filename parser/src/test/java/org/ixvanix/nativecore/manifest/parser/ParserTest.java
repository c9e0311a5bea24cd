/*
 * Round-trips the parser's JAXB classes: it unmarshals privileges, permission and subapp from
 * strings, marshals privileges and uri back to text, and checks how TypeType maps its constants to
 * their XML tokens and back.
 */
package org.ixvanix.nativecore.manifest.parser;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.junit.Test;

public class ParserTest {
	@Test
	public void elementsUnmarshalAndMarshal() throws Exception {
		JAXBContext context = JAXBContext.newInstance(Privileges.class, Permission.class, Subapp.class, Uri.class);
		Unmarshaller unmarshaller = context.createUnmarshaller();
		Privileges privileges = (Privileges) unmarshaller.unmarshal(new StringReader(
				"<privileges><privilege>p/one</privilege><privilege>p/two</privilege></privileges>"));
		assertEquals("[p/one, p/two]", privileges.getPrivilege().toString());
		assertEquals("read", ((Permission) unmarshaller.unmarshal(new StringReader("<permission type=\"read\"/>"))).getType());
		assertEquals("s", ((Subapp) unmarshaller.unmarshal(new StringReader("<subapp name=\"s\"/>"))).getName());

		Marshaller marshaller = context.createMarshaller();
		// JAXB_FRAGMENT leaves out the XML declaration, so the output can be compared as the bare
		// element.
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
		StringWriter xml = new StringWriter();
		// getPrivilege hands back the list that is marshalled, so an item added here appears last
		// in the output.
		privileges.getPrivilege().add("p/three");
		marshaller.marshal(privileges, xml);
		assertEquals("<privileges><privilege>p/one</privilege><privilege>p/two</privilege><privilege>p/three</privilege></privileges>", xml.toString());
		Uri uri = new Uri();
		uri.setName("u");
		xml = new StringWriter();
		marshaller.marshal(uri, xml);
		assertEquals("<uri name=\"u\"/>", xml.toString());

		// value gives the XML token and fromValue maps it back; the token, c++app, differs from
		// the constant's Java name.
		assertEquals(TypeType.C_APP, TypeType.fromValue(TypeType.C_APP.value()));
		assertEquals("c++app", TypeType.C_APP.value());
	}

	@Test(expected = IllegalArgumentException.class)
	public void fromValueRejectsUnknownToken() {
		// The constant's Java name is not a token, so fromValue throws.
		TypeType.fromValue("C_APP");
	}
}

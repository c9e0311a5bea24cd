/*
 * JAXB binding for a "privileges" element whose body is a run of "privilege" text elements, kept
 * in document order in one list.
 */
package org.ixvanix.nativecore.manifest.parser;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "privilege"
})
@XmlRootElement(name = "privileges")
public class Privileges {

    // With field access and no element annotation, each child element takes this field's name,
    // privilege.
    protected List<String> privilege;

    // Creates the list on first call so callers never receive null, and returns that same live
    // list; with no setter, entries are added through it.
    public List<String> getPrivilege() {
        if (privilege == null) {
            privilege = new ArrayList<String>();
        }
        return this.privilege;
    }

}

/*
 * Binds one extension entry: a uri token attribute and a single arbitrary child element captured
 * through JAXB's any-element mapping.
 */
package app.drawing.colortransform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_OfficeArtExtension", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main", propOrder = { "any" })
public class OfficeArtExtension {
	// With lax set, a child whose element is known to the JAXB context becomes that bound object,
	// and any other child is kept as a DOM Element. Callers must therefore check the runtime type
	// returned by getAny.
	@XmlAnyElement(lax = true)
	public Object any;
	// The token type together with CollapsedStringAdapter trims uri and collapses its inner
	// whitespace on read.
	@XmlAttribute
	@XmlSchemaType(name = "token")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	public String uri;

	public Object getAny() {
		return any;
	}

	public String getUri() {
		return uri;
	}

	public boolean hasAny() {
		return any != null;
	}

	public boolean hasUri() {
		return uri != null;
	}

	public void setAny(Object value) {
		this.any = value;
	}

	public void setUri(String value) {
		this.uri = value;
	}
}

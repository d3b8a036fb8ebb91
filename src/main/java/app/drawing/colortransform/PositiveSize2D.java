/*
 * Binds a size as two required long attributes, cx and cy.
 */
package app.drawing.colortransform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PositiveSize2D", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
public class PositiveSize2D {
	@XmlAttribute(required = true)
	public long cx;
	@XmlAttribute(required = true)
	public long cy;

	public long getCx() {
		return cx;
	}

	public long getCy() {
		return cy;
	}

	/**
	 * Primitive longs cannot be unset, so both isSet methods always return true, and a missing
	 * attribute simply reads as 0.
	 */
	public boolean isSetCx() {
		return true;
	}

	public boolean isSetCy() {
		return true;
	}

	public void setCx(long value) {
		this.cx = value;
	}

	public void setCy(long value) {
		this.cy = value;
	}
}

/*
 * Binds a single required int attribute named value.
 */
package app.drawing.colortransform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PositivePercentage", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
public class PositivePercentage {
	@XmlAttribute(required = true)
	public int value;

	public int getValue() {
		return value;
	}

	/**
	 * Always true because value is a primitive int. A missing attribute reads as 0,
	 * indistinguishable from an explicit 0.
	 */
	public boolean isSetValue() {
		return true;
	}

	public void setValue(int value) {
		this.value = value;
	}
}

/*
 * Binds one guide as two required string attributes, name and fmla, stored as given except for
 * whitespace handling on name.
 */
package app.drawing.colortransform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GeomGuide", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
public class GeomGuide {
	/**
	 * CollapsedStringAdapter trims name and collapses runs of whitespace on read, so "  a   b "
	 * becomes "a b". fmla gets no such step and keeps its spacing.
	 */
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	public String name;
	@XmlAttribute(required = true)
	public String fmla;

	public String getFmla() {
		return fmla;
	}

	public String getName() {
		return name;
	}

	public boolean hasFmla() {
		return fmla != null;
	}

	public boolean hasName() {
		return name != null;
	}

	public void setFmla(String value) {
		this.fmla = value;
	}

	public void setName(String value) {
		this.name = value;
	}
}

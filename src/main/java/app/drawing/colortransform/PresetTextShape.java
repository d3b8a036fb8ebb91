/*
 * Binds a preset text shape: a required prst attribute of type TextShapeType and an optional avLst
 * guide list, its only child element.
 */
package app.drawing.colortransform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PresetTextShape", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main", propOrder = { "avLst" })
public class PresetTextShape {
	// Same GeomGuideList type as in PresetGeometry2D, so code handling one avLst can handle this
	// one as well.
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	public GeomGuideList avLst;
	// getPrst returns null until a value is read or set, despite the required flag; check hasPrst
	// first.
	@XmlAttribute(required = true)
	public TextShapeType prst;

	public GeomGuideList getAvLst() {
		return avLst;
	}

	public TextShapeType getPrst() {
		return prst;
	}

	public boolean hasAvLst() {
		return avLst != null;
	}

	public boolean hasPrst() {
		return prst != null;
	}

	public void setAvLst(GeomGuideList value) {
		this.avLst = value;
	}

	public void setPrst(TextShapeType value) {
		this.prst = value;
	}
}

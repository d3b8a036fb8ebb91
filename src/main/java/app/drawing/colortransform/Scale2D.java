/*
 * Binds a two-axis scale as two required Ratio child elements, written as sx then sy.
 */
package app.drawing.colortransform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Scale2D", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main", propOrder = { "sx", "sy" })
public class Scale2D {
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main", required = true)
	public Ratio sx;
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main", required = true)
	public Ratio sy;

	// Returns null when sx is absent, since no default Ratio is created; check hasSx first.
	public Ratio getSx() {
		return sx;
	}

	public Ratio getSy() {
		return sy;
	}

	public boolean hasSx() {
		return sx != null;
	}

	public boolean hasSy() {
		return sy != null;
	}

	// Stores the reference as given, so later changes to the passed Ratio show through this
	// object.
	public void setSx(Ratio value) {
		this.sx = value;
	}

	public void setSy(Ratio value) {
		this.sy = value;
	}
}

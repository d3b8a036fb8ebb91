/*
 * Binds a group transform made of optional rot, flipH and flipV attributes plus four child
 * elements, written in the order off, ext, chOff, chExt. The attributes use boxed types so an
 * unset value can be told apart from a real one. The plain getters substitute defaults, the
 * has-methods report presence, and the unset-methods clear a value so it is left out when written.
 */
package app.drawing.colortransform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GroupTransform2D", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main", propOrder = { "off", "ext", "chOff", "chExt" })
public class GroupTransform2D {
	@XmlAttribute
	public Integer rot;
	@XmlAttribute
	public Boolean flipH;
	@XmlAttribute
	public Boolean flipV;
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	public Point2D off;
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	public PositiveSize2D ext;
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	public Point2D chOff;
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	public PositiveSize2D chExt;

	// Element getters return the field as it is, giving null when the element is absent; no
	// default object is created.
	public PositiveSize2D getExt() {
		return ext;
	}

	public Point2D getOff() {
		return off;
	}

	// An absent rot reads as 0; use hasRot to tell that apart from an explicit 0.
	public int getRot() {
		return (rot == null) ? 0 : rot;
	}

	// The field is unboxed only in the branch where flipH is non-null, so an unset flag cannot
	// throw a NullPointerException.
	public boolean isFlipH() {
		return (flipH == null) ? false : flipH;
	}

	public boolean isFlipV() {
		return (flipV == null) ? false : flipV;
	}

	public boolean hasChExt() {
		return chExt != null;
	}

	public boolean hasChOff() {
		return chOff != null;
	}

	public boolean hasExt() {
		return ext != null;
	}

	public boolean hasFlipH() {
		return flipH != null;
	}

	public boolean hasFlipV() {
		return flipV != null;
	}

	public boolean hasOff() {
		return off != null;
	}

	public boolean hasRot() {
		return rot != null;
	}

	public void unsetFlipH() {
		this.flipH = null;
	}

	public void unsetFlipV() {
		this.flipV = null;
	}

	public void unsetRot() {
		this.rot = null;
	}

	public PositiveSize2D getChExt() {
		return chExt;
	}

	public void setChExt(PositiveSize2D value) {
		this.chExt = value;
	}

	public Point2D getChOff() {
		return chOff;
	}

	public void setExt(PositiveSize2D value) {
		this.ext = value;
	}

	public void setChOff(Point2D value) {
		this.chOff = value;
	}

	public void setOff(Point2D value) {
		this.off = value;
	}

	public void setFlipH(boolean value) {
		this.flipH = value;
	}

	public void setFlipV(boolean value) {
		this.flipV = value;
	}

	// Autoboxes the int, so after any call hasRot is true, even for 0. Call unsetRot to drop the
	// attribute again.
	public void setRot(int value) {
		this.rot = value;
	}
}

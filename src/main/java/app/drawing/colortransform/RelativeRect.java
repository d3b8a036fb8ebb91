/*
 * Binds a rectangle of four optional int attributes l, t, r and b, stored boxed so that an absent
 * attribute stays distinguishable from a set one.
 */
package app.drawing.colortransform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_RelativeRect", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
public class RelativeRect {
	@XmlAttribute
	public Integer l;
	@XmlAttribute
	public Integer t;
	@XmlAttribute
	public Integer r;
	@XmlAttribute
	public Integer b;

	/**
	 * An absent edge reads as 0. A rectangle with no attributes therefore gives 0, 0, 0, 0 from
	 * the getters while every has-method returns false.
	 */
	public int getB() {
		return (b == null) ? 0 : b;
	}

	public int getL() {
		return (l == null) ? 0 : l;
	}

	public int getR() {
		return (r == null) ? 0 : r;
	}

	public int getT() {
		return (t == null) ? 0 : t;
	}

	public boolean hasB() {
		return b != null;
	}

	public boolean hasL() {
		return l != null;
	}

	public boolean hasR() {
		return r != null;
	}

	public boolean hasT() {
		return t != null;
	}

	/**
	 * Sets the field to null so the attribute is omitted when marshalled, unlike setB(0), which
	 * writes it explicitly.
	 */
	public void unsetB() {
		this.b = null;
	}

	public void unsetL() {
		this.l = null;
	}

	public void unsetR() {
		this.r = null;
	}

	public void unsetT() {
		this.t = null;
	}

	/**
	 * Autoboxes the value, so afterwards hasB is true even for 0.
	 */
	public void setB(int value) {
		this.b = value;
	}

	public void setL(int value) {
		this.l = value;
	}

	public void setR(int value) {
		this.r = value;
	}

	public void setT(int value) {
		this.t = value;
	}
}

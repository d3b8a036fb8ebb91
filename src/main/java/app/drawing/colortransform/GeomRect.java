/*
 * Binds a rectangle as four required string attributes l, t, r and b, kept as raw strings without
 * parsing.
 */
package app.drawing.colortransform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GeomRect", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
public class GeomRect {
	/**
	 * Strings rather than numbers, so each edge may hold any attribute text. The getters return
	 * null for an absent edge, unlike RelativeRect, whose getters default to zero.
	 */
	@XmlAttribute(required = true)
	public String l;
	@XmlAttribute(required = true)
	public String t;
	@XmlAttribute(required = true)
	public String r;
	@XmlAttribute(required = true)
	public String b;

	public String getB() {
		return b;
	}

	public String getL() {
		return l;
	}

	public String getR() {
		return r;
	}

	public String getT() {
		return t;
	}

	/**
	 * Each has-check is a plain null test and is the only way to detect an absent edge, since the
	 * required flag is not checked here.
	 */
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

	public void setB(String value) {
		this.b = value;
	}

	public void setL(String value) {
		this.l = value;
	}

	public void setR(String value) {
		this.r = value;
	}

	public void setT(String value) {
		this.t = value;
	}
}

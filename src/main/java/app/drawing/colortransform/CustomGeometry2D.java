/*
 * Maps a custom geometry element to Java objects for JAXB, holding six child elements in public
 * fields that JAXB reads and writes directly. Each getter returns its raw field and may give null,
 * so callers test with the matching has-method first. avLst and gdLst share the GeomGuideList
 * type.
 */
package app.drawing.colortransform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB binds the public fields, not the getters and setters. propOrder fixes
 * the order in which the six child elements are written, so a new mapped field must also be listed
 * there or creating the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CustomGeometry2D", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main", propOrder = { "avLst", "gdLst", "ahLst", "cxnLst", "rect", "pathLst" })
public class CustomGeometry2D {
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	public GeomGuideList avLst;
	// Same type as avLst; only the element name tells the two guide lists apart.
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	public GeomGuideList gdLst;
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	public AdjustHandleList ahLst;
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	public ConnectionSiteList cxnLst;
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	public GeomRect rect;
	// The only child marked required, yet hasPathLst still returns false while it is unset,
	// because nothing here checks the flag.
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main", required = true)
	public Path2DList pathLst;

	public GeomGuideList getAvLst() {
		return avLst;
	}

	public ConnectionSiteList getCxnLst() {
		return cxnLst;
	}

	public AdjustHandleList getAhLst() {
		return ahLst;
	}

	public GeomGuideList getGdLst() {
		return gdLst;
	}

	public Path2DList getPathLst() {
		return pathLst;
	}

	public GeomRect getRect() {
		return rect;
	}

	public boolean hasAvLst() {
		return avLst != null;
	}

	public boolean hasCxnLst() {
		return cxnLst != null;
	}

	public boolean hasAhLst() {
		return ahLst != null;
	}

	public boolean hasGdLst() {
		return gdLst != null;
	}

	public boolean hasPathLst() {
		return pathLst != null;
	}

	public boolean hasRect() {
		return rect != null;
	}

	public void setAhLst(AdjustHandleList value) {
		this.ahLst = value;
	}

	public void setCxnLst(ConnectionSiteList value) {
		this.cxnLst = value;
	}

	public void setRect(GeomRect value) {
		this.rect = value;
	}

	public void setPathLst(Path2DList value) {
		this.pathLst = value;
	}

	public void setAvLst(GeomGuideList avLst) {
		this.avLst = avLst;
	}

	public void setGdLst(GeomGuideList value) {
		this.gdLst = value;
	}
}

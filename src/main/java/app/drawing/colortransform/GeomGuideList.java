/*
 * Wraps a repeated gd element list that is created lazily, so getGd never returns null.
 */
package app.drawing.colortransform;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GeomGuideList", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main", propOrder = { "gd" })
public class GeomGuideList {
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	public List<GeomGuide> gd;

	// Creates and stores an empty list on the first call, so items added to the returned list are
	// the ones that get marshalled.
	public List<GeomGuide> getGd() {
		if (gd == null) {
			gd = new ArrayList<GeomGuide>();
		}
		return gd;
	}

	// Treats a null list and an empty list alike, so calling getGd alone does not make this true.
	public boolean hasGd() {
		return gd != null && !gd.isEmpty();
	}

	public void unsetGd() {
		this.gd = null;
	}
}

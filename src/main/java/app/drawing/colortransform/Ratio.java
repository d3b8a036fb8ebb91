/*
 * Binds a ratio as two required long attributes, w and h; no reduction or division is done here.
 */
package app.drawing.colortransform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Ratio", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
public class Ratio {
	@XmlAttribute(required = true)
	public long w;
	@XmlAttribute(required = true)
	public long h;

	public long getH() {
		return h;
	}

	public long getW() {
		return w;
	}

	/**
	 * Both isSet methods return true unconditionally because primitive fields cannot be absent. A
	 * missing attribute reads as 0, so a caller dividing w by h must guard against h being 0.
	 */
	public boolean isSetH() {
		return true;
	}

	public boolean isSetW() {
		return true;
	}

	public void setH(long value) {
		this.h = value;
	}

	public void setW(long value) {
		this.w = value;
	}
}

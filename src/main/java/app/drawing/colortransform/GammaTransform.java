/*
 * Binds an empty gamma transform element with no attributes or children, so an instance records
 * only that the element is present.
 */
package app.drawing.colortransform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GammaTransform", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
public class GammaTransform {
}

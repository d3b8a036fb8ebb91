/*
 * Binds an embedded audio reference with three attributes: embed in the relationships namespace,
 * and name and builtIn with no namespace.
 */
package app.drawing.colortransform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_EmbeddedWAVAudioFile", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
public class EmbeddedWavAudioFile {
	@XmlAttribute(namespace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships", required = true)
	public String embed;
	@XmlAttribute
	public String name;
	@XmlAttribute
	public Boolean builtIn;

	public String getEmbed() {
		return embed;
	}

	/**
	 * An absent name reads as an empty string, so use hasName to tell unset from empty.
	 */
	public String getName() {
		return (name == null) ? "" : name;
	}

	/**
	 * An unset builtIn reads as false. unsetBuiltIn returns to that state, while setBuiltIn(false)
	 * stores an explicit value that is written out.
	 */
	public boolean isBuiltIn() {
		return (builtIn == null) ? false : builtIn.booleanValue();
	}

	public boolean hasBuiltIn() {
		return builtIn != null;
	}

	public boolean hasEmbed() {
		return embed != null;
	}

	public boolean hasName() {
		return name != null;
	}

	public void unsetBuiltIn() {
		this.builtIn = null;
	}

	public void setEmbed(String value) {
		this.embed = value;
	}

	public void setName(String value) {
		this.name = value;
	}

	public void setBuiltIn(boolean value) {
		this.builtIn = value;
	}
}

/*
 * Binds a hyperlink: an optional sound child and extension list, an id attribute in the
 * relationships namespace, and several unqualified string and boolean attributes. Most string
 * getters turn an absent value into an empty string, and the boolean getters turn one into a fixed
 * default. The has-methods report whether an attribute was actually present.
 */
package app.drawing.colortransform;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Hyperlink", namespace = "http://schemas.openxmlformats.org/drawingml/2006/main", propOrder = { "snd", "extLst" })
public class Hyperlink {
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	public EmbeddedWavAudioFile snd;
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main")
	public OfficeArtExtensionList extLst;
	// The only attribute bound to a separate namespace; the other attributes are unqualified.
	@XmlAttribute(namespace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships")
	public String id;
	@XmlAttribute
	public String invalidUrl;
	@XmlAttribute
	public String action;
	@XmlAttribute
	public String tgtFrame;
	@XmlAttribute
	public String tooltip;
	@XmlAttribute
	public Boolean history;
	@XmlAttribute
	public Boolean highlightClick;
	@XmlAttribute
	public Boolean endSnd;

	// Returns an empty string when unset; hasAction tells that apart from an explicit empty value.
	public String getAction() {
		return (action == null) ? "" : action;
	}

	// Boolean setters autobox, so each call makes the matching has-method true, even when the
	// value is false.
	public void setHighlightClick(boolean value) {
		this.highlightClick = value;
	}

	public void setHistory(boolean value) {
		this.history = value;
	}

	public void setAction(String value) {
		this.action = value;
	}

	public void setEndSnd(boolean value) {
		this.endSnd = value;
	}

	public void setSnd(EmbeddedWavAudioFile value) {
		this.snd = value;
	}

	public OfficeArtExtensionList getExtLst() {
		return extLst;
	}

	// Unlike the other string getters, getId has no default and returns null when the attribute is
	// absent.
	public String getId() {
		return id;
	}

	public String getInvalidUrl() {
		return (invalidUrl == null) ? "" : invalidUrl;
	}

	public EmbeddedWavAudioFile getSnd() {
		return snd;
	}

	public String getTgtFrame() {
		return (tgtFrame == null) ? "" : tgtFrame;
	}

	public String getTooltip() {
		return (tooltip == null) ? "" : tooltip;
	}

	// An absent endSnd, like an absent highlightClick, reads as false.
	public boolean isEndSnd() {
		return (endSnd == null) ? false : endSnd;
	}

	public boolean isHighlightClick() {
		return (highlightClick == null) ? false : highlightClick;
	}

	// The only boolean that defaults to true. After unsetHistory and after setHistory(true) this
	// reads the same, but only the latter writes the attribute.
	public boolean isHistory() {
		return (history == null) ? true : history;
	}

	public boolean hasAction() {
		return action != null;
	}

	public boolean hasEndSnd() {
		return endSnd != null;
	}

	public boolean hasExtLst() {
		return extLst != null;
	}

	public boolean hasHighlightClick() {
		return highlightClick != null;
	}

	public boolean hasHistory() {
		return history != null;
	}

	public boolean hasId() {
		return id != null;
	}

	public boolean hasInvalidUrl() {
		return invalidUrl != null;
	}

	public boolean hasSnd() {
		return snd != null;
	}

	public boolean hasTgtFrame() {
		return tgtFrame != null;
	}

	public boolean hasTooltip() {
		return tooltip != null;
	}

	public void unsetEndSnd() {
		this.endSnd = null;
	}

	public void unsetHighlightClick() {
		this.highlightClick = null;
	}

	public void unsetHistory() {
		this.history = null;
	}

	public void setExtLst(OfficeArtExtensionList value) {
		this.extLst = value;
	}

	public void setId(String value) {
		this.id = value;
	}

	public void setInvalidUrl(String value) {
		this.invalidUrl = value;
	}

	public void setTgtFrame(String value) {
		this.tgtFrame = value;
	}

	public void setTooltip(String value) {
		this.tooltip = value;
	}
}

/*
 * Holds one banner's image address, name, description, type and type value. Target and type value
 * have setters only, and the type value is read back through getPath.
 */
package net.garrevia.notify.model;

/**
 * One banner. Its path is the banner_type_val: a web address or scheme://action/id for type "1",
 * the apk address for type "2".
 */
public class BannerItem {
	private String imageUrl;
	private String name;
	private String target;
	private String type;
	private String description;
	private String typeValue;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}

	/**
	 * Returns typeValue rather than a separate path field, so setTypeValue decides what getPath
	 * gives.
	 */
	public String getPath() {
		return typeValue;
	}
}

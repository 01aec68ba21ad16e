package com.valdanix.framework.model;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Base of the entities that have a code and a name.
 */
@MappedSuperclass
public abstract class PersistentNode extends Persistent {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;

	/**
	 * Mapped with the JPA defaults for code and name: nullable, not unique, length 255.
	 */
	@Column(name = "code")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

package com.valdanix.framework.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.UpdateTimestamp;

/**
 * Base of every entity: a 32-character UUID id made on save, the audit times and the status
 * (0 usable, 1 deleted).
 */
@MappedSuperclass
public abstract class Persistent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * New entities start as usable (0).
	 */
	private Integer status = 0;
	private Date createTime;
	private Date lastChangeTime;

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	@Column(name = "id", length = 32)
	public String getId() {
		return id;
	}

	/** A blank id, as a form sends for a new row, counts as no id. */
	public void setId(String id) {
		// Blank becomes null, so the entity counts as new and the uuid generator fills the id on
		// save.
		this.id = StringUtils.isBlank(id) ? null : id;
	}

	@Column(name = "status")
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Hibernate sets this on insert. updatable = false keeps later updates from changing it.
	 */
	@CreationTimestamp
	@Column(name = "createTime", updatable = false)
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * Hibernate refreshes this on each update.
	 */
	@UpdateTimestamp
	@Column(name = "lastChangeTime")
	public Date getLastChangeTime() {
		return lastChangeTime;
	}

	public void setLastChangeTime(Date lastChangeTime) {
		this.lastChangeTime = lastChangeTime;
	}
}

/*
 * Carries the keys for a lookup of a node system, node type and field, each given by id or by
 * code, plus option flags that ride along with the query. Callers usually get an instance from a
 * static factory, which fills only the keys its name lists and leaves the others null, then adjust
 * flags through setters. copyTo moves the six keys from one instance to another, and toString
 * prints only the three codes.
 */
package com.valdanix.ifs.model;

import java.io.Serializable;

public class IfsParam implements Serializable {

	private static final long serialVersionUID = 4057296810994817995L;

	/**
	 * The six keys are independent; no method here checks that an id and the code of the same
	 * level agree or that any key is set.
	 */
	private String nodeSystemId;
	private String nodeSystemCode;
	private String nodeTypeId;
	private String nodeTypeCode;
	private String fieldId;
	private String fieldCode;
	/**
	 * Flag defaults apply to every instance, whether built through a factory or the public
	 * constructor: controlPermission and refreshCache start true, convertNodeInfo, allField and
	 * includeChildType false, backupDelete 0.
	 */
	private boolean controlPermission = true;
	private boolean convertNodeInfo = false;
	/**
	 * backupDelete is an int, not a boolean, and starts at 0; no check limits which values a
	 * caller sets.
	 */
	private int backupDelete = 0;
	private boolean allField = false;
	private boolean refreshCache = true;
	private boolean includeChildType = false;

	public boolean isAllField() {
		return allField;
	}

	public void setAllField(boolean allField) {
		this.allField = allField;
	}

	public int getBackupDelete() {
		return backupDelete;
	}

	public void setBackupDelete(int backupDelete) {
		this.backupDelete = backupDelete;
	}

	public boolean isControlPermission() {
		return controlPermission;
	}

	/**
	 * Leaves all six keys null; fill them with the setters or copyTo.
	 */
	public IfsParam() {

	}

	public void setControlPermission(boolean controlPermission) {
		this.controlPermission = controlPermission;
	}

	public boolean isConvertNodeInfo() {
		return convertNodeInfo;
	}

	public void setConvertNodeInfo(boolean convertNodeInfo) {
		this.convertNodeInfo = convertNodeInfo;
	}

	/**
	 * Reachable only from the factories below; assigns the six keys and leaves the flags at their
	 * field defaults.
	 */
	private IfsParam(String nodeSystemId, String nodeSystemCode, String nodeTypeId, String nodeTypeCode, String fieldId,
			String fieldCode) {
		super();
		this.nodeSystemId = nodeSystemId;
		this.nodeSystemCode = nodeSystemCode;
		this.nodeTypeId = nodeTypeId;
		this.nodeTypeCode = nodeTypeCode;
		this.fieldId = fieldId;
		this.fieldCode = fieldCode;
	}

	// start param build method build by SI,SC,TI,TC,FI,FC
	public static IfsParam buildBySITIFI(String nodeSystemId, String nodeTypeId, String fieldId) {
		// Each factory passes its arguments into the matching positions and null elsewhere; for
		// example buildBySITIFI("s1", "t1", "f1") sets nodeSystemId, nodeTypeId and fieldId and
		// leaves the three codes null.
		return new IfsParam(nodeSystemId, null, nodeTypeId, null, fieldId, null);
	}

	public static IfsParam buildBySITIFC(String nodeSystemId, String nodeTypeId, String fieldCode) {
		return new IfsParam(nodeSystemId, null, nodeTypeId, null, null, fieldCode);
	}

	public static IfsParam buildBySITCFI(String nodeSystemId, String nodeTypeCode, String fieldId) {
		return new IfsParam(nodeSystemId, null, null, nodeTypeCode, fieldId, null);
	}

	public static IfsParam buildBySCTIFI(String nodeSystemCode, String nodeTypeId, String fieldId) {
		return new IfsParam(null, nodeSystemCode, nodeTypeId, null, fieldId, null);
	}

	public static IfsParam buildBySITCFC(String nodeSystemId, String nodeTypeCode, String fieldCode) {
		return new IfsParam(nodeSystemId, null, null, nodeTypeCode, null, fieldCode);
	}

	public static IfsParam buildBySCTIFC(String nodeSystemCode, String nodeTypeId, String fieldCode) {
		return new IfsParam(null, nodeSystemCode, nodeTypeId, null, null, fieldCode);

	}

	public static IfsParam buildBySCTCFI(String nodeSystemCode, String nodeTypeCode, String fieldId) {
		return new IfsParam(null, nodeSystemCode, null, nodeTypeCode, fieldId, null);
	}

	public static IfsParam buildBySCTCFC(String nodeSystemCode, String nodeTypeCode, String fieldCode) {
		return new IfsParam(null, nodeSystemCode, null, nodeTypeCode, null, fieldCode);
	}

	/**
	 * The two-level factories from here on leave both field keys null.
	 */
	public static IfsParam buildBySITI(String nodeSystemId, String nodeTypeId) {
		return new IfsParam(nodeSystemId, null, nodeTypeId, null, null, null);
	}

	public static IfsParam buildBySITC(String nodeSystemId, String nodeTypeCode) {
		return new IfsParam(nodeSystemId, null, null, nodeTypeCode, null, null);
	}

	public static IfsParam buildBySCTI(String nodeSystemCode, String nodeTypeId) {
		return new IfsParam(null, nodeSystemCode, nodeTypeId, null, null, null);
	}

	public static IfsParam buildBySCTC(String nodeSystemCode, String nodeTypeCode) {
		return new IfsParam(null, nodeSystemCode, null, nodeTypeCode, null, null);
	}

	public static IfsParam buildBySIFI(String nodeSystemId, String fieldId) {
		return new IfsParam(nodeSystemId, null, null, null, fieldId, null);
	}

	public static IfsParam buildBySIFC(String nodeSystemId, String fieldCode) {
		return new IfsParam(nodeSystemId, null, null, null, null, fieldCode);
	}

	public static IfsParam buildBySCFI(String nodeSystemCode, String fieldId) {
		return new IfsParam(null, nodeSystemCode, null, null, fieldId, null);
	}

	public static IfsParam buildBySCFC(String nodeSystemCode, String fieldCode) {
		return new IfsParam(null, nodeSystemCode, null, null, null, fieldCode);
	}

	/**
	 * These set no system key, leaving the node system id and code null.
	 */
	public static IfsParam buildByTIFI(String nodeTypeId, String fieldId) {
		return new IfsParam(null, null, nodeTypeId, null, fieldId, null);
	}

	public static IfsParam buildByTIFC(String nodeTypeId, String fieldCode) {
		return new IfsParam(null, null, nodeTypeId, null, null, fieldCode);
	}

	public static IfsParam buildByTCFI(String nodeTypeCode, String fieldId) {
		return new IfsParam(null, null, null, nodeTypeCode, fieldId, null);
	}

	public static IfsParam buildByTCFC(String nodeTypeCode, String fieldCode) {
		return new IfsParam(null, null, null, nodeTypeCode, null, fieldCode);
	}

	/**
	 * Single-key factories: exactly one of the six keys is set.
	 */
	public static IfsParam buildBySI(String nodeSystemId) {
		return new IfsParam(nodeSystemId, null, null, null, null, null);
	}

	public static IfsParam buildByTI(String nodeTypeId) {
		return new IfsParam(null, null, nodeTypeId, null, null, null);
	}

	public static IfsParam buildByFI(String fieldId) {
		return new IfsParam(null, null, null, null, fieldId, null);
	}

	public static IfsParam buildBySC(String nodeSystemCode) {
		return new IfsParam(null, nodeSystemCode, null, null, null, null);
	}

	public static IfsParam buildByTC(String nodeTypeCode) {
		return new IfsParam(null, null, null, nodeTypeCode, null, null);
	}

	public static IfsParam buildByFC(String fieldCode) {
		return new IfsParam(null, null, null, null, null, fieldCode);
	}

	// end param build method...............................................................

	// start get set ................................................................................
	public String getNodeSystemId() {
		return nodeSystemId;
	}

	/**
	 * Setters overwrite a key without clearing its id or code counterpart, so an instance can end
	 * up with both set.
	 */
	public void setNodeSystemId(String nodeSystemId) {
		this.nodeSystemId = nodeSystemId;
	}

	public String getNodeSystemCode() {
		return nodeSystemCode;
	}

	public void setNodeSystemCode(String nodeSystemCode) {
		this.nodeSystemCode = nodeSystemCode;
	}

	public String getNodeTypeId() {
		return nodeTypeId;
	}

	public void setNodeTypeId(String nodeTypeId) {
		this.nodeTypeId = nodeTypeId;
	}

	public String getNodeTypeCode() {
		return nodeTypeCode;
	}

	public void setNodeTypeCode(String nodeTypeCode) {
		this.nodeTypeCode = nodeTypeCode;
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldCode() {
		return fieldCode;
	}

	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}

	// end get set ........................................................................................

	public void copyTo(IfsParam ifsParam) {
		// Copies only the six keys, overwriting the target's, null included; the target keeps its
		// own flags, so copying an instance with refreshCache false into a fresh one still leaves
		// refreshCache true.
		ifsParam.nodeSystemId = this.nodeSystemId;
		ifsParam.nodeSystemCode = this.nodeSystemCode;
		ifsParam.nodeTypeId = this.nodeTypeId;
		ifsParam.nodeTypeCode = this.nodeTypeCode;
		ifsParam.fieldId = this.fieldId;
		ifsParam.fieldCode = this.fieldCode;
	}

	public static IfsParam buildByTIOrTC(String nodeTypeId, String nodeTypeCode) {
		// The only factory that sets both the id and the code of one level; either may be null and
		// both are stored as given.
		return new IfsParam(null, null, nodeTypeId, nodeTypeCode, null, null);
	}

	@Override
	public String toString() {
		// Ids are left out, so an instance from buildByTI("t1") prints
		// nodeSystemCode=null,nodeTypeCode=null,fieldCode=null.
		String info = "nodeSystemCode=" + nodeSystemCode + ",nodeTypeCode=" + nodeTypeCode + ",fieldCode=" + fieldCode;
		return info;
	}

	public boolean isIncludeChildType() {
		return includeChildType;
	}

	public void setIncludeChildType(boolean includeChildType) {
		this.includeChildType = includeChildType;
	}

	/**
	 * Starts true, so a caller must call setRefreshCache(false) on each instance to turn it off;
	 * copyTo does not carry it over.
	 */
	public boolean isRefreshCache() {
		return refreshCache;
	}

	public void setRefreshCache(boolean refreshCache) {
		this.refreshCache = refreshCache;
	}

}

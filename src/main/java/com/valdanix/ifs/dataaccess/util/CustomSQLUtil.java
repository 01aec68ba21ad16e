/*
 * SQL text fragments whose [$NAME$] markers must be replaced with real names or values before the
 * statement can run.
 */
package com.valdanix.ifs.dataaccess.util;

public abstract class CustomSQLUtil
{
  public static final String FIND_BY_NODE_ID = "SELECT * FROM [$TABLE$] WHERE [$TABLE$].id = [$ID$] ";

  public static final String FIND_BY_NODE_IDS = "SELECT * FROM [$TABLE$] WHERE [$TABLE$].id in ([$IDS$]) ";

  /**
   * Ends in "WHERE ", so a condition has to be appended before the statement is complete.
   */
  public static final String FIND_NODEID = "SELECT [$TABLE$].id FROM [$TABLE$] WHERE ";
  /**
   * Takes the id as a JDBC bind parameter rather than through a marker.
   */
  public static final String DELETE_INFO = "DELETE FROM [$TABLE$] WHERE [$TABLE$].id = ?";
  public static final String GET_FIELD_FK_ITEMS = "SELECT [$TABLE$].id, [$TABLE$].[$FIELDCODE$] AS val FROM [$TABLE$] ";
  /**
   * Starts with WHERE, and the items query ends in a space, so the two can be joined directly.
   */
  public static final String GET_FIELD_FK_ITEMS_WHERE = "WHERE ([$TABLE$].appId = [$APPID$])";
}

/*
 * Works out once which database the Hibernate session talks to, by reading the JDBC driver name.
 * It then keeps the matching SQL dialect singleton. getDataAccess triggers the detection on first
 * use. getDBNameEnum exposes the detected type, which the string and date condition fields read to
 * decide on backslash escaping.
 */
package com.valdanix.ifs.dataaccess.util;

import com.valdanix.framework.core.enums.DBTypeEnum;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import org.hibernate.Session;
import org.hibernate.jdbc.Work;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseAccessUtil
{
  private static Logger logger = LoggerFactory.getLogger(DatabaseAccessUtil.class);

  /**
   * Set during init, and stays the MySQL instance unless the driver name matches another database.
   */
  private static IDatabaseAccess databaseAccess = null;
  private static boolean hasInit = false;
  /**
   * Default reported until detection changes it.
   */
  private static DBTypeEnum dBNameEnum = DBTypeEnum.mysql;

  /**
   * Driver names are lower-cased before matching. A name containing "sqlserver" or "jtds" selects
   * SQL Server, one containing "oracle" selects Oracle, and anything else keeps MySQL.
   */
  public static void init(Session session)
  {
    databaseAccess = MysqlDatabaseAccess.getInstance();
    session.doWork(new Work()
    {
      public void execute(Connection connection)
        throws SQLException
      {
        try
        {
          DatabaseMetaData metaData = connection.getMetaData();
          String driverName = metaData.getDriverName().toLowerCase();
          logger.info(driverName);
          if ((driverName.indexOf("sqlserver") != -1) || (driverName.indexOf("jtds") != -1))
          {
            dBNameEnum = DBTypeEnum.sqlserver;
            databaseAccess = SqlServerDatabaseAccess.getInstance();
          }
          else if (driverName.indexOf("oracle") != -1)
          {
            dBNameEnum = DBTypeEnum.oracle;
            databaseAccess = OracleDatabaseAccess.getInstance();
          }
        }
        catch (SQLException e)
        {
          // A metadata failure is only logged, so the MySQL defaults stay in place.
          logger.error("get driverName error:" + e);
        }
      }
    });
  }

  /**
   * Synchronized so that only one caller runs detection. hasInit is set after init returns, so an
   * exception from init leaves it false and the next call tries again.
   */
  public static synchronized IDatabaseAccess getDataAccess(Session session)
  {
    if (!hasInit)
    {
      init(session);
      hasInit = true;
    }
    return databaseAccess;
  }

  /**
   * Not synchronized, and it reports mysql if called before getDataAccess has run.
   */
  public static DBTypeEnum getDBNameEnum()
  {
    return dBNameEnum;
  }
}

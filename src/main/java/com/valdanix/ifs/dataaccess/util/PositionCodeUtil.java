package com.valdanix.ifs.dataaccess.util;

public class PositionCodeUtil
{
  private static final int CHILD_LENGTH = 8;

  public static String generatePositionCode(String brotherCode)
  {
    String lastCode = brotherCode.substring(brotherCode.length() - 8);

    lastCode = Integer.toString(Integer.parseInt(lastCode) + 1);

    lastCode = ZERO_CODES[(8 - lastCode.length())] + lastCode;

    return brotherCode.substring(0, brotherCode.length() - 8) + lastCode;
  }

  private static final String[] ZERO_CODES = { "", "0", "00", "000", "0000", "00000", "000000", "0000000" };
}

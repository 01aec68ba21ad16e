/*
 * Derives the position code of the next sibling in a tree. The code's last eight characters are
 * taken as a decimal counter, incremented and zero-padded back to eight digits. The input must
 * have at least eight characters, and its last eight must parse as an int.
 */
package com.valdanix.ifs.dataaccess.util;

public class PositionCodeUtil
{
  private static final int CHILD_LENGTH = 8;

  public static String generatePositionCode(String brotherCode)
  {
    // Example: "0000000100000009" gives "00000009", which becomes 10 and then "00000010", so the
    // result is "0000000100000010".
    String lastCode = brotherCode.substring(brotherCode.length() - CHILD_LENGTH);

    lastCode = Integer.toString(Integer.parseInt(lastCode) + 1);

    // A counter of 99999999 has no successor: 100000000 has nine digits, the index becomes -1, and
    // an ArrayIndexOutOfBoundsException is thrown.
    lastCode = ZERO_CODES[(CHILD_LENGTH - lastCode.length())] + lastCode;

    return brotherCode.substring(0, brotherCode.length() - CHILD_LENGTH) + lastCode;
  }

  /**
   * Entry n holds n zeros, for the padding of counters from one to eight digits long.
   */
  private static final String[] ZERO_CODES = { "", "0", "00", "000", "0000", "00000", "000000", "0000000" };
}

package com.valdanix.ifs.model;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * 数据类型定义
 *
 */
public class DataTypeDefine implements Serializable {

    private static final long serialVersionUID = 6899483555399519268L;

    /**
     * 整型
     */
    public static final String INT = "integer";

    /**
     * 布尔型
     */
    public static final String BOOL = "bool";

    /**
     * 长整型
     */
    public static final String LONG = "long";

    /**
     * 浮点数
     */
    public static final String FLOAT = "float";

    /**
     * 双精度
     */
    public static final String DOUBLE = "double";

    /**
     * 日期时间
     */
    public static final String DATETIME = "datetime";

    /**
     * 日期
     */
    public static final String DATE = "date";

    /**
     * html
     */
    public static final String HTML = "html";

    /**
     * 纬度
     */
    public static final String LATITUDE = "latitude";

    /**
     * 经度
     */
    public static final String LONGITUDE = "longitude";

    /**
     * 经度 和纬度
     */
    public static final String LATITLONGIT = "latitlongit";

    /**
     * 字符 串
     */
    public static final String STRING = "String";

    /**
     * 图片
     */
    public static final String PIC = "pic";

    /**
     * 文件
     */
    public static final String FILE = "file";

    /**
     * 密码
     */
    public static final String PASSWORD = "password";

    /**
     * 多外键
     */
    public static final String MULTI = "multi";

    /**
     * 复合类型
     */
    public static final String COMPOUND = "compound";

    /**
     * 外键
     */
    public static final String FK = "fk";


    /**
     * True when the type is "fk" ignoring case, or when both the foreign key type code and display
     * field code are non-empty. A null data type throws NullPointerException.
     */
    public static boolean isFk(Field field) {
        if (field.getDataType().equalsIgnoreCase(FK)
                || (StringUtils.isNotEmpty(field.getFkNodeTypeCode()) && StringUtils.isNotEmpty(field
                .getFkNodeTypeDisplayFieldCode()))) {
            return true;
        }
        return false;
    }


    /**
     * True when the type is "multi" ignoring case, or when a foreign key type code is given on a
     * field that isFk does not take for a single foreign key.
     */
    public static boolean isMultiFk(Field field) {
        if (field.getDataType().equalsIgnoreCase(MULTI)
                || (StringUtils.isNotEmpty(field.getFkNodeTypeCode()) && !isFk(field))) {
            return true;
        }
        return false;
    }


}

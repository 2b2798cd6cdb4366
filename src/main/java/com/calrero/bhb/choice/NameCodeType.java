/*
 * Lists the four data kinds a name-code entry can belong to.
 */
package com.calrero.bhb.choice;

/**
 * 判断数据类型（职位、行业、国内地区、国外地区）
 */
public enum NameCodeType {
	JobInfoType, IndustryType, ChinaDqType, ForeignDqType;
}

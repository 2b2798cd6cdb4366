/*
 * Orders NameCodeForm items by the length of their names, so the comparison drives a sort of
 * choice lists by name length.
 */
package com.calrero.bhb.choice;

import com.calrero.bhb.model.NameCodeForm;

import java.util.Comparator;

/**
 * 比较器
 */
public class ListComparator implements Comparator<NameCodeForm> {

	@Override
	public int compare(NameCodeForm lhs, NameCodeForm rhs) {
		
		return lhs.getName().length()>rhs.getName().length()?1:(lhs.getName(NameCodeType.JobInfoType).length()<rhs.getName(NameCodeType.JobInfoType).length()?-1:0);
	}

}

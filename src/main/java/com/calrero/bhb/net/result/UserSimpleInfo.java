/*
 * ORMLite entity stored in the usersimple table; each field except emPassword carries
 * @DatabaseField and is persisted.
 */
package com.calrero.bhb.net.result;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "usersimple")
public class UserSimpleInfo {

	public String emPassword;//环信密码不存数据库
	/**
	 * generatedId makes ORMLite assign this key on insert.
	 */
	@DatabaseField(generatedId = true)
	public long id;
	
	@DatabaseField
	public String resId;
	@DatabaseField
	public long userId;
	@DatabaseField
	public String emName;
	
	@DatabaseField
	public String name;
	@DatabaseField
	public String photo;
	@DatabaseField
	public String sex;//人才性别
	@DatabaseField
	public String url;//狩猎分
	@DatabaseField
	public String content;//聊天内容
	@DatabaseField
	public String userKind;//1：猎头；0：非猎头
	
}

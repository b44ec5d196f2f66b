/*
 * Holds the description of one component: its name, category, version, install state and location,
 * file path and name, protocol version, entry class, type and service list, with getters, setters
 * and a toString for logging. String fields start empty and installStatus starts as STATUS_VALID,
 * while location and services start null until set. The class does no checking; every setter
 * stores its argument as given.
 */
package com.brivazo.commanager;

import java.util.List;

class MGJComConfig {
	/**
	 * Known values for the type field; setType does not check its argument against them, so any
	 * string can be stored.
	 */
	static final String TYPE_COM = "com";
	static final String TYPE_PLUGIN = "plugin";
	static final String TYPE_SDK_PLUGIN = "sdk_plugin";
	static final String TYPE_WEB = "web";

	enum InstallLocation {
		LOCATION_INVALID,
		LOCATION_ASSET,
		LOCATION_FILE_SYSTEM,
		LOCATION_END
	}

	enum InstallStatus {
		INVALID_STATUS,
		STATUS_VALID,
		STATUS_INVALID,
		END_STATUS
	}
	
	

	//组件逻辑名字
	String packageName = "";
	
	//整个组件的逻辑分类
	String catagory = "";   

	//组件的版本
	String version = "";
	 
	//组件的状态
	InstallStatus installStatus = InstallStatus.STATUS_VALID;

	//保存真实路径名
	String filePath = "";

    //文件名
    String fileName = "";

	//协议版本号
	String protocalVersion = "";

    //入口类名
    String entryName = "";

	//组件的安装位置
	InstallLocation location; 

	//组件类型
	String type = "";

	//服务列表
	List<String> services;

	/**
	 * Returns an empty string until setType is called, because the field starts empty.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * May return null, since location has no initial value.
	 */
	public InstallLocation getLocation() {
		return location;
	}

	public void setLocation(InstallLocation location) {
		this.location = location;
	}

	public String getCatagory() {
		return catagory;
	}

	/**
	 * Any value, including null, replaces the empty default.
	 */
	public void setCatagory(String cat) {
		this.catagory = cat;
	}

	public String getEntryName() {
		return entryName;
	}

	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public InstallStatus getInstallStatus() {
		return installStatus;
	}

	/**
	 * Overwrites the STATUS_VALID default; passing null is not rejected.
	 */
	public void setInstallStatus(InstallStatus status) {
		this.installStatus = status;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getProtocalVersion() {
		return protocalVersion;
	}

	public void setProtocalVersion(String protocalVersion) {
		this.protocalVersion = protocalVersion;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public void setServices(List<String> services) {
		// The caller's list is stored as is, so later changes to it show through getServices.
		this.services = services;
	}

	/**
	 * 获得服务列表
	 */
	public List<String> getServices() {
		// Returns the stored list itself, or null if setServices was never called.
		return this.services;
	}

	@Override
	public String toString() {
		// Services are left out of this text, so log lines printed by DebugTool never show them;
		// location prints as null when unset.
		return "MGJComConfig{" +
				"catagory='" + catagory + '\'' +
				", packageName='" + packageName + '\'' +
				", version='" + version + '\'' +
				", installStatus=" + installStatus +
				", filePath='" + filePath + '\'' +
				", fileName='" + fileName + '\'' +
				", protocalVersion='" + protocalVersion + '\'' +
				", entryName='" + entryName + '\'' +
				", location=" + location +
				", type='" + type + '\'' +
				'}';
	}
}

/*
 * Carries one scanned process or service entry from BoostManager: pid, label, package name, memory
 * and check and whitelist flags, filled through setters before being posted in a RecordHolder.
 * cpu, merge, system and seen-time values have no setters here and keep their defaults unless set
 * directly.
 */
package com.ralvanix.android.clean.inside.pb.bean;

import java.io.Serializable;

public class CleanProcessInfo implements Serializable{

	/**
	 * -1 until setPid is called; killByPid matches entries on this value.
	 */
	int pid = -1;
	/**
	 * Empty rather than null by default, so getLabel().equals in killByPid never meets a null
	 * label from an unset entry.
	 */
	String label = "";
	String packageName = "";
	long memory = 0;
	float cpu = 0;
	boolean checked = false;
	boolean whitelisted = false;
	public long firstSeenTime = 0;
	public long lastSeenTime = 0;
	
	boolean persistent = false;
	boolean merged = false;
	int mergeCount = 0;
	boolean systemApp = false;

	public boolean isMerged() {
		return merged;
	}

	public int getMergeCount() {
		return mergeCount;
	}

	public boolean isSystemApp() {
		return systemApp;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setMemory(long memory) {
		this.memory = memory;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public boolean isChecked() {
		return checked;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setWhitelisted(boolean whitelisted) {
		this.whitelisted = whitelisted;
	}

	public boolean isWhitelisted() {
		return whitelisted;
	}

	public float getCpu() {
		return cpu;
	}

	

	public long getMemory() {
		return memory;
	}

	public String getLabel() {
		return label;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getPid() {
		return pid;
	}
	@Override
	public String toString()
	{
		// Shows only the package name and cpu, on two lines.
		return "packagename:"+packageName+"\nCpu:"+cpu;
	}
}

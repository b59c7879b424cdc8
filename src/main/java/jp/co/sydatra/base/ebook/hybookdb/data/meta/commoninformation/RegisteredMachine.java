/*
 * Holds the id and name of one registered machine, each null until its setter runs; nothing checks
 * or links the two values.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class RegisteredMachine {

	private String machineId;

	private String machineName;

	public RegisteredMachine() {

	}

	public String getMachineId() {
		return machineId;
	}

	public String getMachineName() {
		return machineName;
	}

	public void setMachineId(String machineId) {
		this.machineId = machineId;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}
}

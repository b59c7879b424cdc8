/*
 * Collects registered machines from a server response along with its status and message.
 * addMachine appends one at a time and creates the list on first use, while setMachineArray
 * replaces the whole list.
 */
package jp.co.sydatra.base.ebook.net.meta;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class NetRegisteredMachineList {
	private ArrayList machineArray;
	private int status;
	private String message;

	public void addMachine( RegisteredMachine machine ) {
		if( machineArray == null ) {
			machineArray = new ArrayList();
		}
		machineArray.add( machine );
	}

	/**
	 * Returns null until addMachine or setMachineArray has supplied a list.
	 */
	public ArrayList getMachineArray() {
		return machineArray;
	}

	public String getMessage() {
		// An empty message and status 900 or above yield the localized network-connection error,
		// cached in the field.
		if( message.length() == 0 && status >= 900 ) {
			message = EbookApplication.getInstance().getString( StringIds.error_network_connection );
		}
		return message;
	}

	public int getStatus() {
		return status;
	}

	public void setMachineArray( ArrayList machineArray ) {
		this.machineArray = machineArray;
	}

	public void setMessage( String message ) {
		this.message = message;
	}

	public void setStatus( int status ) {
		this.status = status;
	}

}

// Stand-in for the Mio watch SDK's MioDeviceInterface (no SDK jar here): the command types the app names.
package com.mioglobal.android.ble.sdk;

public interface MioDeviceInterface {
	enum RUN_CMD {
		CMD_StreamModeDisable
	}

	enum CMD_TYPE {
		CMD_TYPE_RUN
	}
}

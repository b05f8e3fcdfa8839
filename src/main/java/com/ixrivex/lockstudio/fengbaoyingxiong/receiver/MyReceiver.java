package com.ixrivex.lockstudio.fengbaoyingxiong.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Overrides no callbacks, so every device admin event gets DeviceAdminReceiver's default handling.
 */
public class MyReceiver extends DeviceAdminReceiver {

	
}

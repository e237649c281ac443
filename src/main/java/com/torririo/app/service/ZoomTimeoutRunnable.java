/*
 * Runs when the zoom timer fires and reads the settings fresh each time. When pinch-zoom is
 * activatable and enabled, it locks zoom and stops the service once more than 3000 ms have passed
 * since the text size last changed; otherwise it re-arms the timer for another 3000 ms. In any
 * other mode it just stops the service.
 */
package com.torririo.app.service;

import com.torririo.app.settings.Settings;
import com.torririo.app.settings.TextSizeMode;
import com.torririo.app.util.DateLabels;

import java.util.Date;

/**
 * Locks pinch-zoom again once the text size has not changed for a while;
 * otherwise restarts the timer.
 */
class ZoomTimeoutRunnable implements Runnable
{
	final ZoomTimeoutService service;


	ZoomTimeoutRunnable(ZoomTimeoutService svc)
	{
		service = svc;
	}


	@Override
	public void run()
	{
		Settings settings = new Settings( service.self );

		if ( ( settings.getTextSizeMode() == TextSizeMode.ACTIVATABLE_PINCH_ZOOM ) && settings.isPinchZoomEnabled() )
		{
			Date firstTime = settings.getTextSizeChangedTime();
			long currTime = DateLabels.nowMillis();

			// For a change at time t, a check at t+2500 ms restarts the timer, and one at t+3001
			// ms locks; exactly 3000 ms still restarts.
			if ( currTime - firstTime.getTime() > 3000L )
			{
				ZoomTimeoutService.log("timeout, lock pinch-zoom");
				settings.setTextSizeZoomActivated(false);
				service.stopSelf();
			}
			else
			{
				ZoomTimeoutService.log("timeout, restart timer");
				service.startTimer(3000L);
			}
		}
		else
		{
			ZoomTimeoutService.log("timeout, do nothing");
			service.stopSelf();
		}
	}
}
